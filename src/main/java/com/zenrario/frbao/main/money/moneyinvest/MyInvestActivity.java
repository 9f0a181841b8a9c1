/*
 * Shows the signed-in user's investment records as a paged list, with the invested total and
 * profit in both a fixed top bar and a list header. Requests go out through
 * UserServiceImpl.myInvestSelect, and the results come back asynchronously in onEventMainThread,
 * which appends each page to datas and advances pageNo. The scroll listener, the pull-to-refresh
 * callbacks, the filter popup and the response handler coordinate through pageNo, initType,
 * isLoadingMoreData and isLoadingData. onCreate must build the views before the title, adapter and
 * first request, because each later step uses views or fields set by the earlier ones.
 */
package com.zenrario.frbao.main.money.moneyinvest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.MyInvestBean;
import com.zenrario.frbao.bean.money.MyInvestSelectResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.main.money.moneyinvest.fund.MyInvestAssetDetailActicity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.EnergyRoundProgressBar;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.MyInvestPullToRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的投资界面
 *
 */
public class MyInvestActivity extends BaseActivity implements View.OnClickListener, MyInvestPullToRefreshView.IMove, MyInvestPullToRefreshView.IHandUp {
    // 金额界面
    private LinearLayout topViewLine;
    /**
     * Its header order is the totals view (headLoading) first, then myEmptyView, with the
     * loadingView footer last; getCount() therefore includes these three extra positions.
     */
    private ListView investlv;
    /**
     * These sit in the list header; the "Top" pair below sits in the activity layout, and both
     * pairs always receive the same text.
     */
    private TextView investAlltv, predictEarnAlltv;
    /**
     * Refresh animation; made visible when a pull passes the threshold or a next page is
     * requested, and hidden whenever a response for this screen is handled.
     */
    private FrameLayout myGif;
    private TextView investAllToptv;
    private TextView predictEarnAllToptv;
    private TextView descripttv;
    private TextView descripttv1;
    /**
     * Rows bound to the adapter; replaced by a fresh list when a page-1 response arrives and
     * otherwise grown by appending each later page.
     */
    private ArrayList<MyInvestBean> datas = new ArrayList<MyInvestBean>();
    /**
     * Holds only the most recent page of records; it stays null until the first successful
     * response, which is why noDataShow(boolean) checks it.
     */
    private ArrayList<MyInvestBean> datasMore;
    private CommonAdapter<MyInvestBean> adapter;
    // 分页处理
    private int pageNo = 1;
    private String pageSize = "10";
    /**
     * Starts true, so the first successful response advances pageNo from 1 to 2; while true, the
     * scroll listener sends no further page request.
     */
    private boolean isLoadingMoreData = true;
    private boolean needToScrollToBack = false;
    /**
     * Adapter position of the last visible row, headers and footer included, compared against
     * getCount() to detect that the bottom was reached.
     */
    private int lastVisibileItem;
    private int mfirstVisibileItem;
    /**
     * Progress row inside the footer; shown while a next page is being fetched and hidden when it
     * arrives or fails.
     */
    private LinearLayout llLoading;
    // 调用接口
    private String status = "1";
    private String STATUS = "1";
    // 加载动画
    private boolean isHandUp = false;
    /**
     * True from the moment a pull passes the threshold until the response or a cancelled pull; it
     * stops moveDistance from re-arming, and leaveHand only sends a request when it is set.
     */
    private boolean isLoadingData = false;
    // 头部刷新
    private MyInvestPullToRefreshView mPullToRefreshView;

    //列表头部的总额布局
    private View headLoading;
    private View headLoading1;
    // 加载更多底部模块
    private View loadingView;

    //没有记录
    private MyEmptyView myEmptyView;
    //头部标题
    private ImageView ivLeft;
    /**
     * tvRight opens AlreadySquareActivity; it is hidden when a response comes back empty and shown
     * once any body arrives.
     */
    private TextView tvRight;
    private TextView titleTV;
    //头部条目栏
    private View contentView;
    /**
     * Filter popup under the title bar; it is built once in initTitle and dismissed by
     * initCommonArrow after a choice.
     */
    private PopupWindow popupWindow;
    private TextView redPopipWindowTag;
    private TextView allType_yv, tvYue, tvHuo, tvDing, tvTransfer, tvAsset;
    /**
     * The six popup options, kept so initTagRed can reset all of them before highlighting one.
     */
    private List<TextView> poptvList = new ArrayList<TextView>();
    /**
     * Filter code sent as the second request argument. onClick maps all=1, yue=2, huo=5, ding=3,
     * transfer=4, asset=6, and a value of 5 switches the description text to the earned-total
     * string.
     */
    private int initType = 1;//当前筛选类型，与弹窗中的各选项对应

