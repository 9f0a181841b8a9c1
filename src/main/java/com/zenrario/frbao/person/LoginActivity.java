/*
 * Runs the phone-and-password login screen. Text watchers enable the submit button only while both
 * fields hold non-blank text. A click sends the phone and a transformed password through
 * UserServiceImpl, and the reply comes back as an event to onEventMainThread. There the login
 * result is stored via Global under the static userName captured at submit time. Notice events
 * from elsewhere send the user to registration, clear the fields, offer a support call or close
 * the screen.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.LoginResponse;
import com.zenrario.frbao.bean.person.LoginResult;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText etPhone;
    private ClearEditText etPass;
    private ImageView ivEyes;
    private Button btSubmit;
    private TextView tvForget;

    /**
     * Trimmed copies of the two fields, refreshed by checkInput on each text change and read by
     * doSubmit; they stay null until the user first edits a field.
     */
    private String phone;
    private String pass;
    /**
     * Whether the password is shown in plain text; it starts false, so the first eye click
     * switches to plain text.
     */
    private boolean isChecked;

    /**
     * Static copy of the phone taken at submit time, so the name saved on success is the one that
     * was sent even if the field changes while the request runs.
     */
    public static String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initTitle();
        // init must run before addListener: the saved user name goes into etPhone while no watcher
        // is attached, so that setText does not call checkInput and the button keeps its layout
        // state until the user types.
        init();
        addListener();
    }

    //初始化标题
    private void initTitle() {
        View profileLayout = findViewById(R.id.common_back);
        setImmerseLayout(profileLayout);
        HeadView headView = new HeadView((ViewGroup) profileLayout);
        headView.setLeftImage(R.drawable.header_view_close);
        headView.setTitleText(getResources().getString(R.string.login_title));
        headView.setRightText(getResources().getString(R.string.register_title));
    }

    //初始化条目
    private void init() {
        etPhone = (ClearEditText) findViewById(R.id.login_phone_et);
        etPass = (ClearEditText) findViewById(R.id.login_password_et);
        ivEyes = (ImageView) findViewById(R.id.login_eyes_iv);
        btSubmit = (Button) findViewById(R.id.login_submit_bt);
        tvForget = (TextView) findViewById(R.id.login_forget_password_tv);

        ivEyes.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        etPhone.setText(Global.getUserName());
    }

    /**
     * 添加事件监听者
     */
    private void addListener() {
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
        etPass.addTextChangedListener(new TextWatcher() {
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
        // Example: phone "13800000000" with password "   " trims to a non-empty phone and an empty
        // password, so the button is disabled; spaces alone never enable it.
        phone = etPhone.getText().toString().trim();
        pass = etPass.getText().toString().trim();

        if(GeneralUtils.isNotNullOrZeroLenght(phone) && GeneralUtils.isNotNullOrZeroLenght(pass)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    //点击登录
    private void doSubmit() {
        // Global.loginOut runs before each attempt, so whatever it resets is cleared even if this
        // login then fails.
        Global.loginOut(this);
        userName = phone;
        NetLoadingDialog.getInstance().loading(this);
        // Only the output of SecurityUtils.get32MD5Str is sent, not the typed password; the
        // LoginResponse class name is the tag the NetResponseEvent branch matches below.
        String newPass = SecurityUtils.get32MD5Str(pass);
        UserServiceImpl.instance().doLogin(this, phone, newPass, LoginResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        // These checks are separate ifs, not else-ifs, so one tag can trigger more than one
        // branch; "user_lock" and "TAG_LOGIN_ACCOUNT_LOCKED" both lead to the same support call.
        if(event instanceof NoticeEvent) {
            String response = ((NoticeEvent) event).getTag();

            //未注册跳转到注册界面
            if("user_un_register".equals(response)) {
                // Hands the phone to RegisterActivity through a static field; RegisterActivity
                // copies it into its phone field and then empties it.
                BaseApplication.msgPhone = phone;
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
            }

            //当超过向上的登录次数时，清空编辑款
            if("user_more_amount".equals(response)) {
                // Clearing both fields fires the watchers, so checkInput also disables the submit
                // button.
                etPhone.setText("");
                etPass.setText("");
            }

            //当锁账户后，用户打电话给客服
            if("user_lock".equals(response) || "TAG_LOGIN_ACCOUNT_LOCKED".equals(response)) {
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
            }

            //关闭当前页面
            if(NotiTag.equalsTags(this, "close_activity", response) ||
                    "TAG_LOGIN_SUCCESS".equals(response)) {
                finish();
            }

            //直接点击注册按钮
            if(NotiTag.equalsTags(this, "do_right", response)) {
                MobclickAgent.onEvent(this, "C_Login_SignUp");
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
            }
        }

        if(event instanceof NetResponseEvent) {
            // The loading dialog is dismissed for every network event before its tag is checked,
            // including replies to other requests.
            NetLoadingDialog.getInstance().dismissDialog();
            String response_tag = ((NetResponseEvent) event).getTag();
            String response_result = ((NetResponseEvent) event).getResult();

            //点击登录
            if(response_tag.equals(LoginResponse.class.getName())) {
                if(GeneralUtils.isNotNullOrZeroLenght(response_result)) {
                    LoginResponse data = GsonHelper.toType(response_result, LoginResponse.class);
                    // Status "0" is success; any other status goes with its error text to
                    // ErrorCode.doCode.
                    if("0".equals(data.getStatus())) {

                        LoginResult result = data.getResult();
                        Global.saveLoginData(this, result, userName);
                        EventBus.getDefault().post(new NoticeEvent("TAG_LOGIN_SUCCESS"));
                        EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                        Global.saveLocalUserPsdErrorTimes(5);

                        //对重登记标识的判断
                        if (SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {
                            // A relogin flag of "1" is consumed here: it is emptied and the local
                            // password state set to false, so it affects only the next successful
                            // login.
                            SharePref.saveString("IS_NEED_RELOGIN", "");
                            Global.saveLocalUserPsdState(false);
                        }
                        finish();
                    }
                    else {
                        ErrorCode.doCode(this, data.getStatus(), data.getErrorInfo());
                    }
                } else {
                    // A null or empty reply counts as failure: an error toast is shown and
                    // loginOut is called again, so no partial login state is left.
                    ToastUtil.showError(this);
                    Global.loginOut(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击登录
            case R.id.login_submit_bt:
                MobclickAgent.onEvent(this, "C_Login_Login");
                doSubmit();
                break;
            //点击密码可视化
            case R.id.login_eyes_iv:
                // Swaps between the plain-text and masked transformation and sets the eye icon to
                // match the new isChecked value.
                if(!isChecked) {
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = true;
                    ivEyes.setImageResource(R.mipmap.eyes_open);
                } else {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = false;
                    ivEyes.setImageResource(R.mipmap.eyes_close);
                }

                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the password.
                etPass.setSelection(etPass.getText().toString().length());
                break;
            //点击忘记密码
            case R.id.login_forget_password_tv:
                MobclickAgent.onEvent(this, "C_Login_ForgotPWD");
                Intent intentForget = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intentForget);
                break;
        }
    }
}
