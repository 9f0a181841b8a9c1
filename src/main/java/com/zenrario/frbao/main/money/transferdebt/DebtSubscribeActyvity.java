/*
 * Shows the subscription records of one debt transfer as a paged list with pull-to-refresh and
 * load-more on scroll, or only a status message for asset projects. onCreate reads the debt id and
 * project mode from the intent and builds the list. In mode "0" it requests page 1. Later pages
 * are requested when the list is scrolled to its footer. Every response comes back through the
 * event bus to onEventMainThread, which appends records and advances pageNo. The flags
 * isLoadingMoreData and pageNo are shared by the request, scroll and response paths and decide
 * whether a response advances the page or a failure clears the list.
 */
package com.zenrario.frbao.main.money.transferdebt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.zenrario.frbao.bean.money.SubscribeRecordBean;
import com.zenrario.frbao.bean.money.SubscribeRecordResponse;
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
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 债权认购
 *
 */
public class DebtSubscribeActyvity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    /**
     * The list holds two extra rows besides the records: the empty view as a header and a loading
     * footer.
     */
    private PullToRefreshView mPullToRefreshView;
    private ListView projectlv;
    private CommonAdapter<SubscribeRecordBean> adapter;
    /**
     * Accumulates records across pages. It is replaced on page 1, so a refresh starts from an
     * empty list.
     */
    private ArrayList<SubscribeRecordBean> datas = new ArrayList<SubscribeRecordBean>();

    /**
     * Holds only the records of the latest response before they are appended to datas.
     */
    private ArrayList<SubscribeRecordBean> datasMore;
    private int pageNo = 1;
    private String pageSize = "10";
    private LinearLayout llLoading;
    private View loadingView;

    private MyEmptyView emptyView;
    /**
     * True while a request is in flight whose success should advance pageNo. It also blocks
     * further scroll-triggered loads.
     */
    private boolean isLoadingMoreData = false;
    private boolean needToScrollToBack = false;
    private int lastVisibileItem;

    private Date todayDate = new Date();
    private TextView tvNum;
    private String debtid = "";
    private String assetProject = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_debt_subscribe);
        initTitle();
        initView();
        initAdapter();
        // initView has already replaced assetProject with the intent extra. Only mode "0" loads
        // records; modes "1" and others just show a fixed empty-view message.
        if (assetProject.equals("0")) {
            firstLoadData();
        }else if (assetProject.equals("1")) {
            emptyView.initViewData(R.mipmap.asset_subscribing,
                    getString(R.string.money_asset_transferring), "", "");
        }else {
            emptyView.initViewData(R.mipmap.asset_subscribed,
                    getString(R.string.money_asset_transferred), "", "");
        }
    }

    private void firstLoadData() {
        NetLoadingDialog.getInstance().loading(mContext);
        // Setting the flag makes a successful page-1 response raise pageNo to 2, so the next
        // scroll load asks for page 2.
        isLoadingMoreData = true;
        pageNo = 1;
        initData();
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if(event instanceof NoticeEvent){
            String tag = ((NoticeEvent) event).getTag();
            // Notices are acted on only while this class is the current activity, so other screens
            // sharing the tags are not affected.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            }else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                Intent intentExplain = new Intent(mContext,
                        CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_transfer_ques));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/explain/toExplain.do?type=debt");
                startActivity(intentExplain);
            }
        }else if(event instanceof NetResponseEvent){
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Any network response ends the spinner and the pull-to-refresh state, even one meant
            // for another request.
            NetLoadingDialog.getInstance().dismissDialog();
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            // The tag is the class name passed to debtInvestRecord in initData, which ties this
            // response to this screen's request.
            if (tag.equals(SubscribeRecordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SubscribeRecordResponse subscribeRecordResponse = GsonHelper.toType(result, SubscribeRecordResponse.class);
                    if ("0".equals(subscribeRecordResponse.getStatus())) {
                        // A first page or refresh replaces the accumulated list instead of
                        // appending to the old rows.
                        if (pageNo == 1) {
                            datas = new ArrayList<SubscribeRecordBean>();
                            datasMore = new ArrayList<SubscribeRecordBean>();
                        }
                        datasMore.clear();
                        datasMore = (ArrayList<SubscribeRecordBean>) subscribeRecordResponse.getResult().getRecords();
                        // Records may be null in the response; treating that as an empty page lets
                        // a first page fall through to noDataShow.
                        if (datasMore == null) {
                            datasMore = new ArrayList<SubscribeRecordBean>();
                        }
                        datas.addAll(datasMore);
                        if (datas != null && datas.size() == 0) {
                            noDataShow();
                        } else {
                            adapter.setmDatas(datas);
                            adapter.notifyDataSetChanged();
                            // The ListView is sized to show all rows at once, so its height is
                            // recomputed after each append.
                            setListViewHeightBasedOnChildren(projectlv);
                            // Prefers the server's total count. If it is missing or not a number,
                            // the parse throws and the number of rows loaded so far is shown
                            // instead.
                            try {
                                tvNum.setText(String.format(getResources().getString(R.string.money_subscribe_record_num)
                                        , "" + Integer.parseInt(subscribeRecordResponse.getResult().getCount().trim())));
                            }catch (Exception e){
                                tvNum.setText(String.format(getResources().getString(R.string.money_subscribe_record_num)
                                        , "" +adapter.getCount()));
                            }

                            // Example: page 2 returns 10 records, so datas grows to 20 and pageNo
                            // becomes 3 for the next scroll load.
                            if (isLoadingMoreData) {
                                pageNo++;
                                llLoading.setVisibility(View.GONE);
                                isLoadingMoreData = false;
                            }
                            emptyView.hideEmptyView();
                        }
                    } else {
                        // A non-"0" status is treated like a network failure for the list, then
                        // the error code is handed to ErrorCode for handling.
                        showLoadFailure();
                        ErrorCode.doCode(mContext, subscribeRecordResponse.getStatus(),
                                subscribeRecordResponse.getErrorInfo());
                    }

                } else {
                    showLoadFailure();
                    ToastUtil.showError(mContext);
                }
            }

        }
    }
    private void initAdapter() {
        // Each row shows a masked subscriber name, the amount with a yuan suffix and the formatted
        // investment time.
        adapter = new CommonAdapter<SubscribeRecordBean>(mContext, datas, R.layout.debt_subscribe_item) {
            @Override
            public void convert(ViewHolder helper, SubscribeRecordBean item) {
                String userName = item.getSusername();
                String showName;
                // Names longer than three characters keep the first two and last characters, so
                // "abcdef" becomes "ab***f". Shorter names keep the first and last characters, so
                // "abc" becomes "a**c".
                if (userName.length() > 3) {
                    showName = userName.substring(0, 2) + "***" + userName.substring(userName.length() - 1, userName.length());
                } else {
                    showName = userName.substring(0, 1) + "**" + userName.substring(userName.length() - 1, userName.length());
                }
                helper.setText(R.id.subscribe_name_tv, showName);
                helper.setText(R.id.subscribe_amount_tv, item.getInvestamount() + "元");
                helper.setText(R.id.subscribe_date_tv, MoneyUtil.getDateString(item.getDinvesttime()));
            }
        };
        projectlv.setAdapter(adapter);
    }
    private void initTitle(){
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup)topView);
        headView.setTitleText(getResources().getString(R.string.money_subscribe_record));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }
    /**
     * Builds every row with getView and measures it unconstrained (measure(0, 0)), then adds one
     * divider between each pair of rows. Example: 3 rows of 100px with a 2px divider give 304px.
     * The header and footer are not counted, because the adapter's count covers only records.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Resets both load flags so the scroll listener and showLoadFailure start fresh, then empties
     * the list and shows the no-subscription message.
     */
    public void noDataShow() {
        needToScrollToBack = false;
        isLoadingMoreData = false;
        datas.clear();
        if (datasMore != null) {
            datasMore.clear();
        }
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        emptyView.initViewData(R.mipmap.empty_can_transfer,
                getResources().getString(R.string.money_no_subscribe), "", "");
    }

    private void showLoadFailure() {
        // A failed later page keeps the rows already shown and only hides the footer. A failed
        // first page or refresh leaves nothing to show, so the empty state is used.
        if (isLoadingMoreData && pageNo > 1) {
            llLoading.setVisibility(View.GONE);
            isLoadingMoreData = false;
        } else {
            noDataShow();
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Only mode "0" has data to reload. Other modes just end the refresh animation.
        if (assetProject.equals("0")) {
            pageNo = 1;
            needToScrollToBack = true;
            isLoadingMoreData = true;
            initData();
        }else {
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // getCount includes the header and footer, so this fires when the footer is the last
        // visible row, the list is idle, no empty message is shown and no load is running.
        if(scrollState == this.SCROLL_STATE_IDLE &&
                lastVisibileItem+1 == projectlv.getCount()
                && !emptyView.isShowing() && !isLoadingMoreData){
            llLoading.setVisibility(View.VISIBLE);
            projectlv.setSelection(projectlv.getBottom());
            initData();
            isLoadingMoreData = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Zero-based index of the last visible row. Example: first 5 with 6 visible gives 10.
        lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
    }
    private void initData(){
        // pageNo is sent as a string with a fixed page size of 10. The class name tag is how
        // onEventMainThread picks out this response.
        UserServiceImpl.instance().debtInvestRecord(debtid,""+pageNo,pageSize,
                SubscribeRecordResponse.class.getName());
    }

    private void initView(){
        // These extras are read before onCreate checks assetProject, so the intent decides the
        // mode.
        debtid = getIntent().getStringExtra("sinvestprojectid");
        assetProject = getIntent().getStringExtra("INVEST_ASSET_PROJECT");
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        projectlv = (ListView)findViewById(R.id.money_record_lv);
        initMyEmptyView();
        projectlv.setOnScrollListener(this);
        tvNum = (TextView) findViewById(R.id.money_subscribe_num_tv);

        // The footer is added hidden and is shown only while a scroll-triggered page is loading.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        projectlv.addFooterView(loadingView);

    }
    /**
     * The empty view is a list header rather than a separate view, so its message scrolls with the
     * list and counts as one row in getCount.
     */
    private void initMyEmptyView() {
        emptyView = new MyEmptyView(mContext);
        emptyView.initViewData(0, "", "", "");
        projectlv.addHeaderView(emptyView);
    }
}