    /**
     * Order matters: initView assigns investlv and mPullToRefreshView, which initTitle pads and
     * initAdapter binds, and initData runs last so the response finds the adapter ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_invest);
        initView();
        initTitle();
        initAdapter();
        initData();
    }

    /**
     * Handles close notices and network responses; responses carrying other tags are ignored apart
     * from dismissing the loading dialog.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        // "close_activity" finishes the screen only when it is the current activity, while
        // "TAG_MONEY_INVEST_CLOSE" finishes it unconditionally.
        if (event instanceof NoticeEvent) {
            //关闭界面的通知
            String tag = ((NoticeEvent) event).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                MobclickAgent.onEvent(mContext, "C_Fortune_MyInvest_Return");
                finish();
            } else if ("TAG_MONEY_INVEST_CLOSE".equals(tag)) {
                finish();
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Dismissed for every NetResponseEvent, whatever its tag, before the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            // Only handled while this screen is the current activity according to
            // BaseApplication.currentActivity; otherwise only the flag in the last branch is
            // reset.
            if (tag.equals(MyInvestSelectResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // Clears the pull-refresh guard so that a new pull can trigger another request.
                isLoadingData = false;
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    // GsonHelper deserializes the body into the response type; the branches below
                    // assume this returns an object.
                    MyInvestSelectResponse myInvestResponse = GsonHelper.toType(result, MyInvestSelectResponse.class);
                    // The top totals are filled before the status is checked whenever a result is
                    // present, so a non-"0" status still shows whatever totals the result holds.
                    if (myInvestResponse.getResult() != null) {
                        initTopTabShow(myInvestResponse);
                    }
                    // Any non-empty body counts as reaching the server, so the settled-records
                    // button is shown again.
                    tvRight.setVisibility(View.VISIBLE);
                    // A status of "0" is the only one handled as success; every other status goes
                    // to the error branch.
                    if ("0".equals(myInvestResponse.getStatus())) {
                        myGif.setVisibility(View.INVISIBLE);
                        // A page-1 response answers the initial load, a refresh or a filter
                        // change, so the accumulated rows are dropped; responses for later pages
                        // append to them.
                        if (pageNo == 1) {
                            datas = new ArrayList<MyInvestBean>();
                            datasMore = new ArrayList<MyInvestBean>();
                        }
                        // Clearing the old page list leaves datas intact, because addAll already
                        // copied its elements into datas.
                        datasMore.clear();
                        datasMore = (ArrayList<MyInvestBean>) myInvestResponse.getResult().getRecordBeans();
                        // A missing record list becomes empty, so addAll adds nothing instead of
                        // failing.
                        if(datasMore == null)
                            datasMore = new ArrayList<>();
                        datas.addAll(datasMore);
                        // Only reaches the empty view when no rows have accumulated at all. For
                        // example, page 1 with zero records shows the empty view, whereas a later
                        // page with zero records leaves the existing rows and still advances
                        // pageNo.
                        if (datas != null && datas.size() == 0) {
                            noDataShow(false);
                        } else {
                            adapter.setmDatas(datas);
                            adapter.notifyDataSetChanged();
                            // pageNo advances only when isLoadingMoreData was set, which happens
                            // on a load-more scroll, a refresh, a filter change, or the very first
                            // load via the field's initial value.
                            if (isLoadingMoreData) {//手动上拉加载
                                pageNo++;
                                llLoading.setVisibility(View.GONE);
                                isLoadingMoreData = false;
                            }
                            if (needToScrollToBack) {//切换重新定标
                                needToScrollToBack = false;
                            }
                            // Hides the empty or no-network view once at least one row exists.
                            myEmptyView.hideEmptyView();
                        }
                    } else {
                        myGif.setVisibility(View.INVISIBLE);
                        // A later page that fails keeps the rows shown and hides the footer.
                        showLoadFailure(false);
                        // Hands the status and error text to ErrorCode.doCode after the list state
                        // has been settled.
                        ErrorCode.doCode(mContext, myInvestResponse.getStatus(), myInvestResponse.getErrorInfo());
                    }
                } else {
                    myGif.setVisibility(View.INVISIBLE);
                    // An empty response body is treated as no network, which hides the
                    // settled-records button and, on a first page, shows the retry view.
                    showLoadFailure(true);//无网络
                    tvRight.setVisibility(View.GONE);
                    // Shows a generic error toast on top of the retry or empty state.
                    ToastUtil.showError(mContext);

                }
            } else if (tag.equals(MyInvestSelectResponse.class.getName())) {
                // A page that came back while another screen was in front is asked for again on
                // the next scroll to the bottom.
                isLoadingMoreData = false;
            }
        }
    }

    /**
     * 高亮状态前的头部展示
     *
     * @param myInvestResponse
     */
    private void initTopTabShow(MyInvestSelectResponse myInvestResponse) {
        // Both copies of the totals take the same strings taken straight from the response result.
        investAllToptv.setText(myInvestResponse.getResult().getInvestingMoney());
        investAlltv.setText(myInvestResponse.getResult().getInvestingMoney());
        predictEarnAllToptv.setText(myInvestResponse.getResult().getProfit());
        predictEarnAlltv.setText(myInvestResponse.getResult().getProfit());
        // Filter 5 reports an earned total rather than a predicted one, so both description labels
        // switch together.
        if (initType == 5) {
            descripttv1.setText(getResources().getString(R.string.money_main_EarnAll));
            descripttv.setText(getResources().getString(R.string.money_main_EarnAll));
        } else {
            descripttv1.setText(getResources().getString(R.string.money_main_predictEarnAll));
            descripttv.setText(getResources().getString(R.string.money_main_predictEarnAll));
        }

    }

