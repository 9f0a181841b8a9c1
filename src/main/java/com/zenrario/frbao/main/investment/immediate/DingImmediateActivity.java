/*
 * Investment screen for a single project. The project's amounts, rates, dates and limits arrive as
 * Intent extras, and the user enters an amount, picks one of two rate options, may apply a coupon,
 * and submits. Each edit, rate change or coupon choice runs sumData, which refreshes the coupon
 * deductions, the amount in words, the estimated income and the payable amount. Submitting
 * requests the account state. sumRecharge then routes to identity check, pay-password setup, the
 * password dialog or a top-up dialog, and the entered password triggers payProject. Network
 * replies and dialog outcomes all arrive through onEventMainThread, and they mutate the same
 * money, position, doBond, coupons and amount fields that the listeners use.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zenrario.frbao.bean.investment.immediate.Bond;
import com.zenrario.frbao.bean.investment.immediate.CheckStateResponse;
import com.zenrario.frbao.bean.investment.immediate.CheckStateTwoResponse;
import com.zenrario.frbao.bean.investment.immediate.DingPayResponse;
import com.zenrario.frbao.bean.investment.immediate.YueBondResponse;
import com.zenrario.frbao.bean.investment.immediate.YueCoupon;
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

import java.util.ArrayList;

/**
 * The activity is its own click listener for the coupon row, the agreement link and the submit
 * button, and it reacts to dialogs and requests only through posted events.
 */
public class DingImmediateActivity extends BaseActivity implements android.view.View.OnClickListener {

    /* 输入金额 */
    private EditText etMoney;
    /**
     * The checked state is copied into checkAgreement, and sumData and the listener below both
     * require it before enabling submit.
     */
    private CheckBox ckAgreement;
    /**
     * Hidden in init, so its listener only matters if the box becomes visible. When checked, it
     * sets ifOne, and a coupon choice then recomputes through sumOneData instead of sumData.
     */
    private CheckBox ckOverLast;
    /**
     * tvBigMoney shows the amount converted by RMBUtil.toBigAmt. tvIncome starts with the first
     * rate option's label.
     */
    private TextView tvBigMoney, tvIncome;
    /**
     * llBond is the tappable coupon row. llBondMoney is visible only while a coupon is applied,
     * and sumData uses that visibility to decide whether to recompute the selected coupon.
     */
    private LinearLayout llBond, llBondMoney;
    private TextView tvBondsNumber, tvBondsMoney, tvBondsInfo;
    private TextView tvMoneyCut, tvMoneyLast;
    private TextView tvEstimate;
    private RadioGroup radioGroup;
    private RadioButton rbOne, rbTwo;
    private TextView tvAgreement;
    private Button btSubmit;

    private String uid;
    /**
     * money is the current amount as text, reloaded from etMoney by sumData. lastMoney is the
     * ceiling any entry is clamped to. percent and oncePercent are the two rates, and mPercent
     * holds whichever the radio group selected.
     */
    private String money, lastMoney, percent, inCome, mPercent, startTime, endTime, returnTime;
    /**
     * Null until a coupon response with a non-empty list reaches doCouponData. The dialog's
     * position text indexes this list.
     */
    private ArrayList<Bond> coupons;
    private BondAdapter bondAdapter;
    /**
     * Index text from the coupon dialog event. Null or empty means no coupon; sumRecharge then
     * uses a deduction of "0".
     */
    private String position;
    /**
     * Not reassigned in this class, so tapping the coupon row while no list is loaded requests the
     * list again.
     */
    private boolean getCoupon = true;
    /**
     * Captured from the password confirmation event so the pay response handler can close that
     * dialog.
     */
    private Dialog mDialog;
    /**
     * Kept after a new pay password is set, so the same text can be sent with the payment once the
     * server accepts it.
     */
    private String mPayPassword;

