/*
 * Collects the phone number whose login password the user forgot, and checks it with the server
 * before the SMS step. checkInput enables submit for any non-empty input. On submit,
 * GeneralUtils.isTel must accept the number before forgetCheckPhone is sent. A status of 0 opens
 * ForgetCodeActivity with the phone number; other statuses go to ErrorCode.doCode. Notice events
 * can send the user to registration, close this screen, or dial support.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.ForgetCheckPhoneResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

/**
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * etPhone : 手机号
     * btSubmit : 提交
     */
    private ClearEditText etPhone;
    /**
     * Enabled only while the phone field holds non-whitespace text.
     */
    private Button btSubmit;
    private RelativeLayout rlTel;

    // 手机号
    private String phone;

    /**
     * init must assign etPhone before addListener attaches its watcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        initTitle();
        init();
        addListener();
    }

    private void initTitle() {
        View title = findViewById(R.id.common_back);
        setImmerseLayout(title);
        HeadView headView = new HeadView((ViewGroup) title);
        headView.setTitleText(getResources().getString(R.string.forget_password_title));
        headView.setHiddenRight();
    }

    private void init() {
        // 初始化
        etPhone = (ClearEditText) findViewById(R.id.forget_password_phone_et);
        btSubmit = (Button) findViewById(R.id.forget_password_submit_bt);
        rlTel = (RelativeLayout) findViewById(R.id.forget_password_tel_rl);

        // Both the submit button and the support row are handled in onClick.
        btSubmit.setOnClickListener(this);
        rlTel.setOnClickListener(this);
    }

    // 添加监听
    private void addListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit refreshes phone and the submit button's state.
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    // 是否可以点击提交
    private void checkInput() {
        // This is the only assignment of phone. Submit, registration and the next screen all use
        // the trimmed value from the last edit.
        phone = etPhone.getText().toString().trim();
        // Text made only of spaces trims to empty and leaves submit disabled.
        if (GeneralUtils.isNotNullOrZeroLenght(phone)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    /* 判断该手机号的状态 */
    private void checkPhone() {
        // The format check runs locally first. An invalid number shows a toast, and no loading
        // dialog or request is started.
        if (GeneralUtils.isTel(phone)) {
            NetLoadingDialog.getInstance().loading(this);
            // 校验手机号
            UserServiceImpl.instance().forgetCheckPhone(phone, ForgetCheckPhoneResponse.class.getName());
        } else {
            ToastUtil.makeText(this, getResources().getString(R.string.register_phone_error));
        }
    }

    @Override
    public void onEventMainThread(BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {
            NoticeEvent event = (NoticeEvent) response;
            String tags = event.getTag();
            // For an unregistered number, the phone number is stored in BaseApplication.msgPhone
            // before RegisterActivity opens, and this screen closes.
            if (NotiTag.equalsTags(this, "user_un_register", tags)) {
                // 用户未注册
                BaseApplication.msgPhone = phone;
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
                finish();
            }
            if ("close".equals(tags) ||
                    NotiTag.equalsTags(this, "close_activity", tags)) {
                finish();
            }
            // The "user_lock_forget" tag dials the support number instead of closing anything.
            if ("user_lock_forget".equals(tags)) {
                // 锁定用户,拨打电话
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
            }
        }
        if (response instanceof NetResponseEvent) {
            // 根据tag查看是哪一个接口回调,进行处理
            NetLoadingDialog.getInstance().dismissDialog();
            NetResponseEvent event = (NetResponseEvent) response;
            String tag = event.getTag();
            String result = event.getResult();
            if (tag.equals(ForgetCheckPhoneResponse.class.getName())) {
                // 校验手机号
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ForgetCheckPhoneResponse response1 = GsonHelper.toType(result, ForgetCheckPhoneResponse.class);
                    // Status "0" passes the number on under REGISTER_PHONE, which
                    // ForgetCodeActivity reads in init. This screen stays open.
                    if ("0".equals(response1.getStatus())) {
                        // 校验通过,进入短信验证
                        Intent intentForget = new Intent(this, ForgetCodeActivity.class);
                        intentForget.putExtra(IntentCode.REGISTER_PHONE, phone);
                        startActivity(intentForget);
                    } else {
                        // Non-zero statuses go to ErrorCode.doCode with an extra false argument,
                        // unlike the three-argument call in ForgetCodeActivity.
                        ErrorCode.doCode(this, response1.getStatus(), response1.getErrorInfo(), false);
                    }
                } else {
                    // An empty or null body produces only the generic error toast.
                    ToastUtil.showError(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password_tel_rl:
                // 拨打电话
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
                break;
            case R.id.forget_password_submit_bt:
                // 提交
                checkPhone();
                break;
        }
    }
}
