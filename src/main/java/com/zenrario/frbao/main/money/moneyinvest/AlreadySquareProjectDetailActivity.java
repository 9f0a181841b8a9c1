/*
 * Shows the detail of one investment record. It reads identifiers from the launching Intent,
 * requests the record through UserServiceImpl, and fills the screen when the matching
 * NetResponseEvent arrives in onEventMainThread. onCreate fixes the order of setup: title, Intent
 * extras, view lookup, then firstLoadData, which shows a loading dialog, builds the list adapter
 * and sends the request; pull-to-refresh sends the same request again. The response replaces the
 * shared datas list and recordBean, which the adapter and the agreement click handler read later.
 * A collapsible panel holding the interest list slides in and out with two translate animations
 * while an arrow image rotates.
 */
package com.zenrario.frbao.main.money.moneyinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.InterestBean;
import com.zenrario.frbao.bean.money.InvestRecordBean;
import com.zenrario.frbao.bean.money.InvestRecordDetailResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the agreement text and the panel toggle row, and as the
 * header-refresh listener of the PullToRefreshView.
 */
public class AlreadySquareProjectDetailActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener {


    private LinearLayout llinvestDatail,llcouponStyle,llLiuBiaoTop,llCommonTop,llcoupon,llinvestShowControl,llinvestState;
    private ListView mListView;
    /**
     * Backing list for the adapter. The response handler replaces this reference with the
     * response's list instead of refilling it, which is why it also passes the new list to the
     * adapter through setmDatas.
     */
    private List<InterestBean> datas = new ArrayList<>();
    /**
     * Records whether the interest panel is expanded. onClick flips it, and its value decides
     * whether the show or the hide animation runs next; since it starts false, the first tap runs
     * the show animation.
     */
    private boolean isShowInterestList = false;
    private ImageView ivArrow,ivRengou,ivQixi,ivDaoqi,ivShouKuan;
    private TranslateAnimation mShowAnimation,mHideAnimation;
    private TextView tvInvest,tvState,tvStartInvest,tvBuyTime,tvinvestName,tvagreement,tvinvestNum,tvinvestAmount,tvHasEarn,tvPredictYearEarn,tvinvestState,tvinvestStateShow;
    private TextView tvRenGouTime,tvQixiTime,tvDaoqiTime,tvShouKuanTime,tvCoupon,tvCouponTip,tvListName,tvListDetailName,tvMoneyType;
    private SimpleDateFormat fmt;
    /**
     * status, type, recordId and projectId come from Intent extras and are sent unchanged with
     * each request. The response handler calls methods on type, so the launching Intent must
     * supply the "type" extra.
     */
    private String status;
    private String type;
    private String recordId;
    private String debtId=null;
    private String projectId;
    /**
     * Stays null until the first successful response, so the agreement link in onClick does
     * nothing before data has loaded.
     */
    private InvestRecordBean recordBean=null;
    /**
     * Created in initAdapter during firstLoadData; setListViewHeightBasedOnChildren returns early
     * while it is still null.
     */
    private CommonAdapter<InterestBean> adapter;
    private PullToRefreshView mPullRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initTitle and initView, because both look views up
        // by id.
        setContentView(R.layout.activity_money_already_square_project_detail);
        initTitle();
        // The extras must be read before firstLoadData, because initData sends them with the
        // request.
        getIntentData();
        // initView must run before firstLoadData, because initAdapter attaches the adapter to the
        // mListView found here.
        initView();
        firstLoadData();
    }



    @Override
    public void onEventMainThread(BaseResponse b) {
        // NoticeEvents are handled only when BaseApplication.currentActivity holds this class's
        // name, so an instance of this screen that is not current ignores "close_activity" and
        // "do_right".
        if(b instanceof NoticeEvent){
            String tag = ((NoticeEvent) b).getTag();
            if ("close_activity".equals(tag)&&BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            }
            else if("do_right".equals(tag)&&BaseApplication.currentActivity.equals(getClass().getName())){
                Intent i=new Intent(mContext, CommonWebViewActivity.class);
                i.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,getResources().getString(R.string.investment_detail_title));
                    i.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.invest-portal.example/explain/toExplain.do?type=pj");
                startActivity(i);
            }
        }
        else if(b instanceof NetResponseEvent){
            String tag=((NetResponseEvent) b).getTag();
            String result=((NetResponseEvent) b).getResult();
            // The loading dialog is dismissed and the refresh header completed for every
            // NetResponseEvent, before its tag is checked, so an unrelated reply also ends the
            // spinner.
            NetLoadingDialog.getInstance().dismissDialog();
            mPullRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            // initData passes InvestRecordDetailResponse's class name as the request tag, so this
            // test keeps only replies to this screen's own request.
            if(tag.equals(InvestRecordDetailResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    InvestRecordDetailResponse response = GsonHelper.toType(result, InvestRecordDetailResponse.class);
                    // A status of "0" means success; any other status goes to ErrorCode.doCode
                    // together with the server's error info.
                    if ("0".equals(response.getStatus())) {
                        CMLog.e("hq",result);
                        datas.clear();
                        datas = response.getResult().getInterestList();
                        adapter.setmDatas(datas);
                        adapter.notifyDataSetChanged();
                        // Runs after notifyDataSetChanged so that the height is measured from the
                        // new rows.
                        setListViewHeightBasedOnChildren(mListView);
                        recordBean = response.getResult().getInvestRecord();
                        String str= "";
                        // The title prefix depends on type: "1", "3" and "4" each pick a resource
                        // string, and any other value leaves the prefix empty, so only the project
                        // name is shown.
                        if(type.trim().equals("1")){
                            str = getResources().getString(R.string.money_subscribe_yue);
                        }
                        else if(type.trim().equals("3")){
                            str = getResources().getString(R.string.money_subscribe_ding);
                        }
                        else if(type.trim().equals("4")){
                            str = getResources().getString(R.string.money_subscribe_transfer);
                        }
                        tvinvestName.setText(str+recordBean.getSprojectname());
                        tvinvestNum.setText(recordBean.getSprojectno());
                        // Only type "1" combined with istatus "22" uses the llLiuBiaoTop layout,
                        // with fixed state text, a "none" start-invest value, the apply time and
                        // the original invested amount. Every other combination uses the common
                        // top layout.
                        if(type.equals("1")&&response.getResult().getInvestRecord().getIstatus().equals("22")){
                            llLiuBiaoTop.setVisibility(View.VISIBLE);
                            llCommonTop.setVisibility(View.GONE);
                            tvState.setText("已流标");
                            tvStartInvest.setText(getResources().getString(R.string.money_now_none));
                            tvBuyTime.setText(MoneyUtil.formatDateString(recordBean.getDapplyinvesttime()));
                            tvinvestAmount.setText(MoneyUtil.getFormatData(recordBean.getForigininvest()));
                            //根据金额文字的长度动态改变字的大小
                            if(tvinvestAmount.getText().toString().trim().length()<8){
                                tvinvestAmount.setTextSize(17);
                            }
                            else if(tvinvestAmount.getText().toString().trim().length()<9){
                                tvinvestAmount.setTextSize(15);
                                tvMoneyType.setTextSize(15);
                            }
                            else{
                                tvinvestAmount.setTextSize(14);
                                tvMoneyType.setTextSize(13);
                            }
                        }
                        else{
                            llLiuBiaoTop.setVisibility(View.GONE);
                            llCommonTop.setVisibility(View.VISIBLE);
                            // Type "3" shows finvestamount with a single threshold (under 10
                            // characters gives 17sp, otherwise 15sp). All other types show
                            // forigininvest with the same three-step sizing as the branch above.
                            if(type.equals("3")){
                                tvMoneyType.setText(getResources().getString(R.string.investment_detail_now_hint));
                                tvinvestAmount.setText(MoneyUtil.getFormatData(recordBean.getFinvestamount()));
                                //根据金额文字的长度动态改变字的大小
                                if(tvinvestAmount.getText().toString().trim().length()<10){
                                    tvinvestAmount.setTextSize(17);
                                }else{
                                    tvinvestAmount.setTextSize(15);
                                }
                            }
                            else{
                                tvMoneyType.setText(getResources().getString(R.string.money_invest_amount_yue));
                                tvinvestAmount.setText(MoneyUtil.getFormatData(recordBean.getForigininvest()));
                                //根据金额文字的长度动态改变字的大小
                                if(tvinvestAmount.getText().toString().trim().length()<8){
                                    tvinvestAmount.setTextSize(17);
                                }
                                else if(tvinvestAmount.getText().toString().trim().length()<9){
                                    tvinvestAmount.setTextSize(15);
                                    tvMoneyType.setTextSize(15);
                                }
                                else{
                                    tvinvestAmount.setTextSize(14);
                                    tvMoneyType.setTextSize(13);
                                }
                            }
                            tvHasEarn.setText(MoneyUtil.getFormatData(recordBean.getFamount()));
                            // The rate is parsed as a fraction and scaled to a percentage, for
                            // example "0.085" becomes 8.5, which is then formatted as the string
                            // "8.5". The rate must be a numeric string, because Float.parseFloat
                            // throws otherwise.
                            float yearEarn=Float.parseFloat(recordBean.getFrepayrate())*100;
                            tvPredictYearEarn.setText(MoneyUtil.getFormatData(yearEarn+""));
                            tvRenGouTime.setText(MoneyUtil.formatDateString(recordBean.getDapplyinvesttime()));
                            tvQixiTime.setText(MoneyUtil.formatDateString(recordBean.getDeffdate()));
                            tvDaoqiTime.setText(MoneyUtil.formatDateString(recordBean.getDplanenddate()));
                            tvShouKuanTime.setText(MoneyUtil.formatDateString(recordBean.getDreturnmoney()));
                            //如果是债权认购，则显示折价情况
                            if(recordBean.getIprojecttype().trim().equals("4")){
                                llinvestState.setVisibility(View.VISIBLE);
                                if(MoneyUtil.getFormatDataWithoutPoint(recordBean.getFtransmoney().trim()).equals("0")){
                                    tvinvestState.setText(getResources().getString(R.string.money_pingjia1));
                                    tvinvestStateShow.setText("0");
                                }else{
                                    //包含负号，则说明为折价情况
                                    if(recordBean.getFtransmoney().trim().contains("-")) {
                                        // The minus sign is stripped before formatting, so the
                                        // amount is shown without a sign. The label is then chosen
                                        // by the length of the shown text; for example, "123.45"
                                        // has 6 characters, which is over 5, so it selects
                                        // money_discount2.
                                        tvinvestStateShow.setText(MoneyUtil.getFormatData(recordBean.getFtransmoney().trim().replace("-", "")));
                                        //根据数值的长度动态改变折价的提示文字
                                        if (tvinvestStateShow.getText().toString().trim().length() > 5) {
                                            tvinvestState.setText(getResources().getString(R.string.money_discount2));
                                        } else {
                                            tvinvestState.setText(getResources().getString(R.string.money_discount1));
                                        }
                                    }
                                    //否则为溢价情况
                                    else {
                                        tvinvestState.setText(getResources().getString(R.string.money_above1));
                                        // Any plus sign is stripped, so a positive amount is shown
                                        // without a sign.
                                        tvinvestStateShow.setText(MoneyUtil.getFormatData(recordBean.getFtransmoney().trim().replace("+", "")));
                                    }
                                }
                            }
                            else{
                                llinvestState.setVisibility(View.GONE);
                            }
                            // Exceptions from the stage icons and the list-tip text are only
                            // printed, so the coupon section below still runs for the common
                            // layout.
                            try{
                                initCircleLineState(recordBean);
                                tvListDetailName.setText(MoneyUtil.getListTipString(mContext,recordBean.getIrepaymethod(),recordBean.getIprojecttype()));
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        //优惠券使用情况
                        if(GeneralUtils.isNotNullOrZeroLenght(recordBean.getFfcexchangeamount())){
                            String couponUsedMoney=GeneralUtils.retained2SignificantFigures(recordBean.getFfcexchangeamount(), 2);
                            String couponAmount= GeneralUtils.retained2SignificantFigures(recordBean.getFfcexchangeamount(),2);
                            // When the rounded string equals "0.00", the record is treated as
                            // having no coupon.
                            if(couponAmount.equals("0.00")){
                                initNoCouponStyle(false);
                            }
                            else{
                                initNoCouponStyle(true);
                                // The remaining coupon money is the sum of ffcexchangeamount and
                                // wasteamount computed by GeneralUtils.add. When wasteamount
                                // formats to "0", the tip shows only that sum; otherwise a
                                // template shows both the sum and the waste amount.
                                String couponLeftMoney=GeneralUtils.add(recordBean.getFfcexchangeamount(), recordBean.getWasteamount());
                                tvCoupon.setText("-"+ MoneyUtil.getFormatData(couponUsedMoney)+getResources().getString(R.string.yue_immediate_money_yuan));
                                if(MoneyUtil.getFormatDataWithoutPoint(recordBean.getWasteamount()).trim().equals("0")){
                                    tvCouponTip.setText(MoneyUtil.getFormatData(couponLeftMoney)+getResources().getString(R.string.money_left_dyq));
                                }
                                else{
                                    tvCouponTip.setText(getResources().getString(R.string.yue_immediate_cut_info, MoneyUtil.getFormatData(couponLeftMoney), MoneyUtil.getFormatData(recordBean.getWasteamount())));
                                }
                            }
                        }
                        else{
                            initNoCouponStyle(false);
                        }
                    }else {
                        ErrorCode.doCode(mContext,response.getStatus(),response.getErrorInfo());
                    }
                }else {
                    // A null or empty result string shows a generic error toast instead of being
                    // parsed.
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    private void initAdapter(){
        // Each row is rendered according to itype: "0" is a schedule row shown in
        // investDetailInfo_ll. Any other value hides that block and uses investOtherInfo_ll, with
        // a layout chosen for "1", "2", "3" or "4".
        adapter=new CommonAdapter<InterestBean>(mContext,datas,R.layout.money_myinvestinterest_item) {
            @Override
            public void convert(ViewHolder helper, InterestBean item) {
                if(item.getItype().equals("0")) {
                    helper.getView(R.id.investDetailInfo_ll).setVisibility(View.VISIBLE);
                    TextView qishutv=((TextView) helper.getView(R.id.invest_qiShu_tv));
                    TextView datetv=((TextView) helper.getView(R.id.invest_date_tv));
                    TextView interesttv=((TextView) helper.getView(R.id.invest_interest_tv));
                    // An empty term count leaves the period text blank instead of filling the
                    // format string.
                    if (GeneralUtils.isNotNullOrZeroLenght(item.getItermcount().trim())) {
                        qishutv.setText(getResources().getString(R.string.ding_immediate_estimate_date, item.getItermcount()));
                    } else {
                        qishutv.setText("");
                    }
                    datetv.setText(MoneyUtil.formatDateString(item.getPaydate()));
                    interesttv.setText(MoneyUtil.getFormatData(item.getFamount()));
                    // The row's colours change only when dpayistatus, after trimming, equals "1".
                    if (item.getDpayistatus().trim().equals("1")) {
                        qishutv.setTextColor(getResources().getColor(R.color.register_success_reward));
                        datetv.setTextColor(getResources().getColor(R.color.register_success_reward));
                        interesttv.setTextColor(getResources().getColor(R.color.yue_immediate_cut));
                    }
                }
                else{
                    TextView tiptv=(TextView) helper.getView(R.id.investTip_tv);
                    TextView tvTime=(TextView) helper.getView(R.id.interestTime_tv);
                    // Both text sizes are reset to 14 first, and types "1" and "4" then raise them
                    // to 15.
                    tiptv.setTextSize(14);
                    tvTime.setTextSize(14);
                    helper.getView(R.id.investDetailInfo_ll).setVisibility(View.GONE);
                    helper.getView(R.id.investOtherInfo_ll).setVisibility(View.VISIBLE);
                    LinearLayout investOtherInfo_ll=(LinearLayout) helper.getView(R.id.investOtherInfo_ll);
                    // Margins default to 24,0,24,0, and types "1" and "4" override them with
                    // 0,10,0,0. setMargins takes pixel values.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) investOtherInfo_ll.getLayoutParams();
                    params.setMargins(24, 0, 24, 0);
                    investOtherInfo_ll.setLayoutParams(params);
                    //回款信息
                    if(item.getItype().equals("1")) {
                        params.setMargins(0, 10, 0, 0);
                        investOtherInfo_ll.setLayoutParams(params);
                        helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateString(item.getPaydate()));
                        helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_get_money_back1) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tvTime.setTextColor(getResources().getColor(R.color.investment_all_new));
                        tiptv.setTextSize(15);
                        tvTime.setTextSize(15);
                    }
                    else if(item.getItype().equals("2")){
                        // Types "2" and "3" format the date with MoneyUtil.formatDateHMString
                        // instead of formatDateString and share the same colour pair, differing
                        // only in the label string.
                        helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateHMString(item.getPaydate()));
                        helper.setText(R.id.investTip_tv,getResources().getString(R.string.money_pay_wy) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tiptv.setTextColor(getResources().getColor(R.color.register_success_redText));
                        tvTime.setTextColor(getResources().getColor(R.color.register_text));
                    }
                    else if(item.getItype().equals("3")){
                        helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateHMString(item.getPaydate()));
                        helper.setText(R.id.investTip_tv,getResources().getString(R.string.money_transfer)  + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tvTime.setTextColor(getResources().getColor(R.color.register_text));
                        tiptv.setTextColor(getResources().getColor(R.color.register_success_redText));
                    }
                    else if(item.getItype().equals("4")){
                        params.setMargins(0, 10, 0, 0);
                        investOtherInfo_ll.setLayoutParams(params);
                        helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateHMString(item.getPaydate()));
                        // Type "4" shows a fixed label with no amount.
                        helper.setText(R.id.investTip_tv,getResources().getString(R.string.money_main_investDone));
                        tvTime.setTextColor(getResources().getColor(R.color.investment_all_new));
                        tiptv.setTextColor(getResources().getColor(R.color.register_success_reward));
                        tiptv.setTextSize(15);
                        tvTime.setTextSize(15);
                    }
                }
            }
        };
        mListView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.money_investAgreement_tv:
                // The agreement query is built from recordBean: sguid, trimmed type, "isZR=true"
                // only when type is "4", and sinvestprojectid. For example, a type of " 4 " yields
                // "...&type=4&isZR=true&sprojectId=...".
                if(recordBean!=null){
                    Intent i=new Intent(mContext, CommonWebViewActivity.class);
                    i.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,getResources().getString(R.string.money_main_aggrement));
                    String urlAdd="sinvestId="+recordBean.getSguid()+"&type="+ type.trim();
                    if(type.trim().equals("4")){
                        urlAdd+="&isZR=true";
                    }
                    urlAdd+="&sprojectId="+recordBean.getSinvestprojectid();
                    i.putExtra(IntentCode.COMMON_WEB_VIEW_URL,"https://m.invest-portal.example/record/agreement.do?"+urlAdd);
                    startActivity(i);
                }
                break;
            case R.id.money_investShowControl_ll:
                // When hiding, the panel stays visible while it slides out; it is set to GONE only
                // in the hide animation's end listener. When showing, it is made visible at once
                // so the slide-in can be seen. The arrow turns 180 to 360 degrees when hiding and
                // 0 to 180 degrees when showing.
                if(isShowInterestList){
                    llinvestDatail.startAnimation(mHideAnimation);
                    //开始动画，旋转
                    MoneyUtil.rotateView(ivArrow, 180f, 360f, MoneyUtil.animationDuration);
                    isShowInterestList=false;
                }
                else{
                    llinvestDatail.startAnimation(mShowAnimation);
                    llinvestDatail.setVisibility(View.VISIBLE);
                    //开始动画，旋转
                    MoneyUtil.rotateView(ivArrow,0f , 180f, MoneyUtil.animationDuration);
                    isShowInterestList=true;
                }
                break;
            default:
                break;
        }
    }

    private void initAnimation(){
        // Both animations move only along Y, relative to the panel's own height: show runs from -1
        // to 0, and hide runs from 0 to -1, so the panel slides up out of view.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f); //从上方进入
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f);
        mShowAnimation.setDuration(MoneyUtil.animationDuration);
        mHideAnimation.setDuration(MoneyUtil.animationDuration);

        // The panel is collapsed by this end callback instead of in onClick, because setting GONE
        // before the animation finishes would cut it short.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llinvestDatail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    private void firstLoadData(){
        // The dialog is dismissed in onEventMainThread when a network reply arrives.
        NetLoadingDialog.getInstance().loading(mContext);
        // The adapter must exist before the request is sent, since the response handler calls
        // setmDatas on it.
        initAdapter();
        initData();
    }


    private void initView() {
        // The animations are built first so that they are ready before any tap on the toggle row.
        initAnimation();
        tvInvest = (TextView) findViewById(R.id.tv_invest);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvStartInvest = (TextView) findViewById(R.id.tv_start_invest);
        tvBuyTime = (TextView) findViewById(R.id.tv_time_buy);
        mPullRefreshView=(PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullRefreshView.setOnHeaderRefreshListener(this);

        tvinvestName=(TextView)findViewById(R.id.money_investName_tv);
        tvagreement=(TextView)findViewById(R.id.money_investAgreement_tv);
        tvinvestNum=(TextView)findViewById(R.id.money_investNum_tv);
        tvMoneyType=(TextView)findViewById(R.id.money_invest_money_type);
        tvagreement.setOnClickListener(this);
        tvinvestAmount=(TextView)findViewById(R.id.money_investMoney_tv);
        tvHasEarn=(TextView)findViewById(R.id.money_investHasEarn_tv);
        tvPredictYearEarn=(TextView)findViewById(R.id.money_investPredictEarnYear_tv);
        tvinvestState=(TextView)findViewById(R.id.money_investStateTip_tv);
        tvinvestStateShow=(TextView)findViewById(R.id.money_investState_tv);
        llinvestState=(LinearLayout)findViewById(R.id.money_investState_ll);

        llinvestDatail=(LinearLayout)findViewById(R.id.money_interestDetail_ll);
        llcouponStyle=(LinearLayout)findViewById(R.id.money_couponStyle_ll);
        llCommonTop=(LinearLayout)findViewById(R.id.money_top_ll);
        llLiuBiaoTop=(LinearLayout)findViewById(R.id.ll_no_complete);
        llcoupon=(LinearLayout)findViewById(R.id.money_coupon_ll);
        llinvestShowControl=(LinearLayout)findViewById(R.id.money_investShowControl_ll);
        llinvestShowControl.setOnClickListener(this);
        ivRengou=(ImageView)findViewById(R.id.money_investRenGou_iv);
        ivQixi=(ImageView)findViewById(R.id.money_investQiXi_iv);
        ivDaoqi=(ImageView)findViewById(R.id.money_investDaoQi_iv);
        ivShouKuan=(ImageView)findViewById(R.id.money_investShouKuan_iv);

        tvRenGouTime=(TextView)findViewById(R.id.money_investRenGouTime_tv);
        tvQixiTime=(TextView)findViewById(R.id.money_investQiXiTime_tv);
        tvDaoqiTime=(TextView)findViewById(R.id.money_investDaoQiTime_tv);
        tvShouKuanTime=(TextView)findViewById(R.id.money_investShouKuanTime_tv);

        tvCoupon=(TextView)findViewById(R.id.money_investCouponInfo_tv);
        tvCouponTip=(TextView)findViewById(R.id.money_investCoupon_tv);
        tvListName=(TextView)findViewById(R.id.money_investListName_tv);
        tvListDetailName=(TextView)findViewById(R.id.money_investListDetail_tv);

        ivArrow=(ImageView) findViewById(R.id.money_invest_arrow);
        mListView = (ListView) findViewById(R.id.money_investInterest_lv);
        fmt=new SimpleDateFormat("yyyy-MM-dd");
        // The screen starts in the no-coupon style until a response decides otherwise.
        initNoCouponStyle(false);
        // bringToFront moves this view to the top of its parent's drawing order.
        findViewById(R.id.money_investproject_ll).bringToFront();
    }


    private void initTitle() {
        View v = findViewById(R.id.common_back);
        // Adjusts the header view for the immersive layout before the HeadView wraps it.
        setImmerseLayout(v);
        HeadView mHeadView = new HeadView((ViewGroup) v);
        mHeadView.setTitleText(getResources().getString(R.string.money_main_detail));
        mHeadView.setLeftImage(R.drawable.header_view_back);
        mHeadView.setRightText(getResources().getString(R.string.investment_detail_title));
        // The right-hand text is set but then hidden, so the header shows no visible right action.
        mHeadView.setHiddenRight();
    }
    private void initNoCouponStyle(boolean isShow){
        // Showing a coupon uses the taller pxtodp150 height, bottom gravity, orange text and a
        // visible tip. The other case uses pxtodp90, centred gravity, line-coloured "none" text
        // and a hidden tip. Because this call overwrites tvCoupon's text, the response handler
        // sets the coupon text only after calling it.
        if(isShow){
            ViewGroup.LayoutParams params = llcouponStyle.getLayoutParams();
            params.height=(int)(getResources().getDimension(R.dimen.pxtodp150));
            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
            llcouponStyle.setLayoutParams(params);
            llcoupon.setGravity(Gravity.BOTTOM);
            tvCoupon.setTextColor(getResources().getColor(R.color.money_record_orange));
            tvCouponTip.setVisibility(View.VISIBLE);
        }
        else{
            ViewGroup.LayoutParams params = llcouponStyle.getLayoutParams();
            params.height=(int)(getResources().getDimension(R.dimen.pxtodp90));
            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
            llcouponStyle.setLayoutParams(params);
            llcoupon.setGravity(Gravity.CENTER_VERTICAL);
            tvCoupon.setTextColor(getResources().getColor(R.color.line));
            tvCoupon.setText(getResources().getString(R.string.try_project_none));
            tvCouponTip.setVisibility(View.GONE);
        }
    }
    public  void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums the measured height of every row and adds one divider between each pair of rows.
        // For example, 3 rows of 60px with a 1px divider give 180 + 2 = 182px. Each row is built
        // fresh through adapter.getView, and measure(0, 0) uses unspecified specs, so each row
        // reports its natural height.
        if(adapter==null)return;
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            // adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    //初始化圆环状态图片
    private void initCircleLineState(InvestRecordBean recordBean){
        // Each date is checked only after the previous check falls through. The first date for
        // which MoneyUtil.isBefore returns true sets how many stage icons change: deffdate changes
        // one, dplanenddate two, dreturnmoney three, and none of them all four. If isBefore is
        // true for dapplyinvesttime, no icon changes.
        if(!MoneyUtil.isBefore(recordBean.getDapplyinvesttime())){
            if(MoneyUtil.isBefore(recordBean.getDeffdate())){
                ivRengou.setImageResource(R.mipmap.orange_circle);
            }
            else{
                if(MoneyUtil.isBefore(recordBean.getDplanenddate())){
                    ivRengou.setImageResource(R.mipmap.orange_circle);
                    ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                }
                else{
                    if(MoneyUtil.isBefore(recordBean.getDreturnmoney())){
                        ivRengou.setImageResource(R.mipmap.orange_circle);
                        ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                        ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
                    }
                    else{
                        ivRengou.setImageResource(R.mipmap.orange_circle);
                        ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                        ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
                        ivShouKuan.setImageResource(R.mipmap.yue_detail_finish_icon);
                    }
                }
            }
        }
    }

    /**初始化数据
     */
    private void initData() {
        // The response class name is used as the request tag, which onEventMainThread compares
        // against.
        UserServiceImpl.instance().myInvestDetail(status, type, recordId, projectId, InvestRecordDetailResponse.class.getName());
    }

    //读取Intent传过来的数据
    private void getIntentData() {
        // Each extra is read by key, and a missing extra leaves its field null.
        status = getIntent().getStringExtra("status");
        type=getIntent().getStringExtra("type");
        recordId = getIntent().getStringExtra("recordId");
        projectId = getIntent().getStringExtra("sinvestprojectid");
        debtId= getIntent().getStringExtra("sinvestprojectdebtid");
    }
    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh resends the same request without showing the loading dialog; the header is
        // completed when the reply arrives.
        initData();
    }
}
