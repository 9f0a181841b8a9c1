/*
 * Shows the user's transferring debts as a paged, pull-to-refresh list with a header that shows
 * how many debts can be transferred, and lets the user open a debt or stop its transfer. Each
 * request is tagged with a response class name, and onEventMainThread matches the reply by that
 * tag. A DebtonResponse reply fills or extends the list, and a RevokeDebtResponse reply triggers a
 * full reload. Paging relies on pageNo holding the next page to fetch and isLoadingMoreData
 * guarding against overlapping loads. Stopping a transfer is split across calls: a row click
 * stores debtid and opens a dialog, and the dialog's notice later sends the stop request for that
 * id.
 */
package com.zenrario.frbao.main.money.transferdebt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.DebtonBean;
import com.zenrario.frbao.bean.money.DebtonResponse;
import com.zenrario.frbao.bean.money.RevokeDebtResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.EnergyRoundProgressBar;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/* 转让债权列表 */
public class TransferDebtActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {
    private PullToRefreshView mPullToRefreshView;
    private ListView projectlv;
    private CommonAdapter<DebtonBean> adapter;
    private LinearLayout llHeadLoading;
    private RelativeLayout toptransferedll;
    private TextView topCanTransferNumtv;
    /**
     * Accumulated rows of every page loaded since the last reload; handed to the adapter after
     * each successful response.
     */
    private ArrayList<DebtonBean> datas = new ArrayList<DebtonBean>();
    /**
     * Page to request next. A reload sets it to 1, and each non-empty successful reply advances
     * it, so after the first page arrives it is 2.
     */
    private int pageNo = 1;
    private String pageSize = "10";
    /**
     * Set while a list request is outstanding so that scrolling cannot start a second one; it also
     * tells the response handler to advance pageNo.
     */
    private boolean isLoadingMoreData = false;
    private View headLoading;
    private RelativeLayout transferedll;
    private HeadView headView;
    private int lastVisibileItem;
    private MyEmptyView emptyView;
    private View loadingView;
    /**
     * Rows of the most recent page only, appended to datas after each reply.
     */
    private ArrayList<DebtonBean> datasMore;
    private LinearLayout llinit;
    private LinearLayout llLoading;
    private TextView infotv;
    /**
     * Id of the debt whose stop-transfer dialog was opened last; read when that dialog's notice
     * comes back.
     */
    private String debtid = "";
    /**
     * Current state of the top header, so showTop only changes visibility and padding when the
     * state actually flips.
     */
    private boolean isShowTopNormal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the adapter is attached and before the first load, because the
        // response handler touches the footer, header and empty view.
        setContentView(R.layout.activity_money_transferdebt);
        initView();
        initTitle();
        initAdapter();
        firstLoadData();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();

