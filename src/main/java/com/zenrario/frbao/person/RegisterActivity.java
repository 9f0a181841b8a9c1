/*
 * Runs the first registration step, collecting a phone, a password, an optional referral code and
 * agreement to the terms. The submit button is enabled only while the phone is non-blank, the
 * trimmed password has at least six characters and the box is checked. A click checks the phone
 * and password format, then sends them with the code through UserServiceImpl.registerNext. The
 * reply arrives as a NetResponseEvent in onEventMainThread; on success the three values go as
 * intent extras to RegisterCodeActivity, while status 200001 offers to log in instead. A phone
 * left in BaseApplication.msgPhone by the login screen is prefilled once.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.RegisterNextResponse;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;
import com.zenrario.frbao.view.ClearPasswordEditText;
import com.zenrario.frbao.view.RegisterBannerImageView;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText etPhone;
    private ClearPasswordEditText etPass;
    private ClearEditText etCode;
    private RegisterBannerImageView ivImage;
    private CheckBox ckAgreement;
    private TextView btSubmit;
    private ImageView ivIcon;

    private LinearLayout llCode;
    private LinearLayout llClickCode;

    /**
     * phone and pass are refreshed by checkInput and reused by doNext and the success handler;
     * code is read only when next is clicked, since its field has no watcher.
     */
    private String phone;
    private String pass;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regiser);
        initTitle();
        // init runs before addListener, so prefilling the phone from msgPhone does not run
        // checkInput; the button keeps its layout state until a field or the checkbox changes.
        init();
        addListener();
    }

    //初始化标题
    private void initTitle() {
        View profileLayout = findViewById(R.id.common_back);
        setImmerseLayout(profileLayout);
        HeadView headView = new HeadView((ViewGroup) profileLayout);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.register_title));
        headView.setRightText(getResources().getString(R.string.login_title));
    }

    //初始化条目
    private void init() {
        String msg = BaseApplication.msgPhone;

        etPhone = (ClearEditText) findViewById(R.id.register_phone_et);
        etPass = (ClearPasswordEditText) findViewById(R.id.register_pass_et);
        etCode = (ClearEditText) findViewById(R.id.register_recommend_et);

        btSubmit = (TextView) findViewById(R.id.register_sumbit_bt);

        llCode = (LinearLayout) findViewById(R.id.register_recommend_ll);
        llClickCode = (LinearLayout) findViewById(R.id.register_recommend_click_ll);

        ivIcon = (ImageView) findViewById(R.id.register_icon_iv);
        ckAgreement = (CheckBox) findViewById(R.id.register_agreement_ck);

        TextView tvAgreement = (TextView) findViewById(R.id.register_agreement_tv);
        ivImage = (RegisterBannerImageView) findViewById(R.id.register_banner_iv);

        btSubmit.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        llClickCode.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        ImageLoaderUtil.getInstance().initImage(this, BaseApplication.COUPON_IMAGE, ivImage, "");
        // msgPhone is copied only if non-blank and is then emptied, so a later visit to this
        // screen does not prefill it again.
        if(GeneralUtils.isNotNullOrZeroLenght(msg)) {
            etPhone.setText(msg);
        }
        BaseApplication.msgPhone = "";
    }

    /**
     * 添加事件监听者
     */
    private void addListener() {
        //勾选服务协议
        ckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox is part of the enabling rule, so unchecking it disables submit even
                // when the text is valid.
                checkInput();
            }
        });

        //输入内容
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //输入密码
        etPass.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * 判断输入
     */
    private void checkInput() {
        // Example: password "abc12 " trims to "abc12", five characters, so the button stays
        // disabled; "abc123" with the box checked enables it. Format is not checked here; doNext
        // does that.
        phone = etPhone.getText().toString().trim();
        pass = etPass.getText().toString().trim();

        if(GeneralUtils.isNotNullOrZeroLenght(phone) && GeneralUtils.isNotNullOrZeroLenght(pass)
                && pass.length() >= 6 && ckAgreement.isChecked()) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    //点击下一步
    private void doNext() {
        // Reads the referral field at click time; an empty field is sent as an empty string, since
        // trim never returns null.
        code = etCode.getText().toString().trim();

        // The phone is tested before the password and only the first failure is shown; no loading
        // dialog or request starts unless both GeneralUtils.isTel and IsPassword pass.
        if(!GeneralUtils.isTel(phone)) {
            ToastUtil.makeText(this, getResources().getString(R.string.register_phone_error));
        } else if(!GeneralUtils.IsPassword(pass)) {
            ToastUtil.makeText(this, getResources().getString(R.string.register_pass_error));
        } else {
            NetLoadingDialog.getInstance().loading(this);
            UserServiceImpl.instance().registerNext(phone, pass, code,
                    RegisterNextResponse.class.getName());
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        // Separate ifs, so one tag may match several branches.
        if(event instanceof NoticeEvent) {
            String response = ((NoticeEvent) event).getTag();

            //进入手机登录界面
            if("login_now".equals(response)) {
                // "login_now" is the same tag passed to the 200001 dialog below.
                Intent intentLogin = new Intent(this, LoginActivity.class);
                startActivity(intentLogin);
            }

            //关闭当前页面
            if("close".equals(response) || NotiTag.equalsTags(this, "close_activity", response)) {
                finish();
            }

            //直接点击登录按钮
            if(NotiTag.equalsTags(this, "do_right", response)) {
                // Unlike the "login_now" branch, this one also finishes the register screen after
                // starting LoginActivity.
                Intent intentLogin = new Intent(this, LoginActivity.class);
                startActivity(intentLogin);
                finish();
            }
        }

        if(event instanceof NetResponseEvent) {
            // Every network reply dismisses the loading dialog before its tag is compared.
            NetLoadingDialog.getInstance().dismissDialog();
            String response_tag = ((NetResponseEvent) event).getTag();
            String response_result = ((NetResponseEvent) event).getResult();

            //验证手机号
            if(response_tag.equals(RegisterNextResponse.class.getName())) {
                if(GeneralUtils.isNotNullOrZeroLenght(response_result)) {
                    RegisterNextResponse data = GsonHelper.toType(response_result, RegisterNextResponse.class);
                    // Status "0" passes the phone, pass and code from doNext on to
                    // RegisterCodeActivity.
                    if("0".equals(data.getStatus())) {
                        Intent intentCode = new Intent(this, RegisterCodeActivity.class);
                        intentCode.putExtra(IntentCode.REGISTER_PHONE, phone);
                        intentCode.putExtra(IntentCode.REGISTER_PASS, pass);
                        intentCode.putExtra(IntentCode.REGISTER_CODE, code);
                        startActivity(intentCode);
                    } else if("200001".equals(data.getStatus())) {
                        // Status "200001" shows a one-button dialog tagged "login_now"; any other
                        // status is shown as a toast with the server's error text.
                        DialogUtil.showDialogOneButton(this, getResources().getString(R.string.register_dialog_title),
                                getResources().getString(R.string.register_dialog_content),
                                getResources().getString(R.string.register_login_now), "login_now");
                    } else {
                        ToastUtil.makeText(this, data.getErrorInfo());
                    }
                } else {
                    // A null or empty reply only shows the generic error toast.
                    ToastUtil.showError(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击推荐人
            case R.id.register_recommend_click_ll:
                // Toggles the referral row between VISIBLE and GONE and swaps the arrow icon; an
                // INVISIBLE row counts as hidden and becomes VISIBLE.
                if(llCode.getVisibility() == View.VISIBLE) {
                    llCode.setVisibility(View.GONE);
                    ivIcon.setImageResource(R.mipmap.arrow_on);
                } else {
                    llCode.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(R.mipmap.arrow_under);
                }
                MobclickAgent.onEvent(this, "register_code");
                break;
            //点击下一步
            case R.id.register_sumbit_bt:
                // The event is logged after doNext whether or not validation passed.
                doNext();
                MobclickAgent.onEvent(this, "register_next");
                break;
            //点击服务协议
            case R.id.register_agreement_tv:
                Intent intentExplain = new Intent(this, CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,
                        getResources().getString(R.string.register_agreement_name_hint));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                        URLUtil.REGISTER_AGREEMENT_INFO);
                startActivity(intentExplain);
                break;
            //点击注册页横幅
            case R.id.register_banner_iv:
                // A banner click is only logged; it opens nothing.
                MobclickAgent.onEvent(this, "C_SignUp_FirstStep_AD");
                break;
        }
    }
}
