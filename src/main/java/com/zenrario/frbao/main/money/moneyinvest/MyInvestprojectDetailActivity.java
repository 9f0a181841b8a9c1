/*
 * Shows the detail screen for one investment record. Extras from the launching intent are read
 * first, then the views and the repayment-list adapter are set up, and a request is sent through
 * UserServiceImpl tagged with the InvestRecordDetailResponse class name. The reply comes back as a
 * NetResponseEvent in onEventMainThread. That method parses it, fills the list, and chooses
 * between the pending, in-progress and completed layouts, the transfer-price row and the coupon
 * section. Pull-to-refresh sends the same request again. Clicks open the agreement page or the
 * project detail screen, or slide the repayment list open and closed.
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

import com.umeng.analytics.MobclickAgent;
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
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产--我的投资--项目详情
 */
public class MyInvestprojectDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {


    private TextView tvinvestName, tvagreement, tvInvest, tvState, tvStartInvest, tvBuyTime, tvProgress;
    private PullToRefreshView mPullRefreshView;
    private ImageView ivArrow, ivRengou, ivQixi, ivDaoqi, ivShouKuan;
    private LinearLayout llcoupon, llinvestDatail, llcouponStyle, llinvestState;
    private LinearLayout llinvestShowControl, llNoBuy;
    private TextView tvinvestNum, tvinvestAmount, tvPredictEarn, tvHasEarn, tvPredictYearEarn;
    private TextView tvinvestState, tvinvestStateShow;
    private TextView tvRenGouTime, tvQixiTime, tvDaoqiTime, tvShouKuanTime;
    private TextView tvCoupon, tvCouponTip;
    private TextView tvListName, tvListDetailName;
    private ListView lvinterest;
    private CommonAdapter<InterestBean> adapter;
    /**
     * Backs the repayment adapter. Each successful reply replaces this reference with the reply's
     * interest list, which is then handed to the adapter through setmDatas.
     */
    private List<InterestBean> datas = new ArrayList<InterestBean>();
    private SimpleDateFormat fmt;
    private TranslateAnimation mShowAnimation, mHideAnimation;
    /**
     * Whether llinvestDatail is expanded. Only onClick flips it, and it decides which slide
     * animation and which arrow rotation run next.
     */
    private boolean isShowInterestList = false;

