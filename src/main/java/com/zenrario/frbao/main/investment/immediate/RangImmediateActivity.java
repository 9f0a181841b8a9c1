/*
 * Lets the user pick an amount for a debt-project investment, shows what that amount costs and
 * earns, and then runs the payment. init seeds the fields from Intent extras, and sumData
 * recomputes money, submitMoney and the labels whenever the amount field changes. The submit click
 * validates the amount and then asks the server for the account state. That reply, delivered
 * through onEventMainThread, feeds sumRecharge, which opens identity check, password setup, the
 * password dialog or a top-up dialog. The password event calls payProject, and a successful
 * RangPayResponse opens the success screen. The fields money, submitMoney, amount, mDialog and
 * mPayPassword carry state between these asynchronous steps, so sumData must have run before a
 * state reply arrives.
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
import com.zenrario.frbao.bean.investment.immediate.RangPayResponse;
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
 * 债权投资-金额输入页面
 */
public class RangImmediateActivity extends BaseActivity implements View.OnClickListener{
    //标的id
    private String uid;
    //投资金额
    private String money;
    //收益开始日期
    private String startTime;
    //收益天数
    private String days;
    //收益月份
    private String time;
    //剩余可投金额
    private String lastMoney;
    //收益结束日期
    private String endTime;
    //收益返回日期
    private String returnTime;
    //收益率
    private String percent;
    //金额类型 1同等 2高出 3少投
    private String type;
    //标的余额
    private String debtMoney;
    //标的总额
    private String totalMoney;
    //标的起投金额
    private String startMoney;
    //起投递增金额
    private String pMoney;
    //标起投金额
    private String minStartMoney;
    //支付金额
    private String submitMoney;
    //输入框
    private EditText etMoney;
    //投资金额显示
    private TextView tvBigMoney;
    //差额标题显示
    private TextView tvMoreTitle;
    //差额金额显示
    private TextView tvMoreMoney;
    //余额扣除
    private TextView tvMoneyCut;
    //我的余额显示
    private TextView tvMoneyLast;
    //全投复选框
    private CheckBox ckOverLast;
    //同意协议
    private CheckBox ckAgreement;
    //预估收益view
    private LinearLayout llEstimate;
    //预估收益
    private TextView tvEstimate;
    //预估中间有具体日期view
    private LinearLayout llEstimateCenter;
    //预估收益具体日期
    private MyListView listview;
    //预估收益下的结束预估时间view
    private LinearLayout llEstimateBottom;
    //结束预估时间
    private TextView tvEstimateTime;
    //最后的预估收益
    private TextView tvEstimateReturn;
    //适配器
    private EstimateAdapter estimateAdapter;
    //收益数据
    private ArrayList<Estimate> estimates;
    //我已阅读并同意
    private TextView tvAgreement;
    //收益箭头
    private ImageView ivEstimate;
    //确定按钮
    private Button btSubmit;
    //协议默认已选
    private boolean checkAgreement = true;
    //可用余额
    private String amount;
    //支付密码弹出框
    private Dialog mDialog;
    //设置的支付密码
    private String mPayPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.rang_immediate);
        // init runs before addListener, so the setText calls inside init do not reach the
        // TextWatcher; sumData is called once explicitly to fill the labels for the starting
        // amount.
        initTitle();
        init();
        sumData();
        addListener();

    }

    private void initTitle() {
    	View back = findViewById(R.id.common_back);
    	setImmerseLayout(back);
        HeadView headView = new HeadView((ViewGroup) back);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.yue_immediate_title));
        // The "do_right" tag handled in onEventMainThread is the one that opens RechargeActivity.
        headView.setRightText(getResources().getString(R.string.yue_immediate_recharge));
    }

    /**
     * lastMoney and money must arrive as numeric strings: the Double.valueOf calls below throw on
     * null or non-numeric text. type must also be non-null, because sumData calls type.equals.
     */
    private void init() {
        //标的id
        uid = getIntent().getStringExtra(IntentCode.PROJECT_UID);
        //投资金额
        money = getIntent().getStringExtra("YUE_IMMEDIATE_MONEY");
        //收益开始日期
        startTime = getIntent().getStringExtra("YUE_IMMEDIATE_START_TIME");
        //收益结束日期
        endTime = getIntent().getStringExtra("YUE_IMMEDIATE_END_TIME");
        //收益返回日期
        returnTime = getIntent().getStringExtra("YUE_IMMEDIATE_RETURN_TIME");
        //收益率
        percent=getIntent().getStringExtra("YUE_IMMEDIATE_PERCENT");
        //剩余金额
        lastMoney = getIntent().getStringExtra("YUE_IMMEDIATE_LAST_MONEY");
        //金额类型
        type = getIntent().getStringExtra("RANG_IMMEDIATE_TYPE");
        //标的余额
        debtMoney = getIntent().getStringExtra("RANG_IMMEDIATE_MONEY");
        //标的总金额
        totalMoney = getIntent().getStringExtra("RANG_IMMEDIATE_TOTAL_MONEY");
        //标的起投金额
        startMoney = getIntent().getStringExtra("RANG_IMMEDIATE_START_MONEY");
        //起投递增金额
        pMoney=getIntent().getStringExtra("RANG_IMMEDIATE_P_MONEY");
        //标起投金额
        minStartMoney=getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY);
        //收益月份
        time=getIntent().getStringExtra(IntentCode.PROJECT_START_DATE_TIME);
        //收益天数
        days=GeneralUtils.dateToDays(startTime, endTime);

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
        llEstimateBottom=(LinearLayout)findViewById(R.id.rang_immediate_estimate_bottom_ll);
        tvEstimate = (TextView) findViewById(R.id.rang_immediate_estimate_tv);
        listview = (MyListView) findViewById(R.id.rang_immediate_estimate_lv);
        tvEstimateTime = (TextView) findViewById(R.id.rang_immediate_estimate_time_tv);
        tvEstimateReturn = (TextView) findViewById(R.id.rang_immediate_estimate_back_tv);
        tvAgreement = (TextView) findViewById(R.id.rang_immediate_agreement_tv);
        ivEstimate=(ImageView)findViewById(R.id.rang_immediate_estimate_icon_iv);
        btSubmit = (Button) findViewById(R.id.rang_immediate_submit_bt);

        llEstimate.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // Clamps the starting amount to what the project still accepts: with money "5000" and
        // lastMoney "3000", the field shows 3000 and money becomes "3000".
        if(Double.valueOf(lastMoney)< Double.valueOf(money))
        {
            money=lastMoney;
            etMoney.setText(lastMoney);
        }else {
            etMoney.setText(money);
        }
        // The cursor goes to the end of the text. This is valid because the field text was just
        // set to exactly money.
        etMoney.setSelection(money.length());

        // The hint includes the project's minimum start amount when that extra is present, and
        // falls back to a generic hint otherwise.
        if(GeneralUtils.isNotNullOrZeroLenght(minStartMoney))
        {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start, GeneralUtils.textInt(minStartMoney)));
        }else {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint));
        }
        // Any zero amount, such as "0" or "0.00", empties the field so the hint shows; sumData
        // later turns the empty text back into money "0".
        if(Double.valueOf(money)==0)
        {
            etMoney.setText("");
        }
    }

    /**
     * Sends money, not submitMoney, along with the project uid and an MD5 digest of the password.
     * The reply returns as a NetResponseEvent tagged with the RangPayResponse class name, and the
     * loading dialog is closed at the top of that branch.
     */
    private void payProject(String mPayPassword)
    {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().debtPayProject(money, uid, SecurityUtils.get32MD5Str(mPayPassword), RangPayResponse.class.getName());
    }


    //初始化预估收益list
    private void initEstimateList() {
        // Row count: the PROJECT_START_DATE_TIME extra parsed as an int when it is present,
        // otherwise the month difference between startTime and returnTime. A non-numeric extra
        // makes parseInt throw.
        int abMonth;
        if(GeneralUtils.isNotNullOrZeroLenght(time))
        {
            abMonth=Integer.parseInt(time);
        }else {
            abMonth=GeneralUtils.differenceMonth(startTime, returnTime);
        }

        estimates=new ArrayList<Estimate>();

        String mSum="0";

        // Builds one row per month. Each row ends one month after its begin date, and each later
        // row begins at the previous row's end date, so the rows chain without gaps from startTime
        // onward.
        for(int i=0;i<abMonth;i++)
        {
            Estimate estimate=new Estimate();
            estimate.setName(getResources().getString(R.string.ding_immediate_estimate_date, (i+1)+""));
            String mBegin;
            if(i==0)
            {
                mBegin=GeneralUtils.splitToshort(startTime);
            }else {
                mBegin=estimates.get(i-1).getDate();
            }
            String mEnd=GeneralUtils.showNextMonth(mBegin, 1);
            estimate.setDate(mEnd);
            // A row's income comes from money, percent and the day count of that row's own period,
            // so months of different length give different amounts.
            String mGet=GeneralUtils.summerYearMoney(money, GeneralUtils.dateToDays(mBegin, mEnd),percent);
            estimate.setMoney(mGet);
            estimates.add(estimate);
            //总和
            mSum=GeneralUtils.add(mSum,mGet);
        }

        estimateAdapter=new EstimateAdapter(this,estimates);
        listview.setAdapter(estimateAdapter);
        GeneralUtils.setListViewHeightBasedOnChildrenExtend(listview);

        tvEstimateTime.setText(GeneralUtils.splitToshort(returnTime));
        tvEstimateReturn.setText(getResources().getString(R.string.yue_immediate_estimate_return, GeneralUtils.textInt(money)));
        // sumData hides llEstimateCenter and llEstimateBottom, so this list stays hidden until
        // something makes those views visible again.
        sumData();
    }

    //收益重算
    private void sumReturn()
    {
        String mSum="0";
        for(int i=0;i<estimates.size();i++)
        {
            String mGeted;
            if(i==0)
            {
                mGeted=GeneralUtils.summerYearMoney(money,GeneralUtils.dateToDays(GeneralUtils.splitToshort(startTime),estimates.get(i).getDate()),percent);
            }else {
                mGeted=GeneralUtils.summerYearMoney(money,GeneralUtils.dateToDays(estimates.get(i-1).getDate(),estimates.get(i).getDate()),percent);
            }
            estimates.get(i).setMoney(mGeted);
            mSum=GeneralUtils.add(mSum,mGeted);
        }

        estimateAdapter.update(estimates);
        tvEstimateTime.setText(GeneralUtils.splitToshort(returnTime));
        tvEstimateReturn.setText(getResources().getString(R.string.yue_immediate_estimate_return, GeneralUtils.textInt(money)));
    }

    //收益计算
    private String sumIncome()
    {
        return GeneralUtils.divide(GeneralUtils.multiplyTen(GeneralUtils.multiplyTen(money,percent),time),"12");
    }

    /**
     * The single entry point for every bus event this screen receives. It branches first on the
     * event's class and then on its tag, and several branches may run for one event if the tag
     * matches more than one check.
     */
    @Override
    public void onEventMainThread(BaseResponse event)
    {

        if(event instanceof NoticeEvent)
        {

            String tag=((NoticeEvent) event).getTag();

            if(NotiTag.equalsTags(this, "close_activity", tag))
            {
                finish();
            }

            if(NotiTag.equalsTags(this, "do_right", tag))
            {
                Intent intentRecharge=new Intent(this, RechargeActivity.class);
                startActivity(intentRecharge);
            }

            // The event text is the amount chosen in the top-up dialog that sumRecharge opened. It
            // is forwarded so RechargeActivity can receive it as RECHARGE_LAST_MONEY.
            if(NotiTag.equalsTags(this, "TAG_NOT_FULL_DIALOG_SUBMIT", tag))
            {
                String mRecharge=((NoticeEvent) event).getText();
                Intent intentRecharge=new Intent(this, RechargeActivity.class);
                intentRecharge.putExtra("RECHARGE_LAST_MONEY", mRecharge);
                startActivity(intentRecharge);
            }


            if(NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD_LOCKED", tag))
            {
                GeneralUtils.setTel(this,getResources().getString(R.string.register_code_number));
            }
            // This tag is compared with plain String.equals rather than NotiTag.equalsTags. It
            // starts the delayed second balance check.
            if(tag.equals("TAG_MONEY_CHANGE_MORE"))
            {
                checkPayStateTwo();
            }

        }


        if(event instanceof NoticeDialogInfoEvent)
        {
            String tag=((NoticeDialogInfoEvent) event).getTag();
            // Keeps the dialog that produced the password, so the RangPayResponse branch can
            // dismiss it once the payment reply arrives.
            if(NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD", tag))
            {
                String payPassword=((NoticeDialogInfoEvent) event).getText();
                mDialog=((NoticeDialogInfoEvent) event).getmDialog();
                payProject(payPassword);
            }
        }

        if(event instanceof NoticeInfoEvent)
        {
            String tag=((NoticeInfoEvent) event).getTag();
            // The new password is stored so that, once SetPayPasswordResponse reports success, the
            // same password pays straight away without a second prompt.
            if(NotiTag.equalsTags(this, "TAG_SET_PAY_PASSWORD", tag))
            {
                mPayPassword=((NoticeInfoEvent) event).getText();
                NetLoadingDialog.getInstance().loading(this);
                UserServiceImpl.instance().setPayPassword(mPayPassword, SetPayPasswordResponse.class.getName());
            }
        }





        if(event instanceof NetResponseEvent)
        {

            // The loading dialog is dismissed for every network reply, whatever its tag, before
            // the tag is examined.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag=((NetResponseEvent) event).getTag();
            String result=((NetResponseEvent) event).getResult();
            if(tag.equals(CheckStateResponse.class.getName()))
            {
                // The tag is only the response class name, so this check limits the handling to
                // when BaseApplication.currentActivity names this class; only then does the flow
                // continue to sumRecharge.
                if(BaseApplication.currentActivity.equals(getClass().getName()))
                {
                    if(GeneralUtils.isNotNullOrZeroLenght(result))
                    {
                        CheckStateResponse response= GsonHelper.toType(result, CheckStateResponse.class);
                        // Status "0" means success. Any other status goes to ErrorCode.doCode with
                        // the server's error text.
                        if("0".equals(response.getStatus()))
                        {
                            amount=response.getResult().getUsableAmount();
                            if(GeneralUtils.isNotNullOrZeroLenght(amount))
                            {
                                //保存余额
                                Global.saveAccount(GeneralUtils.getStringOutE(amount));
                                Global.saveIfRealName(response.getResult().getBisauthenticate());
                                Global.saveIfsetPayPassword(response.getResult().getHasTradePW());
                                tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                                // Relies on submitMoney from the last sumData call and on the
                                // amount just stored.
                                sumRecharge();
                            }
                        }else
                        {
                            ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                        }
                    } else
                    {
                        ToastUtil.showError(this);
                    }
                }
            }

            if(tag.equals(CheckStateTwoResponse.class.getName()))
            {
                if(GeneralUtils.isNotNullOrZeroLenght(result))
                {
                    CheckStateTwoResponse response= GsonHelper.toType(result, CheckStateTwoResponse.class);
                    if("0".equals(response.getStatus()))
                    {
                        amount=response.getResult().getUsableAmount();
                        if(GeneralUtils.isNotNullOrZeroLenght(amount))
                        {
                            //余额增加时保存
                            if(Double.valueOf(amount)>Double.valueOf(Global.getAccount()))
                            {
                                Global.saveAccount(GeneralUtils.getStringOutE(amount));
                                Global.saveIfRealName(response.getResult().getBisauthenticate());
                                Global.saveIfsetPayPassword(response.getResult().getHasTradePW());
                                Global.saveNewPerson(response.getResult().getIsNovice());
                                tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
                            }else {
                                ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                            }
                        }
                    }else
                    {
                        ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                    }
                } else
                {
                    ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_last_monty_info_notice));
                }
            }

            if(tag.equals(RangPayResponse.class.getName()))
            {
                // The password dialog closes whatever the payment outcome is, including an empty
                // reply.
                if(mDialog!=null)
                {
                    mDialog.dismiss();
                }
                if(GeneralUtils.isNotNullOrZeroLenght(result))
                {
                    RangPayResponse response= GsonHelper.toType(result, RangPayResponse.class);
                    if("0".equals(response.getStatus()))
                    {

                        // The success screen receives the pay result object and the sumIncome
                        // estimate. The remaining balance is saved first, so other screens read
                        // the updated figure.
                        YuePayResult payResult=response.getResult();
                        amount=payResult.getUsableAmount();
                        //保存余额
                        Global.saveAccount(GeneralUtils.getStringOutE(amount));
                        Intent intentSuccess=new Intent(this,YueImmediateSuccessActivity.class);
                        intentSuccess.putExtra("YUE_IMMEDIATE_PAY_SUCCESS", payResult);
                        intentSuccess.putExtra("HUO_IMMEDIATE_INCOME", sumIncome());
                        startActivity(intentSuccess);
                    }else if(ErrorCode.PROJECT_IS_FIALED.equals(response.getStatus()))
                    {
                        EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT", response.getErrorInfo()));
                        finish();
                    }
                    else
                    {
                        ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                    }
                } else
                {
                    ToastUtil.showError(this);
                }
            }

            if(tag.equals(SetPayPasswordResponse.class.getName()))
            {
                if(GeneralUtils.isNotNullOrZeroLenght(result))
                {
                    SetPayPasswordResponse response= GsonHelper.toType(result, SetPayPasswordResponse.class);
                    if("0".equals(response.getStatus()))
                    {
                        //设置成功后处理
                        if(mDialog!=null)
                        {
                            mDialog.dismiss();
                        }
                        // Marks the password as set locally, so a later sumRecharge goes straight
                        // to the input dialog instead of SetPayPasswordActivity, then pays with
                        // the password just set.
                        Global.saveIfsetPayPassword("1");
                        payProject(mPayPassword);
                    }else {
                        ToastUtil.makeText(this, response.getErrorInfo());
                    }
                }else {
                    ToastUtil.showError(this);
                }
            }

        }
    }

    //监听事件
    private void addListener() {
        // Normalises typed amounts. Every etMoney.setText inside onTextChanged re-enters this
        // watcher, so each correction is recomputed by the nested call as well.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    if (s.toString().contains(".")) {
                        // Keeps at most two decimals: "12.345" becomes "12.34", and the cursor
                        // moves to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            etMoney.setText(s);
                            etMoney.setSelection(s.length());
                        }
                    }

                    // The trimmed text being exactly "." is replaced by "0.", with the cursor
                    // placed after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0"+ s;
                        etMoney.setText(s);
                        etMoney.setSelection(2);
                    }

                    // A leading zero not followed by a dot is reduced to "0", so "05" becomes "0".
                    // The early return is possible because the nested setText call has already run
                    // sumData.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1
                            && !s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                        return;
                    }

                    //不能投资比剩余金额大
                    if (Double.valueOf(lastMoney) < Double.valueOf(s.toString().trim())) {
                        money=lastMoney;
                        etMoney.setText(lastMoney);
                        etMoney.setSelection(lastMoney.length());
                    }
                }
                // Runs on every change, including an emptied field. sumData reads the field
                // directly rather than s, so it sees any correction made above.
                sumData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        ckOverLast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking fills the field through sumOneData and locks it. Unchecking only
                // unlocks the field and keeps the filled amount.
                if (isChecked) {
                    sumOneData();
                    etMoney.setEnabled(false);
                } else {
                    etMoney.setEnabled(true);
                }
            }
        });


        ckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is also read by sumData. The submit button is enabled only with a
                // non-empty, positive money and the agreement checked.
                checkAgreement=isChecked;
                if(GeneralUtils.isNotNullOrZeroLenght(money)&&Double.valueOf(money)>0&&checkAgreement)
                {
                    sumData();
                    btSubmit.setEnabled(true);
                }else {
                    btSubmit.setEnabled(false);
                }

            }
        });
    }


    //全投情况
    private void sumOneData() {
        // Starts from the stored account balance, capped at totalMoney, and then grosses it up by
        // 1 / (1 - debtMoney / totalMoney). For example, balance 900 with debtMoney 100 and
        // totalMoney 1000 gives 900 / 0.9 = 1000.
        money =Global.getAccount();
        //总额total
        if(Double.valueOf(money)>Double.valueOf(totalMoney))
        {
            money=totalMoney;
        }

        money =GeneralUtils.divide(money,GeneralUtils.subtract("1", GeneralUtils.divide(debtMoney, totalMoney)));
        // Setting the text triggers the watcher, which may cap the amount at lastMoney and then
        // calls sumData.
        etMoney.setText(GeneralUtils.textInt(money));
    }

    //根据输入金额计算并刷新显示
    private void sumData() {
        // money is always re-read from the field. An empty field counts as "0", and an amount
        // above totalMoney is capped in money only, without changing the text shown.
        money = etMoney.getText().toString().trim();
        if(GeneralUtils.isNullOrZeroLenght(money))
        {
            money ="0";
        }

        if(Double.valueOf(money)>Double.valueOf(totalMoney))
        {
            money=totalMoney;
        }

        if(GeneralUtils.isNotNullOrZeroLenght(money)&&Double.valueOf(money)>0&&checkAgreement)
        {
            tvBigMoney.setText(RMBUtil.toBigAmt(Double.valueOf(money).doubleValue()));
            //预估收益
            String mSum=sumIncome();
            btSubmit.setEnabled(true);
            // Type "2" pays the amount plus the proportional difference, type "3" pays it minus
            // that difference, and any other type pays the amount itself. For example, with money
            // 250, totalMoney 500 and debtMoney 40, the difference is 20, so submitMoney is 270
            // for type 2 and 230 for type 3.
            if (type.equals("2")) {
                //在债权基础上多了
               String moreAdd=doSumDebtMoney();
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_more));
                tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_add, moreAdd));
                tvMoreMoney.setTextColor(getResources().getColor(R.color.register_success_redText));
                tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, mSum));
                //支付金额计算
                submitMoney =GeneralUtils.add(moreAdd, money);
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, submitMoney));
            } else if(type.equals("3")){
                //在债权基础上少了
                String moreCut=doSumDebtMoney();
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_lower));
                tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_cut, doSumDebtMoney()));
                tvMoreMoney.setTextColor(getResources().getColor(R.color.yue_immediate_cut));
                tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, mSum));
                //支付金额计算
                submitMoney =GeneralUtils.subtract(money, moreCut);
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, submitMoney));
            }else {
                //同等
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_equal));
                tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
                tvMoreMoney.setTextColor(getResources().getColor(R.color.register_success_reward));
                tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, mSum));
                //支付金额计算
                submitMoney = money;
                tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, submitMoney));
            }
        }else {
            tvBigMoney.setText(getResources().getString(R.string.yue_immediate_money_zero));
            tvEstimate.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            tvMoneyCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            btSubmit.setEnabled(false);
            if (type.equals("2")) {
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_more));
            }else if(type.equals("3"))
            {
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_lower));
            }else
            {
                tvMoreTitle.setText(getResources().getString(R.string.rang_detail_equal));
            }
            tvMoreMoney.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
            tvMoreMoney.setTextColor(getResources().getColor(R.color.register_success_reward));
        }
        // Both estimate detail sections are hidden on every recompute.
        llEstimateCenter.setVisibility(View.GONE);
        llEstimateBottom.setVisibility(View.GONE);
    }

    //按投资金额占总额的比例计算债权差额
    private String doSumDebtMoney()
    {
        // Scales debtMoney by money / totalMoney in double arithmetic. For example, debtMoney 40
        // with money 250 of totalMoney 500 gives 40 × 0.5 = 20, which is then passed through
        // textInt.
        return GeneralUtils.textInt(GeneralUtils.multiply(debtMoney,(Double.valueOf(money) / Double.valueOf(totalMoney))+""));
    }


    @Override
    protected void onResume() {
        // Refreshes the balance label from Global each time the screen returns, for example after
        // a recharge screen has updated the stored balance.
        tvMoneyLast.setText(getResources().getString(R.string.yue_immediate_last_monty, Global.getAccount()));
        super.onResume();
    }

    private void checkPayState()
    {
        NetLoadingDialog.getInstance().loading(this);
        // The reply is handled in the CheckStateResponse branch of onEventMainThread, which ends
        // in sumRecharge.
        UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());
    }

    private void checkPayStateTwo()
    {
        // The loading dialog shows at once, but the request is posted on a Handler and sent only
        // after 10000 ms (10 s). The dialog closes when any network reply arrives.
        NetLoadingDialog.getInstance().loading(this);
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
            // Only records an analytics event; the estimate views are not toggled here.
            case R.id.rang_immediate_estimate_ll://预估收益
                MobclickAgent.onEvent(this, "investment_submit_estimate");
                break;

            case R.id.rang_immediate_agreement_tv:
                // Opens the agreement page in CommonWebViewActivity, with the project uid appended
                // to the page address.
                Intent intentAgreement=new Intent(this, CommonWebViewActivity.class);
                intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.rang_immediate_agreement_title));
                intentAgreement.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/record/agreement.do?sinvestId=&type=4&sprojectId="+uid);
                startActivity(intentAgreement);
                break;

            case R.id.rang_immediate_submit_bt:
                MobclickAgent.onEvent(this, "investment_submit_sure");
                // A positive start amount sets a floor: with startMoney 100, an amount of 50 is
                // rejected with a toast.
                if(GeneralUtils.isNotNullOrZeroLenght(startMoney)&&Double.valueOf(startMoney)>0)
                {
                    if(Double.valueOf(money) < Double.valueOf(startMoney))
                    {
                        ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_percent_age_start, startMoney));
                        return;
                    }
                }
                if(GeneralUtils.isNotNullOrZeroLenght(pMoney)&&Double.valueOf(pMoney)>0)
                {
                    // When the step equals the start amount, the amount must be a positive whole
                    // multiple of the step. With 100 and 100, an amount of 350 gives 3.5 and is
                    // rejected. This branch parses startMoney, so startMoney must be numeric
                    // whenever pMoney is positive.
                    if(Double.parseDouble(startMoney) == Double.parseDouble(pMoney))
                    {
                        //递增金额一样
                        if(!DoubleUtils.isPositiveInteger(DoubleUtils.divide(Double.parseDouble(money), Double.parseDouble(pMoney))))
                        {
                            ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_percent_age, pMoney));
                            return;
                        }
                    }else
                    {
                        //递增金额不一样
                        double addMoney = DoubleUtils.substract(Double.parseDouble(money), Double.parseDouble(startMoney));
                        if(!DoubleUtils.isPositiveInteger(DoubleUtils.divide(addMoney, Double.parseDouble(pMoney))))
                        {
                            ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_percent_age_diff, startMoney, pMoney));
                            return;
                        }
                    }
                }
                // All checks use money, not submitMoney. Passing them only starts the
                // account-state query; nothing is paid yet.
                checkPayState();
                break;
            default:
                break;
        }
    }

    private void sumRecharge()
    {
        // A difference of zero or less means the balance covers the payment. For example,
        // submitMoney 270 with amount 300 passes, while amount 200 leaves 70 short and opens the
        // top-up dialog.
        String diffTwo = GeneralUtils.subtract(submitMoney, amount);
        if(Double.valueOf(diffTwo) <= 0)
        {
            // Gate order: real-name check first, then pay password, then the password input. The
            // NoticeDialogInfoEvent branch tagged TAG_SURE_PAY_PASSWORD is the one that calls
            // payProject.
            if("0".equals(Global.getIfRealName()))
            {
                Intent intentReal=new Intent(this, CheckIdActivity.class);
                startActivity(intentReal);
            }else if("0".equals(Global.getIfsetPayPassword()))
            {
                Intent intentPayPassword=new Intent(this, SetPayPasswordActivity.class);
                startActivity(intentPayPassword);
            }
            else
            {
                DialogUtil.showInputDialog(this);
            }
        }else{
            // The dialog receives the raw field text, the balance, the proportional difference for
            // types 2 and 3 ("0" otherwise) and the type. Its TAG_NOT_FULL_DIALOG_SUBMIT tag is
            // handled in onEventMainThread by opening RechargeActivity.
            String mInputMoney = etMoney.getText().toString().trim();
            String mDiffMoney;
            //type 1同等 2高出  3少投
            if (type.equals("2")) {
                mDiffMoney = doSumDebtMoney();
            } else if (type.equals("3"))
            {
                mDiffMoney = doSumDebtMoney();
            } else
            {
                mDiffMoney="0";
            }
            DialogUtil.showNotFullDialog(this, mInputMoney, amount, mDiffMoney, type, "TAG_NOT_FULL_DIALOG_SUBMIT");
        }
    }

}
