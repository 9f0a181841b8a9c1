/*
 * Shows the details of one transferable debt holding and lets the user start a transfer from it.
 * onCreate builds the header, binds views and reads the intent extras in initView, then
 * firstLoadData shows a loading dialog, attaches the schedule adapter and sends a debtDetail
 * request tagged with the TransferDebtDetailResponse class name. The reply comes back through
 * onEventMainThread as a NetResponseEvent with that tag. The handler parses it, fills the amount,
 * date, coupon and schedule views, keeps the result in detailResult for the agreement link, and
 * enables the transfer button only when the intent's transfer state is "1". Pull-to-refresh sends
 * the same request again.
 */
package com.zenrario.frbao.main.money.transferdebt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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
import com.zenrario.frbao.bean.money.TransferDebtBean;
import com.zenrario.frbao.bean.money.TransferDebtDetailResponse;
import com.zenrario.frbao.bean.money.TransferDebtDetailResult;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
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
 * 可转让的债权详情
 */
public class TransferDebtDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {


    /*********************************************
     * <P> 控件定义
     *********************************************/

    private PullToRefreshView mPullRefreshView;
    private TextView tvinvestName;
    private TextView tvagreement;
    private TextView tvinvestNum;
    private TextView tvinvestAmount;
    private TextView tvPredictEarn;
    private TextView tvHasEarn;
    private TextView tvPredictYearEarn;
    private TextView tvinvestState;
    private TextView tvinvestStateShow;
    private LinearLayout llinvestState;
    private LinearLayout llinvestDatail;
    private LinearLayout llinvestShowControl;
    private ImageView ivRengou;
    private ImageView ivQixi;
    private ImageView ivDaoqi;
    private ImageView ivShouKuan;
    private TextView tvRenGouTime;
    private TextView tvQixiTime;
    private TextView tvDaoqiTime;
    private TextView tvShouKuanTime;
    private TextView tvCoupon;
    private TextView tvCouponTip;
    private TextView tvListName;
    private TextView tvListDetailName;
    private ImageView ivArrow;
    private ListView lvinterest;
    /**
     * Holds the schedule rows for lvinterest. It is created in initAdapter before the first
     * request, so the response handler always has an adapter to fill.
     */
    private CommonAdapter<TransferDebtBean> adapter;
    /**
     * Slides the schedule panel down into view. Built in initAnimation and started from onClick.
     */
    private TranslateAnimation mShowAnimation;
    /**
     * Slides the schedule panel up out of view. Its listener sets the panel to GONE only after the
     * slide ends.
     */
    private TranslateAnimation mHideAnimation;
    private SimpleDateFormat fmt;
    /**
     * Transfer button. It starts disabled in initView, and a click listener is attached only once
     * a successful response arrives with transfer state "1".
     */
    private Button bnTransfer;
    private LinearLayout llcoupon;
    private LinearLayout llcouponStyle;
    /**************
     * -------------数据源定义
     ****************/
    private List<TransferDebtBean> datas = new ArrayList<>();
    /**
     * Tracks whether the schedule panel is expanded. Each tap on the show-control row flips it,
     * and it decides whether the next tap plays the show or the hide animation.
     */
    private boolean isShowInterestList = false;
    /**
     * Record number read from the "recordId" intent extra. It is sent with every detail request
     * and passed on to WantToTransferActivity.
     */
    private String sinvestrecordno;
    /**
     * Last successful detail result. It stays null until a response with status "0" arrives, so
     * the agreement click does nothing before then.
     */
    private TransferDebtDetailResult detailResult;
    /**
     * Project type from the "TRANSFER_RECORD_TYPE" extra. It picks the name prefix ("4" means
     * transfer), the agreement link variant ("1" or other), and is sent with the request.
     */
    private String projecttype;
    /**
     * Transfer state from the "transfer_invest_state" extra. Only the trimmed value "1" enables
     * the transfer button after loading.
     */
    private String transferState;
    private String type;
    private String projectId;
    private String recordId;
    private String status;