    /**
     * amount is the usable balance from the latest state or pay response, and sumRecharge compares
     * it with the payable amount. type is sent with the payment and follows the radio button: "2"
     * with the first, "1" with the second.
     */
    private String amount, type;
    /**
     * When newPerson is "1" and the saved novice flag is "0", the state response shows a toast
     * instead of going on to sumRecharge.
     */
    private String newPerson, oncePercent;
    /**
     * minStartMoney blocks submit below it and feeds the hint. flsinvestamount only shapes the
     * hint text.
     */
    private String minStartMoney, flsinvestamount;
    private boolean checkAgreement = true;
    /**
     * Coupon applied to the payment; its id goes into payProject. Null means no coupon, and the
     * payable amount is then money itself.
     */
    private Bond doBond;

    private boolean ifOne;

    /**
     * Order matters. init must find the views before the coupon response can touch them, and
     * addListener runs last so init's own setText calls do not reach the text watcher; init clamps
     * and computes by hand instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ding_immediate);
        initTitle();
        init();
        initBonds();
        addListener();
    }

    /**
     * The right header text is the recharge entry; the "do_right" notice handled in
     * onEventMainThread opens RechargeActivity.
     */
    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.yue_immediate_title));
        headView.setRightText(getResources().getString(R.string.yue_immediate_recharge));
    }

    private void init() {
        // The amount and remaining-amount extras must be numeric strings, because Double.valueOf
        // parses them below and a missing one would throw.
        uid = getIntent().getStringExtra(IntentCode.PROJECT_UID);
        money = getIntent().getStringExtra("YUE_IMMEDIATE_MONEY");
        startTime = getIntent().getStringExtra("YUE_IMMEDIATE_START_TIME");
        endTime = getIntent().getStringExtra("YUE_IMMEDIATE_END_TIME");
        returnTime = getIntent().getStringExtra("YUE_IMMEDIATE_RETURN_TIME");

        percent = getIntent().getStringExtra("YUE_IMMEDIATE_PERCENT");
        lastMoney = getIntent().getStringExtra("YUE_IMMEDIATE_LAST_MONEY");
        oncePercent = getIntent().getStringExtra("YUE_IMMEDIATE_ONCE_PERCENT");
        newPerson = getIntent().getStringExtra("YUE_IMMEDIATE_NEW_PERSON");
        minStartMoney = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY);
        flsinvestamount = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY_MOST);

        etMoney = (EditText) findViewById(R.id.ding_immediate_money_et);
        tvBigMoney = (TextView) findViewById(R.id.ding_immediate_money_big_tv);
        tvIncome = (TextView) findViewById(R.id.ding_immediate_income_tv);
        llBond = (LinearLayout) findViewById(R.id.ding_immediate_bonds_ll);
        llBondMoney = (LinearLayout) findViewById(R.id.ding_immediate_bonds_money_ll);
        tvBondsNumber = (TextView) findViewById(R.id.ding_immediate_bonds_number_tv);
        tvBondsMoney = (TextView) findViewById(R.id.ding_immediate_bonds_money_tv);
        tvBondsInfo = (TextView) findViewById(R.id.ding_immediate_bonds_info_tv);
        tvMoneyCut = (TextView) findViewById(R.id.ding_immediate_pay_money_cut_tv);
        tvMoneyLast = (TextView) findViewById(R.id.ding_immediate_pay_money_last_tv);
        ckOverLast = (CheckBox) findViewById(R.id.ding_immediate_pay_all_last_ck);
        ckAgreement = (CheckBox) findViewById(R.id.ding_immediate_agreement_ck);
        tvEstimate = (TextView) findViewById(R.id.ding_immediate_estimate_tv);
        radioGroup = (RadioGroup) findViewById(R.id.ding_percent_radio_group);
        rbOne = (RadioButton) findViewById(R.id.ding_percent_radio_one_rb);
        rbTwo = (RadioButton) findViewById(R.id.ding_percent_radio_two_rb);
        tvAgreement = (TextView) findViewById(R.id.ding_immediate_agreement_tv);
        btSubmit = (Button) findViewById(R.id.ding_immediate_submit_bt);
        View view = findViewById(R.id.ding_immediate_pay_height_view);

        llBond.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // Start on the first radio option, so the default selection, type "2" and the oncePercent
        // rate all agree.
        type = "2";
        mPercent = oncePercent;
        // Rates arrive as fractions and are multiplied by 100 for display, so 0.085 becomes 8.5
        // before formatting.
        rbOne.setText(getResources().getString(R.string.ding_immediate_estimate_way_one,
                GeneralUtils.multiply(mPercent, "100")));
        tvIncome.setText(getResources().getString(R.string.ding_immediate_estimate_way_one,
                GeneralUtils.multiply(mPercent, "100")));
        rbTwo.setText(getResources().getString(R.string.ding_immediate_estimate_way_two,
                GeneralUtils.multiply(percent, "100")));
        view.setVisibility(View.VISIBLE);
        ckOverLast.setVisibility(View.GONE);

        // Clamp the suggested amount to what remains: with money 5000 and lastMoney 3000, both the
        // field and money become 3000.
        if (Double.valueOf(lastMoney) < Double.valueOf(money)) {
            money = lastMoney;
            etMoney.setText(lastMoney);
        } else {
            etMoney.setText(money);
        }
        // Cursor goes to the end; money equals the text just set, so the length matches.
        etMoney.setSelection(money.length());

        // Built before any coupons exist. The current list is passed separately to
        // DialogUtil.showBondDialog on each tap.
        bondAdapter = new BondAdapter(this, coupons, "3");

        // Hint choice: a positive maximum of at least 10000 is shown divided by 10000 (50000 gives
        // 5), while 8000 uses the plain-yuan wording. Without a maximum, only the minimum is
        // shown, and without either a generic hint is used.
        if (GeneralUtils.isNotNullOrZeroLenght(flsinvestamount) && Double.valueOf(flsinvestamount) > 0) {
            if (Double.valueOf(flsinvestamount) >= 10000) {
                etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start_most,
                        GeneralUtils.textInt(minStartMoney), GeneralUtils.textInt(GeneralUtils.divide(flsinvestamount, "10000"))));
            } else {
                etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start_most_yuan,
                        GeneralUtils.textInt(minStartMoney), GeneralUtils.textInt(flsinvestamount)));
            }
        } else if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney)) {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start, GeneralUtils.textInt(minStartMoney)));
        } else {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint));
        }

        // A zero amount leaves the field empty so the hint shows; sumData then reads the empty
        // text as "0".
        if (Double.valueOf(money) == 0) {
            etMoney.setText("");
        }
        sumData();
    }

    private void initBonds() {
        // The loading dialog is dismissed when any NetResponseEvent reaches onEventMainThread. The
        // reply is matched by the YueBondResponse class name tag.
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().yueImmediateCoupons("3", uid,
                YueBondResponse.class.getName());
    }

    private void payProject(String password) {
        // couponId stays empty when no coupon is applied. The password goes out as its
        // 32-character MD5 hex, and the reply is matched by the DingPayResponse tag.
        NetLoadingDialog.getInstance().loading(this);
        String couponId = "";
        if (GeneralUtils.isNotNull(doBond)) {
            couponId = doBond.getId();
        }
        UserServiceImpl.instance().dingPayProject(money, uid, couponId,
                SecurityUtils.get32MD5Str(password), type, DingPayResponse.class.getName());
    }

    // onEventMainThread:UI thread
    @Override
    public void onEventMainThread(BaseResponse response) {
        // Events are matched by type and then by tag. The blocks are independent ifs rather than
        // else-ifs, so each block checks its own conditions on every event.
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            }
            if (NotiTag.equalsTags(this, "do_right", tag)) {
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
            }
            // The notice text is forwarded as RECHARGE_LAST_MONEY to the recharge screen.
            if (NotiTag.equalsTags(this, "TAG_NOT_FULL_DIALOG_SUBMIT", tag)) {
                String lastMoney = ((NoticeEvent) response).getText();
                Intent mIntent = new Intent(this, RechargeActivity.class);
                mIntent.putExtra("RECHARGE_LAST_MONEY", lastMoney);
                startActivity(mIntent);
            }

            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD_LOCKED", tag)) {
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
            }

            // Compared with plain equals rather than NotiTag.equalsTags, so a null tag here would
            // throw. It starts the delayed second balance check.
            if (tag.equals("TAG_MONEY_CHANGE_MORE")) {
                checkPayStateTwo();
            }

        }

        if (response instanceof NoticeDialogInfoEvent) {
            String tag = ((NoticeDialogInfoEvent) response).getTag();
            // The dialog is kept so the pay reply can close it, and the entered text is paid with
            // at once.
            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD", tag)) {
                String text = ((NoticeDialogInfoEvent) response).getText();
                mDialog = ((NoticeDialogInfoEvent) response).getmDialog();
                payProject(text);
            }
        }

        if (response instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) response).getTag();
            if (NotiTag.equalsTags(this, "TAG_SET_PAY_PASSWORD", tag)) {
                // Stored so a successful set-password reply can reuse it for payProject.
                mPayPassword = ((NoticeInfoEvent) response).getText();
                NetLoadingDialog.getInstance().loading(this);
                UserServiceImpl.instance().setPayPassword(mPayPassword,
                        SetPayPasswordResponse.class.getName());
            }
        }
        if (response instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) response).getTag();
            // Coupon dialog result. A non-empty position selects coupons at that index; an empty
            // one removes the coupon and restores the count label.
            if (NotiTag.equalsTags(this, "TAG_SURE_BOND_POSITION", tag)) {
                position = ((NoticeInfoEvent) response).getText();
                if (GeneralUtils.isNotNullOrZeroLenght(position)) {
                    doBond = coupons.get(Integer.parseInt(position));
                    llBondMoney.setVisibility(View.VISIBLE);
                    tvBondsNumber.setVisibility(View.GONE);
                    // doBond.getMoney is the deduction already computed for the current amount.
                    // The info line shows the threshold full and full minus that deduction.
                    tvBondsMoney.setText(getResources().getString(R.string.yue_immediate_cut,
                            GeneralUtils.textInt(doBond.getMoney())));
                    tvBondsInfo.setText(getResources().getString(R.string.yue_immediate_cut_info,
                            GeneralUtils.textInt(doBond.getFull()),
                            GeneralUtils.textInt(GeneralUtils.subtract(doBond.getFull(), doBond.getMoney()))));
                } else {
                    doBond = null;
                    llBondMoney.setVisibility(View.GONE);
                    tvBondsNumber.setVisibility(View.VISIBLE);
                    if (GeneralUtils.isNotNullOrZeroSize(coupons)) {
                        tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num,
                                "" + coupons.size()));
                    } else {
                        tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                    }
                }

                // Recompute so the payable amount reflects the new coupon.
                if (ifOne) {
                    sumOneData();
                } else {
                    sumData();
                }
            }
        }

        if (response instanceof NetResponseEvent) {
            // Dismissed for every network reply before the tag is checked, including replies this
            // screen ignores.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();
            ArrayList<YueCoupon> yueCoupons;

            // Coupon list reply. Every failure path only shows a count of "0" and leaves coupons
            // as it was, so an earlier list stays usable.
            if (tag.equals(YueBondResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    YueBondResponse mBondResponse = GsonHelper.toType(result, YueBondResponse.class);
                    if ("0".equals(mBondResponse.getStatus())) {
                        yueCoupons = (ArrayList<YueCoupon>) mBondResponse.getResult().getCouponList();
                        if (GeneralUtils.isNotNullOrZeroSize(yueCoupons)) {
                            llBondMoney.setVisibility(View.GONE);
                            tvBondsNumber.setVisibility(View.VISIBLE);
                            tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num,
                                    "" + yueCoupons.size()));
                            // Converts the server coupons into Bond items with deductions computed
                            // for the current money.
                            doCouponData(yueCoupons);
                        } else {
                            llBondMoney.setVisibility(View.GONE);
                            tvBondsNumber.setVisibility(View.VISIBLE);
                            tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                        }
                    } else {
                        ErrorCode.doCode(this, mBondResponse.getStatus(), mBondResponse.getErrorInfo(), true);
                        llBondMoney.setVisibility(View.GONE);
                        tvBondsNumber.setVisibility(View.VISIBLE);
                        tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                    }
                } else {
                    ToastUtil.showError(this);
                    llBondMoney.setVisibility(View.GONE);
                    tvBondsNumber.setVisibility(View.VISIBLE);
                    tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                }
            }

            // Only handled while this class is the current activity, so a state reply arriving
            // while another screen is in front starts no payment here.
            if (tag.equals(CheckStateResponse.class.getName()) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateResponse mCheckStateResponse = GsonHelper.toType(result, CheckStateResponse.class);
                    if ("0".equals(mCheckStateResponse.getStatus())) {
                        amount = mCheckStateResponse.getResult().getUsableAmount();
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            // The balance and the real-name, pay-password and novice flags are
                            // saved to Global first, because sumRecharge reads those flags to pick
                            // the next step.
                            Global.saveAccount(GeneralUtils.getStringOutE(amount));
                            Global.saveIfRealName(mCheckStateResponse.getResult().getBisauthenticate());
                            Global.saveIfsetPayPassword(mCheckStateResponse.getResult().getHasTradePW());
                            Global.saveNewPerson(mCheckStateResponse.getResult().getIsNovice());
                            tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty,
                                    Global.getAccount()));
                            if (Global.getNewPerson().equals("0") && "1".equals(newPerson)) {
                                ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_new_person));
                            } else {
                                sumRecharge();
                            }
                        }
                    } else {
                        ErrorCode.doCode(this, mCheckStateResponse.getStatus(), mCheckStateResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            // Delayed re-check after a top-up. The shown balance is updated only when the new
            // balance is larger than the saved one; otherwise the same notice toast appears, as it
            // does on any failure.
            if (tag.equals(CheckStateTwoResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateTwoResponse mCheckState = GsonHelper.toType(result, CheckStateTwoResponse.class);
                    if ("0".equals(mCheckState.getStatus())) {
                        amount = mCheckState.getResult().getUsableAmount();
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            if (Double.valueOf(amount) > Double.valueOf(Global.getAccount())) {
                                Global.saveAccount(GeneralUtils.getStringOutE(amount));
                                Global.saveIfRealName(mCheckState.getResult().getBisauthenticate());
                                Global.saveIfsetPayPassword(mCheckState.getResult().getHasTradePW());
                                Global.saveNewPerson(mCheckState.getResult().getIsNovice());
                                tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty,
                                        Global.getAccount()));
                            } else {
                                ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                            }
                        }
                    } else {
                        ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                    }
                } else {
                    ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                }
            }

            if (tag.equals(DingPayResponse.class.getName())) {
                // The password dialog is closed before the reply is parsed, so it goes away
                // whether the payment succeeded or not.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    DingPayResponse mDingPayResponse = GsonHelper.toType(result, DingPayResponse.class);
                    if ("0".equals(mDingPayResponse.getStatus())) {
                        YuePayResult yuePaySuccess = mDingPayResponse.getResult();
                        // The returned balance is saved, and the success screen gets the result
                        // plus inCome, the estimate from the last sumData run.
                        amount = yuePaySuccess.getUsableAmount();
                        Global.saveAccount(GeneralUtils.getStringOutE(amount));
                        Intent mIntent = new Intent(this, YueImmediateSuccessActivity.class);
                        mIntent.putExtra("YUE_IMMEDIATE_PAY_SUCCESS", yuePaySuccess);
                        mIntent.putExtra("HUO_IMMEDIATE_INCOME", inCome);
                        startActivity(mIntent);
                    } else if (ErrorCode.PROJECT_IS_FIALED.equals(mDingPayResponse.getStatus())) {
                        EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT", mDingPayResponse.getErrorInfo()));
                        finish();
                    } else {
                        ErrorCode.doCode(this, mDingPayResponse.getStatus(), mDingPayResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            if (tag.equals(SetPayPasswordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SetPayPasswordResponse mSetPayPassword = GsonHelper.toType(result, SetPayPasswordResponse.class);
                    if ("0".equals(mSetPayPassword.getStatus())) {
                        // mDialog is only set by the pay-password confirmation event. If that
                        // event never came, there is no dialog to close.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Mark the password as set so later submissions skip
                        // SetPayPasswordActivity, then pay with the password just chosen.
                        Global.saveIfsetPayPassword("1");
                        payProject(mPayPassword);
                    } else {
                        ToastUtil.makeText(this, mSetPayPassword.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    private void addListener() {
        // Normalizes each edit in place. Every setText here re-enters this watcher, so the nested
        // call sees and processes the corrected text.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    if (charSequence.toString().contains(".")) {
                        // Truncate to two decimals: "12.345" has its dot at 2 and last index 5,
                        // 5-2=3>2, so it is cut to "12.34".
                        if (((charSequence.length() - 1) - charSequence.toString().indexOf(".")) > 2) {
                            charSequence = charSequence.toString().subSequence(0,
                                    charSequence.toString().indexOf(".") + 3);
                            etMoney.setText(charSequence);
                            etMoney.setSelection(charSequence.length());
                        }
                    }

                    // A lone "." becomes "0." with the cursor after it.
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        etMoney.setText(charSequence);
                        etMoney.setSelection(2);
                    }

                    // A leading zero not followed by a dot is reduced to "0", so "05" becomes "0".
                    // The early return skips sumData here; the nested call from setText runs it on
                    // "0".
                    if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            etMoney.setText(charSequence.subSequence(0, 1));
                            etMoney.setSelection(1);
                            return;
                        }
                    }

                    // Entries above the remaining amount are replaced with it: with lastMoney
                    // 3000, typing 3500 shows 3000.
                    if (Double.valueOf(lastMoney) < Double.valueOf(charSequence.toString().trim())) {
                        money = lastMoney;
                        etMoney.setText(lastMoney);
                        etMoney.setSelection(lastMoney.length());
                    }
                }
                // Runs for empty text too, which sumData treats as "0".
                sumData();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Switching the option changes both the rate used for the income estimate and the type
        // sent with the payment.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.ding_percent_radio_one_rb:
                        type = "2";
                        mPercent = oncePercent;
                        sumData();
                        break;
                    case R.id.ding_percent_radio_two_rb:
                        type = "1";
                        mPercent = percent;
                        sumData();
                        break;
                }
            }
        });

        ckOverLast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ifOne = b;
                if (b) {
                    money = Global.getAccount();
                    if (Double.valueOf(lastMoney) < Double.valueOf(money)) {
                        money = lastMoney;
                    }
                    etMoney.setText(money);
                    etMoney.setEnabled(false);
                } else {
                    etMoney.setEnabled(true);
                }
            }
        });

        ckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Submit is enabled only for a positive amount with the agreement checked; sumData
                // applies the same test when the amount changes.
                checkAgreement = b;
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
     * 至多投资款项
     */
    private void sumOneData() {
        // Largest amount the balance covers with the coupon. Example: coupon total 50 at rate 0.05
        // gives full 1000, and balance 950 becomes 950/(1-0.05)=1000. Since that reaches full,
        // money = 950+50 = 1000, because the fixed total, not the rate, is deducted at or above
        // full.
        money = Global.getAccount();
        if (llBondMoney.getVisibility() == View.VISIBLE) {
            doBond = coupons.get(Integer.parseInt(position));
            money = GeneralUtils.divide(money, GeneralUtils.subtract("1", doBond.getPercent()));
            if (Double.valueOf(money) >= Double.valueOf(doBond.getFull())) {
                money = GeneralUtils.add(Global.getAccount(), doBond.getTotal());
            }
            updateCouponData();
            tvBondsMoney.setText(getResources().getString(R.string.yue_immediate_cut,
                    doBond.getMoney()));
            tvBondsInfo.setText(getResources().getString(R.string.yue_immediate_cut_info,
                    doBond.getFull(), GeneralUtils.textInt(GeneralUtils.subtract(doBond.getFull(), doBond.getMoney()))));
        }

        // Writing the field reaches the text watcher, which calls sumData with this amount.
        etMoney.setText(GeneralUtils.textInt(money));
    }

    private void sumData() {
        // Central recompute. It reloads money from the field, so money tracks the text, and an
        // empty field counts as "0".
        money = etMoney.getText().toString().trim();
        if (GeneralUtils.isNullOrZeroLenght(money)) {
            money = "0";
        }

        // The deduction depends on the amount, so all coupons are recomputed before the selected
        // one is read for display.
        if (llBondMoney.getVisibility() == View.VISIBLE) {
            updateCouponData();
            doBond = coupons.get(Integer.parseInt(position));
            tvBondsMoney.setText(getResources().getString(R.string.yue_immediate_cut,
                    GeneralUtils.textInt(doBond.getMoney())));
            tvBondsInfo.setText(getResources().getString(R.string.yue_immediate_cut_info,
                    GeneralUtils.textInt(doBond.getTotal()), GeneralUtils.textInt(GeneralUtils.subtract(doBond.getTotal(), doBond.getMoney()))));
        }

        // With a positive amount and the agreement checked: the amount in words, the income over
        // the days between startTime and endTime at mPercent, and the payable amount money minus
        // deduction (1000 with a 50 cut shows 950). Otherwise the labels show zero and submit is
        // disabled.
        if (GeneralUtils.isNotNullOrZeroLenght(money) && Double.valueOf(money) > 0 && checkAgreement) {
            tvBigMoney.setText(RMBUtil.toBigAmt(Double.valueOf(money)));
            inCome = GeneralUtils.summerYearMoney(money, GeneralUtils.daysBetween(startTime, endTime), mPercent);
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, inCome));
            if (GeneralUtils.isNotNull(doBond)) {
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty,
                        GeneralUtils.textInt(GeneralUtils.subtract(money, doBond.getMoney()))));
            } else {
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, money));
            }
            btSubmit.setEnabled(true);
        } else {
            tvBigMoney.setText(getResources().getString(R.string.yue_immediate_money_zero));
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            btSubmit.setEnabled(false);
        }
    }

    private void doCouponData(ArrayList<YueCoupon> yueCoupons) {
        // Replaces the list with new Bond objects. full = ffcamount / fexchangerate is the amount
        // at which the whole ffcamount is deducted; below it the cut is money times the rate.
        // Example: 50 at 0.05 gives full 1000, so money 600 cuts 30 and money 1200 cuts 50.
        coupons = new ArrayList<>();
        for (int i = 0; i < yueCoupons.size(); i++) {
            Bond mBond = new Bond();
            YueCoupon mCoupon = yueCoupons.get(i);
            mBond.setId(mCoupon.getSguid());
            String mTotal = GeneralUtils.divide(mCoupon.getFfcamount(), mCoupon.getFexchangerate());
            mBond.setFull(GeneralUtils.textInt(mTotal));
            mBond.setTotal(mCoupon.getFfcamount());
            mBond.setPercent(mCoupon.getFexchangerate());
            mBond.setDate(GeneralUtils.splitToshort(mCoupon.getDexpirydate()));
            String mCut;
            // Compares against the unformatted quotient, while getFull later returns the
            // textInt-formatted value.
            if (Double.valueOf(money) >= Double.valueOf(mTotal)) {
                mBond.setMoney(mCoupon.getFfcamount());
            } else {
                mCut = GeneralUtils.multiply(money, mCoupon.getFexchangerate());
                mBond.setMoney(mCut);
            }
            coupons.add(mBond);
        }
    }

    private void updateCouponData() {
        // Same deduction rule as doCouponData, applied to the Bond objects in place, so the list
        // handed to the dialog shows cuts for the current money. It needs coupons to be non-null;
        // the callers reach it only after a coupon was selected or a non-empty list loaded.
        for (int i = 0; i < coupons.size(); i++) {
            String mCut;
            Bond mBond = coupons.get(i);
            if (Double.valueOf(money) < Double.valueOf(mBond.getFull())) {
                mCut = GeneralUtils.multiply(money, mBond.getPercent());
                mBond.setMoney(mCut);
            } else {
                mBond.setMoney(mBond.getTotal());
            }

        }
    }

    @Override
    protected void onResume() {
        // Refreshes the balance label from Global whenever the screen returns, for example after a
        // recharge.
        tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty,
                Global.getAccount()));
        super.onResume();
    }

    // 拉取最新账户金额
    private void checkPayState() {
        // Fetches the latest balance and account flags before any payment decision; the reply is
        // handled under the CheckStateResponse tag.
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());
    }

    private void checkPayStateTwo() {
        // The loading dialog appears at once, but the request is sent only after 10000 ms. A
        // Handler created here posts to the thread that calls this method.
        NetLoadingDialog.getInstance().loading(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserServiceImpl.instance().checkState(CheckStateTwoResponse.class.getName());
            }
        }, 10000);
    }

    @Override
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            // With a list loaded and no coupon applied, cuts are refreshed for the current amount
            // before the dialog opens; when one is applied, sumData has already refreshed them.
            // Without a list, it is requested again.
            case R.id.ding_immediate_bonds_ll:
                if (GeneralUtils.isNotNullOrZeroSize(coupons)) {
                    if (llBondMoney.getVisibility() == View.GONE) {
                        updateCouponData();
                    }
                    DialogUtil.showBondDialog(this, bondAdapter, coupons);
                } else if (getCoupon) {
                    initBonds();
                } else {
                    ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_bonds_no));
                }
                break;
            case R.id.ding_immediate_agreement_tv:
                // Opens the agreement page for this project's uid in the shared web view screen.
                mIntent = new Intent(this, CommonWebViewActivity.class);
                mIntent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.ding_immediate_agreement_title));
                mIntent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/record/agreement.do?sinvestId=&type=3&sprojectId=" + uid);
                startActivity(mIntent);
                break;
            case R.id.ding_immediate_submit_bt:
                // The analytics event is recorded on every tap, before validation. money is the
                // value sumData last read from the field.
                MobclickAgent.onEvent(this, "investment_submit_sure");
                if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney) && Double.valueOf(money) < Double.valueOf(minStartMoney)) {
                    ToastUtil.makeText(this, getResources().getString(R.string.investment_detail_now_hint_min_start,
                            GeneralUtils.textInt(minStartMoney)));
                } else {
                    checkPayState();
                }
                break;
        }
    }

    private void sumRecharge() {
        // Payable = money - cut, and shortfall = payable - amount. Example: money 1000, cut 50,
        // balance 900 gives 950-900=50>0, so the top-up dialog opens; with balance 1000 the
        // shortfall is -50.
        String cut = "0";
        Bond mBond;
        if (GeneralUtils.isNotNullOrZeroLenght(position)) {
            mBond = coupons.get(Integer.parseInt(position));
            cut = mBond.getMoney();
        }
        String diffOne = GeneralUtils.subtract(money, cut);
        String diffTwo = GeneralUtils.subtract(diffOne, amount);

        // When the balance covers the payment, the gates are checked in order: real-name flag,
        // then pay-password flag, then the password dialog, whose confirmation event calls
        // payProject.
        if (Double.valueOf(diffTwo) <= 0) {
            if ("0".equals(Global.getIfRealName())) {
                Intent mIntent = new Intent(this, CheckIdActivity.class);
                startActivity(mIntent);
            } else if ("0".equals(Global.getIfsetPayPassword())) {
                Intent mIntent = new Intent(this, SetPayPasswordActivity.class);
                startActivity(mIntent);
            } else {
                DialogUtil.showInputDialog(this);
            }
        } else {
            // Balance too low: the dialog gets the amount, balance and cut, and its submit notice
            // opens the recharge screen.
            DialogUtil.showNotFullDialog(this, money, amount, cut, "", "TAG_NOT_FULL_DIALOG_SUBMIT");
        }
    }

}
