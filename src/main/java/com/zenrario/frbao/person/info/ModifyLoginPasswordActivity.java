/*
 * Lets the user change the login password by entering the old one, a new one and a confirmation.
 * Text watchers on the three ClearPasswordEditText fields turn the save button on or off. onClick
 * then requires that the new password differ from the old one and match the confirmation before it
 * sends editLoginPassword with the response tag set to ResetLoginPasswordResponse's class name.
 * When that response reports success, onEventMainThread logs the user out, clears the cached
 * MyInfoSaveBean data, posts TAG_PERSON_INFO_CHANGE and closes the screen. The forgot-password
 * link opens ForgetPasswordActivity and finishes this screen.
 */
package com.zenrario.frbao.person.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.bean.person.ResetLoginPasswordResponse;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.ForgetPasswordActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearPasswordEditText;

import de.greenrobot.event.EventBus;

/**
 * 重置登录密码页面
 */
public class ModifyLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The background layout is given to MoneyUtil.hideKeyBoard in initView.
     */
    private LinearLayout llBack;//阴影部分
    private ClearPasswordEditText etOldPsd;
    private ClearPasswordEditText etNewPsd;
    private ClearPasswordEditText etConfirmPsd;
    private Button bnSave;
    private TextView tvConnectService;//联系客服
    private TextView tvForget;//忘记密码

    private ImageView ivOldEye;//眼睛图标
    private ImageView ivNewEye;//眼睛图标
    private ImageView ivConfirmEye;//眼睛图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_modify_login_password);


        initTitle();
        initView();
    }

    private void initView() {
        etOldPsd = (ClearPasswordEditText) findViewById(R.id.person_old_password_cet);
        etNewPsd = (ClearPasswordEditText) findViewById(R.id.person_new_password_cet);
        etConfirmPsd = (ClearPasswordEditText) findViewById(R.id.person_confirm_password_cet);
        bnSave = (Button) findViewById(R.id.person_save_bn);
        tvConnectService = (TextView) findViewById(R.id.person_connect_service_tv);
        tvForget = (TextView) findViewById(R.id.person_forget_password_tv);
        llBack = (LinearLayout) findViewById(R.id.person_background_ll);
        MoneyUtil.hideKeyBoard(llBack, this);
        tvConnectService.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        bnSave.setOnClickListener(this);
        addTextChangeListener();
    }

    /**
     * 文字改变监听
     */
    private void addTextChangeListener() {
        // The old-password watcher enables saving when the old and new fields are non-empty. It
        // does not look at the confirmation field.
        etOldPsd.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (GeneralUtils.isNotNullOrZeroLenght(etOldPsd.getText().toString())
                        && GeneralUtils.isNotNullOrZeroLenght(etNewPsd.getText().toString())
                        ) {
                    bnSave.setEnabled(true);
                } else {
                    bnSave.setEnabled(false);
                }
            }
        });

        // The new-password watcher is the only one that requires all three fields to be non-empty
        // before it enables saving.
        etNewPsd.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (GeneralUtils.isNotNullOrZeroLenght(etOldPsd.getText().toString())
                        && GeneralUtils.isNotNullOrZeroLenght(etNewPsd.getText().toString())
                        && GeneralUtils.isNotNullOrZeroLenght(etConfirmPsd.getText().toString())) {
                    bnSave.setEnabled(true);
                } else {
                    bnSave.setEnabled(false);
                }
            }
        });
        etConfirmPsd.getEditText().addTextChangedListener(new TextWatcher() {
            // The confirmation watcher does its check in beforeTextChanged, so it runs before the
            // edit is applied, and it tests only the old and new fields.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (GeneralUtils.isNotNullOrZeroLenght(etOldPsd.getText().toString())
                        && GeneralUtils.isNotNullOrZeroLenght(etNewPsd.getText().toString())
                        ) {
                    bnSave.setEnabled(true);
                } else {
                    bnSave.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void checkCanSave() {
        if (etConfirmPsd.getText().toString().trim().equals(etOldPsd.getText().toString().trim()) ||
                etConfirmPsd.getText().toString().trim().equals("")) {
            bnSave.setEnabled(false);
        } else if (etConfirmPsd.getText().toString().trim().equals(etNewPsd.getText().toString().trim())) {
            bnSave.setEnabled(true);
        } else {
            bnSave.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_save_bn:
                // Old and new are compared after trimming both. For example, old "abc" and new
                // "abc " count as the same, and the same-password toast is shown.
                if (!etOldPsd.getText().toString().trim().equals(etNewPsd.getText().toString().trim())) {
                    // The trimmed new password is compared with the confirmation text as entered.
                    // For example, new "abc" and confirmation "abc" go on to the request.
                    if (etNewPsd.getText().toString().trim().equals(etConfirmPsd.getText().toString())) {
                        NetLoadingDialog.getInstance().loading(mContext);
                        // The new password is sent as typed, while the old one is first passed
                        // through SecurityUtils.get32MD5Str. The loading dialog opened just above
                        // is closed when the response event arrives.
                        UserServiceImpl.instance().editLoginPassword(etNewPsd.getText().toString(),
                                SecurityUtils.get32MD5Str(etOldPsd.getText().toString()), ResetLoginPasswordResponse.class.getName());
                    } else {
                        ToastUtil.makeText(mContext, getResources().getString(R.string.person_reset_login_password_confirm_fail));
                    }
                } else {
                    ToastUtil.makeText(mContext, getResources().getString(R.string.person_reset_same_login_password));
                }
                break;
            case R.id.person_connect_service_tv:
                DialogUtil.showConnectServiceDialog(mContext);
                break;
            // Leaving for the forgot-password flow also finishes this screen, so pressing back
            // does not return here.
            case R.id.person_forget_password_tv:
                //忘记密码,去忘记密码页面
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseResponse baseResponse) throws Exception {
        if (baseResponse instanceof NoticeEvent) {
            String tag = ((NoticeEvent) baseResponse).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // The soft keyboard is hidden before finishing when the input method reports that
                // it is active. The focus null check is needed because getCurrentFocus supplies
                // the window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                boolean isOpen = imm.isActive();
                if (isOpen && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }
                finish();
            }
        }
        if (baseResponse instanceof NetResponseEvent) {
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) baseResponse).getTag();
            String result = ((NetResponseEvent) baseResponse).getResult();
            NetLoadingDialog.getInstance().dismissDialog();

            // Only the response tagged with ResetLoginPasswordResponse's name is processed. Any
            // other network event just closes the loading dialog.
            if (tag.equals(ResetLoginPasswordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ResetLoginPasswordResponse mResponse = GsonHelper.toType(result, ResetLoginPasswordResponse.class);
                    if ("0".equals(mResponse.getStatus())) {
                        // After a successful change the session is ended and the cached personal
                        // info cleared before the toast and the TAG_PERSON_INFO_CHANGE notice, and
                        // then this screen finishes.
                        Global.loginOut(this);
                        MyInfoSaveBean.clearInvestResultBean();
                        ToastUtil.makeText(mContext, getResources().getString(R.string.person_set_password_success));
                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                        finish();
                    } else {
                        // A non-zero status shows the server's error text and leaves the form open
                        // for another try.
                        ToastUtil.makeText(this, mResponse.getErrorInfo());
                    }
                } else {
                    // A null or empty response body shows the general error toast.
                    ToastUtil.showError(this);
                }
            }
        }
    }

    private void initTitle() {
        View title = findViewById(R.id.common_back);
        setImmerseLayout(title);
        HeadView headView = new HeadView((ViewGroup) title);
        // The title uses the person_reset_login_password string and keeps only the back image on
        // the left.
        headView.setTitleText(getResources().getString(R.string.person_reset_login_password));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }


}
