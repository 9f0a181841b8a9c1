/*
 * Runs a project purchase screen where the price can carry a premium (type "2"), a discount (type
 * "3") or neither, applied to an entered amount. onCreate reads the limits and rates from intent
 * extras, renders once through sumData, and only then attaches the listeners, so each later edit
 * reruns sumData and rewrites the shared money and submitMoney fields. Tapping submit checks the
 * minimum and step rules, then fetches account state; that reply flows through sumRecharge to
 * identity, pay-password or password-entry screens, or to a top-up dialog. All network replies and
 * dialog results arrive as events in onEventMainThread, which dispatches on each event's tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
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
import com.zenrario.frbao.bean.investment.immediate.Estimate;
import com.zenrario.frbao.bean.investment.immediate.FundRangPayResponse;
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
import com.zenrario.frbao.tools.DoubleUtils;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.RMBUtil;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 文件描述：（项目购买页面）
 */
public class FundRangImmediateActivity extends BaseActivity implements View.OnClickListener {

    private EditText etMoney;
    private TextView tvBigMoney, tvMoreTitle, tvMoreMoney, tvMoneyCut, tvMoneyLast, tvEstimate, tvAgreement;
    private CheckBox ckOverLast;
    private LinearLayout llEstimate, llEstimateCenter, llEstimateBottom;
    private MyListView listview;
    private Button btSubmit;
    /**
     * Dialog carried by the password-entry event, kept so it can be dismissed once the payment or
     * set-password reply arrives.
     */
    private Dialog mDialog;
    private TextView tvEstimateTime, tvEstimateReturn;
    private ImageView ivEstimate;
    /**
     * Mostly raw intent extras kept as strings; money is the live purchase amount, rewritten by
     * sumData, sumOneData and the input watcher, and amount holds the last usable balance returned
     * by the server.
     */
    private String returnTime, totalMoney, startMoney, percent, uid, money, amount, debtMoney, type,
            startTime, endTime, mPayPassword, time;
    /**
     * Step size for purchases above the start amount, checked on submit together with startMoney.
     */
    private String pMoney;
    /**
     * Used only to choose the input hint.
     */
    private String minStartMoney;
    private ArrayList<Estimate> estimates;
    private EstimateAdapter estimateAdapter;
    private CheckBox ckAgreement;
    /**
     * Starts true so sumData can enable submit before the agreement checkbox is ever touched.
     */
    private boolean checkAgreement = true;
    /**
     * Upper limit for the typed amount; init and the input watcher both clamp to it.
     */
    private String lastMoney;
    /**
     * Amount after the premium is added or the discount taken off; sumRecharge compares it with
     * the usable balance.
     */
    private String submitMoney;

