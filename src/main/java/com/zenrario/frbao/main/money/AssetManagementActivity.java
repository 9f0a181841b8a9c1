/*
 * Shows the user's asset breakdown: wallet balances from a summary response and per-product
 * invested amounts and profits from a list response. The summary comes from a serialized Intent
 * extra or, when that is absent, from a network request. Responses arrive in onEventMainThread and
 * are routed by their tag, which is the class name passed when the request was made. The summary
 * fills the totals through initViewData, and the list fills the product rows and sums profit into
 * the expected-income field, so whichever of the two arrives last decides that field's text. A
 * header row shows or hides the per-product panel and swaps the arrow beside the income figure.
 */
package com.zenrario.frbao.main.money;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.MoneyAssertBean;
import com.zenrario.frbao.bean.money.MoneyAssertResponse;
import com.zenrario.frbao.bean.money.MoneyAssertResult;
import com.zenrario.frbao.bean.money.MoneyMainAssert;
import com.zenrario.frbao.bean.money.MoneyMainReslt;
import com.zenrario.frbao.bean.money.MoneyMainResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.moneyinvest.MyInvestActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 资产管理
 */
public class AssetManagementActivity extends BaseActivity implements View.OnClickListener {
    //可使用余额 在投金额 查看持有投资
    private TextView canUseMoneytv, investingtv, investtv;
    //提现中金额  冻结金额 总资产
    private TextView withDrawtv, frozetv, totaltv;
    //预期收益
    private TextView fincometv;

    /**
     * Shown and hidden as opposites: the summary handler shows llShowData when it gets a non-empty
     * result and shows llEmptyView when the result is empty.
     */
    private LinearLayout llShowData, llEmptyView;

    /**
     * Rows of the list response, matched by projectType: Huo is type "4", Yue is type "1" and Ding
     * is type "2". The suffix 1 holds the invested amount, suffix 2 the profit, and the view with
     * no suffix is the row label.
     */
    private TextView tvHuo1,tvYue1,tvDing1;
    private TextView tvHuo2,tvYue2,tvDing2;
    private TextView tvHuo,tvYue,tvDing;
    /**
     * Row for projectType "5"; its profit cell shows the money_no_include string, not a number.
     */
    private TextView tvAsset, tvAsset1, tvAsset2;
    /**
     * Row for projectType "3"; transfertv is its label and is greyed together with the two values.
     */
    private TextView tvTransfer1, tvTransfer2,transfertv;
    /**
     * Made visible in initView only when Global.getUserAmountType() returns "2"; otherwise it
     * keeps its layout visibility.
     */
    private TextView tvCGTip;
    private LinearLayout assertll, llShowMore;
    /**
     * Replaced by the response's own list on each list response, so it holds only the latest
     * server data.
     */
    private java.util.ArrayList<MoneyAssertBean> moneyAssertBeanList = new ArrayList<>();

    //下拉刷新
    private PullToRefreshView mPullToRefresh;
    private boolean show = false;

