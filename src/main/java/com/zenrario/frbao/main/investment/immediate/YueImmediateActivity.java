/*
 * Runs the screen where the user enters an amount to invest in one project, may apply one coupon,
 * and pays from the account balance. Intent extras supply the project's limits, rate and dates.
 * init fills the fields and hints, initBonds asks for the coupons, and every edit of the amount
 * goes through sumData, which rebuilds the totals and enables or disables submit. Server replies
 * and dialog results arrive as EventBus events in onEventMainThread, keyed by tag strings.
 * Submitting runs local checks, then a balance check, then sumRecharge and doCheckOther, which end
 * in payProject. The fields money, position, doBond, coupons and amount are shared by nearly every
 * method.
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
import com.zenrario.frbao.bean.investment.immediate.Bond;
import com.zenrario.frbao.bean.investment.immediate.CheckStateResponse;
import com.zenrario.frbao.bean.investment.immediate.CheckStateTwoResponse;
import com.zenrario.frbao.bean.investment.immediate.Estimate;
import com.zenrario.frbao.bean.investment.immediate.YueBondResponse;
import com.zenrario.frbao.bean.investment.immediate.YueCoupon;
import com.zenrario.frbao.bean.investment.immediate.YuePayResponse;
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

public class YueImmediateActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBond, llBondMoney, llEstimate, llEstimateCenter, llEstimateBottom;
    private EditText etMoney;
    private TextView tvBigMoney, tvBondsNumber, tvBondsMoney, tvBondsInfo,
            tvEstimate, tvMoneyCut, tvMoneyLast, tvEstimateTime, tvEstimateReturn, tvAgreement;
    private MyListView listview;
    private CheckBox ckOverLast, ckAgreement;
    private ImageView ivEstimate;
    private Button btSubmit;
    private Dialog mDialog;
    /**
     * Coupons converted by doCouponData; null until a coupon reply with a non-empty list arrives,
     * and position indexes into it.
     */
    private ArrayList<Bond> coupons;
    private BondAdapter bondAdapter;
    /**
     * The coupon currently applied, or null when none is chosen; payProject sends its id and
     * sumData subtracts its cut from the amount.
     */
    private Bond doBond;
    private EstimateAdapter estimateAdapter;
    private ArrayList<Estimate> estimates;
    /**
     * checkAgreement mirrors ckAgreement and starts true. getCoupon stays true until a coupon
     * reply succeeds, so tapping the coupon row retries the request. ifOne mirrors ckOverLast.
     */
    private boolean checkAgreement = true, getCoupon = true, ifOne;
    /**
     * money is the current amount as a string, rewritten by sumData from the field and by
     * sumOneData from the balance. position is the chosen coupon index as text, empty for none.
     * amount holds the usable balance from the latest server reply.
     */
    private String uid, money, startTime, endTime, returnTime, percent, position, mPayPassword,
            lastMoney, oneType, newPerson, iborrowtype, iprojecttype, flsinvestamount, minStartMoney, amount, time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before initEstimateList because sumData reads the views and money that init
        // sets. addListener runs last, so the setText calls in init do not fire the text watcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_immediate);
        initTitle();
        init();
        initEstimateList();
        initBonds();
        addListener();
    }

    /**
     * Sets up the header with a back image on the left and a recharge label on the right; the
     * "close_activity" and "do_right" tags handled in onEventMainThread finish the screen or open
     * recharge.
     */
    private void initTitle() {
        View v = findViewById(R.id.common_back);
        setImmerseLayout(v);
        HeadView headView = new HeadView((ViewGroup) v);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.yue_immediate_title));
        headView.setRightText(getResources().getString(R.string.yue_immediate_recharge));
    }

    /**
     * Every extra is read as a string. oneType, lastMoney and money are parsed with Double.valueOf
     * below, so they must hold numeric text.
     */
    private void init() {
        uid = getIntent().getStringExtra(IntentCode.PROJECT_UID);
        iprojecttype = getIntent().getStringExtra("YUE_IMMEDIATE_PROJECT_TYPE");
        money = getIntent().getStringExtra("YUE_IMMEDIATE_MONEY");
        startTime = getIntent().getStringExtra("YUE_IMMEDIATE_START_TIME");
        endTime = getIntent().getStringExtra("YUE_IMMEDIATE_END_TIME");
        returnTime = getIntent().getStringExtra("YUE_IMMEDIATE_RETURN_TIME");
        percent = getIntent().getStringExtra("YUE_IMMEDIATE_PERCENT");
        lastMoney = getIntent().getStringExtra("YUE_IMMEDIATE_LAST_MONEY");
        oneType = getIntent().getStringExtra("YUE_IMMEDIATE_ONE_TYPE");
        newPerson = getIntent().getStringExtra("YUE_IMMEDIATE_NEW_PERSON");
        minStartMoney = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY);
        iborrowtype = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY_TYPE);
        flsinvestamount = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY_MOST);
        time = getIntent().getStringExtra(IntentCode.PROJECT_START_DATE_TIME);

        etMoney = (EditText) findViewById(R.id.yue_immediate_money_et);
        tvBigMoney = (TextView) findViewById(R.id.yue_immediate_money_big_tv);
        llBond = (LinearLayout) findViewById(R.id.yue_immediate_bonds_ll);
        llBondMoney = (LinearLayout) findViewById(R.id.yue_immediate_bonds_money_ll);
        tvBondsNumber = (TextView) findViewById(R.id.yue_immediate_bonds_number_tv);
        tvBondsMoney = (TextView) findViewById(R.id.yue_immediate_bonds_money_tv);
        tvBondsInfo = (TextView) findViewById(R.id.yue_immediate_bonds_info_tv);
        tvMoneyCut = (TextView) findViewById(R.id.yue_immediate_pay_money_cut_tv);
        tvMoneyLast = (TextView) findViewById(R.id.yue_immediate_pay_money_last_tv);
        ckOverLast = (CheckBox) findViewById(R.id.yue_immediate_pay_all_last_ck);
        ckAgreement = (CheckBox) findViewById(R.id.yue_immediate_agreement_ck);
        llEstimate = (LinearLayout) findViewById(R.id.yue_immediate_estimate_ll);
        llEstimateCenter = (LinearLayout) findViewById(R.id.yue_immediate_estimate_center_ll);
        llEstimateBottom = (LinearLayout) findViewById(R.id.yue_immediate_estimate_bottom_ll);
        tvEstimate = (TextView) findViewById(R.id.yue_immediate_estimate_tv);
        listview = (MyListView) findViewById(R.id.yue_immediate_estimate_lv);
        tvEstimateTime = (TextView) findViewById(R.id.yue_immediate_estimate_time_tv);
        tvEstimateReturn = (TextView) findViewById(R.id.yue_immediate_estimate_back_tv);
        tvAgreement = (TextView) findViewById(R.id.yue_immediate_agreement_tv);
        ivEstimate = (ImageView) findViewById(R.id.yue_immediate_estimate_icon_iv);
        btSubmit = (Button) findViewById(R.id.yue_immediate_submit_bt);
        View heightView = findViewById(R.id.yue_immediate_pay_height_view);

        llBond.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // A oneType of 0 shows the check box that sets the amount from the whole balance; any
        // other value hides it and shows the spacer view instead.
        if (Double.valueOf(oneType) == 0) {
            heightView.setVisibility(View.GONE);
            ckOverLast.setVisibility(View.VISIBLE);
        } else {
            heightView.setVisibility(View.VISIBLE);
            ckOverLast.setVisibility(View.GONE);
        }

        // Caps the prefilled amount at lastMoney. For example, money 5000 with lastMoney 3000
        // leaves 3000 in the field and in money; money 2000 with lastMoney 3000 keeps 2000.
        if (Double.valueOf(lastMoney) < Double.valueOf(money)) {
            money = lastMoney;
            etMoney.setText(lastMoney);
        } else {
            etMoney.setText(money);
        }
        // Puts the cursor at the end of the prefilled text, whose length equals money's at this
        // point.
        etMoney.setSelection(money.length());

        // The adapter is built while coupons is still null; showBondDialog is later handed the
        // filled list together with this adapter.
        bondAdapter = new BondAdapter(this, coupons, "1");

        // Picks the hint. A positive flsinvestamount of 10000 or more is shown divided by 10000
        // (50000 shows as 5). A smaller one is shown as it is. With no maximum, the hint shows
        // only the minimum, or the generic hint when there is no minimum either.
        if (GeneralUtils.isNotNullOrZeroLenght(flsinvestamount) && Double.valueOf(flsinvestamount) > 0) {
            if (Double.valueOf(flsinvestamount) >= 10000) {
                etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start_most
                        , GeneralUtils.textInt(minStartMoney), GeneralUtils.textInt(GeneralUtils.divide(flsinvestamount, "10000"))));
            } else {
                etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start_most_yuan
                        , GeneralUtils.textInt(minStartMoney), GeneralUtils.textInt(flsinvestamount)));
            }
        } else {
            if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney)) {
                etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start, GeneralUtils.textInt(minStartMoney)));
            } else {
                etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint));
            }
        }

        // A zero amount empties the field so the hint shows instead of "0".
        if (Double.valueOf(money) == 0) {
            etMoney.setText("");
        }

        // An iborrowtype of "1" selects the other agreement name; onClick uses the same test to
        // choose which agreement page to open.
        if ("1".equals(iborrowtype)) {
            tvAgreement.setText(getResources().getString(R.string.yue_immediate_agreement_name_work));
        } else {
            tvAgreement.setText(getResources().getString(R.string.yue_immediate_agreement_name));
        }
    }

    /**
     * Shows the loading dialog and requests the coupon list. The reply comes back as a
     * NetResponseEvent tagged with YueBondResponse's class name, and handling it dismisses the
     * dialog. This runs at creation and again from the coupon row while getCoupon is true.
     */
    private void initBonds() {
        NetLoadingDialog.getInstance().loading(YueImmediateActivity.this);
        UserServiceImpl.instance().yueImmediateCoupons("1", uid, YueBondResponse.class.getName());
    }

    /**
     * Sends the payment. The password goes out only as its 32-character MD5 string. The reply is
     * tagged with YuePayResponse's class name, and that branch also dismisses the password dialog
     * kept in mDialog.
     */
    private void payProject(String mPassword) {
        NetLoadingDialog.getInstance().loading(YueImmediateActivity.this);
        String couponId = "";
        if (GeneralUtils.isNotNull(doBond)) {
            couponId = doBond.getId(); //财券uid，没有就封""
        }
        UserServiceImpl.instance().yuePayProject(money, uid, couponId
                , SecurityUtils.get32MD5Str(mPassword), YuePayResponse.class.getName()); //paypassword密文
    }

    /**
     * Only delegates to sumData, which fills the amount labels and collapses the estimate panel.
     */
    private void initEstimateList() {
        sumData();
    }

    /**
     * Builds the payout schedule. Each period's earnings come from summerYearMoney over the days
     * between the previous estimate's date and this one, at percent. The first period starts from
     * startTime cut by splitToshort. Each result is written back into its Estimate before the
     * adapter is refreshed. For example, dates 30 and 31 days apart give two periods of 30 and 31
     * days on the same principal.
     */
    private void sumReturn() {
        String returnMoney = "0";
        for (int i = 0; i < estimates.size(); i++) {
            String mGet;
            if (i == 0) {
                mGet = GeneralUtils.summerYearMoney(money, GeneralUtils.dateToDays(GeneralUtils.splitToshort(startTime), estimates.get(i).getDate()), percent);
            } else {
                mGet = GeneralUtils.summerYearMoney(money, GeneralUtils.dateToDays(estimates.get(i - 1).getDate(), estimates.get(i).getDate()), percent);
            }
            estimates.get(i).setMoney(mGet);
            returnMoney = GeneralUtils.add(returnMoney, mGet);
        }
        estimateAdapter.update(estimates);
        // The bottom line shows the shortened returnTime and the principal to be returned,
        // formatted by textInt.
        tvEstimateTime.setText(GeneralUtils.splitToshort(returnTime));
        tvEstimateReturn.setText(getResources().getString(R.string.yue_immediate_estimate_return, GeneralUtils.textInt(money)));
    }

    /**
     * Expected income as a string: money times percent, then combined with time through
     * multiplyTen, then divided by 12. All arithmetic goes through GeneralUtils on strings.
     */
    private String sumIncome() {
        return GeneralUtils.divide(GeneralUtils.multiplyTen(GeneralUtils.multiplyTen(money, percent), time), "12");
    }

    /**
     * Receives every posted BaseResponse. The blocks are separate ifs, not else-ifs, so each block
     * checks the event type and tag on its own, and an unrelated event falls through all of them.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(YueImmediateActivity.this, "close_activity", tag)) {
                MobclickAgent.onEvent(this, "C_Invest_Nowinvest_Return");
                finish();
            }
            if (NotiTag.equalsTags(YueImmediateActivity.this, "do_right", tag)) {
                MobclickAgent.onEvent(this, "C_Invest_Nowinvest_Recharge");
                Intent intentRecharge = new Intent(YueImmediateActivity.this, RechargeActivity.class);
                startActivity(intentRecharge);
            }
            // The shortfall dialog shown by sumRecharge reports back with this tag. Its text is
            // passed to the recharge screen as the amount still missing.
            if (NotiTag.equalsTags(YueImmediateActivity.this, "TAG_NOT_FULL_DIALOG_SUBMIT", tag)) {
                String text = ((NoticeEvent) event).getText();
                Intent intentRecharge = new Intent(YueImmediateActivity.this, RechargeActivity.class);
                intentRecharge.putExtra("RECHARGE_LAST_MONEY", text);
                startActivity(intentRecharge);
            }
            if (NotiTag.equalsTags(YueImmediateActivity.this, "TAG_SURE_PAY_PASSWORD_LOCKED", tag)) {
                GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
            }
            // Compared with plain equals rather than NotiTag.equalsTags; starts the delayed second
            // balance check.
            if(tag.equals("TAG_MONEY_CHANGE_MORE")){
                checkPayStateTwo();
            }
        }
        // Result of the pay-password input dialog. The dialog is kept so that the pay-reply branch
        // can dismiss it once the server answers.
        if (event instanceof NoticeDialogInfoEvent) {
            String tag = ((NoticeDialogInfoEvent) event).getTag();
            if (NotiTag.equalsTags(YueImmediateActivity.this, "TAG_SURE_PAY_PASSWORD", tag)) {
                String payPassword = ((NoticeDialogInfoEvent) event).getText();
                mDialog = ((NoticeDialogInfoEvent) event).getmDialog();
                payProject(payPassword);
            }
        }
        // The user chose a new pay password. It is kept in mPayPassword so that, once the server
        // accepts it, the same password is used for payProject.
        if (event instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) event).getTag();
            if (NotiTag.equalsTags(YueImmediateActivity.this, "TAG_SET_PAY_PASSWORD", tag)) {
                mPayPassword = ((NoticeInfoEvent) event).getText();
                NetLoadingDialog.getInstance().loading(YueImmediateActivity.this);
                UserServiceImpl.instance().setPayPassword(mPayPassword, SetPayPasswordResponse.class.getName());
            }
        }
        // Coupon picked in the bond dialog. The text is the list index, or empty when the user
        // picked none.
        if (event instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) event).getTag();
            if (NotiTag.equalsTags(YueImmediateActivity.this, "TAG_SURE_BOND_POSITION", tag)) {
                position = ((NoticeInfoEvent) event).getText();
                if (GeneralUtils.isNotNullOrZeroLenght(position)) {
                    // Applies the chosen coupon. The info line shows its full threshold and that
                    // threshold minus the cut; for example, full 1000 and cut 50 show 1000 and
                    // 950.
                    doBond = coupons.get(Integer.parseInt(position));
                    llBondMoney.setVisibility(View.VISIBLE);
                    tvBondsNumber.setVisibility(View.GONE);
                    tvBondsMoney.setText(getResources().getString(R.string.yue_immediate_cut
                            , GeneralUtils.textInt(doBond.getMoney())));
                    tvBondsInfo.setText(getResources().getString(R.string.yue_immediate_cut_info
                            , GeneralUtils.textInt(doBond.getFull())
                            , GeneralUtils.textInt(GeneralUtils.subtract(doBond.getFull(), doBond.getMoney()))));
                } else {
                    // Clearing the choice restores the coupon count label, or 0 when the list is
                    // empty or null.
                    doBond = null;
                    llBondMoney.setVisibility(View.GONE);
                    tvBondsNumber.setVisibility(View.VISIBLE);
                    if (GeneralUtils.isNotNullOrZeroSize(coupons)) {
                        tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, coupons.size() + ""));
                    } else {
                        tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                    }
                }
                // Recomputes totals with the new coupon: whole-balance mode rebuilds the amount
                // from the balance, otherwise the typed amount is kept.
                if (ifOne) {
                    sumOneData();
                } else {
                    sumData();
                }
            }
        }
        if (event instanceof NetResponseEvent) {
            // Any network reply dismisses the loading dialog first, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if (tag.equals(YueBondResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    YueBondResponse yueBondResponse = GsonHelper.toType(result, YueBondResponse.class);
                    // A status of "0" means success in every reply handled here.
                    if ("0".equals(yueBondResponse.getStatus())) {
                        ArrayList<YueCoupon> yueCoupons = (ArrayList<YueCoupon>) yueBondResponse.getResult().getCouponList();
                        if (GeneralUtils.isNotNullOrZeroSize(yueCoupons)) {
                            llBondMoney.setVisibility(View.GONE);
                            tvBondsNumber.setVisibility(View.VISIBLE);
                            tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, yueCoupons.size() + ""));
                            doCouponData(yueCoupons);
                        } else {
                            llBondMoney.setVisibility(View.GONE);
                            tvBondsNumber.setVisibility(View.VISIBLE);
                            tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                        }
                        // Set only after a successful reply, even one with an empty list, so later
                        // taps on an empty coupon row show the "no coupons" toast instead of
                        // fetching again.
                        getCoupon = false;
                    } else {
                        // On a failed status, the error is handed to ErrorCode.doCode and the row
                        // falls back to a count of 0.
                        ErrorCode.doCode(this, yueBondResponse.getStatus(), yueBondResponse.getErrorInfo(), true);
                        llBondMoney.setVisibility(View.GONE);
                        tvBondsNumber.setVisibility(View.VISIBLE);
                        tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                    }
                } else {
                    ToastUtil.showError(YueImmediateActivity.this);
                    llBondMoney.setVisibility(View.GONE);
                    tvBondsNumber.setVisibility(View.VISIBLE);
                    tvBondsNumber.setText(getResources().getString(R.string.yue_immediate_num, "0"));
                }
            }
            if (tag.equals(CheckStateResponse.class.getName())) {
                // Acts only while BaseApplication.currentActivity names this class, so a reply
                // that arrives while another screen is in front does nothing here.
                if(BaseApplication.currentActivity.equals(getClass().getName())){
                    if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                        CheckStateResponse checkStateResponse = GsonHelper.toType(result, CheckStateResponse.class);
                        if ("0".equals(checkStateResponse.getStatus())) {
                            // Stores the fresh balance, the real-name flag, the pay-password flag
                            // and the novice flag in Global before deciding. sumRecharge and
                            // doCheckOther then read these values.
                            amount = checkStateResponse.getResult().getUsableAmount();
                            if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                                Global.saveAccount(GeneralUtils.getStringOutE(amount));
                                Global.saveIfRealName(checkStateResponse.getResult().getBisauthenticate());
                                Global.saveIfsetPayPassword(checkStateResponse.getResult().getHasTradePW());
                                Global.saveNewPerson(checkStateResponse.getResult().getIsNovice());
                                tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                                // A project marked for new users ("1") blocks a user whose novice
                                // flag is "0" with a toast. Everyone else goes on to the balance
                                // comparison in sumRecharge.
                                if (Global.getNewPerson().equals("0") && "1".equals(newPerson)) {
                                    ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_new_person));
                                } else {
                                    sumRecharge();
                                }
                            }
                        } else {
                            ErrorCode.doCode(this, checkStateResponse.getStatus(), checkStateResponse.getErrorInfo());
                        }
                    } else {
                        ToastUtil.showError(YueImmediateActivity.this);
                    }
                }
            }
            if (tag.equals(CheckStateTwoResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateTwoResponse checkStateTwoResponse = GsonHelper.toType(result, CheckStateTwoResponse.class);
                    if ("0".equals(checkStateTwoResponse.getStatus())) {
                        // Accepts the rechecked balance only when it is larger than the stored
                        // one, as after a recharge. An equal or smaller balance, a failed status
                        // or an empty reply all show the same notice.
                        amount = checkStateTwoResponse.getResult().getUsableAmount();
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            if(Double.valueOf(amount) > Double.valueOf(Global.getAccount())){
                                Global.saveAccount(GeneralUtils.getStringOutE(amount));
                                Global.saveIfRealName(checkStateTwoResponse.getResult().getBisauthenticate());
                                Global.saveIfsetPayPassword(checkStateTwoResponse.getResult().getHasTradePW());
                                Global.saveNewPerson(checkStateTwoResponse.getResult().getIsNovice());
                                tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                            }else{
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
            // The password dialog is dismissed whatever the outcome. Success stores the new
            // balance and opens the success screen with the result and sumIncome(). A
            // failed-project status posts TAG_FAILED_PROJECT with the error text and closes this
            // screen. Other statuses go to ErrorCode.doCode.
            if (tag.equals(YuePayResponse.class.getName())) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    YuePayResponse yuePayResponse = GsonHelper.toType(result, YuePayResponse.class);
                    if ("0".equals(yuePayResponse.getStatus())) {
                        YuePayResult yuePaySuccess = yuePayResponse.getResult();
                        amount = yuePaySuccess.getUsableAmount();
                        Global.saveAccount(GeneralUtils.getStringOutE(amount));
                        Intent intentSuccess = new Intent(this, YueImmediateSuccessActivity.class);
                        intentSuccess.putExtra("YUE_IMMEDIATE_PAY_SUCCESS", yuePaySuccess);
                        intentSuccess.putExtra("HUO_IMMEDIATE_INCOME", sumIncome());
                        startActivity(intentSuccess);
                    } else if (ErrorCode.PROJECT_IS_FIALED.equals(yuePayResponse.getStatus())) {
                        EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT", yuePayResponse.getErrorInfo()));
                        finish();
                    } else {
                        ErrorCode.doCode(this, yuePayResponse.getStatus(), yuePayResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(YueImmediateActivity.this);
                }
            }
            // Once the server accepts the new password, the flag is stored as "1" and the payment
            // goes ahead with that password, so the user does not have to type it again.
            if (tag.equals(SetPayPasswordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SetPayPasswordResponse setPayPasswordResponse = GsonHelper.toType(result, SetPayPasswordResponse.class);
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
                    ToastUtil.showError(YueImmediateActivity.this);
                }
            }
        }
    }

    private void addListener() {
        // Cleans up the typed amount. Each fix calls setText, which runs this watcher again with
        // the corrected text, and that nested call is what reaches sumData.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // Limits input to two decimals: "12.345" becomes "12.34", with the cursor at
                    // the end.
                    if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                    // A lone "." becomes "0." with the cursor after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etMoney.setText(s);
                        etMoney.setSelection(2);
                    }
                    // A leading zero not followed by a dot is cut back to "0": "05" becomes "0".
                    // The return is there because the nested call from setText has already run
                    // sumData.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                            && !s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }
                }
                // Every accepted edit recomputes the coupon cuts, labels and the submit state.
                sumData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checking fills the amount from the balance and locks the field. Unchecking only unlocks
        // it and leaves the last amount in place.
        ckOverLast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MobclickAgent.onEvent(YueImmediateActivity.this, "investment_submit_over");
                ifOne = isChecked;
                if (isChecked) {
                    sumOneData();
                    etMoney.setEnabled(false);
                } else {
                    etMoney.setEnabled(true);
                }
            }
        });

        // Submit is enabled only when the amount is positive and the agreement is checked.
        // Unchecking always disables it, even with a valid amount.
        ckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAgreement = isChecked;
                if (GeneralUtils.isNotNullOrZeroLenght(money) && Double.valueOf(money) > 0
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
     * Builds the largest amount the balance covers. With a coupon whose percent is below 1, the
     * balance is grossed up: balance 900 at 0.1 gives 1000. If that reaches the full threshold,
     * the cut is capped at total, so the amount is balance plus total. For example, total 50 and
     * full 500 give 950, which leaves 900 to pay. A percent of 1 or more always adds total.
     */
    private void sumOneData() {
        money = Global.getAccount();
        if (llBondMoney.getVisibility() == View.VISIBLE) {
            doBond = coupons.get(Integer.parseInt(position));
            if (Double.valueOf(doBond.getPercent()) < 1) {
                money = GeneralUtils.divide(money, (1 - Double.valueOf(doBond.getPercent())) + "");
                if (Double.valueOf(money) >= Double.valueOf(doBond.getFull())) {
                    money = GeneralUtils.add(Global.getAccount(), doBond.getTotal());
                    etMoney.setText(money);
                }
            } else {
                money = GeneralUtils.add(Global.getAccount(), doBond.getTotal());
            }
            updateCouponData();
            tvBondsMoney.setText(getResources().getString(R.string.yue_immediate_cut, doBond.getMoney()));
            tvBondsInfo.setText(getResources().getString(R.string.yue_immediate_cut_info, doBond.getFull()
                    , GeneralUtils.textInt(GeneralUtils.subtract(doBond.getFull(), doBond.getMoney()))));
        }
        // Writing the field fires the text watcher, which then runs sumData with the new amount.
        etMoney.setText(GeneralUtils.textInt(money));
    }

    /**
     * Main recompute. It reads the field, treating empty as "0". With a coupon shown, it refreshes
     * every coupon's cut for the new amount and re-reads the chosen one. A positive amount with
     * the agreement checked fills the big-amount text, the income and the sum to pay. Anything
     * else zeroes them and disables submit.
     */
    private void sumData() {
        money = etMoney.getText().toString().trim();
        if (GeneralUtils.isNullOrZeroLenght(money)) {
            money = "0";
        }
        if (llBondMoney.getVisibility() == View.VISIBLE) {
            updateCouponData();
            doBond = coupons.get(Integer.parseInt(position));
            tvBondsMoney.setText(getResources().getString(R.string.yue_immediate_cut, GeneralUtils.textInt(doBond.getMoney())));
            tvBondsInfo.setText(getResources().getString(R.string.yue_immediate_cut_info
                    , GeneralUtils.textInt(doBond.getTotal())
                    , GeneralUtils.textInt(GeneralUtils.subtract(doBond.getTotal(), doBond.getMoney()))));
        }
        if (GeneralUtils.isNotNullOrZeroLenght(money) && Double.valueOf(money) > 0
                && checkAgreement) {
            tvBigMoney.setText(RMBUtil.toBigAmt(Double.valueOf(money)));
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, sumIncome()));
            if (GeneralUtils.isNotNull(doBond)) {
                // The sum to pay is the amount minus the coupon cut: 1000 with a cut of 50 shows
                // 950. In whole-balance mode, the line below replaces it with the balance itself.
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty
                        , GeneralUtils.textInt(GeneralUtils.subtract(money, doBond.getMoney()))));
            } else {
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, money));
            }
            if (ifOne) {
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, Global.getAccount()));
            }
            btSubmit.setEnabled(true);
        } else {
            tvBigMoney.setText(getResources().getString(R.string.yue_immediate_money_zero));
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            btSubmit.setEnabled(false);
        }
        // The estimate panel is always collapsed, so the schedule is rebuilt by sumReturn on the
        // next expand rather than going stale.
        llEstimateCenter.setVisibility(View.GONE);
        llEstimateBottom.setVisibility(View.GONE);
    }

    /**
     * Converts server coupons into Bond rows. full is ffcamount divided by fexchangerate, the
     * amount at which the whole ffcamount applies. Below it, the cut is money times the rate. For
     * example, ffcamount 50 at rate 0.05 gives full 1000; an amount of 600 cuts 30, and 1200 cuts
     * 50.
     */
    private void doCouponData(ArrayList<YueCoupon> yueCoupons) {
        coupons = new ArrayList<>();
        for (int i = 0; i < yueCoupons.size(); i++) {
            Bond mBond = new Bond();
            YueCoupon coupon = yueCoupons.get(i);
            mBond.setId(coupon.getSguid());
            String mTotal = GeneralUtils.divide(coupon.getFfcamount(), coupon.getFexchangerate());
            mBond.setFull(GeneralUtils.textInt(mTotal));
            mBond.setTotal(coupon.getFfcamount());
            mBond.setPercent(coupon.getFexchangerate());
            mBond.setDate(GeneralUtils.splitToshort(coupon.getDexpirydate()));
            // Compares against the unrounded quotient, not the textInt form stored in full.
            if (Double.valueOf(money) >= Double.valueOf(mTotal)) {
                mBond.setMoney(coupon.getFfcamount());
            } else {
                String mCut = GeneralUtils.multiply(money, coupon.getFexchangerate());
                mBond.setMoney(mCut);
            }
            coupons.add(mBond);
        }
    }

    /**
     * Reapplies the same rule as doCouponData to every coupon for the current money. It must run
     * after each amount change, or the cuts shown in the dialog and used in sumRecharge fall
     * behind.
     */
    private void updateCouponData() {
        for (int i = 0; i < coupons.size(); i++) {
            Bond bond = coupons.get(i);
            if (Double.valueOf(money) < Double.valueOf(bond.getFull())) {
                String mCut = GeneralUtils.multiply(money, bond.getPercent());
                bond.setMoney(mCut);
            } else {
                bond.setMoney(bond.getTotal());
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the balance label from Global each time the screen returns, for example after
        // a recharge or after the password screens.
        tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
        super.onResume();
    }

    /**
     * Fetches the balance and account flags before paying. The rest of the submit flow continues
     * in the CheckStateResponse branch.
     */
    private void checkPayState() {
        NetLoadingDialog.getInstance().loading(YueImmediateActivity.this);
        UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());
    }

    /**
     * The loading dialog appears at once, but the state request is sent only after 10000 ms; its
     * reply is handled by the CheckStateTwoResponse branch.
     */
    private void checkPayStateTwo() {
        NetLoadingDialog.getInstance().loading(YueImmediateActivity.this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserServiceImpl.instance().checkState(CheckStateTwoResponse.class.getName());
            }
        }, 10000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With coupons loaded and none chosen, the cuts are refreshed first so the dialog
            // matches the current amount. With no coupons, it refetches while getCoupon is true
            // and otherwise shows a toast.
            case R.id.yue_immediate_bonds_ll:
                MobclickAgent.onEvent(this, "C_Invest_Nowinvest_CouponArrow");
                if (GeneralUtils.isNotNullOrZeroSize(coupons)) {
                    if (llBondMoney.getVisibility() == View.GONE) {
                        updateCouponData();
                    }
                    DialogUtil.showBondDialog(YueImmediateActivity.this, bondAdapter, coupons);
                } else {
                    if (getCoupon) {
                        initBonds();
                    } else {
                        ToastUtil.makeText(YueImmediateActivity.this, getResources().getString(R.string.yue_immediate_bonds_no));
                    }
                }
                break;
            case R.id.yue_immediate_estimate_ll:
                MobclickAgent.onEvent(this, "investment_submit_estimate");
                MobclickAgent.onEvent(this, "C_Invest_Nowinvest_ExpectedReturn");
                // Toggles the estimate panel and its arrow icon. Expanding rebuilds the schedule
                // through sumReturn.
                if (llEstimateCenter.getVisibility() == View.VISIBLE) {
                    llEstimateCenter.setVisibility(View.GONE);
                    llEstimateBottom.setVisibility(View.GONE);
                    ivEstimate.setImageResource(R.mipmap.yue_immediate_down);
                } else {
                    llEstimateCenter.setVisibility(View.VISIBLE);
                    llEstimateBottom.setVisibility(View.VISIBLE);
                    ivEstimate.setImageResource(R.mipmap.yue_immediate_up);
                    sumReturn();
                }
                break;
            case R.id.yue_immediate_agreement_tv:
                // Opens the agreement in the web view for this project uid. The page variant
                // depends on iborrowtype, and on iprojecttype "7" in the other case.
                if ("1".equals(iborrowtype)) {
                    Intent intentAgreement = new Intent(YueImmediateActivity.this, CommonWebViewActivity.class);
                    intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.yue_immediate_agreement_title_one));
                    intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                            "https://m.invest-portal.example/record/agreement.do?sinvestId=&type=1&sprojectId=" + uid);
                    startActivity(intentAgreement);
                } else {
                    Intent intentAgreement = new Intent(YueImmediateActivity.this, CommonWebViewActivity.class);
                    intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.yue_immediate_agreement_title_two));
                    if (GeneralUtils.isNotNullOrZeroLenght(iprojecttype) && iprojecttype.equals("7")) {
                        intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                                "https://m.invest-portal.example/record/agreement.do?sinvestId=&type=1&sprojectType=7&iborrowtype=2&sprojectId=" + uid);
                    } else {
                        intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                                "https://m.invest-portal.example/record/agreement.do?sinvestId=&type=1&iborrowtype=2&sprojectId=" + uid);
                    }
                    startActivity(intentAgreement);
                }
                break;
            case R.id.yue_immediate_submit_bt:
                MobclickAgent.onEvent(this, "investment_submit_sure");
                MobclickAgent.onEvent(YueImmediateActivity.this, "C_Invest_Nowinvest_SubmitInvest");
                // A positive oneType acts as a purchase step. With no minimum, or a minimum equal
                // to the step, the amount must divide into a whole number of steps: step 100
                // accepts 300 and rejects 250. Otherwise, the part above the minimum must: minimum
                // 1000 with step 100 accepts 1300 and rejects 1250.
                if (GeneralUtils.isNotNullOrZeroLenght(oneType) && Double.valueOf(oneType) > 0) {
                    if (GeneralUtils.isNullOrZeroLenght(minStartMoney) || Double.parseDouble(minStartMoney) == Double.parseDouble(oneType)) {
                        if (!DoubleUtils.isPositiveInteger(DoubleUtils.divide(Double.parseDouble(money), Double.parseDouble(oneType)))) {
                            ToastUtil.makeText(YueImmediateActivity.this, getResources().getString(R.string.yue_immediate_percent_age, oneType));
                            return;
                        }
                    } else {
                        double addMoney = DoubleUtils.substract(Double.parseDouble(money), Double.parseDouble(minStartMoney));
                        if (!DoubleUtils.isPositiveInteger(DoubleUtils.divide(addMoney, Double.parseDouble(oneType)))) {
                            ToastUtil.makeText(YueImmediateActivity.this, getResources().getString(R.string.yue_immediate_percent_age_diff, minStartMoney, oneType));
                            return;
                        }
                    }
                }
                // Amounts below the minimum are rejected before any request is sent.
                if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney) && Double.valueOf(money) < Double.valueOf(minStartMoney)) {
                    ToastUtil.makeText(YueImmediateActivity.this, getResources().getString(R.string.investment_detail_now_hint_min_start, GeneralUtils.textInt(minStartMoney)));
                    return;
                }
                checkPayState();
                break;
            default:
                break;
        }
    }

    /**
     * Decides whether the balance covers the payment. The shortfall is money minus the chosen
     * coupon's cut minus amount. For example, 1000 with cut 50 against balance 900 leaves 50, so
     * the shortfall dialog opens; a balance of 950 leaves 0, so the flow continues.
     */
    private void sumRecharge() {
        String cut = "0";
        if (GeneralUtils.isNotNullOrZeroLenght(position)) {
            Bond mBond = coupons.get(Integer.parseInt(position));
            cut = mBond.getMoney();
        }
        String diffOne = GeneralUtils.subtract(money, cut);
        String diffTwo = GeneralUtils.subtract(diffOne, amount);
        if (Double.valueOf(diffTwo) <= 0) {
            doCheckOther();
        } else {
            DialogUtil.showNotFullDialog(YueImmediateActivity.this, money, amount, cut, "", "TAG_NOT_FULL_DIALOG_SUBMIT");
        }
    }

    /**
     * Gates the payment on the stored flags, where "0" means not done. A missing real-name check
     * opens that screen first, then a missing pay password opens its screen. Only when both are
     * set does the password input dialog open, and its TAG_SURE_PAY_PASSWORD result leads to
     * payProject.
     */
    private void doCheckOther() {
        if ("0".equals(Global.getIfRealName())) {
            Intent intentReal = new Intent(YueImmediateActivity.this, CheckIdActivity.class);
            startActivity(intentReal);
        } else if ("0".equals(Global.getIfsetPayPassword())) {
            Intent intentPayPassword = new Intent(YueImmediateActivity.this, SetPayPasswordActivity.class);
            startActivity(intentPayPassword);
        } else {
            DialogUtil.showInputDialog(YueImmediateActivity.this);
        }
    }
}
