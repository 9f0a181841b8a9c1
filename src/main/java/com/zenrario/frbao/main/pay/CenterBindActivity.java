/*
 * Collects a phone number and SMS code to bind the bank card passed in by the intent, then submits
 * the binding. init fills read-only labels from the intent's bank and card number and from
 * Global's name and ID data. The text and checkbox listeners call checkInput, which enables submit
 * only when both fields are filled, the agreement box is checked and an SMS send has succeeded.
 * Both requests go through UserServiceImpl, tagged with a response class name, and come back to
 * onEventMainThread, which routes on that tag. A successful SMS reply stores the order id the bind
 * needs and starts a 60-second lock on the resend label.
 */
package com.zenrario.frbao.main.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.pay.BankList;
import com.zenrario.frbao.bean.pay.CenterBindResponse;
import com.zenrario.frbao.bean.pay.CenterBindSmsResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 快捷入口-绑卡
 */

public class CenterBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bank chosen on the previous screen. It supplies the name, the limits and the banknum sent
     * with both requests, and it is read without a null check, so the intent must carry it.
     */
    private BankList bank;
    private String bankCard;
    private ClearEditText etPhone, etCode;
    private TextView tvCodeSend;
    private Button btSubmit;
    private CheckBox ckAgreement;
    /**
     * Trimmed snapshots of the two fields that checkInput refreshes on every edit. onClick and the
     * requests read these copies, not the views.
     */
    private String phone, code;

    /**
     * Starts true and afterwards only mirrors the checkbox through its listener.
     */
    private boolean agreement = true;
    /**
     * Set only after a successful SMS reply and never cleared, so clearing and refilling the
     * fields can re-enable submit without another send.
     */
    private boolean getCode;

    /**
     * Order id from the SMS reply. openFast will not send the bind request while it is null or
     * empty.
     */
    private String orderNoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_bind);
        initTitle();
        // init must run before addListener, because the listeners attach to views that init looks
        // up.
        init();
        addListener();
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.bind_card_title));
        headView.setHiddenRight();
    }

    private void init() {
        bank = (BankList) getIntent().getSerializableExtra("BIND_CARD_BANK");
        bankCard = getIntent().getStringExtra("BIND_CARD_BANK_NUMBER");
        TextView tvRealName = (TextView) findViewById(R.id.center_bind_name_tv);
        TextView tvIdCard = (TextView) findViewById(R.id.center_bind_number_tv);
        TextView tvBankName = (TextView) findViewById(R.id.center_bind_bank_name_tv);
        TextView tvBankNumber = (TextView) findViewById(R.id.center_bind_bank_number_tv);
        TextView tvOne = (TextView) findViewById(R.id.center_bind_one_tv);
        TextView tvAgreement = (TextView) findViewById(R.id.center_bind_agreement_tv);
        tvCodeSend = (TextView) findViewById(R.id.center_bind_code_sms_send_tv);
        etPhone = (ClearEditText) findViewById(R.id.center_bind_phone_et);
        etCode = (ClearEditText) findViewById(R.id.center_bind_code_sms_et);
        ckAgreement = (CheckBox) findViewById(R.id.center_bind_agreement_ck);
        btSubmit = (Button) findViewById(R.id.center_bind_open_submit_bt);

        tvAgreement.setOnClickListener(this);
        tvCodeSend.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        tvRealName.setText(Global.getRealName());
        tvIdCard.setText(Global.getRealIdCard());
        tvBankName.setText(bank.getBankname());
        // The card number from the intent is shown only after it passes through
        // GeneralUtils.doBankCardNumberOther.
        tvBankNumber.setText(GeneralUtils.doBankCardNumberOther(bankCard));
        // Both the single and the daily limit are divided by "10000" and passed through textInt
        // before they fill the two placeholders of the limit string.
        tvOne.setText(getResources().getString(R.string.bind_card_bank_one_other, GeneralUtils.textInt(GeneralUtils.divide(bank.getSinglelimit(), "10000")),
                GeneralUtils.textInt(GeneralUtils.divide(bank.getSingledaylimit(), "10000"))));

    }

    private void addListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any keystroke in either field re-runs the full enable check.
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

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

        ckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreement = isChecked;
                // Unchecking the agreement disables submit at once, even after a code was sent.
                checkInput();
            }
        });
    }

    private void checkInput() {
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        // All four conditions must hold. For example, both fields filled and agreement checked but
        // no SMS reply yet still leaves submit disabled.
        if (GeneralUtils.isNotNullOrZeroLenght(phone) && GeneralUtils.isNotNullOrZeroLenght(code) && agreement && getCode) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    private void sendCode() {
        // The loading dialog stays up until a NetResponseEvent arrives, since onEventMainThread
        // dismisses it for every network reply.
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().centerBindCardSendSms(phone, bankCard, bank.getBanknum(), CenterBindSmsResponse.class.getName());
    }

    private void openFast() {
        // Guards against submitting before an SMS reply has stored an order id, and shows a prompt
        // toast instead.
        if (GeneralUtils.isNullOrZeroLenght(orderNoId)) {
            ToastUtil.makeText(this, getResources().getString(R.string.bind_card_click_get_code));
        } else {
            NetLoadingDialog.getInstance().loading(this);
            // The bind request sends the order id from the SMS step together with the card number,
            // the bank's banknum and the typed code.
            UserServiceImpl.instance().centerBindCard(orderNoId, bankCard, bank.getBanknum(), code, CenterBindResponse.class.getName());
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) {

        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Closes this screen when NotiTag.equalsTags matches the broadcast tag against
            // "close_activity".
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            }
        }

        if (event instanceof NetResponseEvent) {
            // Dismissed before the tag is checked, so the dialog also closes for replies meant for
            // other screens.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();

            if (tag.equals(CenterBindSmsResponse.class.getName())) {
                CenterBindSmsResponse response = GsonHelper.toType(result, CenterBindSmsResponse.class);
                if (GeneralUtils.isNotNull(response)) {
                    // Status "0" is success. Any other status is handed to ErrorCode.doCode with
                    // the server's error text.
                    if ("0".equals(response.getStatus())) {
                        orderNoId = response.getResult().getOrderNoid();
                        // startTime and setting getCode both follow storing the order id.
                        // checkInput is then called by hand, because no text change would
                        // otherwise re-evaluate the submit button.
                        startTime();
                        getCode = true;
                        checkInput();
                    } else {
                        ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    // A reply that parses to null shows the generic error toast.
                    ToastUtil.showError(this);
                }
            }

            if (tag.equals(CenterBindResponse.class.getName())) {
                CenterBindResponse response = GsonHelper.toType(result, CenterBindResponse.class);
                if (GeneralUtils.isNotNull(response)) {
                    if ("0".equals(response.getStatus())) {
                        ToastUtil.makeText(this, getResources().getString(R.string.bind_card_success));
                        // Two notices tell other screens to refresh their bank list and finish the
                        // binding flow before this screen closes.
                        EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST_MORE"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_BIND_CARD_FINISH"));
                        finish();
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
            case R.id.center_bind_code_sms_send_tv:
                // phone holds the value from the last checkInput. If the field was never edited it
                // is still null, and the user gets the phone prompt instead of a request.
                if (GeneralUtils.isNotNullOrZeroLenght(phone)) {
                    sendCode();
                } else {
                    ToastUtil.makeText(this, getResources().getString(R.string.bind_card_bank_phone_hint));
                }
                break;
            case R.id.center_bind_agreement_tv:
                Intent intentAgreement = new Intent(this, CommonWebViewActivity.class);
                // Opens the agreement page in CommonWebViewActivity, passing its title and address
                // as extras.
                intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.bind_card_bank_agreement));
                intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.paysite.example/explain/toExplain.do?type=payment");
                startActivity(intentAgreement);
                break;
            case R.id.center_bind_open_submit_bt:
                // The analytics event is logged on every tap, even when openFast then refuses for
                // lack of an order id.
                MobclickAgent.onEvent(this, "center_bind_submit");
                openFast();
                break;
            default:
                break;
        }
    }

    /**
     * At most one countdown is kept, so it can be cancelled on restart or destroy.
     */
    private MyTime myTime;

    private void startTime() {
        MobclickAgent.onEvent(this, "bind_sms");
        // Cancels any running timer first, so a second successful send does not leave two timers
        // writing to the same label.
        cancelTime();
        // Sixty seconds, ticking once per second.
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
     * Inner countdown that writes to this activity's resend label: locked with the seconds left
     * while running, unlocked when done.
     */
    private class MyTime extends CountDownTimer {

        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the label tappable again and restores the default text and colour.
            tvCodeSend.setClickable(true);
            tvCodeSend.setText(getString(R.string.register_code_sms_get));
            tvCodeSend.setTextColor(getResources().getColor(R.color.register_code_get_sms));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCodeSend.setClickable(false);
            // Whole seconds remaining, truncated. For example, 42500 ms left gives 42500 / 1000 =
            // 42.
            tvCodeSend.setText(getResources().getString(R.string.register_code_second, millisUntilFinished / 1000));
            tvCodeSend.setTextColor(getResources().getColor(R.color.register_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick runs against this destroyed activity's views.
        cancelTime();
    }

}
