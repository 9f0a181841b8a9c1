/*
 * Second step of a quick recharge: confirms a payment with an SMS code. The amount, the card, the
 * apply number and the initial order and payment numbers come from the intent, and the 60-second
 * resend lock starts as soon as the screen opens. Submit is enabled whenever the code field is not
 * empty. Both the resend and the pay request go through UserServiceImpl, tagged with a response
 * class name, and are routed in onEventMainThread. A successful resend replaces orderNo and payNo,
 * so the next payment uses the newest pair. A successful payment posts refresh notices and closes
 * the screen.
 */
package com.zenrario.frbao.main.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.pay.CenterRechargeResponse;
import com.zenrario.frbao.bean.pay.CenterRechargeSmsResponse;
import com.zenrario.frbao.bean.pay.MyBankList;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 快捷充值-输入验证码
 */
public class CenterRechargeCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Amount from the intent. It is shown as is and sent with both the resend and the payment
     * request.
     */
    private String money;
    private String bankId;
    private String bankApplyNo;
    /**
     * The order and payment numbers start from the intent and are overwritten by each successful
     * resend.
     */
    private String orderNo;
    private String payNo;
    private String code;

    private TextView tvSendCode;
    private ClearEditText etCode;
    private Button btSubmit;
    private MyBankList myBankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_recharge_code);
        initTitle();
        init();
        addListener();
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.recharge_center_code));
        headView.setHiddenRight();
    }

    private void init() {
        // Card details must be present in the intent, because the phone, name and limits are read
        // from it without a null check.
        myBankList = (MyBankList) getIntent().getSerializableExtra("RECHARGE_MONEY_CARD");
        money = getIntent().getStringExtra("RECHARGE_MONEY");
        bankId = getIntent().getStringExtra("RECHARGE_BANK_ID");
        bankApplyNo = getIntent().getStringExtra("RECHARGE_APPLY_NO");
        orderNo = getIntent().getStringExtra("RECHARGE_ORDER_NO_ID");
        payNo = getIntent().getStringExtra("RECHARGE_PAY_NO");

        TextView tvMoney = (TextView) findViewById(R.id.bank_recharge_money_tv);
        TextView tvPhone = (TextView) findViewById(R.id.bank_recharge_phone_tv);
        tvSendCode = (TextView) findViewById(R.id.center_recharge_code_sms_send_tv);
        etCode = (ClearEditText) findViewById(R.id.center_recharge_code_sms_et);
        btSubmit = (Button) findViewById(R.id.center_recharge_submit_bt);
        TextView tvCardName = (TextView) findViewById(R.id.bank_recharge_card_name_tv);
        TextView tvCardInfo = (TextView) findViewById(R.id.bank_recharge_card_info_tv);

        tvMoney.setText(money);
        tvPhone.setText(GeneralUtils.doUserPhone(myBankList.getSmobile()));
        btSubmit.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);

        String cardNum = myBankList.getBankaccount();
        // The card label is set only when the account number is longer than 4 characters. For
        // example, "1234567890" shows as the bank name followed by "(7890)". A shorter or null
        // number leaves the label as laid out.
        if (cardNum != null && cardNum.length() > 4) {
            tvCardName.setText(myBankList.getBankname() + "(" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + ")");
        }

        // Limits are divided by "10000" and formatted by textInt, the same way as on the bind
        // screen.
        tvCardInfo.setText(getResources().getString(R.string.bind_card_bank_one_other, GeneralUtils.textInt(GeneralUtils.divide(myBankList.getSinglelimit(), "10000")),
                GeneralUtils.textInt(GeneralUtils.divide(myBankList.getSingledaylimit(), "10000"))));

        // The resend lock starts on entry, so the resend label cannot be tapped for the first
        // minute.
        startTime();
    }

    private void addListener() {
        etCode.addTextChangedListener(new TextWatcher() {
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

    /**
     * Only the trimmed code decides the button state. Whitespace-only input keeps submit disabled.
     */
    private void checkInput() {
        code = etCode.getText().toString().trim();
        if (GeneralUtils.isNotNullOrZeroLenght(code)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    private void sendSmsCode() {
        NetLoadingDialog.getInstance().loading(this);
        // A resend needs only the amount and the apply number. The new order and payment numbers
        // arrive in the reply.
        UserServiceImpl.instance().centerRechargeSms(money, bankApplyNo, CenterRechargeSmsResponse.class.getName());
    }

    private void doPay() {
        NetLoadingDialog.getInstance().loading(this);
        // Sends whichever order and payment numbers are current, meaning the intent's values until
        // a resend succeeds.
        UserServiceImpl.instance().centerRecharge(money, bankApplyNo, orderNo, payNo, code, bankId, CenterRechargeResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse event) {

        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                // Logs the close event to analytics before finishing on the "close_activity"
                // notice.
                MobclickAgent.onEvent(this, "C_Charge_step2_Close");
                finish();
            }
        }

        if (event instanceof NetResponseEvent) {
            // Dismissed for every network reply, before the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();

            if (tag.equals(CenterRechargeResponse.class.getName())) {
                CenterRechargeResponse response = GsonHelper.toType(result, CenterRechargeResponse.class);
                if (GeneralUtils.isNotNull(response)) {
                    if ("0".equals(response.getStatus())) {
                        ToastUtil.makeText(this, getResources().getString(R.string.recharge_success));
                        // Four notices let other screens refresh their balances, recharge views
                        // and web pages before this screen closes.
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_RECHARGE_DROP"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE_MORE"));
                        EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                        finish();
                    } else {
                        // A non-"0" status goes to ErrorCode.doCode, and the screen stays open so
                        // the user can retry.
                        ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            if (tag.equals(CenterRechargeSmsResponse.class.getName())) {
                CenterRechargeSmsResponse response = GsonHelper.toType(result, CenterRechargeSmsResponse.class);
                if (GeneralUtils.isNotNull(response)) {
                    if ("0".equals(response.getStatus())) {
                        // Replaces both numbers and restarts the 60-second lock, so a payment
                        // after a resend uses the new pair.
                        orderNo = response.getResult().getOrderNoid();
                        payNo = response.getResult().getPaymentNo();
                        startTime();
                    } else {
                        ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.center_recharge_code_sms_send_tv:
                // Logs the analytics event and sends the request. The countdown only keeps this
                // label untappable while it runs.
                MobclickAgent.onEvent(this, "C_Charge_step4_NowChargePage_AgainGet");
                sendSmsCode();
                break;
            case R.id.center_recharge_submit_bt:
                MobclickAgent.onEvent(this, "C_Charge_BindCard_NowJoin");
                // Two analytics events are logged before the payment request.
                MobclickAgent.onEvent(this, "center_recharge_submit");
                doPay();
                break;
            default:
                break;
        }
    }


    private MyTime myTime;

    private void startTime() {
        // Any previous timer is cancelled first, so the entry countdown and a resend countdown
        // never run together.
        cancelTime();
        myTime = new MyTime(60 * 1000, 1000);
        myTime.start();
    }

    private void cancelTime() {
        if (myTime != null) {
            myTime.cancel();
            myTime = null;
        }
    }

    /**
     * Same countdown as on the bind screen, but writing to this screen's resend label.
     */
    private class MyTime extends CountDownTimer {

        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvSendCode.setClickable(true);
            tvSendCode.setText(getString(R.string.register_code_sms_get));
            tvSendCode.setTextColor(getResources().getColor(R.color.register_code_get_sms));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSendCode.setClickable(false);
            // The seconds left are passed as a string. For example, 59999 ms gives "59".
            tvSendCode.setText(getResources().getString(R.string.register_code_second, "" + millisUntilFinished / 1000));
            tvSendCode.setTextColor(getResources().getColor(R.color.register_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick touches this destroyed activity's views.
        cancelTime();
    }

}