            // The currentActivity check means only the foreground instance reacts to notices that
            // other screens may also post.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                MobclickAgent.onEvent(TransferDebtActivity.this, "money_my_debt_been");
                startActivity(new Intent(mContext, TransferedDebtActivity.class));
            } else if ("TAG_MONEY_DIALOG_LEFT_STOPTRANSFER".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // debtid was stored by the row's cancel listener before the dialog that posts this
                // tag was shown.
                UserServiceImpl.instance().stopTransferDebt(debtid, RevokeDebtResponse.class.getName());
            } else if ("TAG_MONEY_DIALOG_LEFT_STOP_TRANSFER_ASSET".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                NetLoadingDialog.getInstance().loading(mContext);
                UserServiceImpl.instance().stopAssetTransferDebt(debtid, RevokeDebtResponse.class.getName());
            } else if ("TAG_MONEY_TRANSFER_REFRESH".equals(tag)) {
                // Also reached after a successful stop, since the revoke handler posts this same
                // tag.
                firstLoadData();
            } else if ("TAG_MONEY_TRANSFER_CLOSE".equals(tag)) {
                finish();
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Every network reply, whatever its tag, closes the loading dialog and ends the
            // pull-to-refresh header.
            NetLoadingDialog.getInstance().dismissDialog();
            //当下拉刷新时，结束加载,则进行下面操作
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            // Requests are tagged with the response class name passed to UserServiceImpl, so the
            // tag identifies which call this reply belongs to.
            if (tag.equals(RevokeDebtResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    RevokeDebtResponse mResponse = GsonHelper.toType(result, RevokeDebtResponse.class);
                    // Status "0" means success; any other status is passed to ErrorCode along with
                    // the server's error text.
                    if ("0".equals(mResponse.getStatus())) {
                        // 刷新页面
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_REFRESH"));
                    } else {
                        ErrorCode.doCode(mContext, mResponse.getStatus(), mResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(mContext);
                }
            } else if (tag.equals(DebtonResponse.class.getName())) {
                llinit.setVisibility(View.GONE);
                mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    DebtonResponse mDebtonResponse = GsonHelper.toType(result, DebtonResponse.class);
                    // Restores the right-hand head button, which a failed load hides.
                    headView.setRightText(getResources().getString(R.string.money_main_alreadyDelegationdebiti));
                    if ("0".equals(mDebtonResponse.getStatus())) {
                        showTop(true);
                        // pageNo is still 1 only for a reload, because any earlier reply would
                        // already have advanced it; in that case the old rows are discarded
                        // instead of appended to.
                        if (pageNo == 1) {
                            datas = new ArrayList<DebtonBean>();
                            datasMore = new ArrayList<DebtonBean>();
                        }
                        // datas already holds copies of the previous page's references via addAll,
                        // so clearing the old page list does not remove rows from the display.
                        datasMore.clear();
                        datasMore = (ArrayList<DebtonBean>) mDebtonResponse.getResult().getDebtBeans();
                        if (datasMore == null) {
                            datasMore = new ArrayList<DebtonBean>();
                        }
                        datas.addAll(datasMore);
                        topCanTransferNumtv.setText(mDebtonResponse.getResult().getDebtcancount());
                        // An empty result clears the list through noDataShow, which hides infotv,
                        // so infotv must be made visible again afterwards.
                        if (datas != null && datas.size() == 0) {
                            noDataShow(false);
                            emptyView.hideEmptyView();
                            infotv.setVisibility(View.VISIBLE);
                        } else {
                            infotv.setVisibility(View.GONE);
                            adapter.setmDatas(datas);
                            adapter.notifyDataSetChanged();
                            // Only a reply to a request that set isLoadingMoreData advances the
                            // page; for example, a reload requests page 1 and leaves pageNo at 2
                            // for the next scroll.
                            if (isLoadingMoreData) {
                                pageNo++;
                                llLoading.setVisibility(View.GONE);
                                isLoadingMoreData = false;
                            }
                            emptyView.hideEmptyView();
                            projectlv.requestLayout();
                        }
                    } else {
                        // A server error keeps the header visible. showLoadFailure clears the list
                        // only if this was not a later page.
                        showTop(true);
                        showLoadFailure(false);
                        ErrorCode.doCode(mContext, mDebtonResponse.getStatus(), mDebtonResponse.getErrorInfo());
                    }
                } else {
                    // An empty reply is treated as no network: the no-network view may be shown,
                    // and the header and right button are hidden.
                    showLoadFailure(true);
                    showTop(false);
                    headView.setHiddenRight();
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    private void initAdapter() {
        // The list binds each debt to money_transferdebt_item; the adapter shares the datas list
        // and is replaced with new data through setmDatas.
        adapter = new CommonAdapter<DebtonBean>(mContext, datas, R.layout.money_transferdebt_item) {
            @Override
            public void convert(final ViewHolder helper, final DebtonBean item) {
                helper.setText(R.id.money_projectName_tv, item.getSprojectname());
                helper.setText(R.id.money_alreadyTransfered_tv, MoneyUtil.getFormatData(item
                        .getStransamoney()));
                helper.setText(R.id.mongy_transfering_tv, MoneyUtil.getFormatData(item.getStranstotal()));
                helper.setText(R.id.money_notTransfer_tv, MoneyUtil.getFormatData(item.getSnottransamoney()));
                helper.setText(R.id.money_debt_leftTime_tv, getResources().getString(R.string.money_left_time,
                        MoneyUtil.getFormatDataWithoutPoint(item.getSremaintime())));
                EnergyRoundProgressBar progress = (EnergyRoundProgressBar) helper.getView(R.id.all_item_progress);
                progress.setProgress(100.0F);
                ImageView ivJewel = (ImageView) helper.getView(R.id.iv_jewel);
                // Project types "5" and "6" get the asset layout: no remaining-time text, and a
                // jewel icon chosen by package type. Only type "6" shows the transfer icon.
                if (item.getProjecttype().equals("5") || item.getProjecttype().equals("6")) {
                    helper.getView(R.id.money_debt_leftTime_tv).setVisibility(View.GONE);
                    ivJewel.setVisibility(View.VISIBLE);
                    ivJewel.setImageResource(MoneyUtil.getIpackageTypeResource(item.getIpackagetype()));
                    if (item.getProjecttype().equals("6")) {
                        helper.getView(R.id.money_transfer_iv).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.money_transfer_iv).setVisibility(View.GONE);
                    }
                    // The cancel area appears only when the transferred amount is exactly the
                    // string "0" or "0.0"; a string such as "0.00" does not count as zero here.
                    if (item.getStransamoney().equals("0.0") || item.getStransamoney().equals("0")) {
                        helper.getView(R.id.rl_cancel).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.rl_cancel).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.money_debt_leftTime_tv).setVisibility(View.VISIBLE);
                    ivJewel.setVisibility(View.GONE);
                    helper.getView(R.id.rl_cancel).setVisibility(View.VISIBLE);
                    helper.getView(R.id.money_transfer_iv).setVisibility(View.GONE);
                }
                helper.getView(R.id.money_transferdebtitem_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the debt detail screen for this row; INVEST_ASSET_PROJECT is "1"
                        // for types "5" and "6" and "0" otherwise.
                        Intent intent = new Intent(mContext, DebtSubscribeActyvity.class);
                        intent.putExtra("sinvestprojectid", item.getSguid());
                        if (item.getProjecttype().equals("5") || item.getProjecttype().equals("6")) {
                            intent.putExtra("INVEST_ASSET_PROJECT", "1");
                        } else {
                            intent.putExtra("INVEST_ASSET_PROJECT", "0");
                        }
                        startActivity(intent);
                    }
                });

                helper.getView(R.id.money_transfer_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the dialog opens so the notice handler knows which debt to
                        // stop once the user confirms.
                        debtid = item.getSguid();
                        if (item.getProjecttype().equals("5") || item.getProjecttype().equals("6")) {
                            // Asset debts with a non-zero transferred amount get no dialog, so
                            // tapping their cancel area does nothing beyond storing debtid.
                            if (item.getStransamoney().equals("0") || item.getStransamoney().equals("0.0")) {
                                DialogUtil.showTwoBnttonDialog(mContext,
                                        getResources().getString(R.string.money_tranfer_stop),
                                        getResources().getString(R.string.money_asset_cancel_transfer),
                                        getResources().getString(R.string.reset_password_sure),
                                        getResources().getString(R.string.money_tranfer_cancel),
                                        "TAG_MONEY_DIALOG_LEFT_STOP_TRANSFER_ASSET",
                                        "TAG_MONEY_DIALOG_RIGHT_STOPTRANSFER");
                            }
                        } else {
                            DialogUtil.showTwoBnttonDialog(mContext,
                                    getResources().getString(R.string.money_tranfer_stop),
                                    getResources().getString(R.string.money_tranfer_stopInfo),
                                    getResources().getString(R.string.reset_password_sure),
                                    getResources().getString(R.string.money_tranfer_cancel),
                                    "TAG_MONEY_DIALOG_LEFT_STOPTRANSFER",
                                    "TAG_MONEY_DIALOG_RIGHT_STOPTRANSFER");
                        }
                    }
                });
            }
        };
        projectlv.setAdapter(adapter);
    }

    private void showTop(boolean isShow) {
        // Hiding also pulls the header up by its own height through negative top padding, so it
        // takes no space as a list header; showing resets the padding.
        if (isShowTopNormal && !isShow) {
            isShowTopNormal = false;
            headLoading.setVisibility(View.GONE);
            headLoading.setPadding(0, -headLoading.getHeight(), 0, 0);
        } else if (!isShowTopNormal && isShow) {
            isShowTopNormal = true;
            headLoading.setVisibility(View.VISIBLE);
            headLoading.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header row inside the list opens the list of debts that can be transferred.
            case R.id.money_transfered_ll:
                MobclickAgent.onEvent(TransferDebtActivity.this, "money_my_debt_can");
                startActivity(new Intent(mContext, CanTransferDebtActivity.class));
                break;
            case R.id.money_transferQues_tv:
                // The info text below an empty list opens an explanation page in the shared web
                // view.
                Intent intentExplain = new Intent(mContext, CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_transfer_ques));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/explain/toExplain.do?type=debt");
                startActivity(intentExplain);
                break;
        }
    }

    private void firstLoadData() {
        NetLoadingDialog.getInstance().loading(mContext);
        // Marking the load as active blocks scroll loads and makes the reply advance pageNo from 1
        // to 2.
        isLoadingMoreData = true;
        pageNo = 1;
        initData();
    }

    private void initView() {
        llinit = (LinearLayout) findViewById(R.id.money_transferNodata_ll);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        projectlv = (ListView) findViewById(R.id.money_transfer_lv);
        projectlv.setOnScrollListener(this);
        // The loading footer starts hidden and is shown only during a scroll-triggered load; being
        // a footer, it counts in projectlv.getCount().
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        projectlv.addFooterView(loadingView);
        // Header order is the summary view first, then the empty view; both count as list items in
        // the scroll check.
        headLoading = LayoutInflater.from(mContext).inflate(R.layout.money_transferlv_topview, null);
        topCanTransferNumtv = (TextView) headLoading.findViewById(R.id.money_canTransferNum_tv);
        toptransferedll = (RelativeLayout) headLoading.findViewById(R.id.money_transfered_ll);
        toptransferedll.setOnClickListener(this);
        projectlv.addHeaderView(headLoading);
        initMyEmptyView();
        infotv = (TextView) findViewById(R.id.money_transferQues_tv);
        infotv.setOnClickListener(this);
    }

    private void initMyEmptyView() {
        //初始化emptyView
        emptyView = new MyEmptyView(mContext);
        // The empty view starts in no-network mode, and its button retries a full load only when
        // it is in that mode.
        emptyView.showNoNetView();
        emptyView.initViewData(0, "", "", "");
        projectlv.addHeaderView(emptyView);
        emptyView.setIButtonClick(new MyEmptyView.IButtonClick() {
            @Override
            public void buttonClick(boolean isNoNet) {
                if (isNoNet) {
                    firstLoadData();
                }
            }
        });
    }

    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_main_myDebtTransfer));
        headView.setRightText(getResources().getString(R.string.money_main_alreadyDelegationdebiti));
        headView.setLeftImage(R.drawable.header_view_back);
    }

    /**
     * Description:没有数据显示
     *
     * @param isNoNet 是否无网络
     */
    public void noDataShow(boolean isNoNet) {
        // Resets the paging guard and empties both lists, so the list shows no rows; the
        // no-network view is shown only when isNoNet is true.
        isLoadingMoreData = false;
        llLoading.setVisibility(View.GONE);
        infotv.setVisibility(View.GONE);
        datas.clear();
        if (datasMore != null) {
            datasMore.clear();
        }
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        if (isNoNet) {
            emptyView.showNoNetView();
        }
    }

    private void showLoadFailure(boolean isNoNet) {
        // A failed later page keeps the rows already shown and just stops the footer; a failed
        // first page clears the list.
        if (isLoadingMoreData && pageNo > 1) {
            llLoading.setVisibility(View.GONE);
            isLoadingMoreData = false;
        } else {
            noDataShow(isNoNet);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // advance pageNo after the first page arrives, as firstLoadData does
        isLoadingMoreData = true;
        // Pull-to-refresh goes back to page 1 without the loading dialog; the reply then replaces
        // the rows.
        pageNo = 1;
        initData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Loads the next page only when the list is idle, the last visible position is the final
        // item, and no empty view or load is active. For example, with 2 headers, 10 rows and 1
        // footer the count is 13, so lastVisibileItem must be 12.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibileItem + 1 == projectlv.getCount() && emptyView.isShowing() == false && !isLoadingMoreData) {
            llLoading.setVisibility(View.VISIBLE);
            projectlv.setSelection(projectlv.getBottom());
            initData();
            // Set after initData, but before any reply can arrive, because replies are delivered
            // later on the main thread.
            isLoadingMoreData = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position of the last item on screen, counting headers; for example, first 5 with 8
        // visible gives 12.
        lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
    }

    private void initData() {
        // Requests page pageNo with size pageSize; the reply is tagged DebtonResponse and handled
        // in onEventMainThread.
        UserServiceImpl.instance().transferDebt("2", pageNo + "", pageSize, DebtonResponse.class.getName());
    }
}