    /**
     * The order matters here: initView must bind lvinterest and read the record number before
     * firstLoadData builds the adapter and sends the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_transfer_debt_detail);
        initTitle();
        initView();
        firstLoadData();
    }


    /**
     * Receives both local notices and network replies on the main thread. Notice tags close the
     * page or open the explanation web page, and network replies with the detail tag fill the
     * screen.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // The currentActivity check makes a broadcast "close_activity" or "do_right" notice
            // act only when this activity is the one currently recorded by the application.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
                return;
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // Opens the shared web view activity titled with the detail-explanation string,
                // pointing at the explanation page.
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.investment_detail_title));
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender-app.example/explain/toExplain.do?type=pj");
                startActivity(intent);
                return;
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Every network reply, whatever its tag, dismisses the loading dialog and ends any
            // header refresh before the tag is checked. A reply for another request therefore also
            // stops the spinner.
            NetLoadingDialog.getInstance().dismissDialog();
            mPullRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            // Only replies tagged with the detail response class name, the tag passed in initData,
            // are handled here.
            if (tag.equals(TransferDebtDetailResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    TransferDebtDetailResponse response = GsonHelper.<TransferDebtDetailResponse>toType(result, TransferDebtDetailResponse.class);
                    // Status "0" is the success path. Any other status is handed to
                    // ErrorCode.doCode together with the server's error text.
                    if ("0".equals(response.getStatus())) {
                        // Trimming lets an extra such as " 1" still count as transferable. Any
                        // other value keeps the button disabled with no listener.
                        if (transferState.trim().equals("1")) {
                            bnTransfer.setEnabled(true);
                            bnTransfer.setOnClickListener(this);
                        } else {
                            bnTransfer.setEnabled(false);
                        }
                        // Swaps in the new interest list, then resizes the ListView so every row
                        // is laid out at full height rather than scrolling inside its own bounds.
                        datas.clear();
                        datas = response.getResult().getInterestList();
                        adapter.setmDatas(datas);
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(lvinterest);
                        detailResult = response.getResult();
                        datas = response.getResult().getInterestList();
                        // Project type "4" prefixes the name with the transfer label. Every other
                        // type gets the other subscription label.
                        if (projecttype.trim().equals("4")) {
                            tvinvestName.setText(getResources().getString(R.string.money_subscribe_transfer) + detailResult.getSprojectname());
                        } else {
                            tvinvestName.setText(getResources().getString(R.string.money_subscribe_yue) + detailResult.getSprojectname());
                        }
                        tvinvestNum.setText(detailResult.getSinvestrecordno());
                        tvinvestAmount.setText(MoneyUtil.getFormatData(detailResult.getFinvestamount()));
                        tvPredictEarn.setText(MoneyUtil.getFormatData(detailResult.getNotamount()));
                        tvHasEarn.setText(MoneyUtil.getFormatData(detailResult.getAmount()));
                        // The rate arrives as a fraction and is scaled to a percentage before
                        // formatting; for example "0.085" becomes about 8.5.
                        float yearEarn = Float.parseFloat(detailResult.getRepayrate()) * 100;
                        tvPredictYearEarn.setText(MoneyUtil.getFormatData("" + yearEarn));
                        tvRenGouTime.setText(MoneyUtil.formatDateString(detailResult.getApplyinvestdate()));
                        tvQixiTime.setText(MoneyUtil.formatDateString(detailResult.getEffdate()));
                        tvDaoqiTime.setText(MoneyUtil.formatDateString(detailResult.getPlanenddate()));
                        tvShouKuanTime.setText(MoneyUtil.formatDateString(detailResult.getReturnmoneydate()));
                        // Passes the four milestone dates in timeline order so the matching
                        // progress icons can be lit.
                        initCircleLineState(detailResult.getApplyinvestdate(), detailResult.getEffdate(), detailResult.getPlanenddate(), detailResult.getReturnmoneydate());
                        // The coupon section is filled only when an exchange amount is present. An
                        // empty or null value falls back to the no-coupon style.
                        if (GeneralUtils.isNotNullOrZeroLenght(detailResult.getFcexchangeamount())) {
                            // 红包+贴息券
                            String allDiscountValue = GeneralUtils.add(detailResult.getFcexchangeamount(), detailResult.getWasteamount());
                            // An amount that rounds to "0.00" at two places, such as "0.001", is
                            // treated as having no coupon.
                            if (GeneralUtils.retained2SignificantFigures(detailResult.getFcexchangeamount(), 2).equals("0.00")) {
                                initNoCouponStyle(false);
                            } else {
                                initNoCouponStyle(true);
                                // Shows the coupon as a negative amount followed by the currency
                                // suffix.
                                tvCoupon.setText("-" + MoneyUtil.getFormatData("" + detailResult.getFcexchangeamount()) +
                                        getResources().getString(R.string.yue_immediate_money_yuan));
                                // A waste amount that formats to "0" gets the short tip with only
                                // the total. Otherwise the formatted string shows both the total
                                // and the waste amount.
                                if (MoneyUtil.getFormatDataWithoutPoint(detailResult.getWasteamount()).trim().equals("0")) {
                                    tvCouponTip.setText(MoneyUtil.getFormatData(allDiscountValue) + getResources().getString(R.string.money_left_dyq));
                                } else {
                                    tvCouponTip.setText(getResources().getString(R.string.yue_immediate_cut_info, MoneyUtil.getFormatData(allDiscountValue), MoneyUtil.getFormatData(detailResult.getWasteamount())));
                                }
                            }
                        } else {
                            initNoCouponStyle(false);
                        }
                        // Repayment method "0" and "1" each pick a label. Any other value leaves
                        // the label text as it was.
                        if (detailResult.getIrepaymethod().trim().equals("0")) {
                            tvListDetailName.setText(getResources().getString(R.string.money_payWay_yue0));
                        } else if (detailResult.getIrepaymethod().trim().equals("1")) {
                            tvListDetailName.setText(getResources().getString(R.string.money_method4));
                        }
                    } else {
                        ErrorCode.doCode(mContext, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    // An empty or null reply body shows the generic error toast.
                    ToastUtil.showError(mContext);
                }
            }
        }

    }

    // 详情列表adapter
    private void initAdapter() {
        // Each row takes one of two layouts based on getItype(). Type "0" is a scheduled payment
        // row, and the other types are single-line event rows for types "1", "2" and "3".
        adapter = new CommonAdapter<TransferDebtBean>(mContext, datas, R.layout.money_myinvestinterest_item) {
            @Override
            public void convert(ViewHolder helper, TransferDebtBean item) {
                if (item.getItype().equals("0")) {
                    helper.getView(R.id.investDetailInfo_ll).setVisibility(View.VISIBLE);
                    TextView qishutv = (TextView) helper.getView(R.id.invest_qiShu_tv);
                    TextView datetv = (TextView) helper.getView(R.id.invest_date_tv);
                    TextView interesttv = (TextView) helper.getView(R.id.invest_interest_tv);
                    // A blank period count leaves the period text empty instead of formatting the
                    // period string with nothing.
                    if (GeneralUtils.isNotNullOrZeroLenght(item.getItermcount().trim())) {
                        qishutv.setText(getResources().getString(R.string.ding_immediate_estimate_date, item.getItermcount()));
                    } else {
                        qishutv.setText("");
                    }
                    datetv.setText(item.getPaydate());
                    interesttv.setText(MoneyUtil.getFormatData(item.getFamount()));
                    // Pay status "1" gives the row the highlighted colour set. Any other status
                    // uses the plain text colour.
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
                    // Event rows hide the payment-detail block and show the single tip-and-time
                    // block instead.
                    helper.getView(R.id.investDetailInfo_ll).setVisibility(View.GONE);
                    helper.getView(R.id.investOtherInfo_ll).setVisibility(View.VISIBLE);
                    helper.setText(R.id.interestTime_tv, item.getPaydate());
                    LinearLayout investOtherInfo_ll = (LinearLayout) helper.getView(R.id.investOtherInfo_ll);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) investOtherInfo_ll.getLayoutParams();
                    // Both setMargins calls change the same params object, so type "1" replaces
                    // the 24-pixel side margins with a 10-pixel top margin only. All values are
                    // raw pixels.
                    params.setMargins(24, 0, 24, 0);
                    investOtherInfo_ll.setLayoutParams(params);
                    if (item.getItype().equals("1")) {
                        params.setMargins(0, 10, 0, 0);
                        investOtherInfo_ll.setLayoutParams(params);
                        helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_get_money_back1) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tvTime.setTextColor(getResources().getColor(R.color.investment_all_new));
                    } else if (item.getItype().equals("2")) {
                        helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_pay_wy) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tiptv.setTextColor(getResources().getColor(R.color.register_success_redText));
                        tvTime.setTextColor(getResources().getColor(R.color.register_text));
                    } else if (item.getItype().equals("3")) {
                        helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_transfer) + MoneyUtil.getFormatData(item.getFamount()) + getResources().getString(R.string.yue_immediate_money_yuan));
                        tvTime.setTextColor(getResources().getColor(R.color.register_text));
                        tiptv.setTextColor(getResources().getColor(R.color.register_success_redText));
                    }
                }
            }
        };
        lvinterest.setAdapter(adapter);
    }

    /**
     * Handles the agreement link, the schedule expand/collapse row and the transfer button, which
     * gets its listener only after a successful load.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_investAgreement_tv:
                // Before the first successful load detailResult is null, so tapping the agreement
                // does nothing.
                if (detailResult != null) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_aggrement));
                    String urlAdd = "";
                    // Project type "1" opens agreement type 1. Every other type opens type 4 with
                    // the transfer flag. Both forms then append the project id.
                    if (projecttype.equals("1")) {
                        urlAdd = "https://m.lender-app.example/record/agreement.do?sinvestId=" + detailResult.getSinvestrecordid() + "&type=1";
                    } else {
                        urlAdd = "https://m.lender-app.example/record/agreement.do?sinvestId=" + detailResult.getSinvestrecordid() + "&type=4&isZR=true";
                    }
                    urlAdd += "&sprojectId=" + detailResult.getSinvestprojectid();

                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, urlAdd);
                    startActivity(intent);
                }
                break;
            case R.id.money_investShowControl_ll:
                // Collapsing plays the hide slide and turns the arrow back from 180 to 360 degrees
                // over 300 ms, and the listener hides the panel when the slide ends. Expanding
                // makes the panel visible at once so the show slide can be seen.
                if (isShowInterestList) {
                    llinvestDatail.startAnimation(mHideAnimation);
                    MoneyUtil.rotateView(ivArrow, 180, 360, 300);
                    isShowInterestList = false;
                } else {
                    llinvestDatail.startAnimation(mShowAnimation);
                    llinvestDatail.setVisibility(View.VISIBLE);
                    MoneyUtil.rotateView(ivArrow, 0, 180, 300);
                    isShowInterestList = true;
                }
                break;
            case R.id.money_investgetback_tv:
                // Passes the record number and project type on under the keys the transfer page
                // reads. This page then finishes, so going back from the transfer page skips it.
                Intent transferIntent = new Intent(mContext, WantToTransferActivity.class);
                transferIntent.putExtra("sinvestrecordno", sinvestrecordno);
                transferIntent.putExtra("TRANSFER_RECORD_TYPE", projecttype);
                startActivity(transferIntent);
                finish();
                break;
        }
    }

    /**************************************
     * <p> 第一次加载页面数据
     **************************************/
    private void firstLoadData() {
        // Shows the loading dialog, which the next network reply dismisses. The adapter is created
        // before the request is sent so the reply has a list to fill.
        NetLoadingDialog.getInstance().loading(mContext);
        initAdapter();
        initData();
    }