    private MyEmptyView myEmptyView;
    /**
     * Arrow icons swapped onto the right of fincometv when the panel toggles; initView sets their
     * bounds.
     */
    private Drawable img_off;
    private Drawable img_on;
    /**
     * Null until it is read from the Intent or a successful summary arrives; onClick will not
     * toggle the panel while it is null.
     */
    MoneyMainReslt moneyMainReslt;
    private TextView tvTitle;
    private MoneyMainAssert money;
    private float mDensity;
    /**
     * Height of llShowMore, read on each window focus change and used as the target height when
     * the panel animates open.
     */
    private int mHiddenViewMeasuredHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitle and initView must run before getData, because getData can call initViewData at
        // once, and that writes into text views found in initView. initListData runs either way,
        // so the list is fetched even when the summary came from the Intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_asset);
        initTitle();
        initView();
        //获取数据
        getData();
        initListData();
    }

    private void initListData() {
        //加载loading
        NetLoadingDialog.getInstance().loading(mContext);
        // The tag MoneyAssertResult's class name is what onEventMainThread matches to route this
        // response.
        UserServiceImpl.instance().moneyAssert(MoneyAssertResult.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        // Header events are acted on only while BaseApplication.currentActivity names this class,
        // so the same tags from other screens are ignored.
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                //点击返回
                MobclickAgent.onEvent(this, "C_Fortune_AssetManagement_Return");
                finish();
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
               //点问号
                MobclickAgent.onEvent(this, "C_Fortune_AssetManagement_QuestionMark");
                Intent intentExplain = new Intent(mContext, CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_whatIsWealthList));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.wealthapp.example/explain/toExplain.do?type=assetList");
                startActivity(intentExplain);
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // For every network event, whatever its tag, the refresh header is closed and the
            // loading dialog dismissed before any parsing.
            mPullToRefresh.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            NetLoadingDialog.getInstance().dismissDialog();
            if (tag.equals(MoneyMainResponse.class.getName())) {
                // An empty result counts as a network failure: the data area is hidden, the empty
                // view is shown and an error toast appears.
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    MoneyMainResponse moneyMainResponse = GsonHelper.toType(result, MoneyMainResponse.class);
                    llShowData.setVisibility(View.VISIBLE);
                    llEmptyView.setVisibility(View.GONE);
                    // Status "0" means success. Any other status goes to ErrorCode.doCode with the
                    // server's message, while the data area still stays visible.
                    if ("0".equals(moneyMainResponse.getStatus())) {
                        // 请求成功
                        moneyMainReslt = moneyMainResponse.getResult();
                        money = moneyMainReslt.getWealth();
                        initViewData();
                    } else {
                        ErrorCode.doCode(mContext, moneyMainResponse.getStatus(), moneyMainResponse.getErrorInfo());
                    }
                } else {
                    //展示没有网络view
                    llShowData.setVisibility(View.GONE);
                    llEmptyView.setVisibility(View.VISIBLE);
                    ToastUtil.showError(mContext);
                }

            } else if (tag.equals(MoneyAssertResult.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    MoneyAssertResponse response = GsonHelper.toType(result, MoneyAssertResponse.class);
                    // If any layer of the list response is missing, the handler returns without
                    // changing the rows, so earlier values stay on screen.
                    if (response == null || response.getResult() == null
                            || response.getResult().getMoneyAssertBeanList() == null) {
                        return;
                    }
                    moneyAssertBeanList.clear();
                    moneyAssertBeanList = (ArrayList<MoneyAssertBean>) response.getResult().getMoneyAssertBeanList();
                    // Sums the profit of types 1, 2 and 3. Types 4 and 5 add nothing. For example,
                    // a type 1 profit of "12.50", a type 2 profit of "3.25" and any type 4 row
                    // give 15.75, shown as "15.75".
                    double total = 0.00;
                    for (int i = 0; i < moneyAssertBeanList.size(); i++) {
                        MoneyAssertBean moneyAssertBean = moneyAssertBeanList.get(i);
                        // The type is compared after trimming, so " 1" with spaces still matches
                        // type 1. Rows of any other type are skipped.
                        if (moneyAssertBean.getProjectType().trim().equals("1")) {
                            if (GeneralUtils.isNotNullOrZeroLenght(moneyAssertBean.getInvestingMoney())) {
                                // An amount that MoneyUtil.getFormatData formats as "0.0" only
                                // greys the row with register_text; the text is still written just
                                // below.
                                if (MoneyUtil.getFormatData(moneyAssertBean.getInvestingMoney()).equals("0.0")) {
                                    tvYue1.setTextColor(getResources().getColor(R.color.register_text));
                                    tvYue2.setTextColor(getResources().getColor(R.color.register_text));
                                    tvYue.setTextColor(getResources().getColor(R.color.register_text));
                                }
                                tvYue1.setText(moneyAssertBean.getInvestingMoney());
                                tvYue2.setText(moneyAssertBean.getProfit());
                                // The profit must parse as a double, or a blank or non-numeric
                                // value throws NumberFormatException here. The amount is only
                                // checked for being non-empty, not the profit.
                                total = total + Double.parseDouble(moneyAssertBean.getProfit());
                            }
                        } else if (moneyAssertBean.getProjectType().trim().equals("2")) {
                            if (GeneralUtils.isNotNullOrZeroLenght(moneyAssertBean.getInvestingMoney())) {
                                if (MoneyUtil.getFormatData(moneyAssertBean.getInvestingMoney()).equals("0.0")) {
                                    tvDing2.setTextColor(getResources().getColor(R.color.register_text));
                                    tvDing.setTextColor(getResources().getColor(R.color.register_text));
                                    tvDing1.setTextColor(getResources().getColor(R.color.register_text));
                                }
                                tvDing1.setText(moneyAssertBean.getInvestingMoney());
                                tvDing2.setText(moneyAssertBean.getProfit());
                                total = total + Double.parseDouble(moneyAssertBean.getProfit());
                            }
                        } else if (moneyAssertBean.getProjectType().trim().equals("3")) {
                            if (GeneralUtils.isNotNullOrZeroLenght(moneyAssertBean.getInvestingMoney())) {
                                // Unlike the other rows, this one writes its text before the zero
                                // check, but it gets the same grey colour.
                                tvTransfer1.setText(moneyAssertBean.getInvestingMoney());
                                tvTransfer2.setText(moneyAssertBean.getProfit());
                                if (MoneyUtil.getFormatData(moneyAssertBean.getInvestingMoney()).equals("0.0")) {
                                    tvTransfer1.setTextColor(getResources().getColor(R.color.register_text));
                                    tvTransfer2.setTextColor(getResources().getColor(R.color.register_text));
                                    transfertv.setTextColor(getResources().getColor(R.color.register_text));
                                }
                                total = total + Double.parseDouble(moneyAssertBean.getProfit());
                            }
                        } else if (moneyAssertBean.getProjectType().trim().equals("4")) {
                            if (GeneralUtils.isNotNullOrZeroLenght(moneyAssertBean.getInvestingMoney())) {
                                if (MoneyUtil.getFormatData(moneyAssertBean.getInvestingMoney()).equals("0.0")) {
                                    tvHuo2.setTextColor(getResources().getColor(R.color.register_text));
                                    tvHuo.setTextColor(getResources().getColor(R.color.register_text));
                                    tvHuo1.setTextColor(getResources().getColor(R.color.register_text));
                                }
                                tvHuo1.setText(moneyAssertBean.getInvestingMoney());
                                // A type 4 row shows the money_no_include string in place of a
                                // profit and does not add to the total.
                                tvHuo2.setText(R.string.money_no_include);
                            }
                        } else if (moneyAssertBean.getProjectType().trim().equals("5")) {
                            if (GeneralUtils.isNotNullOrZeroLenght(moneyAssertBean.getInvestingMoney())) {
                                if (MoneyUtil.getFormatData(moneyAssertBean.getInvestingMoney()).equals("0.0")) {
                                    tvAsset.setTextColor(getResources().getColor(R.color.register_text));
                                    tvAsset1.setTextColor(getResources().getColor(R.color.register_text));
                                    tvAsset2.setTextColor(getResources().getColor(R.color.register_text));
                                }
                                tvAsset1.setText(moneyAssertBean.getInvestingMoney());
                                tvAsset2.setText(R.string.money_no_include);
                            }
                        }
                        // Runs inside the loop, so it rewrites the field on each pass and the
                        // final text is the full sum. An empty list never reaches it, and the
                        // summary's value stays.
                        fincometv.setText("" + GeneralUtils.round(total, 2));
                    }
                }
            }
        }

    }

    /**
     * 钱包首页
     */
    private void initData() {
        //加载loading
        NetLoadingDialog.getInstance().loading(mContext);
        // Requests the wallet summary under the MoneyMainResponse tag; the result comes back
        // through onEventMainThread.
        UserServiceImpl.instance().moneyMain(MoneyMainResponse.class.getName());
    }

    /**
     * 设置各个view的数据
     */
    private void initViewData() {
        // Needs money to be non-null. Each figure is formatted by MoneyUtil.getFormatData before
        // display.
        totaltv.setText(MoneyUtil.getFormatData(money.getTotal()));
        frozetv.setText(MoneyUtil.getFormatData(money.getFrozen()));
        withDrawtv.setText(MoneyUtil.getFormatData(money.getCheckingMoney()));
        investingtv.setText(MoneyUtil.getFormatData(money.getInvestingMoney()));
        canUseMoneytv.setText(MoneyUtil.getFormatData(money.getUsable()));
        // Only a profit above zero is formatted and shown. A zero, negative or empty profit shows
        // "0" in grey, so "-1.2" displays as "0".
        if (GeneralUtils.isNotNullOrZeroLenght(money.getProfit())){
            if (Double.parseDouble(money.getProfit())>0){
                fincometv.setText(MoneyUtil.getFormatData(money.getProfit()));
            }else{
                fincometv.setText("0");
                fincometv.setTextColor(getResources().getColor(R.color.register_text));
            }
        }else{
            fincometv.setText("0");
            fincometv.setTextColor(getResources().getColor(R.color.register_text));
        }
    }

    /**
     * 设置文字右侧图片
     *
     * @param resId 图片资源id
     */
    private void initTitleImg(int resId, TextView textView) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; the padding of 18 is in pixels.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        textView.setCompoundDrawablePadding(18);
        textView.setCompoundDrawables(null, null, drawable, null);
    }


    private void getData() {
        // When the launching screen passes the summary under "moneyMainReslt", it is shown at once
        // and no summary request is sent.
        moneyMainReslt = (MoneyMainReslt) getIntent().getSerializableExtra("moneyMainReslt");
        if (GeneralUtils.isNull(moneyMainReslt)) {
            initData();
        } else {
            money = moneyMainReslt.getWealth();
            initViewData();
        }
    }

    private void initView() {
        mPullToRefresh = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullToRefresh
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Pulling only ends the refresh and stamps the local time; it sends no new
                        // request.
                        mPullToRefresh.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
                    }
                });
        myEmptyView = (MyEmptyView) findViewById(R.id.myEmptyView);
        // The empty view starts in its no-network mode; its button sends both requests again only
        // when the callback reports isNoNet.
        myEmptyView.showNoNetView();
        myEmptyView.setIButtonClick(new MyEmptyView.IButtonClick() {

            @Override
            public void buttonClick(boolean isNoNet) {
                if (isNoNet) {
                    //网络重连
                    initData();
                    initListData();
                }
            }
        });
        //展示主页面
        llShowData = (LinearLayout) findViewById(R.id.money_showData_ll);
        llShowMore = (LinearLayout) findViewById(R.id.money_show_ll);
        llEmptyView = (LinearLayout) findViewById(R.id.money_empty_ll);
        canUseMoneytv = (TextView) findViewById(R.id.money_canUseleft_tv);
        investingtv = (TextView) findViewById(R.id.money_investing_tv);
        tvCGTip = (TextView) findViewById(R.id.cg_tv2);
        investtv = (TextView) findViewById(R.id.money_see_invest_tv);
        withDrawtv = (TextView) findViewById(R.id.money_witdDraw_tv);
        frozetv = (TextView) findViewById(R.id.money_froze_tv);
        totaltv = (TextView) findViewById(R.id.money_totalAssert_tv);
        fincometv = (TextView) findViewById(R.id.money_predictIncome_tv);
        tvYue1 = (TextView) findViewById(R.id.money_yue1_tv);
        tvYue = (TextView) findViewById(R.id.money_yue_tv);
        tvYue2 = (TextView) findViewById(R.id.money_yue2_tv);


         tvHuo1 = (TextView) findViewById(R.id.tvHuo1);
         tvHuo = (TextView) findViewById(R.id.tvHuo);
         tvHuo2 = (TextView) findViewById(R.id.tvHuo2);
         tvDing = (TextView) findViewById(R.id.tvDing);
         tvDing1 = (TextView) findViewById(R.id.tvDing1);
         tvDing2 = (TextView) findViewById(R.id.tvDing2);
         tvAsset = (TextView) findViewById(R.id.money_asset_tv);
         tvAsset1 = (TextView) findViewById(R.id.money_asset1_tv);
         tvAsset2 = (TextView) findViewById(R.id.money_asset2_tv);
         transfertv = (TextView) findViewById(R.id.transfertv);
         tvTransfer1 = (TextView) findViewById(R.id.transfer1tv);
         tvTransfer2 = (TextView) findViewById(R.id.transfer2tv);

        assertll = (LinearLayout) findViewById(R.id.money_assert_ll);

        // These three clicks go to onClick, which has cases for assertll and investtv only.
        llShowMore.setOnClickListener(this);
        investtv.setOnClickListener(this);
        assertll.setOnClickListener(this);

        Resources res = getResources();
        img_off = res.getDrawable(R.mipmap.yue_immediate_down);
        img_on = res.getDrawable(R.mipmap.yue_immediate_up);

        //这一步必须要做,否则不会显示.
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
        // The tip's visibility depends on a global account-type value read once, when the view is
        // set up.
        if (Global.getUserAmountType().equals("2")) {
            tvCGTip.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        // setImmerseLayout comes from BaseActivity and is given the header container found just
        // above.
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_main_assets_manage_title));
        headView.setRightImage(R.drawable.investment_detail_selector);
        headView.setLeftImage(R.drawable.header_view_back);
        tvTitle = headView.getTvTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //展开或收起收益明细
            case R.id.money_assert_ll:
                MobclickAgent.onEvent(this, "income_total");
                MobclickAgent.onEvent(this, "C_Fortune_AssetManagement_ExpectedReturn");
                // The panel toggles only after summary data exists. Visibility switches at once,
                // with no animation, and the arrow changes to match.
                if (!GeneralUtils.isNull(moneyMainReslt)) {
                    if (llShowMore.getVisibility() == View.VISIBLE) {
                        llShowMore.setVisibility(View.GONE);
                        fincometv.setCompoundDrawables(null, null, img_off, null);
                    } else {
                        llShowMore.setVisibility(View.VISIBLE);
                        fincometv.setCompoundDrawables(null, null, img_on, null);
                    }
                }
                break;
            case R.id.money_see_invest_tv:
                //跳转到查看投资列表
                MobclickAgent.onEvent(this, "see_my_investment");
                Intent intent = new Intent(mContext, MyInvestActivity.class);
                startActivity(intent);
                // This screen finishes after starting the investment list, so going back from that
                // list does not return here.
                finish();
                break;
        }
    }

    //展开动画
    private void animateOpen(View view) {
        view.setVisibility(View.VISIBLE);
        // Grows the view from 0 to mHiddenViewMeasuredHeight. That height is taken from llShowMore
        // on focus change and is 0 if the panel was gone when it was read.
        ValueAnimator animator = createDropAnimator(view, 0, mHiddenViewMeasuredHeight);
        animator.start();
    }

    //收起动画
    private void animateClose(final View view) {
        // Shrinks from the current height to 0. GONE is set only in the end listener, so the view
        // keeps its space until the animation ends.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    //动画效果
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // On each frame the animated integer becomes layoutParams.height, and setting the params
        // again makes the view lay out at that height.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mDensity = getResources().getDisplayMetrics().density;
        // Read here and not in onCreate, because the view has no laid-out height before the window
        // gains focus.
        mHiddenViewMeasuredHeight = llShowMore.getHeight();
    }
}
