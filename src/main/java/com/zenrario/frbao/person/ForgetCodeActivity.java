/*
 * Runs the SMS-verification step of password recovery for the phone number passed in the launching
 * intent, and requests an SMS code as soon as the screen is built. Replies come back through
 * onEventMainThread and are matched by the response class name that was used as the request tag. A
 * status of 100004 switches the screen into a mode where an image code is also required, and a
 * status of 100005 reloads that image. The text watchers call checkInput, which copies both inputs
 * into imageCode and smsCode and enables or disables the send and submit controls. While the
 * MyTime countdown runs it sets the change flag, so checkInput leaves the send control alone until
 * onFinish clears the flag.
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

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.ForgetResponse;
import com.zenrario.frbao.bean.person.ForgetResult;
import com.zenrario.frbao.bean.person.SmsCodeResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

/**
 * 忘记密码短信验证
 *
 */
public class ForgetCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tvPhone : 手机号
     * tvNotice : 短信验证码已发送提示
     * ivImage : 验证码图片
     * tvSend : 短信验证码发送按钮
     * btSubmit : 提交按钮
     */
    private TextView tvPhone, tvNotice, tvSend;
    /**
     * Image-code row and its divider line. Both are hidden in init and are shown only by the
     * 100004 branch of onEventMainThread.
     */
    private LinearLayout llImage;
    private ImageView ivImage;
    private View llLine;
    private ClearEditText etImage, etSms;
    private Button btSubmit;
    private RelativeLayout rlContact;

    /**
     * 手机号
     */
    private String phone;
    /**
     * 图片code
     */
    private String imageCode;
    /**
     * 手机code
     */
    private String smsCode;
    /**
     * 是否需要验证码
     */
    private boolean showImageCode;
    /**
     * 是否倒计时
     */
    private boolean change;
    /**
     * 获取手机验证码倒计时更新
     */
    private MyTime myTime;
    /**
     * 图片
     */
    private String imageUrl;

    /**
     * The order matters. init must assign etImage and etSms before addListener attaches watchers
     * to them, and sendCode runs last so the views its reply updates already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_code);
        initTitle();
        init();
        addListener();
        // 发送验证码
        sendCode();
    }

    private void initTitle() {
        View title = findViewById(R.id.common_back);
        setImmerseLayout(title);
        HeadView headView = new HeadView((ViewGroup) title);
        headView.setTitleText(getResources().getString(R.string.forget_password_title));
        headView.setHiddenRight();
    }

    private void init() {
        // The phone number is supplied by ForgetPasswordActivity under REGISTER_PHONE. It is used
        // both for the SMS request and for building the image-code URL.
        phone = getIntent().getStringExtra(IntentCode.REGISTER_PHONE);
        // 初始化
        tvPhone = (TextView) findViewById(R.id.register_code_phone_tv);
        tvNotice = (TextView) findViewById(R.id.register_code_notice_tv);
        etImage = (ClearEditText) findViewById(R.id.register_code_image_et);
        llImage = (LinearLayout) findViewById(R.id.register_code_image_ll);
        ivImage = (ImageView) findViewById(R.id.register_code_image_iv);
        llLine = findViewById(R.id.register_code_image_line);
        etSms = (ClearEditText) findViewById(R.id.register_code_sms_et);
        tvSend = (TextView) findViewById(R.id.register_code_sms_send_tv);
        btSubmit = (Button) findViewById(R.id.register_code_submit_tv);
        rlContact = (RelativeLayout) findViewById(R.id.register_code_tel_rl);
        // The screen starts in plain SMS mode. The image row becomes visible only after the server
        // asks for an image code.
        llImage.setVisibility(View.GONE);
        llLine.setVisibility(View.GONE);

        tvPhone.setText(phone);

        ivImage.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        rlContact.setOnClickListener(this);
    }

    /* 发送验证码 */
    private void sendCode() {
        NetLoadingDialog.getInstance().loading(this);
        // The first call comes from onCreate, before any text has changed, so imageCode is still
        // null then. The reply is routed back by the SmsCodeResponse class name passed as the tag.
        UserServiceImpl.instance().sendRegisterCode(this, phone, imageCode, "4", SmsCodeResponse.class.getName());
    }

    /* 提交验证码 */
    private void doSubmit() {
        NetLoadingDialog.getInstance().loading(this);
        // smsCode holds whatever checkInput last read from etSms. Only the SMS code and the phone
        // number are sent at this step.
        UserServiceImpl.instance().forgetFinish(smsCode, phone, ForgetResponse.class.getName());
    }

    /**
     * A single bus callback serves both kinds of event. Notice events may close the screen, and
     * network events are routed by their tag.
     */
    @Override
    public void onEventMainThread(BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {
            NoticeEvent event = (NoticeEvent) response;
            String tags = event.getTag();
            // The screen closes on the literal tag "close" or on any tag that NotiTag matches
            // against "close_activity".
            if ("close".equals(tags) ||
                    NotiTag.equalsTags(this, "close_activity", tags)) {
                finish();
            }
        }
        if (response instanceof NetResponseEvent) {
            // 根据tag查看是哪一个接口回调,进行处理
            NetLoadingDialog.getInstance().dismissDialog();
            NetResponseEvent event = (NetResponseEvent) response;
            String tag = event.getTag();
            String result = event.getResult();
            if (tag.equals(SmsCodeResponse.class.getName())) {
                // 发送验证码
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SmsCodeResponse smsCodeResponse = GsonHelper.toType(result, SmsCodeResponse.class);
                    // Status "0" means the SMS was sent, so the notice text changes and the
                    // 60-second countdown starts.
                    if ("0".equals(smsCodeResponse.getStatus())) {
                        // 发送成功
                        tvNotice.setText(getResources().getString(R.string.register_code_send));
                        // 倒计时
                        startTime();
                    } else if ("100004".equals(smsCodeResponse.getStatus())) {
                        // 发送验证码前需认证
                        showImageCode = true;
                        // Besides showing the image row, this branch sets showImageCode, so
                        // checkInput now requires at least 4 image characters for send and submit.
                        llImage.setVisibility(View.VISIBLE);
                        llLine.setVisibility(View.VISIBLE);
                        // The URL is built from the device id and the phone number.
                        // removeImageCode reuses the same string each time it reloads the image.
                        imageUrl = URLUtil.REGISTER_IMAGE_CODE + "?smobileidentificode=" +
                                GeneralUtils.getDeviceId(this) + "&smobile=" + phone;
                        // imageUrl is now non-empty, so this call actually loads the image into
                        // ivImage.
                        removeImageCode();
                        // Sending stays disabled until checkInput sees an image code of at least 4
                        // characters.
                        tvSend.setClickable(false);
                        tvSend.setText(getString(R.string.register_code_sms_get));
                        tvSend.setTextColor(getResources().getColor(R.color.register_text));
                        tvNotice.setText(getResources().getString(R.string.register_code_send_notice));
                    } else if ("100005".equals(smsCodeResponse.getStatus())) {
                        // 验证码错误
                        removeImageCode();
                        // A wrong image code loads a new image, and the server's error text is
                        // shown.
                        ToastUtil.makeText(this, smsCodeResponse.getErrorInfo());
                    } else {
                        // 错误处理
                        ErrorCode.doCode(this, smsCodeResponse.getStatus(), smsCodeResponse.getErrorInfo());
                    }
                } else {
                    // An empty or null response body produces only the generic error toast.
                    ToastUtil.showError(this);
                }
            }
            if (tag.equals(ForgetResponse.class.getName())) {
                // 提交验证码
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ForgetResponse response1 = GsonHelper.toType(result, ForgetResponse.class);
                    // On success, the result's bisauthenticate flag picks the next screen. The
                    // value "1" leads to CheckCardActivity with the name and member id; any other
                    // value leads to ResetPasswordActivity.
                    if ("0".equals(response1.getStatus())) {
                        // 提交成功
                        ForgetResult forgetResult = response1.getResult();
                        if ("1".equals(forgetResult.getBisauthenticate())) {
                            // 已实名
                            Intent intentCheck = new Intent(this, CheckCardActivity.class);
                            intentCheck.putExtra(IntentCode.FORGET_NAME, forgetResult.getSname());
                            intentCheck.putExtra(IntentCode.FORGET_MEMBER_ID, forgetResult.getMemberId());
                            // The verified SMS code and the phone number are passed on to the next
                            // screen.
                            intentCheck.putExtra(IntentCode.FORGET_CODE, smsCode);
                            intentCheck.putExtra(IntentCode.FORGET_PHONE, phone);
                            startActivity(intentCheck);
                        } else {
                            // 未实名
                            Intent intentReset = new Intent(this, ResetPasswordActivity.class);
                            intentReset.putExtra(IntentCode.FORGET_CODE, smsCode);
                            intentReset.putExtra(IntentCode.FORGET_PHONE, phone);
                            startActivity(intentReset);
                        }
                    } else {
                        ToastUtil.makeText(this, response1.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    // 添加监听
    private void addListener() {
        // Only onTextChanged does any work. Every edit in either field re-runs checkInput.
        etImage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        etSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    // 是否可以获取短信并且是否可以点击
    private void checkInput() {
        // checkInput is the only place imageCode and smsCode are assigned, so sendCode and
        // doSubmit use the values from the last edit.
        imageCode = etImage.getText().toString().trim();
        smsCode = etSms.getText().toString().trim();
        if (showImageCode) {
            // While the countdown runs (change is true), onTick owns the send control's state and
            // text.
            if (!change) {
                // For example, "ab3" has length 3, so sending stays disabled and grey; typing a
                // fourth character enables it.
                if (GeneralUtils.isNotNullOrZeroLenght(imageCode) && imageCode.length() >= 4) {
                    tvSend.setClickable(true);
                    tvSend.setText(getString(R.string.register_code_sms_get));
                    tvSend.setTextColor(getResources().getColor(R.color.register_code_get_sms));
                } else {
                    tvSend.setClickable(false);
                    tvSend.setText(getString(R.string.register_code_sms_get));
                    tvSend.setTextColor(getResources().getColor(R.color.register_text));
                }
            }
            // In image mode both codes are required. An SMS code of "12345" keeps submit disabled
            // until a sixth digit is typed.
            if (GeneralUtils.isNotNullOrZeroLenght(smsCode) && smsCode.length() >= 6 &&
                    GeneralUtils.isNotNullOrZeroLenght(imageCode) && imageCode.length() >= 4) {
                btSubmit.setEnabled(true);
            } else {
                btSubmit.setEnabled(false);
            }
        } else {
            // Without image mode, any non-empty SMS code enables submit.
            if (GeneralUtils.isNotNullOrZeroLenght(smsCode)) {
                btSubmit.setEnabled(true);
            } else {
                btSubmit.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_code_image_iv:
                // 验证码图片
                removeImageCode();
                break;
            case R.id.register_code_sms_send_tv:
                // 发送验证码
                sendCode();
                break;
            case R.id.register_code_submit_tv:
                // 提交
                doSubmit();
                break;
            case R.id.register_code_tel_rl:
                // 拨打电话
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
                break;
        }
    }

    // 开始倒计时
    private void startTime() {
        // Any running timer is cancelled first, so only one countdown at a time updates tvSend.
        cancelTime();
        // The countdown lasts 60000 ms and ticks every 1000 ms, so it shows about 60 seconds
        // counting down.
        myTime = new ForgetCodeActivity.MyTime(60000, 1000);
        myTime.start();
    }

    // 取消time
    private void cancelTime() {
        // Clearing the reference after cancel lets the next startTime create a fresh timer.
        if (myTime != null) {
            myTime.cancel();
            myTime = null;
        }
    }

    /* 取消 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further onTick or onFinish calls from touching views after the
        // screen is destroyed.
        cancelTime();
    }

    // 移除图片验证码
    private void removeImageCode() {
        // Nothing happens until the 100004 branch has set imageUrl, so no image is requested in
        // plain SMS mode.
        if (GeneralUtils.isNotNullOrZeroLenght(imageUrl)) {
            ImageLoaderUtil.getInstance().removeImage(imageUrl);
            ImageLoaderUtil.getInstance().initImage(this, imageUrl, ivImage, "");
        }
    }

    /**
     * 获取手机验证码倒计时
     */
    private class MyTime extends CountDownTimer {

        /**
         * The arguments are passed unchanged to CountDownTimer: the total duration and the tick
         * interval, both in milliseconds.
         */
        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing change hands the send control back to checkInput. The send control is
            // re-enabled and a new image is loaded, because the old image code is treated as used.
            change = false;
            tvSend.setClickable(true);
            tvSend.setText(getString(R.string.register_code_sms_get));
            tvSend.setTextColor(getResources().getColor(R.color.register_code_get_sms));
            // 移除验证码
            removeImageCode();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables sending and shows whole seconds left. For example, 59400 ms
            // divided by 1000 gives 59.
            change = true;
            tvSend.setClickable(false);
            tvSend.setText(getResources().getString(R.string.register_code_second, millisUntilFinished / 1000));
            tvSend.setTextColor(getResources().getColor(R.color.register_text));
        }
    }
}
