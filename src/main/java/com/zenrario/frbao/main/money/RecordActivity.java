/*
 * Shows a paged list of money records fetched from the user service, with a popup of filter labels
 * under the title bar that picks the record type sent with each request. Requests go out through
 * initData with the current type, pageNo and page size, and replies come back as events in
 * onEventMainThread, which replaces the list on page 1 or appends to it on later pages. pageNo,
 * isLoadingMoreData and the footer view are shared state: each request path sets isLoadingMoreData
 * first so that a successful reply moves pageNo on. Pull-to-refresh and every filter choice
 * restart from page 1.
 */
package com.zenrario.frbao.main.money;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.MoneyRecordBean;
import com.zenrario.frbao.bean.money.MoneyRecordResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.main.MainActivity;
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
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,AbsListView.OnScrollListener {

    /**
     * Type string sent with every request; it starts as "-1" and topClick replaces it with the
     * chosen label's MoneyUtil number.
     */
    private String type = "-1";
    /**
     * Page sent by initData. A successful reply while isLoadingMoreData is set raises it by one,
     * so after a success it names the next page to fetch; a failed later page leaves it unchanged,
     * so the next scroll asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Page size, passed to the service as a string.
     */
    private String pageSize = "10";

    Button bnEmpty;
    TextView change_tv, withdraw_tv, allType_yv, recharge_tv, income_tv;
    TextView sxf_tv, investment_tv, jbj_tv, others_tv;
    TextView tvEmptyResult;
    TextView tvEmptyTip;
    private TextView titleTV;
    private TextView redPopipWindowTag;
    LinearLayout llLoading;
    private ImageView ivEmpty;
    private ListView lvRecord;
    private MyEmptyView emptyView;
    private View contentView;
    private View loadingView;
    private CommonAdapter<MoneyRecordBean> adapter;
    private PopupWindow popupWindow;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Rows handed to the adapter; a page-1 reply gives it a new list and later pages add to it.
     */
    private ArrayList<MoneyRecordBean> datas = new ArrayList<>();
    /**
     * Rows of the latest reply; after each reply it holds the reply's own list, or an empty list
     * when the reply had none.
     */
    private ArrayList<MoneyRecordBean> datasMore;
    /**
     * All nine popup labels, so initTagRed can reset every highlight before marking one.
     */
    private List<TextView> poptvList = new ArrayList<>();
    /**
     * True while a request is pending whose success should advance pageNo; it also stops the
     * footer scroll from starting a second load.
     */
    private boolean isLoadingMoreData = false;
    /**
     * Adapter position of the last visible row, written by onScroll and read by
     * onScrollStateChanged.
     */
    private int lastVisibileItem;
    private boolean needToScrollToBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record);
        // Order matters: initTitle builds the popup and its labels, initView adds the header and
        // footer before initAdapter sets the adapter, and the adapter must exist before the reply
        // to firstLoadData reaches onEventMainThread.
        initTitle();
        initView();
        initAdapter();
        firstLoadData();
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        // A close notice finishes this screen only when BaseApplication reports it as the current
        // activity.
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent)event).getTag();
            if("close_activity".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent)event).getTag();
            String result = ((NetResponseEvent)event).getResult();
            // Every network reply, whatever its tag, dismisses the loading dialog and ends the
            // pull-refresh header before the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            // Only replies carrying the tag that initData passes, the class name of
            // MoneyRecordResponse, are handled here.
            if (tag.equals(MoneyRecordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    MoneyRecordResponse moneyRecordResponse = GsonHelper.toType(result, MoneyRecordResponse.class);
                    // Status "0" is success; any other status goes to the failure branch below.
                    if("0".equals(moneyRecordResponse.getStatus())) {

                        // On page 1 fresh lists replace the old ones, so a refresh or a new filter
                        // replaces the rows instead of adding to them.
                        if (pageNo == 1) {
                            datas = new ArrayList<>();
                            datasMore = new ArrayList<>();
                        }
                        datasMore.clear();
                        // The reply's list is used directly, and a null list becomes empty, so an
                        // empty later page adds nothing.
                        datasMore = (ArrayList<MoneyRecordBean>) moneyRecordResponse.getResult().getRecordBeans();
                        if (datasMore == null) {
                            datasMore = new ArrayList<>();
                        }
                        datas.addAll(datasMore);

                        // This branch is taken only when the whole list is empty; after a later
                        // page, datas still holds earlier rows, so the no-record view shows only
                        // for an empty first page.
                        if (null != datas && datas.size() == 0) {
                            noDataShow(false);
                        } else {
                            adapter.setmDatas(datas);
                            adapter.notifyDataSetChanged();
                            // Example: firstLoadData sets the flag with pageNo 1; the reply moves
                            // pageNo to 2, hides the footer and clears the flag, so the next
                            // scroll to the footer asks for page 2.
                            if (isLoadingMoreData){
                                pageNo++;
                                llLoading.setVisibility(View.GONE);
                                isLoadingMoreData = false;
                            }
                            if (needToScrollToBack) {
                                needToScrollToBack = false;
                            }
                            // Rows exist, so the empty header is hidden.
                            emptyView.hideEmptyView();
                        }

                    } else {
                        // A non-zero status on a first page clears the list before the error code
                        // is handled; a later page keeps the rows shown and hides the footer.
                        showLoadFailure(false);
                        ErrorCode.doCode(mContext, moneyRecordResponse.getStatus(), moneyRecordResponse.getErrorInfo());
                    }
                } else {
                    // An empty reply body on a first page is treated as no network and shows the
                    // no-network view; a later page keeps the rows shown and hides the footer.
                    showLoadFailure(true);
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    private void initAdapter() {
        // The adapter is kept in a field so replies can swap its data; convert fills one row from
        // one bean.
        lvRecord.setAdapter(adapter = new CommonAdapter<MoneyRecordBean>(mContext, datas, R.layout.money_record_item) {
            @Override
            public void convert(ViewHolder helper, final MoneyRecordBean item) {
                // The record type number is turned into a label by MoneyUtil.
                helper.setText(R.id.money_recordInfo, MoneyUtil.getTypeByNumber(mContext, item.getIsourcereceipttype()));
                helper.setText(R.id.money_record_time, item.getDdate());
                // The state text is shown only when it is non-empty; otherwise its view is hidden.
                if (GeneralUtils.isNotNullOrZeroLenght(item.getState())) {
                    helper.setText(R.id.money_record_state, item.getState());
                    helper.getView(R.id.money_record_state).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.money_record_state).setVisibility(View.GONE);
                }

                // A non-zero pay amount marks an outflow, shown with "-" in green; otherwise the
                // receive amount is shown with "+" in red. The check relies on the zero-padded
                // format giving "0.00" for zero, so a pay amount of "0" falls to the receive
                // branch.
                if (!MoneyUtil.getFormatDataWithZero(item.getFpayfamount()).equals("0.00")) {
                    helper.setText(R.id.money_record_amount, "-" + MoneyUtil.getFormatData(item.getFpayfamount()));
                    TextView tvMinus = helper.getView(R.id.money_record_amount);
                    tvMinus.setTextColor(getResources().getColor(R.color.money_record_green));
                } else {
                    helper.setText(R.id.money_record_amount, "+" + MoneyUtil.getFormatData(item.getFreceivefamount()));
                    TextView tvAdd = helper.getView(R.id.money_record_amount);
                    tvAdd.setTextColor(getResources().getColor(R.color.register_success_redText));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The empty-view button opens MainActivity with an extra; each popup label maps to its
        // MoneyUtil type and reloads through topClick.
        switch (view.getId()) {
            case R.id.money_empty_bn:
                Intent intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                startActivity(intentInvestment);
                break;
            case R.id.allType_yv:
                topClick(allType_yv, MoneyUtil.MONEY_ALL);
                break;
            case R.id.recharge_tv:
                topClick(recharge_tv, MoneyUtil.MONEY_RECHARGE);
                break;
            case R.id.withdraw_tv:
                topClick(withdraw_tv, MoneyUtil.MONEY_WITHDRAW);
                break;
            case R.id.income_tv:
                topClick(income_tv, MoneyUtil.MONEY_SETTELE_INTEREST);
                break;
            case R.id.change_tv:
                topClick(change_tv, MoneyUtil.MONEY_YHQ_CHANFE);
                break;
            case R.id.sxf_tv:
                topClick(sxf_tv, MoneyUtil.MONEY_FEE);
                break;
            case R.id.investment_tv:
                topClick(investment_tv, MoneyUtil.MONEY_INVEST);
                break;
            case R.id.jbj_tv:
                topClick(jbj_tv, MoneyUtil.MONEY_JBJ);
                break;
            case R.id.others_tv:
                topClick(others_tv, MoneyUtil.MONEY_OTHERS);
                break;
        }
    }

    private void firstLoadData() {
        // Shows the loading dialog and sets the flag so that the first success moves pageNo from 1
        // to 2.
        NetLoadingDialog.getInstance().loading(mContext);
        isLoadingMoreData = true;
        pageNo = 1;
        initData();
    }

    private void initView() {
        lvRecord = (ListView) findViewById(R.id.money_record_lv);
        lvRecord.setFooterDividersEnabled(false);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The footer is a loading row that stays hidden except while a later page loads.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        // Being part of the list, the footer counts in getCount, which the scroll check compares
        // against.
        lvRecord.addFooterView(loadingView);
        lvRecord.setOnScrollListener(this);
        // A withdrawal row opens its progress (header and footer rows carry no bean).
        lvRecord.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof MoneyRecordBean && ("" + MoneyUtil.MONEY_WITHDRAW).equals(((MoneyRecordBean) item).getIsourcereceipttype())) {
                    Intent intent = new Intent(mContext, WithDrawRecordActivity.class);
                    // WithDrawRecordActivity reads these two extras under the same keys.
                    intent.putExtra("state", ((MoneyRecordBean) item).getState());
                    intent.putExtra("ddate", ((MoneyRecordBean) item).getDdate());
                    startActivity(intent);
                }
            }
        });
        initMyEmptyView();
    }

    private void initMyEmptyView() {
        emptyView = new MyEmptyView(mContext);
        // The empty view starts blank and sits as a list header; replies later hide it or fill it
        // with the no-network or no-record content.
        emptyView.initViewData(0, "", "", "");
        lvRecord.addHeaderView(emptyView);

    }

    private void initPopupWindow(final TextView titleTV, final View topView) {
        contentView = LayoutInflater.from(this).inflate(R.layout.money_record_popupwindow, null);

        allType_yv = (TextView) contentView.findViewById(R.id.allType_yv);
        recharge_tv = (TextView) contentView.findViewById(R.id.recharge_tv);
        withdraw_tv = (TextView) contentView.findViewById(R.id.withdraw_tv);
        income_tv = (TextView) contentView.findViewById(R.id.income_tv);
        change_tv = (TextView) contentView.findViewById(R.id.change_tv);
        sxf_tv = (TextView) contentView.findViewById(R.id.sxf_tv);
        investment_tv = (TextView) contentView.findViewById(R.id.investment_tv);
        jbj_tv = (TextView) contentView.findViewById(R.id.jbj_tv);
        others_tv = (TextView) contentView.findViewById(R.id.others_tv);

        poptvList.add(allType_yv);
        poptvList.add(recharge_tv);
        poptvList.add(withdraw_tv);
        poptvList.add(income_tv);
        poptvList.add(change_tv);
        poptvList.add(sxf_tv);
        poptvList.add(investment_tv);
        poptvList.add(jbj_tv);
        poptvList.add(others_tv);
        allType_yv.setOnClickListener(this);
        recharge_tv.setOnClickListener(this);
        withdraw_tv.setOnClickListener(this);
        income_tv.setOnClickListener(this);
        change_tv.setOnClickListener(this);
        sxf_tv.setOnClickListener(this);
        investment_tv.setOnClickListener(this);
        jbj_tv.setOnClickListener(this);
        others_tv.setOnClickListener(this);

        // The popup fills the screen and is created non-focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A touch that reaches the content view closes the popup and restores the down arrow;
        // returning false leaves the event unconsumed by this listener.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                initTitleImg(R.drawable.arrow_down, titleTV);
                return false;
            }
        });
        redPopipWindowTag = allType_yv;
        // The "all" label starts highlighted.
        initTagRed(redPopipWindowTag);
    }

    /**
     * Resets both load flags and empties the rows before choosing which view the empty header
     * shows, so a later scroll is not blocked by a stale flag.
     */
    public void noDataShow(boolean isNoNet) {
        needToScrollToBack = false;
        isLoadingMoreData = false;
        datas.clear();
        if (null != datasMore) {
            datasMore.clear();
        }
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        if (isNoNet) {
            emptyView.showNoNetView();
        } else {
            emptyView.initViewData(R.mipmap.empty_record, getResources().getString(R.string.money_no_record), "", "");
        }

    }

    /**
     * A failed later page keeps the rows shown and only hides the footer; a failed first page
     * shows the empty or no-network view.
     */
    private void showLoadFailure(boolean isNoNet) {
        if (pageNo > 1) {
            llLoading.setVisibility(View.GONE);
            isLoadingMoreData = false;
        } else {
            noDataShow(isNoNet);
        }
    }

    private void initTitle() {
        // initPopupWindow runs here, so the label fields and poptvList exist once initTitle
        // returns; onClick and initTagRed rely on them.
        final View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_record_title));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
        titleTV = headView.getTvTitle();
        initTitleImg(R.drawable.arrow_down, titleTV);
        initPopupWindow(titleTV, topView);
        // Tapping the title toggles the popup below the top bar and swaps the arrow to match.
        titleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(topView);
                    initTitleImg(R.drawable.arrow_up, titleTV);
                } else {
                    popupWindow.dismiss();
                    initTitleImg(R.drawable.arrow_down, titleTV);
                }
            }
        });
    }

    /**
     * Example: tapping the recharge label highlights it, sets type to the text of MONEY_RECHARGE,
     * restarts at page 1 and sets the flag so that success moves pageNo to 2, then closes the
     * popup and sends the request.
     */
    public void topClick(TextView tv, int mytype) {
        initTagRed(tv);
        type = "" + mytype;
        pageNo = 1;
        needToScrollToBack = true;
        isLoadingMoreData = true;
        initCommonArrow();
        NetLoadingDialog.getInstance().loading(mContext);
        initData();
    }

    private void initTitleImg(int r, TextView titleTV) {
        Drawable downArrow = getResources().getDrawable(r);
        // setCompoundDrawables draws using the drawable's bounds, so they are set first from its
        // minimum size.
        downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
        titleTV.setCompoundDrawablePadding(18);
        titleTV.setCompoundDrawables(null, null, downArrow, null);
    }

    private void initCommonArrow() {
        initTitleImg(R.mipmap.arrow_down_white, titleTV);
        // Runs after a filter choice to restore a down arrow on the title and close the popup.
        popupWindow.dismiss();
    }

    public void initTagRed(TextView tv) {
        // All nine labels get the normal colour and background first, so only the tapped label
        // stays red.
        for (int i=0; i < poptvList.size(); i++) {
            poptvList.get(i).setTextColor(getResources().getColor(R.color.register_text));
            poptvList.get(i).setBackgroundResource(R.drawable.money_record_background);
        }

        tv.setBackgroundResource(R.drawable.money_record_redbackground);
        tv.setTextColor(getResources().getColor(R.color.register_success_redText));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNo = 1;
        // Set so the successful reply moves pageNo from 1 to 2, ready for the next page.
        isLoadingMoreData = true;
        needToScrollToBack = true;
        initData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Fires when scrolling stops with the last item, the footer, visible. Example: items 5 to
        // 14 visible out of 15 gives 14 + 1 == 15. Skipped while the empty view is showing or a
        // page is still loading.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibileItem + 1 == lvRecord.getCount() && !emptyView.isShowing() && !isLoadingMoreData) {
            llLoading.setVisibility(View.VISIBLE);
            lvRecord.setSelection(lvRecord.getBottom());
            initData();
            // This handler and onEventMainThread both run on the main thread, so the flag is set
            // before any reply is handled, even though it follows initData.
            isLoadingMoreData = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 5 and 10 visible gives 14.
        lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
    }

    private void initData() {
        // The tag passed here is the one onEventMainThread matches replies against.
        UserServiceImpl.instance().moneyRecordList(type, pageNo, pageSize, MoneyRecordResponse.class.getName());
    }
}
