/*
 * Runs the second registration step: it takes the phone, password and extra code from the
 * launching intent, requests an SMS code on entry, and lets the user enter that code, plus an
 * image captcha when the server asks for one, before submitting. Requests go out through
 * UserServiceImpl, and replies come back as EventBus events in onEventMainThread, matched by the
 * response class name passed as the tag. A successful registration triggers an automatic login,
 * and every login outcome opens RegisterSuccessActivity with the stored registration result. The
 * send button's state is shared between checkInput and the countdown timer through the change and
 * showImageCode flags.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zenrario.frbao.bean.person.RegisterResponse;
import com.zenrario.frbao.bean.person.RegisterResult;
import com.zenrario.frbao.bean.person.SmsCodeResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;
import com.zenrario.frbao.view.RegisterBannerImageView;

import de.greenrobot.event.EventBus;

public class RegisterCodeActivity extends BaseActivity implements View.OnClickListener {

    private String phone;
    private String password;
    private String code;
    private ClearEditText etImage;
    private TextView tvSend;
    private Button btSubmit;
    /**
     * Trimmed SMS code, refreshed by checkInput on every edit of either field and sent as is by
     * doSubmit.
     */
    private String smsCode;
    private ImageView ivImage;
    private TextView tvPhone;
    /**
     * Result of a successful registration, kept until the later login reply so it can be handed to
     * RegisterSuccessActivity whatever that login returns.
     */
    private RegisterResult registerResult;
    private ClearEditText etSms;
    private RelativeLayout rlContact;
    /**
     * Captcha image address; it stays null until the server answers status "100004", so
     * removeImageCode does nothing before that.
     */
    private String imageUrl;
    /**
     * Set once the server demands an image captcha and never cleared here; from then on checkInput
     * also requires at least 4 captcha characters before submit is enabled.
     */
    private boolean showImageCode;
    /**
     * Trimmed captcha text, sent with every later SMS request; it is still null on the automatic
     * first request because checkInput has not run yet.
     */
    private String imageCode;
    private LinearLayout llImage;
    private TextView tvNotice;
    /**
     * True while the SMS countdown is running; checkInput leaves the send button alone while it is
     * set, so typing cannot re-enable sending mid-countdown.
     */
    private boolean change;
    private View llLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_code);
        initTitle();
        init();
        addListener();
        // Must come after init, which reads the phone number this request sends.
        sendCode();// 默认进入这个页面发送短信
    }

    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView mHeadView = new HeadView((ViewGroup) topView);
        mHeadView.setLeftImage(R.drawable.header_view_back);
        mHeadView.setTitleText(getResources().getString(R.string.register_title));
        mHeadView.setHiddenRight();
    }


    private void init() {
        // These extras come from the previous step; the password goes unhashed to register and as
        // an MD5 hash to the auto-login.
        phone = getIntent().getStringExtra(IntentCode.REGISTER_PHONE);
        password = getIntent().getStringExtra(IntentCode.REGISTER_PASS);
        code = getIntent().getStringExtra(IntentCode.REGISTER_CODE);

        tvPhone = (TextView) findViewById(R.id.register_code_phone_tv);
        tvNotice = (TextView) findViewById(R.id.register_code_notice_tv);

        etImage = (ClearEditText) findViewById(R.id.register_code_image_et);
        llImage = (LinearLayout) findViewById(R.id.register_code_image_ll);
        ivImage = (ImageView) findViewById(R.id.register_code_image_iv);
        RegisterBannerImageView ivImageBanner = (RegisterBannerImageView) findViewById(R.id.register_banner_iv);
        llLine = findViewById(R.id.register_code_image_line);
        etSms = (ClearEditText) findViewById(R.id.register_code_sms_et);
        tvSend = (TextView) findViewById(R.id.register_code_sms_send_tv);
        btSubmit = (Button) findViewById(R.id.register_code_submit_tv);

        rlContact = (RelativeLayout) findViewById(R.id.register_code_tel_rl);

        // The captcha row and its divider start hidden and only appear after status "100004".
        llImage.setVisibility(View.GONE);
        llLine.setVisibility(View.GONE);

        tvPhone.setText(phone);

        // 加载优惠券图片
        ImageLoaderUtil.getInstance().initImage(this,
                BaseApplication.COUPON_IMAGE, ivImageBanner, "");

        ivImage.setOnClickListener(this);
        ivImageBanner.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        rlContact.setOnClickListener(this);
    }

    // 获取短信验证码
    private void sendCode() {
        NetLoadingDialog.getInstance().loading(this);
        // The reply arrives in onEventMainThread tagged with SmsCodeResponse's class name, and the
        // loading dialog opened above is dismissed there.
        UserServiceImpl.instance().sendRegisterCode(this, phone, imageCode, "1", SmsCodeResponse.class.getName());
    }

    // 提交注册
    private void doSubmit() {
        NetLoadingDialog.getInstance().loading(this);
        // On a successful register reply the dialog is not dismissed; it stays up through
        // doAutoLogin and is closed by the login reply.
        UserServiceImpl.instance().register(smsCode, phone, password, code, RegisterResponse.class.getName());
    }

    // 注册成功后自动登录
    private void doAutoLogin() {
        // Login sends the 32-character MD5 of the password, while register received it unhashed.
        UserServiceImpl.instance().doLogin(this, phone, SecurityUtils.get32MD5Str(password), LoginResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Besides this screen's own close tag, the plain "close" tag posted by
            // RegisterSuccessActivity also finishes this step, so leaving the success screen does
            // not land back here.
            if ("close".equals(tag) || NotiTag.equalsTags(
                    this, "close_activity", tag)) {
                MobclickAgent.onEvent(this, "C_SignUp_SecondStep_Return");
                finish();
            }
            if (NotiTag.equalsTags(this, "do_right", tag)) {// 去登录
                Intent intentLogin = new Intent(this, LoginActivity.class);
                startActivity(intentLogin);
            }
        }
        if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Each reply is routed by comparing its tag with the response class name that was
            // passed when the request was made.
            if (tag.equals(SmsCodeResponse.class.getName())) {// 获取短信验证码
                NetLoadingDialog.getInstance().dismissDialog();
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SmsCodeResponse smsCodeResponse = GsonHelper.toType(result, SmsCodeResponse.class);
                    if ("0".equals(smsCodeResponse.getStatus())) {// 调用成功
                        tvNotice.setText(getResources().getString(R.string.register_code_send));
                        startTime();
                    } else if ("100004".equals(smsCodeResponse.getStatus())) {
                        showImageCode = true;
                        llImage.setVisibility(View.VISIBLE);
                        llLine.setVisibility(View.VISIBLE);
                        imageUrl = URLUtil.REGISTER_IMAGE_CODE + "?smobileidentificode="
                                + GeneralUtils.getDeviceId(this)
                                + "&smobile=" + phone;
                        // Evicting and reloading makes the captcha come from the server rather
                        // than the image cache.
                        removeImageCode();
                        //必须获取图片验证码
                        tvSend.setClickable(false);
                        tvSend.setText(getString(R.string.register_code_sms_get));
                        tvSend.setTextColor(getResources().getColor(
                                R.color.register_text));
                        tvNotice.setText(getResources().getString(R.string.register_code_send_notice));
                    } else if ("100005".equals(smsCodeResponse.getStatus())) {
                        removeImageCode();
                        ToastUtil.makeText(this,
                                smsCodeResponse.getErrorInfo());
                    } else {
                        ErrorCode.doCode(this, smsCodeResponse.getStatus(), smsCodeResponse.getErrorInfo());
                    }
                } else {// 调用失败
                    ToastUtil.showError(this);
                }
            }
            if (tag.equals(RegisterResponse.class.getName())) {// 提交注册
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    RegisterResponse registerResponse = GsonHelper.toType(result, RegisterResponse.class);
                    if ("0".equals(registerResponse.getStatus())) {// 调用成功
                        registerResult = registerResponse.getResult();
                        // The loading dialog stays visible here; the login reply dismisses it.
                        doAutoLogin();
                    } else {
                        NetLoadingDialog.getInstance().dismissDialog();
                        ErrorCode.doCode(this, registerResponse.getStatus(), registerResponse.getErrorInfo());
                    }
                } else {// 调用失败
                    NetLoadingDialog.getInstance().dismissDialog();
                    ToastUtil.showError(this);
                }
            }
            // The success screen opens whatever the login outcome, whether an empty body, a
            // non-zero status or success; only status "0" also saves the session and announces the
            // login.
            if (tag.equals(LoginResponse.class.getName())) {// 登录
                NetLoadingDialog.getInstance().dismissDialog();
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    LoginResponse loginResponse = GsonHelper.toType(result, LoginResponse.class);
                    if ("0".equals(loginResponse.getStatus())) {// 调用成功
                        LoginResult loginResult = loginResponse.getResult();
                        Global.saveLoginData(this, loginResult, phone);
                        // These two notices tell other subscribers that the user is now logged in
                        // and that web views should reload.
                        EventBus.getDefault().post(new NoticeEvent("TAG_LOGIN_SUCCESS"));
                        EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                        Intent intentSuccess = new Intent(this,
                                RegisterSuccessActivity.class);
                        intentSuccess.putExtra(
                                IntentCode.REGISTER_SUCCESS_CODE,
                                registerResult);
                        startActivity(intentSuccess);
                    } else {
                        Intent intentSuccess = new Intent(this,
                                RegisterSuccessActivity.class);
                        intentSuccess.putExtra(
                                IntentCode.REGISTER_SUCCESS_CODE,
                                registerResult);
                        startActivity(intentSuccess);
                    }
                } else {// 调用失败
                    Intent intentSuccess = new Intent(this,
                            RegisterSuccessActivity.class);
                    intentSuccess.putExtra(
                            IntentCode.REGISTER_SUCCESS_CODE,
                            registerResult);
                    startActivity(intentSuccess);
                }
            }
        }
    }


    /**
     * Both fields call checkInput on every change, so the send and submit buttons always follow
     * the current text.
     */
    private void addListener() {
        etImage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Without a captcha, an SMS code "12345" keeps submit disabled and "123456" enables it. With a
     * captcha, submit also needs 4 captcha characters, so "ab1" with a 6-digit SMS code stays
     * disabled.
     */
    private void checkInput() {
        imageCode = etImage.getText().toString().trim();
        smsCode = etSms.getText().toString().trim();
        if (showImageCode) {
            // While change is true the countdown owns the send button, so only the submit button
            // is recomputed.
            if (!change) {
                if (GeneralUtils.isNotNullOrZeroLenght(imageCode)
                        && imageCode.length() >= 4) {
                    tvSend.setClickable(true);
                    tvSend.setText(getString(R.string.register_code_sms_get));
                    tvSend.setTextColor(getResources().getColor(
                            R.color.register_code_get_sms));
                } else {
                    tvSend.setClickable(false);
                    tvSend.setText(getString(R.string.register_code_sms_get));
                    tvSend.setTextColor(getResources().getColor(
                            R.color.register_text));
                }
            }
            if (GeneralUtils.isNotNullOrZeroLenght(smsCode)
                    && smsCode.length() >= 6
                    && GeneralUtils.isNotNullOrZeroLenght(imageCode)
                    && imageCode.length() >= 4) {
                btSubmit.setEnabled(true);
            } else {
                btSubmit.setEnabled(false);
            }
        } else {
            if (GeneralUtils.isNotNullOrZeroLenght(smsCode)
                    && smsCode.length() >= 6) {
                btSubmit.setEnabled(true);
            } else {
                btSubmit.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_code_image_iv:// 刷新验证码
                removeImageCode();
                break;
            // Resending uses the current imageCode, which checkInput keeps up to date.
            case R.id.register_code_sms_send_tv:// 再次获取短信验证码
                sendCode();
                break;
            case R.id.register_code_submit_tv:// 注册
                // Submit can only be tapped once checkInput has enabled it, so smsCode is already
                // trimmed and long enough here.
                doSubmit();
                MobclickAgent.onEvent(this, "register_join");
                break;
            case R.id.register_code_tel_rl:// 联系客服电话
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
                break;
            case R.id.register_banner_iv:
                MobclickAgent.onEvent(this, "C_SignUp_SecondStep_AD");
                break;
            default:
                break;
        }
    }

    /********************************* 开始短信验证码倒计时 ************************************/
    private MyTime myTime;

    private void startTime() {
        MobclickAgent.onEvent(this, "register_sms");
        // Cancelling first keeps a single timer; otherwise two timers would overwrite each other's
        // button text.
        cancelTime();
        // 60 seconds in total, with one tick per second.
        myTime = new MyTime(60 * 1000, 1000);
        myTime.start();
    }

    private void cancelTime() {
        if (null != myTime) {
            myTime.cancel();
            myTime = null;
        }
    }

    private class MyTime extends CountDownTimer {

        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing change hands the send button back to checkInput, and the captcha is
            // reloaded so the next request pairs with a new image.
            change = false;
            tvSend.setClickable(true);
            tvSend.setText(getString(R.string.register_code_sms_get));
            tvSend.setTextColor(getResources().getColor(
                    R.color.register_code_get_sms));
            removeImageCode();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            change = true;
            tvSend.setClickable(false);
            // Shows whole seconds left; for example, 42800 ms remaining displays 42.
            tvSend.setText(getResources().getString(
                    R.string.register_code_second,
                    (millisUntilFinished / 1000) + ""));
            tvSend.setTextColor(getResources().getColor(R.color.register_text));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch the views of a destroyed activity.
        cancelTime();
    }

    /********************************* 结束短信验证码倒计时 ************************************/

    private void removeImageCode() {
        // Only acts once a captcha URL exists; evicting the cached image first forces initImage to
        // download a new captcha.
        if (GeneralUtils.isNotNullOrZeroLenght(imageUrl)) {
            ImageLoaderUtil.getInstance().removeImage(imageUrl);
            // 刷新验证码
            ImageLoaderUtil.getInstance().initImage(this, imageUrl, ivImage, "");
        }
    }

}