    //没有名单内容布局显示
    public void noDataShow(boolean isNoNet) {
        // Resets the paging flags so that neither the scroll listener nor the handler treats a
        // request as in flight.
        needToScrollToBack = false;
        isLoadingMoreData = false;
        datas.clear();
        // datasMore is still null when the very first request fails, since it is only assigned on
        // a successful response.
        if (datasMore != null) {
            datasMore.clear();
        }
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        // Puts dashes in all four total fields.
        showTopNone();//设置默认值
        // 无名单啥都没有就跳转到投资界面高亮理财挂单
        if (isNoNet) {
            // The no-network view's button calls initData again, retrying with the current pageNo
            // and initType.
            myEmptyView.showNoNetView();
            myEmptyView.resetImageMarginTop();
        } else {
            // Empty-record state; its button opens MainActivity with the investment extra, as set
            // up in initMyEmptyView.
            myEmptyView.initViewData(R.mipmap.empty_record, getResources().getString(R.string.money_no_invest_record), "", getResources().getString(R.string.money_see_invest));
        }


    }

    /**
     * A failed later page keeps the rows shown and only hides the footer; a failed first page
     * shows the empty or no-network view.
     */
    private void showLoadFailure(boolean isNoNet) {
        // pageNo is above 1 only after a page has been shown. For example, with pageNo 2, a failed
        // load-more keeps the rows, and scrolling to the bottom again retries because
        // isLoadingMoreData is cleared.
        if (pageNo > 1) {
            llLoading.setVisibility(View.GONE);
            isLoadingMoreData = false;
        } else {
            noDataShow(isNoNet);
        }
    }

    /**
     * 默认显示在此界面
     * 当无记录或网络超时的操作
     */
    private void showTopNone() {
        // Dashes stand in for unknown amounts until a response fills them in, and again after an
        // empty or failed first page.
        investAlltv.setText("--");
        investAllToptv.setText("--");
        predictEarnAlltv.setText("--");
        predictEarnAllToptv.setText("--");
    }

    /**
     * Binds datas to the row layout; convert runs for each visible row and picks the row's layout
     * from project type, statuses and repay method.
     */
    private void initAdapter() {
        investlv.setAdapter(adapter = new CommonAdapter<MyInvestBean>(mContext, datas, R.layout.money_myinvenst_item) {
            //这里是存放数据
            @Override
            public void convert(ViewHolder helper, final MyInvestBean item) {
                //标的类型
                String type = item.getIprojecttype();
                // Rows are recycled, so every view that the type branches below change is first
                // reset to a default. Without this, one record's badges or layout would leak into
                // another row.
                final TextView dateTV = helper.getView(R.id.money_deadLine_tv);
                dateTV.setTextColor(getResources().getColor(R.color.money6a));
                final TextView tvPredict = helper.getView(R.id.money_investState_tv);
                tvPredict.setText(getResources().getString(R.string.investment_detail_money_predict));
                ImageView ivTip3 = helper.getView(R.id.money_investitemTime_iv);
                ivTip3.setImageResource(R.mipmap.timecircle);
                ivTip3.setVisibility(View.VISIBLE);
                helper.getView(R.id.money_investYue_iv).setVisibility(View.GONE);//不管发生什么都要隐藏标的状态
                helper.getView(R.id.money_asset_iv).setVisibility(View.GONE);//不管发生什么都要隐藏标的状态
                helper.getView(R.id.money_investHuo_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_investDing_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_investTransfer_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_company_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_person_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_transfer_iv).setVisibility(View.GONE);
                helper.getView(R.id.type_fl).setVisibility(View.GONE);
                helper.getView(R.id.ll_invest).setVisibility(View.GONE);
                helper.getView(R.id.rl_state).setVisibility(View.GONE);
                helper.getView(R.id.all_item_bg).setVisibility(View.GONE);
                helper.getView(R.id.money_predictIncome_ll).setVisibility(View.VISIBLE);
                helper.getView(R.id.llTime).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_earn).setVisibility(View.VISIBLE);
                helper.getView(R.id.money_deadLine_tv).setVisibility(View.VISIBLE);
                EnergyRoundProgressBar progressBar = helper.getView(R.id.all_item_progress);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setCricleProgressColor(getResources().getColor(R.color.project_item_submit));
                progressBar.setTextColor(getResources().getColor(R.color.project_item_submit));
                helper.setText(R.id.all_item_progress_text_two_tv, getString(R.string.money_invest_state));

                // && binds tighter than ||, so this reads as (projectstatus non-empty and "1") or
                // istatus "10" or an empty deffdate; the same pending test reappears below.
                // fprogress is a fraction: "0.456" gives 45.6, and the int cast truncates that to
                // 45.
                if (GeneralUtils.isNotNullOrZeroLenght(item.getProjectstatus()) && item.getProjectstatus().equals("1") || item.getIstatus().equals("10") || GeneralUtils.isNullOrZeroLenght(item.getDeffdate())) {
                    double progress = Double.parseDouble(item.getFprogress());
                    int progressInt = (int) (progress * 100);
                    progressBar.setProgress(progressInt);
                }
                //利率显示
                float percent = 0;
                try {
                    // frepayrate is a fraction: "0.085" becomes about 8.5; an unparsable string
                    // leaves percent at 0.
                    percent = Float.parseFloat(item.getFrepayrate()) * 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                //还款方式
                String repayMethod = item.getIrepaymethod();
                // Repay methods "0" and "1" choose their label by project type, "2" shows the
                // weekly label for any type, and any other value leaves the label empty; type 2
                // also changes the amount caption here.
                String methodShow = "";
                if (repayMethod.equals("0")) {
                    if (type.equals("1") || type.equals("4")) {
                        methodShow = getResources().getString(R.string.money_method1);

                    } else if (type.equals("2")) {
                        methodShow = getResources().getString(R.string.money_method2);
                        helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.money_invest_amount));

                    } else if (type.equals("3")) {
                        methodShow = getResources().getString(R.string.money_method3);
                    }
                } else if (repayMethod.equals("1")) {
                    if (type.equals("1") || type.equals("4")) {
                        methodShow = getResources().getString(R.string.money_method4);
                    } else if (type.equals("2")) {
                        methodShow = getResources().getString(R.string.money_method5);
                        helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.money_main_investAndInterest));


                    } else if (type.equals("3")) {
                        methodShow = getResources().getString(R.string.money_method6);
                    }
                } else if (repayMethod.equals("2")) {
                    methodShow = getResources().getString(R.string.money_asset_pay_weekly);
                }

