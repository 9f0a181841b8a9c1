/*
 * Runs the screen for investing an entered sum into one project and submitting the payment.
 * Project terms arrive as intent extras, and each edit or option change reruns sumData, which caps
 * the sum, formats it and works out expected income over the project's cycles. Submit goes through
 * several steps: a balance and state check, then sumRecharge, which opens identity checks,
 * password setup, a password dialog or a top-up dialog, and finally payProject. Each network
 * request carries a response class name as its tag, and onEventMainThread matches replies by that
 * tag. Fields such as money, amount, mDialog and mPayPassword carry state from one step to the
 * next.
 */
package com.zenrario.frbao.main.investment.immediate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.investment.immediate.CheckStateResponse;
import com.zenrario.frbao.bean.investment.immediate.CheckStateTwoResponse;
import com.zenrario.frbao.bean.investment.immediate.HuoPayResponse;
import com.zenrario.frbao.bean.investment.immediate.YuePayResult;
import com.zenrario.frbao.bean.person.SetPayPasswordResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.pay.RechargeActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.CheckIdActivity;
import com.zenrario.frbao.person.SetPayPasswordActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.RMBUtil;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

public class HuoImmediateActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Project id from the launching intent; it is sent with the payment and appended to the
     * agreement page address.
     */
    private String uid;
    /**
     * money is always the trimmed text of the amount field once sumData has run; amount is the
     * usable balance from the latest server reply; diffTime is the cycle length in days and
     * percent the yearly factor used by the income formula.
     */
    private String money, amount, anticipatedIncome, startTime, endTime, diffTime, percent, returnTime, minStartMoney;
    /**
     * "1" selects the compounding income formula in sumData and "0" the simple one; the same value
     * is sent unchanged with the payment request.
     */
    private String type = "1";
    
    /**
     * Mirrors the agreement checkbox; sumData only computes income and enables submit while this
     * is true.
     */
    private boolean checkAgreement = true;
    
    /**
     * Password dialog handed over by the password event; it stays open until the payment or
     * set-password reply arrives and closes it.
     */
    private Dialog mDialog;
    /**
     * Kept between the set-password request and its reply, so the same password can then be used
     * to pay.
     */
    private String mPayPassword;
    
    private EditText etMoney;
    private TextView tvBigMoney, tvMoneyCut, tvMoneyLast, tvEstimate, tvAgreement;
    private RadioGroup radioGroup;
    private CheckBox ckAgreement, ckOverLast;
    private Button btSubmit;
    
    /**
     * Upper limit for the invested sum; it is parsed with Double.valueOf whenever input is entered
     * or the whole-balance box is ticked, so it must hold a number by then.
     */
    private  String lastMoney;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huo_immediate);
        initTitle();
        init();
        addListener();
    }
    
    /**
     * Builds the header with a back image, a title and right-hand text, after giving the header
     * view the immersive layout.
     */
    private void initTitle() {
        View view = findViewById(R.id.common_back);
        
        setImmerseLayout(view);
        
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.yue_immediate_title));
        headView.setRightText(getResources().getString(R.string.yue_immediate_recharge));
    }
    
    /**
     * Intent extras are read without null checks; diffTime, percent, startTime and endTime are
     * only parsed once a positive amount is entered.
     */
    private void init() {
        
        uid = getIntent().getStringExtra(IntentCode.PROJECT_UID);
        startTime = getIntent().getStringExtra("YUE_IMMEDIATE_START_TIME");
        endTime = getIntent().getStringExtra("YUE_IMMEDIATE_END_TIME");
        returnTime = getIntent().getStringExtra("YUE_IMMEDIATE_RETURN_TIME");
        diffTime = getIntent().getStringExtra("HUO_IMMEDIATE_DIFF_DAYS");
        percent =  getIntent().getStringExtra("YUE_IMMEDIATE_PERCENT");
        lastMoney = getIntent().getStringExtra("YUE_IMMEDIATE_LAST_MONEY");
        
        minStartMoney = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY);
        
        etMoney = (EditText) findViewById(R.id.energy_immediate_money_et);
        
        tvBigMoney = (TextView)findViewById(R.id.energy_immediate_money_big_tv);
        tvMoneyCut = (TextView) findViewById(R.id.energy_immediate_pay_money_cut_tv);
        tvMoneyLast = (TextView)findViewById(R.id.energy_immediate_pay_money_last_tv);
        ckOverLast = (CheckBox)findViewById(R.id.energy_immediate_pay_all_last_ck);
        
        ckAgreement = (CheckBox)findViewById(R.id.energy_immediate_agreement_ck);
        
        tvEstimate = (TextView) findViewById(R.id.energy_immediate_estimate_tv);
        
        radioGroup = (RadioGroup)findViewById(R.id.energy_percent_radio_group);
        tvAgreement = (TextView)findViewById(R.id.energy_immediate_agreement_tv);
        
        btSubmit = (Button)findViewById(R.id.energy_immediate_submit_bt);
        
        tvAgreement.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        
        // Runs before any listener is attached, so the screen opens in the zero state with submit
        // disabled while the field is empty.
        sumData();
        
        // When the project has a minimum starting sum, the hint shows it, formatted by
        // GeneralUtils.textInt.
        if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney)) {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start, GeneralUtils.textInt(minStartMoney)));
        } else {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint));
        } 
    }
    
    /**
     * The password is hashed with SecurityUtils.get32MD5Str before sending, and the current money
     * and type are sent with it; the reply comes back tagged with the HuoPayResponse class name.
     */
    private void payProject(String mPassword) {
        NetLoadingDialog.getInstance().loading(HuoImmediateActivity.this);
        UserServiceImpl.instance().huoPayProject(
                money, 
                uid, 
                SecurityUtils.get32MD5Str(mPassword), 
                type, 
                HuoPayResponse.class.getName());
    }
    
    /**
     * Each block tests its own event type and tag on its own, so one event runs only the branches
     * whose tag matches.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            
            String tag = ((NoticeEvent) event).getTag();
            
            if (NotiTag.equalsTags(this, "close_activity", tag)) { //activity跳转关闭
                finish();
            }
            
            if (NotiTag.equalsTags(this, "do_right", tag)) { //充值
                Intent intentRecharge = new Intent(HuoImmediateActivity.this, RechargeActivity.class);
                startActivity(intentRecharge);
            }
            
            if (NotiTag.equalsTags(this, "TAG_NOT_FULL_DIALOG_SUBMIT", tag)) { //去充值
                String text = ((NoticeEvent) event).getText();
                
                Intent intentRecharge = new Intent(HuoImmediateActivity.this, RechargeActivity.class);
                intentRecharge.putExtra("RECHARGE_LAST_MONEY", text);
                startActivity(intentRecharge);
            }
            
            // A locked pay password leads to a phone call to the number in the
            // register_code_number resource.
            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD_LOCKED", tag)) { //设置交易锁拨打客服电话
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
            }
            // This tag is compared with plain equals rather than NotiTag.equalsTags; it starts the
            // delayed balance refresh.
            if (tag.equals("TAG_MONEY_CHANGE_MORE")) { //延时刷新余额
                checkPayStateTwo();
            }
        }
        
        if (event instanceof NoticeDialogInfoEvent) {
            
            String tag = ((NoticeDialogInfoEvent) event).getTag();
            
            // Text typed into the password dialog goes straight to payment; the dialog is kept so
            // the payment reply can close it.
            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD", tag)) { //交易密码
                String payPassword = ((NoticeDialogInfoEvent) event).getText();
                mDialog = ((NoticeDialogInfoEvent) event).getmDialog();
                
                payProject(payPassword);
            }
        }
        
        if (event instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent)event).getTag();
            
            // The new password is stored before the request, because the success reply reuses it
            // to pay.
            if (NotiTag.equalsTags(this, "TAG_SET_PAY_PASSWORD", tag)) { //确认设置交易密码
                
                mPayPassword = ((NoticeInfoEvent)event).getText();
                
                NetLoadingDialog.getInstance().loading(HuoImmediateActivity.this);
                UserServiceImpl.instance().setPayPassword(
                        mPayPassword, 
                        SetPayPasswordResponse.class.getName());
            }
        }
        
        if (event instanceof NetResponseEvent) {
            
            // The loading dialog is closed on every network reply, including replies whose tag
            // this screen does not handle.
            NetLoadingDialog.getInstance().dismissDialog();
            
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            
            // The state check reply is acted on only while BaseApplication.currentActivity names
            // this class.
            if (tag.equals(CheckStateResponse.class.getName()) && //提交时拿数据
                    BaseApplication.currentActivity.equals(getClass().getName())) {
                
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateResponse checkStateResponse = 
                            GsonHelper.toType(result, CheckStateResponse.class);

                    if ("0".equals(checkStateResponse.getStatus())) {
                       
                        // Balance, real-name flag and pay-password flag are saved to Global, and
                        // then sumRecharge chooses the next step; an empty balance ends the flow
                        // with no message.
                        amount = checkStateResponse.getResult().getUsableAmount();
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            Global.saveAccount(GeneralUtils.getStringOutE(amount));
                            
                            Global.saveIfRealName(checkStateResponse.getResult().getBisauthenticate());
                            Global.saveIfsetPayPassword(checkStateResponse.getResult().getHasTradePW());
                            
                            tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                            
                            sumRecharge();
                        }
                    } else {
                        ErrorCode.doCode(this, checkStateResponse.getStatus(), checkStateResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(HuoImmediateActivity.this);
                }
            }
            
            // The stored balance is replaced only when the server reports more than it holds. For
            // example, stored 100 and reply 150 saves and shows 150, while a reply of 100 shows
            // the notice toast. Failed or empty replies show the same toast.
            if (tag.equals(CheckStateTwoResponse.class.getName())) { //刷新余额
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateTwoResponse checkStateTwoResponse =
                            GsonHelper.toType(result, CheckStateTwoResponse.class);
                    
                   if ("0".equals(checkStateTwoResponse.getStatus())) {
                       
                       amount = checkStateTwoResponse.getResult().getUsableAmount();
                       
                       if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                           if (Double.valueOf(amount) > Double.valueOf(Global.getAccount())) {
                               
                               Global.saveAccount(GeneralUtils.getStringOutE(amount));
                               
                               Global.saveIfRealName(checkStateTwoResponse.getResult().getBisauthenticate());
                               Global.saveIfsetPayPassword(checkStateTwoResponse.getResult().getHasTradePW());
                               
                               Global.saveNewPerson(checkStateTwoResponse.getResult().getIsNovice());
                               
                               tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                           } else {
                               ToastUtil.makeText(HuoImmediateActivity.this, 
                                    getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                           } 
                       }
                    } else {
                        ToastUtil.makeText(HuoImmediateActivity.this, 
                                 getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                    }

                } else {
                    ToastUtil.makeText(HuoImmediateActivity.this, 
                            getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                }
            }
            
            // The password dialog is closed before the reply is parsed, so it closes on success
            // and on failure alike.
            if (tag.equals(HuoPayResponse.class.getName())) {
                
                 if (mDialog != null) {
                     mDialog.dismiss();
                 }
                 
                 if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                     
                     HuoPayResponse huoPayResponse = 
                             GsonHelper.toType(result, HuoPayResponse.class);
                     
                     if ("0".equals(huoPayResponse.getStatus())) {
                         
                         YuePayResult yuePaySuccess = huoPayResponse.getResult();
                         amount = yuePaySuccess.getUsableAmount();
                         // On success the new balance is saved and TAG_GO_TO_HUO_SUCCESS is posted
                         // for other subscribers. The success screen then gets the result object
                         // and the income string from the last sumData.
                         Global.saveAccount(GeneralUtils.getStringOutE(amount));
                         
                         EventBus.getDefault().post(new NoticeEvent("TAG_GO_TO_HUO_SUCCESS"));
                         
                         Intent intentSuccess = new Intent(HuoImmediateActivity.this, 
                                 YueImmediateSuccessActivity.class);
                         
                         intentSuccess.putExtra("YUE_IMMEDIATE_PAY_SUCCESS", yuePaySuccess);
                         intentSuccess.putExtra("HUO_IMMEDIATE_INCOME", anticipatedIncome);
                         startActivity(intentSuccess);
                         
                     } else {
                         ErrorCode.doCode(this, huoPayResponse.getStatus(), huoPayResponse.getErrorInfo());
                     }
                 } else {
                     ToastUtil.showError(HuoImmediateActivity.this);
                 }
            }
            
            // After the password is set, the flag is saved as "1" so later submits skip the setup
            // screen, and payment continues with mPayPassword. On failure the dialog stays open
            // and the server's error text is shown.
            if (tag.equals(SetPayPasswordResponse.class.getName())) {
                
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    
                    SetPayPasswordResponse setPayPasswordResponse = GsonHelper.toType(result, SetPayPasswordResponse.class);
                    
                    if ("0".equals(setPayPasswordResponse.getStatus())) {
                        
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        
                        Global.saveIfsetPayPassword("1");//已设置交易密码
                        
                        payProject(mPayPassword);
                        
                    } else {
                        ToastUtil.makeText(HuoImmediateActivity.this, setPayPasswordResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(HuoImmediateActivity.this);
                }
            }
        }
    }
    
    private void addListener() {
        // Every setText inside this watcher fires onTextChanged again, so each correction is
        // checked and recomputed a second time with the new text.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                if (s.toString().length() > 0) {
                    if (s.toString().contains(".")) {
                        // Keeps at most two digits after the point. For "12.345" the point is at
                        // index 2 and 6-1-2 = 3 > 2, so the text becomes "12.34" with the cursor
                        // at its end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            etMoney.setText(s);
                            etMoney.setSelection(s.length());
                        }
                    }
                    
                    if (s.toString().trim().substring(0).equals(".")) {//只输入点时首位补0
                        s = "0" + s;
                        etMoney.setText(s);
                        etMoney.setSelection(2);
                    }
                    
                    // A leading zero not followed by a point is cut back to "0", so "05" becomes
                    // "0". The early return skips the rest, but the nested call from setText has
                    // already run sumData.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1
                            && !s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        
                        return;
                    }
                    
                    // Input above lastMoney is replaced by lastMoney: with lastMoney "500", typing
                    // "600" gives "500".
                    if (Double.valueOf(lastMoney) < Double.valueOf(s.toString().trim())) { //超过上限时取lastMoney
                        money = lastMoney;
                        
                        etMoney.setText(lastMoney);
                        etMoney.setSelection(lastMoney.length());
                        
                    }
                }
             
                // Runs for every change, including empty text, which resets all derived labels to
                // zero and disables submit.
                sumData();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        // Switching the income mode only changes type and recomputes; ids other than the two
        // buttons are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.energy_percent_radio_one_rb:
                    type = "1";
                    sumData();
                    break;
                case R.id.energy_percent_radio_two_rb:
                    type = "0";
                    sumData();
                    break;
                default:
                    break;
                }
            }
        });
        
        ckOverLast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Takes the stored balance capped at lastMoney; with balance 800 and lastMoney 500
                // the field shows 500. setText fires the watcher, which recomputes, and the field
                // stays locked while the box is ticked.
                if (isChecked) {
                    money = Global.getAccount();

                    if (Double.valueOf(lastMoney) < Double.valueOf(money)) {
                        money = lastMoney;
                    } 
                    
                    etMoney.setText(money);
                    etMoney.setEnabled(false);
                } else {
                    // Unticking only unlocks the field and keeps the filled-in sum.
                    etMoney.setEnabled(true);
                }
            }
        });
        
        ckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                // Submit is enabled only for a positive money with the agreement ticked; sumData
                // is rerun here so the labels refresh when the box is ticked again.
                checkAgreement = isChecked;
                
                if (GeneralUtils.isNotNullOrZeroLenght(money)
                        && Double.valueOf(money) > 0
                        && checkAgreement) {
                    sumData();
                    btSubmit.setEnabled(true);
                } else {
                    btSubmit.setEnabled(false);
                }
            }
        });
    }
    
    /**
     * Reads the field, and if it holds a positive number and the agreement is ticked, shows the
     * sum in words and the expected income, then enables submit.
     */
    private void sumData() {
        
        money = etMoney.getText().toString().trim();
        
        if (GeneralUtils.isNotNullOrZeroLenght(money) 
                && Double.valueOf(money) > 0
                && checkAgreement) {
            
            tvBigMoney.setText(RMBUtil.toBigAmt(Double.valueOf(money))); //大写金额
            
            String mText = "0";
            double sumMoney = 0;
            
            // diffTime must parse to a nonzero int, because it is the divisor for the cycle split
            // below.
            int cycle = Integer.parseInt(diffTime);
            double year = Double.valueOf(percent);
            
            if (GeneralUtils.isNotNullOrZeroLenght(money)) {
                mText = money;
            }
            
            double textMoney = Double.valueOf(mText);
            
            //按周期计算预期收益
            int diff = Integer.valueOf(GeneralUtils.dateToDays(startTime, endTime));
        
            // The days between startTime and endTime split into whole cycles and leftover days; 70
            // days with a 30-day cycle gives consult 2 and remainder 10.
            int consult = diff / cycle;
            int remainder = diff % cycle;
            
            // Compounding: each cycle earns on the principal plus income so far, and
            // retained2SignificantFigures is applied after each cycle. With 10000, factor 0.0365
            // and 70 days in 30-day cycles, the cycles add 30 and 30.09, and the 10 leftover days
            // add about 10.06, giving about 70.15.
            if ("1".equals(type)) {
                for (int i = 0; i < consult; i++) {
                    sumMoney = Double.valueOf(GeneralUtils.retained2SignificantFigures(
                            "" + ((textMoney + sumMoney) * year * cycle / 365.0 + sumMoney), 2));
                }
                
                // Leftover days add a pro-rata share that is left unrounded until the final step.
                if (remainder > 0) {
                    sumMoney = sumMoney + (textMoney + sumMoney) * year * remainder / 365.0;
                }
            } else {
                // Simple mode: each cycle earns on the principal only, so the same inputs give 30
                // + 30 + 10 = 70.
                for (int i = 0; i < consult; i++) {
                    sumMoney = Double.valueOf(GeneralUtils.retained2SignificantFigures(
                            "" + (textMoney * year * cycle / 365.0 + sumMoney), 2));
                }
                
                if (remainder > 0) {
                    sumMoney = sumMoney + textMoney * year * remainder / 365.0;
                }
            }
            
            // Stored as a string so the success screen can show the same figure.
            anticipatedIncome = GeneralUtils.retained2SignificantFigures(sumMoney + "", 2);
            
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, anticipatedIncome));
            tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, money));
            
            btSubmit.setEnabled(true);
            
        } else {
            // The zero state also clears anticipatedIncome, so a later payment passes "0" as
            // income.
            anticipatedIncome = "0";
            tvBigMoney.setText(getResources().getString(R.string.yue_immediate_money_zero));
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            
            btSubmit.setEnabled(false);
        }
    }
    
    @Override
    protected void onResume() {
        // Reloads the balance label from Global every time the screen returns, which picks up
        // changes made on other screens such as recharge.
        tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
        super.onResume();
    }

    /**
     * Starts the submit flow; the reply is handled in onEventMainThread and then goes on to
     * sumRecharge.
     */
    private void checkPayState() {
        NetLoadingDialog.getInstance().loading(HuoImmediateActivity.this);
        UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());
    }
    
    private void checkPayStateTwo() {
        NetLoadingDialog.getInstance().loading(HuoImmediateActivity.this);
        // The balance request is sent 10000 ms later, with the loading dialog shown for the whole
        // wait; the Handler is created on the main thread that handles events.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                UserServiceImpl.instance().checkState(CheckStateTwoResponse.class.getName());
            }
        }, 10000);
        
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.energy_immediate_agreement_tv:
            
            // Opens the agreement in the shared web view screen, with this project's uid added to
            // the address.
            Intent intentAgreement = new Intent(this, CommonWebViewActivity.class);
            intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, 
                    getResources().getString(R.string.huo_immediate_agreement_title));
            intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_URL, 
                    "https://m.invest-platform.example/record/agreement.do?sinvestId=&type=2&sprojectId=" + uid);
            startActivity(intentAgreement);
            
            break;
            
        case R.id.energy_immediate_submit_bt:
            
            // A sum below the project's minimum only shows a toast; for example, minimum "100" and
            // money "50" stops here, while 100 or more starts the state check.
            if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney)
                    && Double.valueOf(money) < Double.valueOf(minStartMoney)) {
                ToastUtil.makeText(HuoImmediateActivity.this, 
                        getResources().getString(R.string.investment_detail_now_hint_min_start, 
                                GeneralUtils.textInt(minStartMoney)));
        
            } else {
                checkPayState();
            }
            
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Compares the sum to invest with the usable balance; if the balance is at least as large, the
     * next step is payment, otherwise the not-full dialog appears.
     */
    private void sumRecharge() {
        
        String diffTwo = GeneralUtils.subtract(money, amount);
        
        // Prerequisites are checked in a fixed order: identity first, then pay password, then the
        // password dialog, whose confirm returns as TAG_SURE_PAY_PASSWORD.
        if (Double.valueOf(diffTwo) <= 0) {
            
            if ("0".equals(Global.getIfRealName())) {
                Intent intentReal = new Intent(this, CheckIdActivity.class);
                startActivity(intentReal);
            } else if ("0".equals(Global.getIfsetPayPassword())) {
                Intent intentPayPassword = new Intent(this, SetPayPasswordActivity.class);
                startActivity(intentPayPassword);
            } else {
                DialogUtil.showInputDialog(this);
            }
        } else {
            // The dialog receives money and amount, and its confirm comes back as
            // TAG_NOT_FULL_DIALOG_SUBMIT, which opens recharge with the event text as an extra.
            DialogUtil.showNotFullDialog(HuoImmediateActivity.this, 
                    money, amount, "0", "", "TAG_NOT_FULL_DIALOG_SUBMIT");
        }
    }
    
}
