/*
 * Shows a phone-and-password login screen used by the gesture-lock flows, and picks where to go
 * next from four string extras read in onCreate. Every edit in either field runs checkInput, which
 * enables submit only when both trimmed values are non-empty. Submit clears the current login,
 * shows a loading dialog and sends the phone and a hashed password through UserServiceImpl. The
 * reply comes back as an EventBus NetResponseEvent tagged with the LoginResponse class name.
 * onEventMainThread handles that reply together with NoticeEvent tags posted by other screens and
 * by this activity itself.
 */
package com.zenrario.frbao.main.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.ForgetPasswordActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 手势密码登录页面
 *
 */
public class GestureLoginActivity extends BaseActivity implements View.OnClickListener {

    private Button btSubmit;
    private ClearEditText etPhone;
    private ClearEditText etPass;
    private ImageView ivEyes;
    /**
     * Trimmed copies of the two fields, refreshed by checkInput on each edit; doSubmit and the
     * unregistered-user branch read phone from here rather than from the view.
     */
    private String phone;
    private String pass;
    /**
     * True while the password is shown as plain text; flipped by the eye icon in onClick.
     */
    private boolean isChecked;
    private TextView tvForget;
    private String getData;
    /**
     * These extras decide the route after a back press, a "close_activity" notice or a successful
     * login. Each is compared after trim to "1", "2" or "3", and is null when the caller did not
     * set it.
     */
    private String jump;
    private String needToDelete;
    private String backToEdit;
    /**
     * Static copy of the phone taken at submit time; the success branch passes it to
     * Global.saveLoginData, so it must be set before the request goes out.
     */
    public static String userName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // The extras are read before init and addListener and stay fixed for the activity's life.
        getData = getIntent().getStringExtra("PERSON_GESTURE_RESET");
        jump=getIntent().getStringExtra("PERSON_GESTURE_RESET_MAIN");
        needToDelete=getIntent().getStringExtra("PERSON_GESTURE_NO_ERROR_LOGIN");
        backToEdit=getIntent().getStringExtra("PERSON_GESTURE_RESET_LOFIN_MAIN");
        initTitle();
        init();
        addListener();
    }

    private void initTitle() {
        View common = findViewById(R.id.common_back);
        // setImmerseLayout is applied to the header view before HeadView wraps it; the left slot
        // shows a close icon and the right slot is hidden.
        setImmerseLayout(common);
        HeadView headView = new HeadView((ViewGroup) common);
        headView.setLeftImage(R.drawable.header_view_close);
        headView.setTitleText(getResources().getString(R.string.login_title));
        headView.setHiddenRight();
    }

    private void init() {
        etPhone = (ClearEditText) findViewById(R.id.login_phone_et);
        etPass = (ClearEditText) findViewById(R.id.login_password_et);
        ivEyes = (ImageView) findViewById(R.id.login_eyes_iv);
        btSubmit = (Button) findViewById(R.id.login_submit_bt);
        tvForget = (TextView) findViewById(R.id.login_forget_password_tv);
        ivEyes.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        // Prefills the stored user name. This runs before addListener attaches the watchers, so
        // the prefill does not call checkInput and phone stays unset until the user edits a field.
        etPhone.setText(Global.getUserName());
    }

    private void addListener() {
        // Only onTextChanged does work in both watchers, so the submit state follows every change
        // to either field.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkInput() {
        phone = etPhone.getText().toString().trim();
        pass = etPass.getText().toString().trim();
        // Example: phone "138" and pass "  " give pass "" after trim, so submit stays disabled; a
        // password made only of spaces never enables it.
        if (GeneralUtils.isNotNullOrZeroLenght(phone) && GeneralUtils.isNotNullOrZeroLenght(pass)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }

    }

    private void doSubmit() {
        // Captured now because the reply is handled later and reads this static field, not the
        // view.
        userName = phone;
        // Clears any existing login before the request, so while it is pending, and after a
        // failure, no old session remains; an empty reply calls loginOut again.
        Global.loginOut(this);
        NetLoadingDialog.getInstance().loading(GestureLoginActivity.this);
        // The password goes out only as the string from SecurityUtils.get32MD5Str. The last
        // argument is the tag that the NetResponseEvent carries back to onEventMainThread.
        UserServiceImpl.instance().doLogin(this, phone, SecurityUtils.get32MD5Str(pass), LoginResponse.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Acts only on the first back press (repeat count 0); held-key repeats and other keys go
        // to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Without a token, posts TAG_PERSON_INFO_CHANGE and opens MainActivity with the
            // YUE_DETAIL_POP extra.
            if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                Intent intentMoney = new Intent(this, MainActivity.class);
                intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                startActivity(intentMoney);
                finish();
            } else {
                // Checks run in this order, so needToDelete wins when both extras are set.
                // needToDelete "1" opens MainActivity and "3" only finishes. backToEdit "1" only
                // finishes, and "2" opens MainActivity with the YUE_DETAIL_POP extra. Any other
                // value opens LoginLockActivity.
                if (needToDelete != null && needToDelete.trim().equals("1")) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else if (needToDelete != null && needToDelete.trim().equals("3")) {
                    finish();
                } else if (backToEdit != null && backToEdit.trim().equals("1")) {
                    finish();
                } else if (backToEdit != null && backToEdit.trim().equals("2")) {
                    Intent intentMoney = new Intent(this, MainActivity.class);

                    intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                    startActivity(intentMoney);
                    finish();
                } else {
                    startActivity(new Intent(mContext, LoginLockActivity.class));
                    finish();
                }

            }
            // Returning true consumes the press, so the superclass's default back handling does
            // not also run.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            /**
             * 获取到tag
             */
            String tag = ((NoticeEvent) event).getTag();
            // Passes the typed phone to registration through the static BaseApplication.msgPhone;
            // this screen stays open under RegisterActivity.
            if ("user_un_register".equals(tag)) {
                BaseApplication.msgPhone = phone;
                Intent intentRegister = new Intent(GestureLoginActivity.this, RegisterActivity.class);
                startActivity(intentRegister);
            } else if ("TAG_GESTURE_ACTIVITY_CLOSE".equals(tag)) {
                finish();
            } else if ("user_more_amount".equals(tag)) {
                // Clearing both fields fires the watchers, which disables submit again.
                etPhone.setText("");
                etPass.setText("");
            } else if ("user_lock".equals(tag) || "TAG_LOGIN_ACCOUNT_LOCKED".equals(tag)) {

                // Both lock tags pass the R.string.register_code_number text to
                // GeneralUtils.setTel; the screen stays open.
                GeneralUtils.setTel(GestureLoginActivity.this, getResources().getString(R.string.register_code_number));

            } else if (NotiTag.equalsTags(this, "close_activity", tag)) {
                if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                    EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                    Intent intentMoney = new Intent(this, MainActivity.class);

                    intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                    startActivity(intentMoney);
                    finish();
                } else {
                    if (needToDelete != null && needToDelete.trim().equals("1")) {
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    } else if (needToDelete != null && needToDelete.trim().equals("3")) {
                        finish();
                    } else if (backToEdit != null && backToEdit.trim().equals("1")) {
                        finish();
                    } else if (backToEdit != null && backToEdit.trim().equals("2")) {
                        Intent intentMoney = new Intent(this, MainActivity.class);

                        intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                        startActivity(intentMoney);
                        finish();
                    } else {
                        startActivity(new Intent(mContext, LoginLockActivity.class));
                        finish();
                    }
                }

            } else if (NotiTag.equalsTags(this, "TAG_LOGIN_SUCCESS", tag)) {
                if (needToDelete != null && needToDelete.trim().equals("1")) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
            // A separate if, not else-if, so "do_right" is still tested after an earlier branch
            // matched.
            if (NotiTag.equalsTags(this, "do_right", tag)) {
                Intent intentRegister = new Intent(GestureLoginActivity.this, RegisterActivity.class);
                startActivity(intentRegister);
            }
        }

        if (event instanceof NetResponseEvent) {
            // The loading dialog is dismissed for any network reply, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if (tag.equals(LoginResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    LoginResponse loginResponse = GsonHelper.toType(result, LoginResponse.class);
                    // Status "0" is success; any other status goes to ErrorCode.doCode with the
                    // server's error info.
                    if ("0".equals(loginResponse.getStatus())) {
                        // Clears the relogin flag that InputLockActivity sets to "1" when gesture
                        // attempts run out.
                        SharePref.saveString("IS_NEED_RELOGIN", "");
                        LoginResult loginResult = loginResponse.getResult();
                        Global.saveLoginData(GestureLoginActivity.this, loginResult, userName);
                        ToastUtil.makeText(GestureLoginActivity.this, getResources().getString(R.string.login_success));
                        EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_LOGIN_SUCCESS"));
                        EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                        // Resets the stored gesture attempt counter to 5 and the gesture state to
                        // false, the same counter value InputLockActivity restores after a correct
                        // gesture.
                        Global.saveLocalUserPsdErrorTimes(5);
                        Global.saveLocalUserPsdState(false);
                        EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));

                        // These three checks are independent ifs, not else-if, so every matching
                        // extra runs its own steps and finish may be called more than once.
                        if (needToDelete != null && needToDelete.trim().equals("3")) {
                            Global.saveLocalUserPsdState(false);
                            EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        if (backToEdit != null && backToEdit.trim().equals("1")) {
                            Global.saveLocalUserPsdState(false);
                            EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
                            finish();
                        }
                        if (jump != null && jump.trim().equals("1")) {
                            Global.saveLocalUserPsdState(false);
                            startActivity(new Intent(mContext, MainActivity.class));

                            finish();
                        }

                        // Posted last so other screens listening for this tag close; this activity
                        // receives it too and finishes through the branch above.
                        EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_ACTIVITY_CLOSE"));


                    } else {
                        ErrorCode.doCode(this, loginResponse.getStatus(), loginResponse.getErrorInfo());
                    }
                } else {
                    // An empty reply shows a generic error and clears the login state again.
                    ToastUtil.showError(GestureLoginActivity.this);
                    Global.loginOut(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit_bt:
                doSubmit();
                break;
            case R.id.login_eyes_iv:
                // Switches between plain and masked text; isChecked records which one is active
                // for the next tap.
                if (!isChecked) {
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = true;
                    ivEyes.setImageResource(R.mipmap.eyes_open);
                } else {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = false;
                    ivEyes.setImageResource(R.mipmap.eyes_close);
                }
                // Puts the cursor back at the end of the password after the transformation method
                // is swapped.
                etPass.setSelection(etPass.getText().toString().length());
                break;
            case R.id.login_forget_password_tv:
                // Opens ForgetPasswordActivity without finishing this screen, so back returns
                // here.
                Intent intentForget = new Intent(GestureLoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intentForget);
                break;
            default:
                break;
        }
    }
}