    /**
     * The order matters: init fills the field before the watcher exists, so that initial setText
     * does not trigger sumData, and sumData needs type and totalMoney from init before it can
     * render.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_rang_immediate);
        initTitle();
        init();
        sumData();
        addListener();
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.yue_immediate_title));
        headView.setRightText(getResources().getString(R.string.yue_immediate_recharge));
    }

    /**
     * lastMoney and money must be numeric strings, since both are parsed straight away; a missing
     * extra throws here.
     */
    private void init() {
        uid = getIntent().getStringExtra(IntentCode.PROJECT_UID);
        money = getIntent().getStringExtra("YUE_IMMEDIATE_MONEY");
        startTime = getIntent().getStringExtra("YUE_IMMEDIATE_START_TIME");
        endTime = getIntent().getStringExtra("YUE_IMMEDIATE_END_TIME");
        returnTime = getIntent().getStringExtra("YUE_IMMEDIATE_RETURN_TIME");
        percent = getIntent().getStringExtra("YUE_IMMEDIATE_PERCENT");
        lastMoney = getIntent().getStringExtra("YUE_IMMEDIATE_LAST_MONEY");
        type = getIntent().getStringExtra("RANG_IMMEDIATE_TYPE");
        debtMoney = getIntent().getStringExtra("RANG_IMMEDIATE_MONEY");
        totalMoney = getIntent().getStringExtra("RANG_IMMEDIATE_TOTAL_MONEY");
        startMoney = getIntent().getStringExtra("RANG_IMMEDIATE_START_MONEY");
        pMoney = getIntent().getStringExtra("RANG_IMMEDIATE_P_MONEY");
        minStartMoney = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY);
        time = getIntent().getStringExtra(IntentCode.PROJECT_START_DATE_TIME);
        etMoney = (EditText) findViewById(R.id.rang_immediate_money_et);
        tvBigMoney = (TextView) findViewById(R.id.rang_immediate_money_big_tv);
        tvMoreTitle = (TextView) findViewById(R.id.rang_more_type_title_tv);
        tvMoreMoney = (TextView) findViewById(R.id.rang_more_type_money_tv);
        tvMoneyCut = (TextView) findViewById(R.id.rang_immediate_pay_money_cut_tv);
        tvMoneyLast = (TextView) findViewById(R.id.rang_immediate_pay_money_last_tv);
        ckOverLast = (CheckBox) findViewById(R.id.rang_immediate_pay_all_last_ck);
        ckAgreement = (CheckBox) findViewById(R.id.rang_immediate_agreement_ck);
        llEstimate = (LinearLayout) findViewById(R.id.rang_immediate_estimate_ll);
        llEstimateCenter = (LinearLayout) findViewById(R.id.rang_immediate_estimate_center_ll);
        llEstimateBottom = (LinearLayout) findViewById(R.id.rang_immediate_estimate_bottom_ll);
        tvEstimate = (TextView) findViewById(R.id.rang_immediate_estimate_tv);
        listview = (MyListView) findViewById(R.id.rang_immediate_estimate_lv);
        tvEstimateTime = (TextView) findViewById(R.id.rang_immediate_estimate_time_tv);
        tvEstimateReturn = (TextView) findViewById(R.id.rang_immediate_estimate_back_tv);
        tvAgreement = (TextView) findViewById(R.id.rang_immediate_agreement_tv);
        ivEstimate = (ImageView) findViewById(R.id.rang_immediate_estimate_icon_iv);
        btSubmit = (Button) findViewById(R.id.rang_immediate_submit_bt);