                helper.setText(R.id.money_investDays_tv, item.getSprojectname());
                helper.setText(R.id.money_investMoney_tv, MoneyUtil.getFormatData(item.getFinvestamount()));
                helper.setText(R.id.money_predictEarn_tv, MoneyUtil.getFormatData(item.getFnotamount()));
                helper.setText(R.id.money_earnInterest_tv, MoneyUtil.getFormatData(item.getFamount()));
                // The float is turned into a string, formatted by MoneyUtil, and then given a
                // percent sign.
                helper.setText(R.id.money_projectInterest_tv, MoneyUtil.getFormatData(percent + "") + "%");
                helper.setText(R.id.money_projectDescription_tv, methodShow);

                try {
                    // Parsing and re-formatting with the same pattern keeps only the day portion
                    // of the plan end date; on ParseException the date cell is not written and the
                    // icon keeps the visibility set above.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
                    Date date = sdf.parse(item.getDplanenddate());
                    helper.setText(R.id.money_deadLine_tv, sdf.format(date));
                    // The clock icon is shown only when the formatted date text is non-blank.
                    if (GeneralUtils.isNotNullOrZeroLenght(dateTV.getText().toString().trim())) {
                        helper.getView(R.id.money_investitemTime_iv).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.money_investitemTime_iv).setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Type 2 already received its caption from the repay-method block; every other
                // type gets the plain amount caption.
                if (!type.equals("2")) {
                    helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.money_invest_amount));
                }
                // Type 1 shows the yue badge plus a borrower badge (1 company, 2 person). A
                // pending record swaps the earnings and time blocks for the invest and state
                // blocks, and istatus 20 or 21 recolours the ring and changes its text.
                if (type.equals("1")) {
                    progressBar.setVisibility(View.VISIBLE);
                    helper.getView(R.id.all_item_bg).setVisibility(View.GONE);
                    helper.getView(R.id.money_investYue_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.type_fl).setVisibility(View.VISIBLE);
                    if (item.getIborrowtype().trim().equals("1")) {
                        helper.getView(R.id.money_company_iv).setVisibility(View.VISIBLE);
                    } else if (item.getIborrowtype().trim().equals("2")) {
                        helper.getView(R.id.money_person_iv).setVisibility(View.VISIBLE);
                    }
                    //待确认
                    if (item.getProjectstatus().equals("1") || item.getIstatus().equals("10") || GeneralUtils.isNullOrZeroLenght(item.getDeffdate())) {
                        helper.getView(R.id.ll_invest).setVisibility(View.VISIBLE);
                        helper.getView(R.id.money_predictIncome_ll).setVisibility(View.GONE);
                        helper.getView(R.id.ll_earn).setVisibility(View.GONE);
                        helper.getView(R.id.rl_state).setVisibility(View.VISIBLE);
                        helper.getView(R.id.llTime).setVisibility(View.GONE);
                        helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.investment_detail_now_hint));
                        if (item.getIstatus().equals("20") || item.getIstatus().equals("21")) {
                            progressBar.setCricleProgressColor(getResources().getColor(R.color.money_lb_circle));
                            progressBar.setTextColor(getResources().getColor(R.color.money_lb_circle));
                            helper.setText(R.id.all_item_progress_text_two_tv, getString(R.string.money_lb));
                        }
                    }
                } else if (type.equals("2")) {
                    // Type 2 hides the predicted-income block and shows only its own badge.
                    helper.getView(R.id.money_predictIncome_ll).setVisibility(View.GONE);
                    helper.getView(R.id.money_investHuo_iv).setVisibility(View.VISIBLE);
                } else if (type.equals("3")) {
                    helper.getView(R.id.money_investDing_iv).setVisibility(View.VISIBLE);
                    // Type 3 uses the same pending test and swap as type 1, without a borrower
                    // badge or ring recolouring.
                    if (item.getProjectstatus().equals("1") || item.getIstatus().equals("10") || GeneralUtils.isNullOrZeroLenght(item.getDeffdate())) {
                        helper.getView(R.id.ll_invest).setVisibility(View.VISIBLE);
                        helper.getView(R.id.money_predictIncome_ll).setVisibility(View.GONE);
                        helper.getView(R.id.ll_earn).setVisibility(View.GONE);
                        helper.getView(R.id.rl_state).setVisibility(View.VISIBLE);
                        helper.getView(R.id.llTime).setVisibility(View.GONE);
                        helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.investment_detail_now_hint));
                    }
                } else if (type.equals("5") || (type.equals("4") && item.getIoriginalprojecttype().equals("5"))) {
                    helper.setText(R.id.money_investDays_tv, item.getSprojectname());
                    helper.getView(R.id.money_asset_iv).setVisibility(View.VISIBLE);
                    ((ImageView) helper.getView(R.id.money_asset_iv)).setImageResource(MoneyUtil.getIpackageTypeResource(item.getIpackagetype()));
                    if (type.equals("4") && item.getIoriginalprojecttype().equals("5")) {
                        helper.getView(R.id.money_transfer_iv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.type_fl).setVisibility(View.VISIBLE);
                    }
                    // Package status 9 hides the progress ring and earnings, shows the background,
                    // and replaces the date with the start-interest text.
                    if (item.getIpackagestatus().equals("9")) {//代起息
                        helper.getView(R.id.rl_state).setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        helper.getView(R.id.all_item_bg).setVisibility(View.VISIBLE);
                        helper.getView(R.id.money_predictIncome_ll).setVisibility(View.GONE);
                        helper.getView(R.id.ll_earn).setVisibility(View.GONE);
                        helper.getView(R.id.money_investitemTime_iv).setVisibility(View.GONE);
                        helper.setText(R.id.money_deadLine_tv, getResources().getString(R.string.money_asset_start_interest) + MoneyUtil.formatDateString(item.getDeffdate()));
                    } else {
                        // Other package statuses put the holding days in the predicted-earnings
                        // slot; status 10 shows the lock icon and unlock date, status 11 shows the
                        // unlocked icon and text, and any other status keeps the defaults.
                        tvPredict.setText(getString(R.string.money_asset_last_time));
                        helper.setText(R.id.money_predictEarn_tv, item.getIholddays());
                        if (item.getIpackagestatus().equals("10")) {//锁定中
                            ivTip3.setImageResource(R.mipmap.asset_lock);
                            dateTV.setText(item.getDunlockdate());
                        } else if (item.getIpackagestatus().equals("11")) {//已解锁
                            ivTip3.setImageResource(R.mipmap.asset_unlock);
                            dateTV.setTextColor(getResources().getColor(R.color.project_item_submit));
                            dateTV.setText(getResources().getString(R.string.money_asset_unlock));
                        }
                    }
                } else if (type.equals("4")) {//债权
                    // Plain type 4 hides the date and time block and shows the transfer badges and
                    // the invest block.
                    helper.getView(R.id.money_deadLine_tv).setVisibility(View.GONE);
                    helper.getView(R.id.money_investitemTime_iv).setVisibility(View.GONE);
                    helper.getView(R.id.money_investTransfer_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.llTime).setVisibility(View.GONE);
                    helper.getView(R.id.ll_invest).setVisibility(View.VISIBLE);
                    helper.getView(R.id.money_transfer_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.type_fl).setVisibility(View.GONE);
                }
                //点击item进入投资详情
                helper.getView(R.id.money_myInvestItemAll_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getIprojecttype().trim().equals("2")) {
                            Intent intent = new Intent(mContext, MyInvestHuoLiBaoDetailActivity.class);
                            intent.putExtra("status", STATUS);
                            intent.putExtra("recordId", item.getSguid());
                            intent.putExtra("0", "0");
                            startActivity(intent);
                        } else if ((item.getIprojecttype().trim().equals("5")) || (item.getIprojecttype().equals("4") && item.getIoriginalprojecttype().equals("5"))) {
                            Intent intent = new Intent(mContext, MyInvestAssetDetailActicity.class);
                            intent.putExtra("INVEST_TRANSFER", "0");//0代表数据来自于投资界面
                            intent.putExtra("status", item.getIstatus());
                            intent.putExtra("INVEST_PROJECT_STATE", item.getIpackagestatus());
                            // Transfers of asset packages are sent with type "6" so the asset
                            // detail screen can tell them apart from type 5.
                            if (item.getIprojecttype().equals("4") && item.getIoriginalprojecttype().equals("5")) {
                                intent.putExtra("type", "6");
                            } else {
                                intent.putExtra("type", item.getIprojecttype());
                            }
                            intent.putExtra("recordId", item.getSguid());
                            intent.putExtra("assest_recordId", item.getSguid());
                            intent.putExtra("sinvestprojectid", item.getSinvestprojectid());
                            startActivity(intent);
                        } else {

                            Intent intent = new Intent(mContext, MyInvestprojectDetailActivity.class);
                            intent.putExtra("status", STATUS);
                            intent.putExtra("type", item.getIprojecttype());
                            intent.putExtra("recordId", item.getSguid());       // 记录id
                            intent.putExtra("sinvestprojectid", item.getSinvestprojectid());
                            // Uses the same pending test as the row layout, sent as "1" for
                            // pending and "0" otherwise.
                            if (item.getProjectstatus().equals("1") || item.getIstatus().equals("10") || GeneralUtils.isNullOrZeroLenght(item.getDeffdate())) {
                                intent.putExtra("INVEST_PROJECT_STATE", "1");
                            } else {
                                intent.putExtra("INVEST_PROJECT_STATE", "0");
                            }
                            // Debt records also pass their project id under the debt key.
                            if (item.getIprojecttype().trim().equals("4")) {
                                intent.putExtra("sinvestprojectdebtid", item.getSinvestprojectid());
                            }
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        //初始化lv
        investlv = (ListView) findViewById(R.id.investment_all_lv);
        topViewLine = (LinearLayout) findViewById(R.id.money_invest_topviewLinew);
        investAllToptv = (TextView) findViewById(R.id.money_investAll_tv);
        predictEarnAllToptv = (TextView) findViewById(R.id.money_predictEarnAll_tv);
        descripttv = (TextView) findViewById(R.id.money_invest_descript_tv);
        headLoading = LayoutInflater.from(mContext).inflate(R.layout.money_investtop_view, null);
        // Before API level 19, ListView requires headers and footers to be added before
        // setAdapter, which initAdapter calls later in onCreate.
        investlv.addHeaderView(headLoading);
        investAlltv = (TextView) headLoading.findViewById(R.id.money_investAll_tv);
        predictEarnAlltv = (TextView) headLoading.findViewById(R.id.money_predictEarnAll_tv);
        descripttv1 = (TextView) headLoading.findViewById(R.id.money_invest_descript_tv);
        //初始化emptyview
        initMyEmptyView();

        mPullToRefreshView = (MyInvestPullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setIMove(this);
        mPullToRefreshView.setIIHandUp(this);
        //控制头部刷新动画
        myGif = (FrameLayout) findViewById(R.id.pull_to_refresh_progress_fl);

        //初始化不存在时要使用的重新展示数据的东西
        showTopNone();
        //初始化loading
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        // The footer is always attached; only its inner row is toggled, so getCount() stays
        // stable.
        llLoading.setVisibility(View.GONE);
        investlv.addFooterView(loadingView);//添加底部加载更多布局

        investlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires when scrolling stops on the last position, which is the footer. For
                // example, 10 rows plus 2 headers and 1 footer give a count of 13, so
                // lastVisibileItem 12 triggers. Rows must exist, and no request may be in flight.
                if (scrollState == SCROLL_STATE_IDLE && lastVisibileItem + 1 == investlv.getCount() && datas.size() > 0 && !isLoadingMoreData) {
                    if (!myEmptyView.isShowing()) {
                        llLoading.setVisibility(View.VISIBLE);
                        isLoadingMoreData = true;
                        investlv.setSelection(investlv.getBottom());
                        //加载动画
                        myGif.setVisibility(View.VISIBLE);
                        // 加载数据接口
                        UserServiceImpl.instance().myInvestSelect(status, "" + initType, "" + pageNo, pageSize, MyInvestSelectResponse.class.getName());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first position 5 with 8 visible gives 12.
                lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
                mfirstVisibileItem = firstVisibleItem;
            }
        });
    }

    private void initMyEmptyView() {
        // Created blank; noDataShow later fills it in with either the no-network or the
        // empty-record content.
        myEmptyView = new MyEmptyView(mContext);
        myEmptyView.initViewData(0, "", "", "");
        myEmptyView.setIButtonClick(new MyEmptyView.IButtonClick() {
            @Override
            public void buttonClick(boolean isNoNet) {
                // The flag tells which state was showing: no network retries the same request,
                // otherwise the investment tab of MainActivity is opened.
                if (isNoNet) {
                    initData();
                } else {
                    Intent intentInvestment = new Intent(mContext, MainActivity.class);
                    intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                    startActivity(intentInvestment);
                }
            }
        });
        investlv.addHeaderView(myEmptyView);
    }

    //初始化头部标题
    private void initTitle() {
        final View topView = findViewById(R.id.common_back);
        // From API 19, the title bar and refresh view are pushed down by the status-bar height
        // stored in BaseApplication.
        if (Build.VERSION.SDK_INT >= 19) {
            topView.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
            mPullToRefreshView.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }
        ivLeft = (ImageView) findViewById(R.id.money_leftMore_iv);
        ivLeft.setOnClickListener(this);
        tvRight = (TextView) findViewById(R.id.money_jq_tv);
        tvRight.setOnClickListener(this);
        titleTV = (TextView) findViewById(R.id.money_title_tv);
        initTitleImg(R.drawable.arrow_down, titleTV);
        // The popup is built here, so popupWindow exists before any title tap or filter click uses
        // it.
        initPopupWindow(titleTV, topView);
        titleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyInvestActivity.this, "money_select");
                MobclickAgent.onEvent(MyInvestActivity.this, "P_Fortune_MyInvest_DropListArrow");
                // Each tap toggles the popup and flips the arrow to match its state.
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(topView);//显示在标题栏下方
                    initTitleImg(R.drawable.arrow_up, titleTV);
                } else {
                    popupWindow.dismiss();
                    initTitleImg(R.drawable.arrow_down, titleTV);
                }
            }
        });
    }


    //没有名单内容布局显示
    public void noDataShow() {
        // Unlike noDataShow(boolean), clears only the rows and flags, leaving the totals and the
        // empty view untouched.
        needToScrollToBack = false;
        isLoadingMoreData = false;
        datas.clear();
        datasMore.clear();
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        // The blocking dialog stays up until onEventMainThread dismisses it on any network
        // response.
        NetLoadingDialog.getInstance().loading(mContext);
        UserServiceImpl.instance().myInvestSelect(status, "" + initType, "" + pageNo, pageSize, MyInvestSelectResponse.class.getName());
    }

    //实现监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_leftMore_iv:
                finish();
                break;
            case R.id.money_empty_bn:
                Intent intentInvestment = new Intent(MyInvestActivity.this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                startActivity(intentInvestment);
                finish();
                break;
            // initType must be set before topClick, which reads it to pick the title, and before
            // initData, which sends it.
            case R.id.allType_yv:
                initType = 1;
                topClick(allType_yv, MoneyUtil.MONEY_ALL);
                MobclickAgent.onEvent(this, "P_Fortune_MyInvest_DropList_1");
                initData();
                break;
            case R.id.yue_tv:
                initType = 2;
                topClick(tvYue, MoneyUtil.MONEY_ALL);
                MobclickAgent.onEvent(this, "P_Fortune_MyInvest_DropList_2");
                initData();
                break;
            case R.id.huo_tv:
                initType = 5;
                topClick(tvHuo, MoneyUtil.MONEY_ALL);
                MobclickAgent.onEvent(this, "P_Fortune_MyInvest_DropList_3");
                initData();
                break;
            case R.id.ding_tv:
                initType = 3;
                topClick(tvDing, MoneyUtil.MONEY_ALL);
                MobclickAgent.onEvent(this, "P_Fortune_MyInvest_DropList_4");
                initData();
                break;
            case R.id.transfer_tv:
                initType = 4;
                topClick(tvTransfer, MoneyUtil.MONEY_ALL);
                MobclickAgent.onEvent(this, "P_Fortune_MyInvest_DropList_5");
                initData();
                break;
            case R.id.asset_tv:
                initType = 6;
                topClick(tvAsset, MoneyUtil.MONEY_ALL);
                MobclickAgent.onEvent(this, "P_Fortune_MyInvest_DropList_6");
                initData();
                break;
            case R.id.money_jq_tv:
                MobclickAgent.onEvent(this, "money_my_investment_over");
                // Opens the settled-records screen; this screen stays open underneath.
                Intent intent = new Intent(mContext, AlreadySquareActivity.class);//已还清按钮
                startActivity(intent);
                break;
        }
    }

    /**
     * 拉动刷新
     */
    @Override
    public void moveDistance(boolean isDown, int distance) {
        // Arms the refresh only on a downward pull past 80 while the list is at its very top,
        // meaning position 0 with its first child not scrolled off, and only if not already armed.
        if (isDown && distance > 80 && !isLoadingData && investlv.getFirstVisiblePosition() == 0 && investlv.getChildAt(0).getTop() >= 0) {
            isLoadingData = true;
            //加载动画
            myGif.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拉动刷新之后手指抬起
     */
    @Override
    public void leaveHand(boolean isCancel) {
        // A completed pull with no user token only stops the animation. Otherwise an armed pull
        // restarts from page 1 and sets isLoadingMoreData, so the response replaces the list and
        // advances pageNo to 2.
        if (!isCancel) {
            isHandUp = true;
            if (Global.getUserToken().isEmpty()) {//判断是否登陆，没登陆就直接关闭刷新动画
                myGif.setVisibility(View.INVISIBLE);
                isLoadingData = false;
            } else {
                if (isLoadingData) {
                    pageNo = 1;
                    needToScrollToBack = true;
                    isLoadingMoreData = true;
                    // 开始请求数据
                    initData();
                }
            }
        } else {//此时手指抬起，刷新动画消失
            // A cancelled pull disarms the refresh without sending a request.
            myGif.setVisibility(View.INVISIBLE);
            isLoadingData = false;
        }
    }

    public void topClick(TextView tv, int mytype) {
        initTagRed(tv);//点击状态变化
        // Any initType outside the six values leaves the title unchanged.
        if (initType == 1) {
            titleTV.setText(getResources().getString(R.string.money_main_my_investment));
        } else if (initType == 2) {
            titleTV.setText(getResources().getString(R.string.investment_yue_title));
        } else if (initType == 5) {
            titleTV.setText(getResources().getString(R.string.investment_huo_title));
        } else if (initType == 3) {
            titleTV.setText(getResources().getString(R.string.investment_ding_title));
        } else if (initType == 4) {
            titleTV.setText(getResources().getString(R.string.money_main_bought_debt));
        } else if (initType == 6) {
            titleTV.setText(getResources().getString(R.string.money_asset_title));
        }
        // pageNo 1 makes the next response replace the list; isLoadingMoreData true blocks
        // load-more until that response arrives, then lets it advance pageNo.
        pageNo = 1;
        needToScrollToBack = true;
        isLoadingMoreData = true;
        initCommonArrow();
        NetLoadingDialog.getInstance().loading(mContext);
    }
    private void initCommonArrow() {
        // Restores the down arrow and closes the popup after a filter has been chosen.
        initTitleImg(R.mipmap.arrow_down_white, titleTV);
        popupWindow.dismiss();
    }
    /**
     * 动态修改文字及图片
     */
    private void initTitleImg(int resId, TextView titleTV) {
        Drawable downArrow = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds as given, so they must be set first, or the
        // arrow would have zero size.
        downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
        titleTV.setCompoundDrawablePadding(18);//此处设置的padding不能和图标重叠
        titleTV.setCompoundDrawables(null, null, downArrow, null);
    }
    /*********
     * 点击后状态重置
     **********/
    public void initTagRed(TextView tv) {
        //清除掉弹窗中各选项原来的状态
        for (int i = 0; i < poptvList.size(); i++) {
            // Every option is reset to the normal colour and background, so only the tapped one
            // ends up highlighted.
            poptvList.get(i).setTextColor(getResources().getColor(R.color.register_text));
            poptvList.get(i).setBackgroundResource(R.drawable.money_record_background);
        }
        tv.setBackgroundResource(R.drawable.money_record_redbackground);
        tv.setTextColor(getResources().getColor(R.color.register_success_redText));
    }

    //资金选择弹窗并在此监听
    private void initPopupWindow(TextView titleTV, View topView) {
        // 一个自定义的布局，作为显示的内容
        contentView = LayoutInflater.from(this).inflate(R.layout.money_invest_popupwindow, null);
        // The six options share this activity's onClick, which tells them apart by view id.
        allType_yv = (TextView) contentView.findViewById(R.id.allType_yv);
        tvYue = (TextView) contentView.findViewById(R.id.yue_tv);
        tvHuo = (TextView) contentView.findViewById(R.id.huo_tv);
        tvDing = (TextView) contentView.findViewById(R.id.ding_tv);
        tvTransfer = (TextView) contentView.findViewById(R.id.transfer_tv);
        tvAsset = (TextView) contentView.findViewById(R.id.asset_tv);
        poptvList.add(allType_yv);
        poptvList.add(tvYue);
        poptvList.add(tvHuo);
        poptvList.add(tvDing);
        poptvList.add(tvTransfer);
        poptvList.add(tvAsset);
        allType_yv.setOnClickListener(this);
        tvAsset.setOnClickListener(this);
        tvYue.setOnClickListener(this);
        tvHuo.setOnClickListener(this);
        tvDing.setOnClickListener(this);
        tvTransfer.setOnClickListener(this);
        // Full-screen and not focusable; the touch listener below closes it when touched.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed after closing the popup and
                // resetting the arrow.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                initTitleImg(R.drawable.arrow_down, titleTV);
                return false;
            }
        });
        // The "all" option starts highlighted, matching the initial initType of 1.
        redPopipWindowTag = allType_yv;
        initTagRed(redPopipWindowTag);
    }
}