    /**
     * Request parameters and display switches taken from the intent by getIntentData. status,
     * type, recordId and projectId go into the request. type also picks the name prefix and
     * whether the coupon section is shown. projectState picks the layout shown before any reply
     * arrives.
     */
    private String status, type, recordId, debtId, projectId, projectState;
    /**
     * The last successfully parsed reply. The tv_progress click handler reads it. That listener is
     * only attached after a reply has been assigned here.
     */
    private InvestRecordDetailResponse response;
    /**
     * Stays null until the first successful reply, so the agreement click checks it before
     * building a link.
     */
    private InvestRecordBean recordBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. getIntentData must run before initView, because initView reads
        // projectState. firstLoadData creates the adapter before it sends the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_investproject_detail);
        initTitle();
        getIntentData();
        initView();
        firstLoadData();
    }


    /**
     * Handles two kinds of event. A NoticeEvent is acted on only when
     * BaseApplication.currentActivity names this class, so notices meant for other screens are
     * ignored here.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {

        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // 右侧点击
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // The "do_right" tag opens the fixed explanation page in CommonWebViewActivity,
                // using the investment detail title.
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.investment_detail_title));
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.app.example/explain/toExplain.do?type=pj");
                startActivity(intent);
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Runs for every NetResponseEvent, whatever its tag, so the loading dialog and the
            // pull-refresh header are cleared even when the reply belongs to another request.
            NetLoadingDialog.getInstance().dismissDialog();
            mPullRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            // Only replies tagged with this class name are handled, which matches the tag that
            // initData passes to the service.
            if (tag.equals(InvestRecordDetailResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    response = GsonHelper.toType(result, InvestRecordDetailResponse.class);
                    // Status "0" means success. Any other status is passed with its error info to
                    // ErrorCode.doCode, and an empty result body only shows the generic error
                    // toast.
                    if ("0".equals(response.getStatus())) {
                        datas.clear();
                        datas = response.getResult().getInterestList();
                        adapter.setmDatas(datas);
                        adapter.notifyDataSetChanged();
                        // Fixes the ListView height to the sum of its rows. It must run after
                        // notifyDataSetChanged so that the adapter count reflects the new list.
                        setListViewHeightBasedOnChildren(lvinterest);
                        recordBean = response.getResult().getInvestRecord();
                        String investNameStr = "";
                        // type chooses the prefix placed in front of the project name. Values
                        // other than "1", "3" and "4" leave the prefix empty. Type "4" also hides
                        // the coupon divider and the coupon section.
                        if (type.trim().equals("1")) {
                            investNameStr = getResources().getString(R.string.money_subscribe_yue);
                        } else if (type.trim().equals("3")) {
                            investNameStr = getResources().getString(R.string.money_subscribe_ding);
                        } else if (type.trim().equals("4")) {
                            investNameStr = getResources().getString(R.string.money_subscribe_transfer);
                            findViewById(R.id.money_coupon_line).setVisibility(View.GONE);
                            llcouponStyle.setVisibility(View.GONE);
                        }
                        // 类型为1且 istatus 为21或20时，显示未完成状态
                        if (type.trim().equals("1") && (response.getResult().getInvestRecord().getIstatus().equals("21") || response.getResult().getInvestRecord().getIstatus().equals("20"))) {
                            // The three branches are tested in order and the first match wins. For
                            // example, type "1" with istatus "20" gets the pending layout even
                            // when projectstatus is "1". Type "3" with istatus "10" gets the
                            // in-progress layout. The literal 8 and 0 are the values of View.GONE
                            // and View.VISIBLE.
                            findViewById(R.id.llComplete).setVisibility(8);
                            findViewById(R.id.ll_no_complete).setVisibility(0);
                            llinvestShowControl.setVisibility(View.GONE);

                            tvProgress.setVisibility(View.GONE);
                            tvState.setText(getResources().getString(R.string.money_lb_state));
                            tvStartInvest.setText(getResources().getString(R.string.money_now_none));
                            tvagreement.setVisibility(View.GONE);
                        } else if (response.getResult().getInvestRecord().getProjectstatus().equals("1") || response.getResult().getInvestRecord().getIstatus().equals("10")
                                || GeneralUtils.isNullOrZeroLenght(response.getResult().getInvestRecord().getDeffdate())) {
                            // projectstatus 为1、istatus 为10或起息日为空时，显示投资中
                            findViewById(R.id.llComplete).setVisibility(8);
                            findViewById(R.id.ll_no_complete).setVisibility(0);
                            llinvestShowControl.setVisibility(View.GONE);
                            // tv_progress gets its click listener only in this branch, so the
                            // project-detail jump exists only for in-progress records.
                            tvProgress.setOnClickListener(this);
                            tvProgress.setVisibility(View.VISIBLE);
                            tvState.setText(getResources().getString(R.string.money_during_invest));
                            tvStartInvest.setText(getResources().getString(R.string.money_during_invest_start_interest));
                            tvagreement.setVisibility(View.GONE);

                        } else {
                            // 其余情况显示完成信息和投资协议
                            findViewById(R.id.llComplete).setVisibility(0);
                            findViewById(R.id.ll_no_complete).setVisibility(8);
                            tvProgress.setVisibility(View.GONE);
                            tvagreement.setVisibility(View.VISIBLE);

                        }
                        // The fields below are filled the same way in every branch. The branches
                        // above only decide which containers are visible.
                        tvinvestName.setText(investNameStr + recordBean.getSprojectname());
                        tvinvestNum.setText(recordBean.getSinvestrecordno());
                        tvinvestAmount.setText(MoneyUtil.getFormatData(recordBean.getFinvestamount()));
                        tvInvest.setText(MoneyUtil.getFormatData(recordBean.getFinvestamount()));

                        tvPredictEarn.setText(MoneyUtil.getFormatData(recordBean.getFnotamount()));
                        tvHasEarn.setText(MoneyUtil.getFormatData(recordBean.getFamount()));
                        // frepayrate is treated as a fraction and scaled to a percentage before
                        // formatting. For example, "0.085" becomes 8.5, and the string "8.5" is
                        // passed to getFormatData.
                        float yearEarn = Float.parseFloat(recordBean.getFrepayrate()) * 100;
                        tvPredictYearEarn.setText(MoneyUtil.getFormatData(yearEarn + ""));
                        tvRenGouTime.setText(MoneyUtil.formatDateString(recordBean.getDapplyinvesttime()));
                        // The same apply time fills both the pending-layout view and the timeline
                        // view, because only one of the two containers is visible at a time.
                        tvBuyTime.setText(MoneyUtil.formatDateString(recordBean.getDapplyinvesttime()));
                        tvQixiTime.setText(MoneyUtil.formatDateString(recordBean.getDeffdate()));
                        tvDaoqiTime.setText(MoneyUtil.formatDateString(recordBean.getDplanenddate()));
                        tvShouKuanTime.setText(MoneyUtil.formatDateString(recordBean.getDreturnmoney()));
                        if (recordBean.getIprojecttype().trim().equals("4")) {
                            // 项目类型为4时隐藏起息日，改为显示转让平价/折价/溢价
                            llinvestState.setVisibility(View.VISIBLE);
                            tvQixiTime.setVisibility(View.GONE);
                            findViewById(R.id.money_qixi_tv).setVisibility(View.GONE);
                            ivQixi.setVisibility(View.GONE);
                            // 转让金额为0时显示为0
                            if (MoneyUtil.getFormatDataWithoutPoint(recordBean.getFtransmoney().trim()).equals("0")) {
                                tvinvestState.setText(getResources().getString(R.string.money_pingjia1));
                                tvinvestStateShow.setText("0");
                            } else if (recordBean.getFtransmoney().trim().contains("-")) {
                                tvinvestState.setText(getResources().getString(R.string.money_discount1));
                                tvinvestStateShow.setText(MoneyUtil.getFormatData(recordBean.getFtransmoney().trim().replace("-", "")));
                            } else {
                                tvinvestState.setText(getResources().getString(R.string.money_above1));
                                tvinvestStateShow.setText(MoneyUtil.getFormatData(recordBean.getFtransmoney().trim().replace("+", "")));
                            }
                        } else {
                            llinvestState.setVisibility(View.GONE);
                        }

                        // 进度条状态按时间
                        try {
                            // Any exception in these three steps is printed and swallowed, so the
                            // coupon section below is still filled.
                            initCircleLineState(recordBean);
                            MoneyUtil.initInvestMoneyTextSize(tvinvestAmount, tvPredictEarn);
                            tvListDetailName.setText(MoneyUtil.getListTipString(mContext, recordBean.getIrepaymethod(), recordBean.getIprojecttype()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!type.trim().equals("4")) {
                            // 投资优惠使用
                            if (GeneralUtils.isNotNullOrZeroLenght(recordBean.getFfcexchangeamount())) {
                                // The coupon counts as used only when the amount, rounded to two
                                // places, is not "0.00". An empty or rounded-to-zero amount
                                // collapses the section through initNoCouponStyle(false).
                                String usedAmount = GeneralUtils.retained2SignificantFigures(recordBean.getFfcexchangeamount(), 2);
                                if (!"0.00".equals(GeneralUtils.retained2SignificantFigures(recordBean.getFfcexchangeamount(), 2))) {
                                    initNoCouponStyle(true);
                                    // total is the coupon amount plus wasteamount. For example,
                                    // exchange "20" and waste "5" give a coupon text of "-" plus
                                    // the formatted 20 plus the yuan string, and a tip built from
                                    // total 25 and waste 5. When waste formats to "0", the tip
                                    // shows only the total with its suffix.
                                    String total = GeneralUtils.add(recordBean.getFfcexchangeamount(), recordBean.getWasteamount());
                                    tvCoupon.setText("-" + MoneyUtil.getFormatData(usedAmount) + getResources().getString(R.string.yue_immediate_money_yuan));
                                    if (MoneyUtil.getFormatDataWithoutPoint(recordBean.getWasteamount()).trim().equals("0")) {
                                        tvCouponTip.setText(MoneyUtil.getFormatData(total) + getResources().getString(R.string.money_left_dyq));
                                    } else {
                                        tvCouponTip.setText(getResources().getString(R.string.yue_immediate_cut_info, MoneyUtil.getFormatData(total), MoneyUtil.getFormatData(recordBean.getWasteamount())));
                                    }
                                } else {
                                    initNoCouponStyle(false);
                                }
                            } else {
                                initNoCouponStyle(false);
                            }
                        }
                    } else {
                        ErrorCode.doCode(mContext, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // 还款明细adapter
        adapter = new CommonAdapter<InterestBean>(mContext, datas, R.layout.money_myinvestinterest_item) {

            // itype "0" rows use the detail layout with term, date and amount. Every other itype
            // uses the other-info layout. Its texts are set only for "1", "2" and "3"; any other
            // value gets just the margin and size changes.
            @Override
            public void convert(ViewHolder helper, final InterestBean item) {
                if (item.getItype().equals("0")) {
                    helper.getView(R.id.investDetailInfo_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.investOtherInfo_ll).setVisibility(View.GONE);

                    TextView qishutv = (TextView) helper.getView(R.id.invest_qiShu_tv);
                    TextView datetv = (TextView) helper.getView(R.id.invest_date_tv);
                    TextView interesttv = (TextView) helper.getView(R.id.invest_interest_tv);
                    // A blank term count leaves the term cell empty instead of formatting the
                    // string resource with nothing in it.
                    if (GeneralUtils.isNotNullOrZeroLenght(item.getItermcount().trim())) {
                        qishutv.setText(getResources().getString(R.string.ding_immediate_estimate_date, item.getItermcount()));
                    } else {
                        qishutv.setText("");
                    }
                    datetv.setText(MoneyUtil.formatDateString(item.getPaydate()));
                    interesttv.setText(MoneyUtil.getFormatData(item.getFamount()));
                    // dpayistatus "1" uses the highlighted color set for all three cells. Any
                    // other value resets all three to register_text, so colors are assigned on
                    // every bind.
                    if (item.getDpayistatus().trim().equals("1")) {
                        qishutv.setTextColor(getResources().getColor(R.color.register_success_reward));
                        datetv.setTextColor(getResources().getColor(R.color.register_success_reward));
                        interesttv.setTextColor(getResources().getColor(R.color.yue_immediate_cut));
                    } else {
                        qishutv.setTextColor(getResources().getColor(R.color.register_text));
                        datetv.setTextColor(getResources().getColor(R.color.register_text));
                        interesttv.setTextColor(getResources().getColor(R.color.register_text));
                    }
                } else {
                    TextView tiptv = (TextView) helper.getView(R.id.investTip_tv);
                    TextView tvTime = (TextView) helper.getView(R.id.interestTime_tv);
                    // Text sizes and margins are reset to their defaults before the itype branch.
                    // Branch "1" then overrides them on the same params object, with 15 for the
                    // size and a top-only margin.
                    tiptv.setTextSize(14f);
                    tvTime.setTextSize(14f);
                    helper.getView(R.id.investDetailInfo_ll).setVisibility(View.GONE);
                    helper.getView(R.id.investOtherInfo_ll).setVisibility(View.VISIBLE);
                    LinearLayout investOtherInfo_ll = (LinearLayout) helper.getView(R.id.investOtherInfo_ll);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) investOtherInfo_ll.getLayoutParams();
                    // LayoutParams margins are in pixels, so these values do not scale with screen
                    // density.
                    params.setMargins(24, 0, 24, 0);
                    investOtherInfo_ll.setLayoutParams(params);
                    if (item.getItype().equals("1")) {
                        params.setMargins(0, 10, 0, 0);
                        investOtherInfo_ll.setLayoutParams(params);
                        helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateString(item.getPaydate()));
                        helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_get_money_back1) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tvTime.setTextColor(getResources().getColor(R.color.investment_all_new));
                        tiptv.setTextSize(15f);
                        tvTime.setTextSize(15f);
                    } else if (item.getItype().equals("2")) {
                        // Types "2" and "3" show the pay date through formatDateHMString, while
                        // type "1" uses the date-only formatter.
                        helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateHMString(item.getPaydate()));
                        helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_pay_wy) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tiptv.setTextColor(getResources().getColor(R.color.register_success_redText));
                        tvTime.setTextColor(getResources().getColor(R.color.register_text));
                    } else if (item.getItype().equals("3")) {
                        helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateHMString(item.getPaydate()));
                        helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_transfer) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tiptv.setTextColor(getResources().getColor(R.color.register_success_redText));
                        tvTime.setTextColor(getResources().getColor(R.color.register_text));
                    }
                }
            }
        };
        // The adapter is attached before the first reply arrives, so the list starts empty.
        lvinterest.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_investAgreement_tv:
                // 投资协议
                if (recordBean != null) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_aggrement));
                    // The query string carries the record guid, the trimmed type and the project
                    // id. For example, type "4" gives
                    // "sinvestId=<guid>&type=4&isZR=true&sprojectId=<id>", while other types omit
                    // isZR.
                    String urlAdd = "sinvestId=" + recordBean.getSguid() + "&type=" + type.trim();
                    if (type.trim().equals("4")) {
                        urlAdd += "&isZR=true";
                    }
                    urlAdd += "&sprojectId=" + recordBean.getSinvestprojectid();
                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.app.example/record/agreement.do?" + urlAdd);
                    startActivity(intent);
                }
                break;
            case R.id.money_investShowControl_ll:
                // 还款明细
                if (isShowInterestList) {
                    // 隐藏
                    llinvestDatail.startAnimation(mHideAnimation);
                    MoneyUtil.rotateView(ivArrow, 180, 360, MoneyUtil.animationDuration);
                    isShowInterestList = false;
                } else {
                    // 显示
                    llinvestDatail.startAnimation(mShowAnimation);
                    llinvestDatail.setVisibility(View.VISIBLE);
                    MoneyUtil.rotateView(ivArrow, 0, 180, MoneyUtil.animationDuration);
                    isShowInterestList = true;
                }
                break;
            case R.id.tv_progress:{
                // 打开项目详情
                String iprojecttype = response.getResult().getInvestRecord().getIprojecttype();
                String uid = response.getResult().getInvestRecord().getSinvestprojectid();//标的id
                String StartMoney = response.getResult().getInvestRecord().getFmininvestamount();
                String title = response.getResult().getInvestRecord().getSprojectname();
                if ("1".equals(iprojecttype)) {
                    MobclickAgent.onEvent(mContext, "investment_detail_yue");
                    Intent intentYueDetail = new Intent(mContext, YueDetailActivity.class);
                    intentYueDetail.putExtra(IntentCode.PROJECT_UID,uid);
                    intentYueDetail.putExtra(IntentCode.PROJECT_TYPE,iprojecttype);
                    intentYueDetail.putExtra(IntentCode.PROJECT_START_MONEY,StartMoney);
                    intentYueDetail.putExtra(IntentCode.PROJECT_START_TITLE,title);
                    startActivity(intentYueDetail);
                } else if ("3".equals(iprojecttype)) {
                    MobclickAgent.onEvent(mContext, "investment_detail_ding");
                    Intent intentDingDetail = new Intent(mContext, YueDetailActivity.class);
                    intentDingDetail.putExtra(IntentCode.PROJECT_UID,uid);
                    intentDingDetail.putExtra(IntentCode.PROJECT_TYPE,iprojecttype);
                    intentDingDetail.putExtra(IntentCode.PROJECT_START_MONEY,StartMoney);
                    intentDingDetail.putExtra(IntentCode.PROJECT_START_TITLE,title);
                    mContext.startActivity(intentDingDetail);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both animations move by multiples of the view's own height. Show slides down from one full
     * height above its place, and hide slides back up by one height. They share
     * MoneyUtil.animationDuration with the arrow rotation, so the two finish together.
     */
    private void initAnimation() {
        // 设置动画
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
        mShowAnimation.setDuration(MoneyUtil.animationDuration);
        mHideAnimation.setDuration(MoneyUtil.animationDuration);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding is deferred to the end of the slide. Setting GONE when the animation
                // starts would make the list vanish at once.
                llinvestDatail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 首次加载数据
     */
    private void firstLoadData() {
        // The dialog is dismissed in onEventMainThread when any network reply arrives.
        NetLoadingDialog.getInstance().loading(mContext);
        initAdapter();
        initData();
    }

    private void initView() {

        // The animations are built first so they exist before the show-control click can fire.
        initAnimation();

        tvInvest = (TextView) findViewById(R.id.tv_invest);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvStartInvest = (TextView) findViewById(R.id.tv_start_invest);
        tvBuyTime = (TextView) findViewById(R.id.tv_time_buy);

        mPullRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullRefreshView.setOnHeaderRefreshListener(this);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvinvestName = (TextView) findViewById(R.id.money_investName_tv);
        tvagreement = (TextView) findViewById(R.id.money_investAgreement_tv);
        tvinvestNum = (TextView) findViewById(R.id.money_investNum_tv);
        tvagreement.setOnClickListener(this);
        tvinvestAmount = (TextView) findViewById(R.id.money_investMoney_tv);
        tvPredictEarn = (TextView) findViewById(R.id.money_investPredictEarn_tv);
        tvHasEarn = (TextView) findViewById(R.id.money_investHasEarn_tv);
        tvPredictYearEarn = (TextView) findViewById(R.id.money_investPredictEarnYear_tv);
        tvinvestState = (TextView) findViewById(R.id.money_investStateTip_tv);
        tvinvestStateShow = (TextView) findViewById(R.id.money_investState_tv);
        llinvestState = (LinearLayout) findViewById(R.id.money_investState_ll);
        llNoBuy = (LinearLayout) findViewById(R.id.ll_no_complete);

        llinvestDatail = (LinearLayout) findViewById(R.id.money_interestDetail_ll);
        llcouponStyle = (LinearLayout) findViewById(R.id.money_couponStyle_ll);
        llcoupon = (LinearLayout) findViewById(R.id.money_coupon_ll);
        llinvestShowControl = (LinearLayout) findViewById(R.id.money_investShowControl_ll);
        llinvestShowControl.setOnClickListener(this);

        ivRengou = (ImageView) findViewById(R.id.money_investRenGou_iv);
        ivQixi = (ImageView) findViewById(R.id.money_investQiXi_iv);
        ivDaoqi = (ImageView) findViewById(R.id.money_investDaoQi_iv);
        ivShouKuan = (ImageView) findViewById(R.id.money_investShouKuan_iv);

        tvRenGouTime = (TextView) findViewById(R.id.money_investRenGouTime_tv);
        tvQixiTime = (TextView) findViewById(R.id.money_investQiXiTime_tv);
        tvDaoqiTime = (TextView) findViewById(R.id.money_investDaoQiTime_tv);
        tvShouKuanTime = (TextView) findViewById(R.id.money_investShouKuanTime_tv);

        tvCoupon = (TextView) findViewById(R.id.money_investCouponInfo_tv);
        tvCouponTip = (TextView) findViewById(R.id.money_investCoupon_tv);
        tvListName = (TextView) findViewById(R.id.money_investListName_tv);
        tvListDetailName = (TextView) findViewById(R.id.money_investListDetail_tv);
        ivArrow = (ImageView) findViewById(R.id.money_invest_arrow);

        lvinterest = (ListView) findViewById(R.id.money_investInterest_lv);
        fmt = new SimpleDateFormat("yyyy-MM-dd");

        // 隐藏投资优惠
        initNoCouponStyle(false);

        // Raises this container above its siblings in drawing order.
        findViewById(R.id.money_investproject_ll).bringToFront();

        // 根据项目状态切换显示
        if (projectState.equals("1")) {
            findViewById(R.id.llComplete).setVisibility(8);
            findViewById(R.id.ll_no_complete).setVisibility(0);
            llinvestShowControl.setVisibility(View.GONE);
        } else {
            findViewById(R.id.llComplete).setVisibility(0);
            findViewById(R.id.ll_no_complete).setVisibility(8);
        }

    }

    private void initTitle() {
        // Sets the header title and the back image and hides the right-hand action. The "do_right"
        // notice in onEventMainThread is handled only when this screen is current.
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_main_detail));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

    private void initNoCouponStyle(boolean isShow) {
        // true gives the taller pxtodp150 height, bottom gravity, the orange amount color and a
        // visible tip. It leaves tvCoupon's text to the caller, which sets it right after. false
        // gives the shorter pxtodp90 height and centered gravity, and it overwrites tvCoupon with
        // the "none" string and hides the tip.
        if (isShow) {
            ViewGroup.LayoutParams params = llcouponStyle.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.pxtodp150);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llcouponStyle.setLayoutParams(params);
            llcoupon.setGravity(Gravity.BOTTOM);
            tvCoupon.setTextColor(getResources().getColor(R.color.money_record_orange));
            tvCouponTip.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = llcouponStyle.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.pxtodp90);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llcouponStyle.setLayoutParams(params);
            llcoupon.setGravity(Gravity.CENTER_VERTICAL);
            tvCoupon.setTextColor(getResources().getColor(R.color.line));
            tvCoupon.setText(getResources().getString(R.string.try_project_none));
            tvCouponTip.setVisibility(View.GONE);
        }
    }

    /**
     * 设置listview的高度
     *
     * @param： listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * 进度条状态
     */
    private void initCircleLineState(InvestRecordBean recordBean) {
        // If isBefore is true for the apply time, no icon is changed. Otherwise the first later
        // date for which isBefore is true decides how many icons are lit: deffdate gives one,
        // dplanenddate two, dreturnmoney three, and none of them gives all four. Each stage also
        // sets every earlier stage's icon.
        if (MoneyUtil.isBefore(recordBean.getDapplyinvesttime())) {
            // 认购日之前，不改变状态
        } else {
            if (MoneyUtil.isBefore(recordBean.getDeffdate())) {
                // 起息日之前
                ivRengou.setImageResource(R.mipmap.orange_circle);
            } else if (MoneyUtil.isBefore(recordBean.getDplanenddate())) {
                // 起息日之后，到期日之前
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
            } else if (MoneyUtil.isBefore(recordBean.getDreturnmoney())) {
                // 到期日之后，收款日之前
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
            } else {
                // 收款日之后，已完成。
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
                ivShouKuan.setImageResource(R.mipmap.yue_detail_finish_icon);
            }
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The last argument becomes the reply's tag, and onEventMainThread matches on it to pick
        // out this response.
        UserServiceImpl
                .instance().myInvestDetail(status, type, recordId, projectId, InvestRecordDetailResponse.class.getName());
    }

    /**
     * 得到intent值
     */
    private void getIntentData() {
        // Each value is whatever string the caller put under these keys, and it is null when the
        // key is absent.
        status = getIntent().getStringExtra("status");
        type = getIntent().getStringExtra("type");
        recordId = getIntent().getStringExtra("recordId");
        projectId = getIntent().getStringExtra("sinvestprojectid");
        projectState = getIntent().getStringExtra("INVEST_PROJECT_STATE");
        debtId = getIntent().getStringExtra("sinvestprojectdebtid");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Sends the same request again. The refresh header is closed in onEventMainThread when a
        // reply arrives.
        initData();
    }


}