        llEstimate.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // Example: lastMoney "500" and money "1000" gives money "500" and a field showing 500.
        if (Double.valueOf(lastMoney) < Double.valueOf(money)) {
            money = lastMoney;
            etMoney.setText(lastMoney);
        } else {
            etMoney.setText(money);
        }
        // Puts the cursor after the prefilled text.
        etMoney.setSelection(money.length());
        if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney)) {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start,
                    GeneralUtils.textInt(minStartMoney)));
        } else {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint));
        }
        // A zero amount is cleared so the hint shows; sumData then treats the empty field as "0".
        if (Double.valueOf(money) == 0) {
            etMoney.setText("");
        }
    }

    /**
     * Sends money, the entered amount, not submitMoney; the password goes out as a 32-character
     * MD5 string and the reply is tagged with the FundRangPayResponse class name.
     */
    private void payProject(String mPassword) {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().fundDebtPayProject(money, uid, SecurityUtils.get32MD5Str(mPassword),
                FundRangPayResponse.class.getName());
    }

    /**
     * Builds one row per month, with a month count taken from the time extra when present or else
     * from the months between startTime and returnTime.
     */
    private void initEstimateList() {
        int diff;
        if (GeneralUtils.isNotNullOrZeroLenght(time)) {
            diff = Integer.parseInt(time);
        } else {
            diff = GeneralUtils.differenceMonth(startTime, returnTime);
        }
        estimates = new ArrayList<Estimate>();
        String returnMoney = "0";
        for (int i = 0; i < diff; i++) {
            Estimate estimate = new Estimate();
            estimate.setName(getResources().getString(R.string.ding_immediate_estimate_date, "" + (i + 1)));
            String sTime, eTime;
            // The first period starts at the shortened start date; each later period starts where
            // the previous row's date ended, so the rows chain month by month.
            if (i == 0) {
                sTime = GeneralUtils.splitToshort(startTime);
            } else {
                sTime = estimates.get(i - 1).getDate();
            }
            eTime = GeneralUtils.showNextMonth(sTime, 1);
            estimate.setDate(eTime);
            // Interest for the period comes from the current money, the day count between the two
            // dates and the percent rate.
            String mGet = GeneralUtils.summerYearMoney(money, GeneralUtils.dateToDays(sTime, eTime), percent);
            estimate.setMoney(mGet);
            estimates.add(estimate);
            returnMoney = GeneralUtils.add(returnMoney, mGet);
        }
        estimateAdapter = new EstimateAdapter(this, estimates);
        listview.setAdapter(estimateAdapter);
        GeneralUtils.setListViewHeightBasedOnChildrenExtend(listview);
        tvEstimateTime.setText(GeneralUtils.splitToshort(returnTime));
        tvEstimateReturn.setText(
                getResources().getString(R.string.yue_immediate_estimate_return, GeneralUtils.textInt(money)));
        // Calling sumData here also hides the middle and bottom estimate sections again.
        sumData();
    }

    /**
     * Recomputes each existing row for the current money, reusing the stored dates; it needs
     * estimates and estimateAdapter from initEstimateList, or it throws on null.
     */
    private void sumReturn() {
        String returnMoney = "0";
        for (int i = 0; i < estimates.size(); i++) {
            String mGet;
            if (i == 0) {
                mGet = GeneralUtils.summerYearMoney(money,
                        GeneralUtils.dateToDays(GeneralUtils.splitToshort(startTime), estimates.get(i).getDate()),
                        percent);
            } else {
                mGet = GeneralUtils.summerYearMoney(money,
                        GeneralUtils.dateToDays(estimates.get(i - 1).getDate(), estimates.get(i).getDate()), percent);
            }
            estimates.get(i).setMoney(mGet);
            returnMoney = GeneralUtils.add(returnMoney, mGet);
        }
        estimateAdapter.update(estimates);
        tvEstimateTime.setText(GeneralUtils.splitToshort(returnTime));
        tvEstimateReturn.setText(
                getResources().getString(R.string.yue_immediate_estimate_return, GeneralUtils.textInt(money)));
    }

    /**
     * Passes the time extra straight to summerYearMoney with the current money and percent; the
     * result is shown as the estimate and handed to the success screen.
     */
    private String sumIncome() {
        String income;
        income = GeneralUtils.summerYearMoney(money, time, percent);
        return income;
    }

    /**
     * One entry point for dialog results and network replies; the tag on each event picks the
     * branch, and one event can match several checks since they are separate if statements.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            }
            if (NotiTag.equalsTags(this, "do_right", tag)) {
                Intent intentRecharge = new Intent(this, RechargeActivity.class);
                startActivity(intentRecharge);
            }
            if (NotiTag.equalsTags(this, "TAG_NOT_FULL_DIALOG_SUBMIT", tag)) {
                String text = ((NoticeEvent) event).getText();
                Intent intentRecharge = new Intent(this, RechargeActivity.class);
                intentRecharge.putExtra("RECHARGE_LAST_MONEY", text);
                startActivity(intentRecharge);
            }
            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD_LOCKED", tag)) {
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
            }
            // This tag is compared directly rather than through NotiTag, and it starts a delayed
            // balance recheck.
            if (tag.equals("TAG_MONEY_CHANGE_MORE")) {
                checkPayStateTwo();
            }
        }
        if (event instanceof NoticeDialogInfoEvent) {
            String tag = ((NoticeDialogInfoEvent) event).getTag();
            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD", tag)) {
                String payPassword = ((NoticeDialogInfoEvent) event).getText();
                mDialog = ((NoticeDialogInfoEvent) event).getmDialog();
                payProject(payPassword);
            }
        }
        if (event instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) event).getTag();
            if (NotiTag.equalsTags(this, "TAG_SET_PAY_PASSWORD", tag)) {
                mPayPassword = ((NoticeInfoEvent) event).getText();
                NetLoadingDialog.getInstance().loading(this);
                UserServiceImpl.instance().setPayPassword(mPayPassword, SetPayPasswordResponse.class.getName());
            }
        }
        if (event instanceof NetResponseEvent) {
            // Every network reply dismisses the loading dialog first, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Account-state replies are handled only while BaseApplication.currentActivity holds
            // this class's name, so an instance not in front ignores them.
            if (tag.equals(CheckStateResponse.class.getName()) && BaseApplication.currentActivity
                    .equals(getClass().getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateResponse checkStateResponse = GsonHelper.toType(result, CheckStateResponse.class);
                    // Status "0" is the success branch; any other status goes to ErrorCode.doCode.
                    if ("0".equals(checkStateResponse.getStatus())) {
                        amount = checkStateResponse.getResult().getUsableAmount();
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            Global.saveAccount(GeneralUtils.getStringOutE(amount));
                            Global.saveIfRealName(checkStateResponse.getResult().getBisauthenticate());
                            Global.saveIfsetPayPassword(checkStateResponse.getResult().getHasTradePW());
                            tvMoneyLast.setText(getResources()
                                    .getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                            // The saved balance and flags must be stored before sumRecharge, which
                            // reads amount and the identity and pay-password flags.
                            sumRecharge();
                        }
                    } else {
                        ErrorCode.doCode(this, checkStateResponse.getStatus(), checkStateResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
            // Reply to the delayed recheck; the balance label updates only when the server balance
            // has risen.
            if (tag.equals(CheckStateTwoResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateTwoResponse checkStateTwoResponse = GsonHelper.toType(result, CheckStateTwoResponse.class);
                    if ("0".equals(checkStateTwoResponse.getStatus())) {
                        amount = checkStateTwoResponse.getResult().getUsableAmount();
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            // Example: stored 100 and server 300 updates the cache and label; a
                            // server value of 100 or less just shows the notice toast.
                            if (Double.valueOf(amount) > Double.valueOf(Global.getAccount())) {
                                Global.saveAccount(GeneralUtils.getStringOutE(amount));
                                Global.saveIfRealName(checkStateTwoResponse.getResult().getBisauthenticate());
                                Global.saveIfsetPayPassword(checkStateTwoResponse.getResult().getHasTradePW());
                                Global.saveNewPerson(checkStateTwoResponse.getResult().getIsNovice());
                                tvMoneyLast.setText(getResources()
                                        .getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                            } else {
                                ToastUtil.makeText(this,
                                        getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                            }
                        }
                    } else {
                        ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                    }
                } else {
                    ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                }
            }

            if (tag.equals(FundRangPayResponse.class.getName())) {
                // Closes the password dialog before the reply is parsed, so it goes away on
                // success and on failure alike.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    FundRangPayResponse fundRangPayResponse = GsonHelper.toType(result, FundRangPayResponse.class);
                    if ("0".equals(fundRangPayResponse.getStatus())) {
                        YuePayResult yuePaySuccess = fundRangPayResponse.getResult();
                        // The balance after payment is cached before the success screen opens.
                        amount = yuePaySuccess.getUsableAmount();
                        Global.saveAccount(GeneralUtils.getStringOutE(amount));
                        Intent intentSuccess = new Intent(this, YueImmediateSuccessActivity.class);
                        intentSuccess.putExtra("YUE_IMMEDIATE_PAY_SUCCESS", yuePaySuccess);
                        // The success screen gets the paid result, the income estimate for the
                        // current money and the type value.
                        intentSuccess.putExtra("HUO_IMMEDIATE_INCOME", sumIncome());
                        intentSuccess.putExtra("RANG_IMMEDIATE_P_MONEY", type);
                        startActivity(intentSuccess);
                    } else if (ErrorCode.PROJECT_IS_FIALED.equals(fundRangPayResponse.getStatus())) {
                        EventBus.getDefault()
                                .post(new NoticeEvent("TAG_FAILED_PROJECT", fundRangPayResponse.getErrorInfo()));
                        finish();
                    } else {
                        ErrorCode.doCode(this, fundRangPayResponse.getStatus(), fundRangPayResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
            if (tag.equals(SetPayPasswordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SetPayPasswordResponse setPayPasswordResponse = GsonHelper
                            .toType(result, SetPayPasswordResponse.class);
                    // Once the password is stored, payment goes ahead straight away with that same
                    // password, so no second entry is needed.
                    if ("0".equals(setPayPasswordResponse.getStatus())) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        Global.saveIfsetPayPassword("1");
                        payProject(mPayPassword);
                    } else {
                        ToastUtil.makeText(this, setPayPasswordResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    /**
     * Three listeners: amount text, pay-all checkbox and agreement checkbox; all of them feed back
     * into money and the submit button.
     */
    private void addListener() {
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The checks run in sequence; each setText call below fires this watcher again for
                // the new text before the current call continues.
                if (charSequence.toString().length() > 0) {
                    //验证输入金额的小数位数
                    if (charSequence.toString().contains(".")) {
                        // Keeps at most two decimals; "12.345" has length 6 with the point at 2,
                        // so 6-1-2=3 and the text is cut to "12.34".
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString()
                                    .subSequence(0, charSequence.toString().indexOf(".") + 3);
                            etMoney.setText(charSequence);
                            etMoney.setSelection(charSequence.length());
                        }
                    }
                    //验证第一个字符是否为小数点
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        etMoney.setText(charSequence);
                        etMoney.setSelection(2);
                    }

                    // A leading zero may only be followed by a decimal point
                    if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                        // Example: "05" is cut back to "0"; the return skips the cap and sumData,
                        // which the nested call from setText has already run.
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            etMoney.setText(charSequence.subSequence(0, 1));
                            etMoney.setSelection(1);
                            return;
                        }
                    }

                    // Amounts above lastMoney snap back to lastMoney; text such as "0." still
                    // parses as 0.
                    if (Double.valueOf(lastMoney) < Double.valueOf(charSequence.toString().trim())) {
                        money = lastMoney;
                        etMoney.setText(lastMoney);
                        etMoney.setSelection(lastMoney.length());
                    }
                }
                // Runs for empty text as well, which leaves the zero state and a disabled submit
                // button.
                sumData();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Checked fills the field from the balance and locks it; unchecked only unlocks it and
        // leaves the amount as it is.
        ckOverLast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sumOneData();
                    etMoney.setEnabled(false);
                } else {
                    etMoney.setEnabled(true);
                }
            }
        });
        ckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkAgreement = b;
                // Submit is enabled only for a positive amount with the agreement checked;
                // unchecking never calls sumData.
                if (GeneralUtils.isNotNullOrZeroLenght(money) && Double.valueOf(money) > 0 && checkAgreement) {
                    sumData();
                    btSubmit.setEnabled(true);
                } else {
                    btSubmit.setEnabled(false);
                }
            }
        });
    }

    /**
     * Works back from the balance to the face amount whose payment would use it up, capped at
     * totalMoney first. Example: balance 900, debtMoney 1000, totalMoney 10000 gives 900 / (1 -
     * 0.1) = 1000, and for type "3" sumData then pays 1000 - 100 = 900.
     */
    private void sumOneData() {
        money = Global.getAccount();
        if (Double.valueOf(money) > Double.valueOf(totalMoney)) {
            money = totalMoney;
        }
        money = GeneralUtils.divide(money, GeneralUtils.subtract("1", GeneralUtils.divide(debtMoney, totalMoney)));
        // setText triggers the watcher, so sumData re-reads this value and fills submitMoney.
        etMoney.setText(GeneralUtils.textInt(money));
    }

    /**
     * Reads the field into money, treating empty as "0" and capping at totalMoney, then refreshes
     * the uppercase amount, estimate, adjustment and payable labels and the submit state.
     */
    private void sumData() {
        money = etMoney.getText().toString().trim();
        if (GeneralUtils.isNullOrZeroLenght(money)) {
            money = "0";
        }
        if (Double.valueOf(money) > Double.valueOf(totalMoney)) {
            money = totalMoney;
        }

        // The checkAgreement condition here means that clearing the agreement also gives the zero
        // display.
        if (GeneralUtils.isNotNullOrZeroLenght(money) && Double.valueOf(money) > 0 && checkAgreement) {
            tvBigMoney.setText(RMBUtil.toBigAmt(Double.valueOf(money)));
            String forIncome = sumIncome();
            btSubmit.setEnabled(true);
            // Premium case. Example: money 2000, totalMoney 10000, debtMoney 1000 gives a premium
            // of 200 and submitMoney "2200".
            if (type.equals("2")) {
                String moreAdd = doSumDebtMoney();
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_more));
                tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_add, moreAdd));
                tvMoreMoney.setTextColor(getResources().getColor(R.color.register_success_redText));
                tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, forIncome));
                submitMoney = GeneralUtils.add(moreAdd, money);
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, submitMoney));
            } else if (type.equals("3")) {
                // Discount case: the same figures give 200 off and submitMoney "1800".
                String moreCut = doSumDebtMoney();
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_lower));
                tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_cut, doSumDebtMoney()));
                tvMoreMoney.setTextColor(getResources().getColor(R.color.yue_immediate_cut));
                tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, forIncome));
                submitMoney = GeneralUtils.subtract(money, moreCut);
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, submitMoney));
            } else {
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_equal));
                tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
                tvMoreMoney.setTextColor(getResources().getColor(R.color.register_success_reward));
                tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, forIncome));
                // With any other type the payable amount is the entered amount itself.
                submitMoney = money;
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, submitMoney));
            }
        } else {
            // Zero state: submitMoney keeps its last value here, and the button is disabled.
            tvBigMoney.setText(getResources().getString(R.string.yue_immediate_money_zero));
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            btSubmit.setEnabled(false);
            if (type.equals("2")) {
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_more));
            } else if (type.equals("3")) {
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_lower));
            } else {
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_equal));
            }
            tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            tvMoreMoney.setTextColor(getResources().getColor(R.color.register_success_reward));
        }

        // Both estimate sections are hidden on every call, which also resets anything
        // initEstimateList showed.
        llEstimateCenter.setVisibility(View.GONE);
        llEstimateBottom.setVisibility(View.GONE);
    }

    /**
     * Scales debtMoney by the share money makes of totalMoney: 1000 × (2000 / 10000) = 200.
     * totalMoney must be non-zero and numeric.
     */
    private String doSumDebtMoney() {
        return GeneralUtils.textInt(GeneralUtils.multiply(debtMoney, Double.valueOf(money) / Double.valueOf(totalMoney) + ""));
    }

    /**
     * Refreshes the balance label from the cache on each return to this screen, for example after
     * a top-up.
     */
    @Override
    protected void onResume() {
        tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
        super.onResume();
    }

    /**
     * The reply is handled in the CheckStateResponse branch, which goes on to sumRecharge.
     */
    private void checkPayState() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());
    }

    /**
     * Shows the loading dialog at once but asks for the balance only after 10 × 1000 ms, or 10
     * seconds; the dialog is dismissed when the reply event arrives.
     */
    private void checkPayStateTwo() {
        NetLoadingDialog.getInstance().loading(this);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                UserServiceImpl.instance().checkState(CheckStateTwoResponse.class.getName());
            }
        }, 10 * 1000);
    }

    /**
     * The estimate row only logs an analytics event; the agreement text opens a web view for this
     * project's uid.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rang_immediate_estimate_ll:
                MobclickAgent.onEvent(this, "investment_submit_estimate");
                break;
            case R.id.rang_immediate_agreement_tv:
                Intent intentAgreement = new Intent(this, CommonWebViewActivity.class);
                intentAgreement
                        .putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.rang_immediate_agreement_title));
                intentAgreement
                        .putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.finance-portal.example/record/agreement.do?sinvestId=&type=4&sprojectId=" + uid);
                startActivity(intentAgreement);
                break;
            case R.id.rang_immediate_submit_bt:
                MobclickAgent.onEvent(this, "investment_submit_sure");
                // A positive startMoney sets the minimum amount; a smaller amount shows a toast
                // and stops.
                if (GeneralUtils.isNotNullOrZeroLenght(startMoney) && Double.valueOf(startMoney) > 0) {
                    if (Double.valueOf(money) < Double.valueOf(startMoney)) {
                        ToastUtil.makeText(this,
                                getResources().getString(R.string.yue_immediate_percent_age_start, startMoney));
                        return;
                    }
                }
                if (GeneralUtils.isNotNullOrZeroLenght(pMoney) && Double.valueOf(pMoney) > 0) {
                    // If the start amount equals the step, the amount must be a whole multiple of
                    // the step. Example: step 100 and amount 350 gives 3.5, which is rejected.
                    // startMoney must parse whenever pMoney is set.
                    if (Double.parseDouble(startMoney) == Double.parseDouble(pMoney)) {
                        if (!DoubleUtils.isPositiveInteger(DoubleUtils.divide(Double.parseDouble(money), Double.parseDouble(pMoney)))) {
                            ToastUtil.makeText(this,
                                    getResources().getString(R.string.yue_immediate_percent_age, pMoney));
                            return;
                        }
                    } else {
                        // Otherwise the part above the start amount must be a multiple of the
                        // step. Example: start 100, step 50: 250 gives 3 and passes, 225 gives 2.5
                        // and is rejected.
                        double addMoney = DoubleUtils.substract(Double.parseDouble(money), Double.parseDouble(startMoney));
                        if (!DoubleUtils.isPositiveInteger(DoubleUtils.divide(addMoney, Double.parseDouble(pMoney)))) {
                            ToastUtil.makeText(this,
                                    getResources().getString(R.string.yue_immediate_percent_age_diff, startMoney, pMoney));
                            return;
                        }
                    }
                }
                // Submission continues only through the account-state reply, never directly to
                // payment.
                checkPayState();
                break;
            default:
                break;
        }
    }

    /**
     * Decides the next step from submitMoney against the usable balance in amount; both must be
     * set before this runs, which the submit flow ensures through sumData and the
     * CheckStateResponse branch.
     */
    private void sumRecharge() {
        double diffTwo;
        String mDiffMoney;

        String mMoney = submitMoney;
        String mLast = amount;
        String mInputMoney = etMoney.getText().toString().trim();
        // Example: submitMoney 1800 and balance 2000 gives -200, which is covered; 2200 against
        // 2000 gives 200 and opens the top-up dialog.
        diffTwo = Double.valueOf(GeneralUtils.subtract(mMoney, mLast));
        if (diffTwo <= 0) {
            // Covered payments pass through the gates in order: identity verification when the
            // real-name flag is "0", then setting a pay password when that flag is "0", and only
            // then the password-entry dialog.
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
            // The dialog gets the raw field text, the balance and the premium or discount amount;
            // its TAG_NOT_FULL_DIALOG_SUBMIT event is handled above by opening RechargeActivity
            // with the event text.
            if (type.equals("2")) {
                mDiffMoney = doSumDebtMoney();
            } else if (type.equals("3")) {
                mDiffMoney = doSumDebtMoney();
            } else {
                mDiffMoney = "0";
            }
            DialogUtil.showNotFullDialog(this, mInputMoney, amount, mDiffMoney, type, "TAG_NOT_FULL_DIALOG_SUBMIT");
        }
    }
}