    private void initAnimation() {


        // The show slide moves from one full own height above its spot down to its resting place.
        // The hide slide does the reverse, from rest up by one height.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);


        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

        mShowAnimation.setDuration(MoneyUtil.animationDuration);
        mHideAnimation.setDuration(MoneyUtil.animationDuration);
        // Setting GONE in onAnimationEnd keeps the panel visible while it slides out. Hiding it
        // earlier would cut the animation short.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llinvestDatail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Animations are built first because onClick relies on them. The intent extras are read here,
     * before any request uses them.
     */
    private void initView() {

        initAnimation();
        View mMoneyCanDebt = findViewById(R.id.money_can_debt_ll);
        // Raises the debt container above its siblings in drawing order.
        mMoneyCanDebt.bringToFront();
        sinvestrecordno = getIntent().getStringExtra("recordId");
        projecttype = getIntent().getStringExtra("TRANSFER_RECORD_TYPE");
        transferState = getIntent().getStringExtra("transfer_invest_state");

        mPullRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullRefreshView.setOnHeaderRefreshListener(this);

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
        bnTransfer = (Button) findViewById(R.id.money_investgetback_tv);
        // The button stays disabled until a successful response with transfer state "1" turns it
        // on.
        bnTransfer.setEnabled(false);
        fmt = new SimpleDateFormat("yyyy-MM-dd");
        // Starts in the compact no-coupon look until detail data says otherwise.
        initNoCouponStyle(false);
    }

    /**
     * Sets up the header with a back icon and the explanation label on the right. The right side
     * is then hidden, so its "do_right" notice is not triggered from this header.
     */
    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_main_detail));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setRightText(getResources().getString(R.string.investment_detail_title));
        headView.setHiddenRight();
    }

    /**
     * With a coupon, the box is tall, its content sits at the bottom, the amount is orange and the
     * tip shows. Without one, the box is short and vertically centred, the amount shows the "none"
     * text in line colour, and the tip is gone.
     */
    private void initNoCouponStyle(boolean isShow) {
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
     * 根据所有子项的高度设置ListView的完整高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Measures each row with unspecified size limits and adds the dividers between rows. For
        // example, 3 rows of 60 px with a 1 px divider give 180 + 1 × 2 = 182 px.
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) { // adapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    /**
     * If MoneyUtil.isBefore is true for the subscription date, no icons change. Otherwise the
     * first of the later dates for which isBefore is true fixes the stage, and every icon up to
     * that stage is lit; if none is true, all four are lit.
     */
    private void initCircleLineState(String rengou, String qixi, String daoqi, String getBack) {

        if (MoneyUtil.isBefore(rengou)) {
        } else {
            if (MoneyUtil.isBefore(qixi)) { // 认购中
                ivRengou.setImageResource(R.mipmap.orange_circle);
            } else if (MoneyUtil.isBefore(daoqi)) {// 生息中
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
            } else if (MoneyUtil.isBefore(getBack)) { // 即将到期
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
            } else {
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
                ivShouKuan.setImageResource(R.mipmap.yue_detail_finish_icon);
            }
        }

    }

    /**
     * The tag passed here must match the class name checked in onEventMainThread, or the reply is
     * ignored.
     */
    private void initData() {
        UserServiceImpl.instance().debtDetail(sinvestrecordno, projecttype, TransferDebtDetailResponse.class.getName());
    }

    /**
     * Refreshing sends the same request without showing the loading dialog. The refresh header is
     * closed when the reply event arrives.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initData();
    }
}
