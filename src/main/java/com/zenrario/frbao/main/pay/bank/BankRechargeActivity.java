/*
 * Confirms a bank-card top-up with an SMS code. The launching Intent supplies the selected card,
 * the amount and a code string kept as bankCode. init shows these values and starts a 60-second
 * countdown on the resend control. Typing in the code field toggles the submit button; submit
 * calls bankRecharge and the resend control calls bankRechargeSms. Both replies arrive as
 * NetResponseEvents tagged with the response class name and are handled in onEventMainThread. A
 * successful resend replaces bankCode and restarts the countdown, and a successful recharge posts
 * refresh notices and closes the screen.
 */
package com.zenrario.frbao.main.pay.bank;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.pay.BankRechargeResponse;
import com.zenrario.frbao.bean.pay.BankRechargeSmsResponse;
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

public class BankRechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the current countdown, or null when none is running; startTime and cancelTime keep at
     * most one alive.
     */
    private MyTime myTime;
    private TextView tvSendCode;
    private ClearEditText etCode;
    private Button btSubmit;

    /**
     * Holds the latest trimmed text of etCode. checkInput refreshes it on every change and doPay
     * reads it.
     */
    private String code;
    private MyBankList myBankList;
    private String money;
    /**
     * Starts as the Intent extra and is replaced by validateSeq after each successful SMS resend,
     * so doPay always sends the latest value.
     */
    private String bankCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_recharge_code);
        initTitle();
        init();
        addListener();
    }

    private void initTitle() {
        View headerView = findViewById(R.id.common_back);
        setImmerseLayout(headerView);
        HeadView headView = new HeadView((ViewGroup) headerView);
        headView.setLeftImage(R.drawable.header_view_back);
        String titel = getResources().getString(R.string.bank_recharge_title);
        headView.setTitleText(titel);
        headView.setHiddenRight();
    }

    private void init() {
        // The launching Intent must supply the card, because its getters are called below without
        // a null check.
        myBankList = (MyBankList) getIntent().getSerializableExtra("bank_recharge_bank");
        bankCode = getIntent().getStringExtra("bank_recharge_code");
        money = getIntent().getStringExtra("bank_recharge_money");
        TextView tvMoney = (TextView) findViewById(R.id.bank_recharge_money_tv);
        TextView tvPhone = (TextView) findViewById(R.id.bank_recharge_phone_tv);
        TextView tvCardName = (TextView) findViewById(R.id.bank_recharge_card_name_tv);
        TextView tvCardInfo = (TextView) findViewById(R.id.bank_recharge_card_info_tv);
        RelativeLayout rlCall = (RelativeLayout) findViewById(R.id.bank_recharge_code_tel_rl);
        tvSendCode = (TextView) findViewById(R.id.bank_recharge_code_sms_send_tv);
        etCode = (ClearEditText) findViewById(R.id.bank_recharge_code_sms_et);
        btSubmit = (Button) findViewById(R.id.bank_recharge_submit_bt);
        btSubmit.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        rlCall.setOnClickListener(this);

        // The countdown starts as soon as the screen opens, so the resend control stays
        // unclickable for the first 60 seconds.
        startTime();

        tvMoney.setText(money);
        tvPhone.setText(GeneralUtils.doUserPhone(myBankList.getSmobile()));
        String cardNum = myBankList.getBankaccount();
        // Shows the card name with the last four characters, for example the bank name plus
        // "(1234)" for account "6222021234". With four or fewer characters, the view keeps its
        // layout text.
        if (cardNum != null && cardNum.length() > 4){
            tvCardName.setText(myBankList.getBankname() + "(" + cardNum.substring(cardNum.length() - 4,cardNum.length()) + ")");
        }
        // Both the single and the daily limit are divided by "10000" and passed through textInt
        // before filling the format.
        tvCardInfo.setText(getResources().getString(R.string.bind_card_bank_one_other,
                GeneralUtils.textInt(GeneralUtils.divide(myBankList.getSinglelimit(),"10000")),
                GeneralUtils.textInt(GeneralUtils.divide(myBankList.getSingledaylimit(), "10000"))));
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
     * After any edit, submit is enabled exactly when the trimmed code is non-empty.
     */
    private void checkInput(){
        code = etCode.getText().toString().trim();
        if (GeneralUtils.isNotNullOrZeroLenght(code)){
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    /**
     * Shows the shared loading dialog, which onEventMainThread dismisses when a reply arrives. The
     * reply is recognised by the BankRechargeSmsResponse class name passed as the tag.
     */
    private void sendBankSmsCode(){
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().bankRechargeSms(money,
                myBankList.getApplyno(),
                BankRechargeSmsResponse.class.getName());
    }

    /**
     * Sends the amount, the apply number, the typed code, the current bankCode and the card id.
     * The reply tag is the BankRechargeResponse class name.
     */
    private void doPay(){
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().bankRecharge(money,
                myBankList.getApplyno(),code,
                bankCode,
                myBankList.getId(),
                BankRechargeResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent){
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)){
                finish();
            }
        }
        if (event instanceof NetResponseEvent){
            // The dialog is dismissed for every network reply, whatever its tag, before the tag is
            // inspected.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // The SMS reply is handled only while this class is recorded as
            // BaseApplication.currentActivity; the recharge reply below has no such check.
            if (tag.equals(BankRechargeSmsResponse.class.getName())&&
                    BaseApplication.currentActivity.equals(this.getClass().getName())){
                BankRechargeSmsResponse bankRechargeSmsResponse = GsonHelper.toType(result, BankRechargeSmsResponse.class);
                    if (GeneralUtils.isNotNull(bankRechargeSmsResponse)){
                    // Status "0" keeps the new validation sequence for doPay and restarts the
                    // countdown. NO_USE_BANK_CARD posts TAG_FENG_NO_CARD and closes the screen,
                    // other statuses go to ErrorCode.doCode, and a reply that parses to nothing
                    // shows a generic error toast.
                    if ("0".equals(bankRechargeSmsResponse.getStatus())){
                        bankCode = bankRechargeSmsResponse.getResult().getValidateSeq();
                        startTime();
                    } else if (ErrorCode.NO_USE_BANK_CARD.equals(bankRechargeSmsResponse.getStatus())){
                        EventBus.getDefault().post(new NoticeEvent("TAG_FENG_NO_CARD"));
                        finish();
                    } else {
                        ErrorCode.doCode(this, bankRechargeSmsResponse.getStatus(), bankRechargeSmsResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
            if (tag.equals(BankRechargeResponse.class.getName())){
                BankRechargeResponse bankRechargeResponse = GsonHelper.toType(result, BankRechargeResponse.class);
                if (GeneralUtils.isNotNull(bankRechargeResponse)){
                    // On success, a toast shows and four notices go out on the EventBus before
                    // finish. Any other status is handed to ErrorCode.doCode.
                    if ("0".equals(bankRechargeResponse.getStatus())){
                        ToastUtil.makeText(this,getResources().getString(R.string.recharge_success));
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_RECHARGE_DROP"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE_MORE"));
                        EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                        finish();
                    } else {
                        ErrorCode.doCode(this, bankRechargeResponse.getStatus(), bankRechargeResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_recharge_code_sms_send_tv:
                sendBankSmsCode();
                break;
            case R.id.bank_recharge_submit_bt:
                doPay();
                break;
            case R.id.bank_recharge_code_tel_rl:
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
                break;
        }
    }

    /**
     * Cancelling first ensures only one timer runs. 60 * 100 * 10 is 60000 ms, ticking every 1000
     * ms.
     */
    private void startTime(){
        cancelTime();
        myTime = new MyTime(60 * 100 * 10, 1000);
        myTime.start();
    }

    private void cancelTime(){
        if (myTime != null){
            myTime.cancel();
            myTime = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks touch the views of a destroyed activity.
        cancelTime();
    }

    /**
     * Drives the resend control. While counting, the control is unclickable and shows the seconds
     * left; on finish, it becomes clickable again with the get-code text and color restored.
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
            // Integer division gives whole seconds left, so 59400 ms / 1000 gives 59, which is
            // appended to "" to pass it as a string.
            tvSendCode.setText(getResources().getString(R.string.register_code_second, millisUntilFinished / 1000 + ""));
            tvSendCode.setTextColor(getResources().getColor(R.color.register_text));
        }
    }
}
