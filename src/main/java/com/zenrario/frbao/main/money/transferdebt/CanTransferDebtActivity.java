/*
 * Shows a paged list of the user's holdings that can be offered for debt transfer, and sends each
 * row to a transfer, detail or asset screen. onCreate builds the title, the list, its footer and
 * its empty-view header, binds the adapter, then requests page 1. initData sends the request, and
 * the reply comes back through onEventMainThread as a NetResponseEvent tagged with
 * DebtcanResponse's class name. pageNo, isLoadingMoreData, datas and datasMore are shared between
 * the request side (first load, pull-to-refresh, scroll to end) and that handler, which appends
 * rows and advances pageNo. NoticeEvents on the same bus close the screen, open an explanation
 * page, or reload from page 1.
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

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.DebtcanBean;
import com.zenrario.frbao.bean.money.DebtcanResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.main.money.moneyinvest.fund.MyInvestAssetDetailActicity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.EnergyRoundProgressBar;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class CanTransferDebtActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener , View.OnClickListener {

    /**
     * Rows bound to the adapter. Page 1 replaces this with a new list, so every replacement must
     * be handed to the adapter with setmDatas before it is shown.
     */
    private ArrayList<DebtcanBean> datas = new ArrayList<DebtcanBean>();
    /**
     * Number of the next page to request. The handler raises it after each successful non-empty
     * reply, so once page 1 has loaded it reads 2.
     */
    private int pageNo = 1;
    /**
     * Sent as text in the request, giving ten rows per page.
     */
    private String pageSize = "10";
    private CommonAdapter<DebtcanBean> adapter;
    /**
     * Holds only the rows of the latest page; its contents are appended to datas.
     */
    private ArrayList<DebtcanBean> datasMore;
    private ListView projectlv;
    /**
     * True while a request is out whose success should advance pageNo and hide the footer. It also
     * stops the scroll listener from sending a second page request.
     */
    private boolean isLoadingMoreData = false;
    private View loadingView;
    private boolean needToScrollToBack = false;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Spinner inside the footer view; it is visible only while a later page is being fetched.
     */
    private LinearLayout llLoading;
    private MyEmptyView emptyView;
    /**
     * Index of the last visible list position, updated by onScroll; it counts the empty-view
     * header and the footer.
     */
    private int lastVisibileItem;

    private Date todayDate = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView assigns projectlv and adds the header and footer before
        // initAdapter calls setAdapter, and the first request goes out only once the adapter
        // exists, because the response handler uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_can_transferdebt);
        initTitle();
        initView();
        initAdapter();
        firstLoadData();

    }


    /**
     * Starts over from page 1 behind the blocking loading dialog. Setting isLoadingMoreData makes
     * the handler advance pageNo to 2 when the page arrives.
     */
    private void firstLoadData(){
        NetLoadingDialog.getInstance().loading(mContext);
        isLoadingMoreData = true;
        pageNo = 1;
        initData();
    }

    /**
     * Handles both kinds of bus event on the main thread: notices that control the screen, and
     * replies to the list request.
     */
    @Override
    public void onEventMainThread(BaseResponse response) {

        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            // The close and explanation tags act only when BaseApplication.currentActivity names
            // this class, so they are ignored while another screen is in front. The refresh and
            // close-transfer tags act regardless.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                this.finish();
            }else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                Intent intentExplain = new Intent(mContext, CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_transfer_ques));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.finance.example/explain/toExplain.do?type=debt");
                startActivity(intentExplain);
            }else if("TAG_MONEY_TRANSFER_REFRESH".equals(tag)){
                firstLoadData();
            }else if("TAG_MONEY_TRANSFER_CLOSE".equals(tag)){
                // Posted by the empty view's button after it has opened MainActivity.
                finish();
            }
        } else if (response instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();
            // Every NetResponseEvent, whatever its tag, dismisses the dialog and ends a header
            // refresh before the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            // Matches the tag that initData passes to transferDebt.
            if (tag.equals(DebtcanResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    DebtcanResponse debtcanResponse = GsonHelper.toType(result, DebtcanResponse.class);
                    if ("0".equals(debtcanResponse.getStatus())) {
                        try {
                            // A first page discards earlier rows by swapping in fresh lists. Later
                            // pages keep datas and append to it.
                            if( pageNo == 1){
                                datas = new ArrayList<DebtcanBean>();
                                datasMore = new ArrayList<DebtcanBean>();
                            }
                            datasMore.clear();
                            // datasMore is pointed at the list from the response. A null list
                            // becomes empty, so addAll below never receives null.
                            datasMore = (ArrayList<DebtcanBean>) debtcanResponse.getResult().getDebtBeans();
                            if (datasMore == null) {
                                datasMore = new ArrayList<DebtcanBean>();
                            }
                            // Example: page 1 returns 10 rows, so datas holds 10; page 2 returns
                            // 4, so it holds 14. datas can be empty after this append only when
                            // nothing is listed, and then the empty view is filled instead.
                            datas.addAll(datasMore);
                            if (datas != null && datas.size() == 0) {
                                noDataShow();
                            } else {
                                adapter.setmDatas(datas);
                                adapter.notifyDataSetChanged();
                                // Only a request started with isLoadingMoreData set advances
                                // pageNo. A later page with zero rows still advances it.
                                if (isLoadingMoreData) {
                                    pageNo++;
                                    llLoading.setVisibility(View.GONE);
                                    isLoadingMoreData = false;
                                }
                                if (needToScrollToBack) {
                                    needToScrollToBack = false;
                                }
                                emptyView.hideEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-"0" status clears the list before the error code is shown, unless
                        // it answers a later page: the rows already listed then stay.
                        showLoadFailure();
                        ErrorCode.doCode(mContext,  debtcanResponse.getStatus() , debtcanResponse.getErrorInfo());
                    }
                }else{
                    // An empty reply body is handled like a failed status, then a generic error
                    // toast is shown.
                    showLoadFailure();
                    ToastUtil.showError(mContext);
                }

            }

        }
    }

    /**
     * Builds the row binder over datas and attaches it to the list. Rows split by project type:
     * types "1" and "4" use the common layout with transfer checks, and every other type uses the
     * asset layout with lock status.
     */
    private void initAdapter() {
        adapter = new CommonAdapter<DebtcanBean>(mContext, datas, R.layout.money_can_transferdebt_item) {
            @Override
            public void convert(ViewHolder helper, final DebtcanBean item) {
                // canTransfer1 starts as "1" and only the common branch can set it to "0". Asset
                // rows therefore always carry "1" into the click handlers.
                final String canTransfer = "1";
                EnergyRoundProgressBar  progressBar = helper.getView(R.id.all_item_progress);    //进度条
                helper.setText(R.id.money_projectName_tv, item.getSprojectnameNo());
                helper.setText(R.id.money_investAmount_tv, MoneyUtil.getFormatData(item.getSinvestamount()));
                helper.setText(R.id.money_predictEarn_tv, MoneyUtil.getFormatData(item.getSnotinterest()));
                // Example: an empty formatted amount becomes "0", so the label reads the
                // earned-interest text, then "0", then the yuan text.
                String alreadyEarn = MoneyUtil.getFormatData(item.getSreceivefamount()) + "";
                if (alreadyEarn.trim().equals("")) {
                    alreadyEarn = "0";
                }
                helper.setText(R.id.money_alreadyEarn_tv, getResources().getString(R.string.money_main_earnedInterest) + alreadyEarn + getResources().getString(R.string.yue_immediate_money_yuan));

                helper.setText(R.id.money_endTime_tv, item.getSplanenddate() + getResources().getString(R.string.investment_detail_over_date));

                TextView redTiptv = helper.getView(R.id.money_redTip_tv);
                String canTransfer1 = canTransfer;

                // Hidden at the start of every bind because rows are recycled; only the branches
                // below show these views again.
                redTiptv.setVisibility(View.GONE);

                final TextView tvTransfer=  helper.getView(R.id.money_transfer_tv);
                final RelativeLayout bnTransfer = helper.getView(R.id.money_cantransfer_rl);


                helper.getView(R.id.iv_jewel).setVisibility(View.GONE);

                // Asset branch. It also replaces the project name set above with getSprojectname.
                if ((!item.getProjecttype().equals("1") && !item.getProjecttype().equals("4"))){
                    helper.setText(R.id.money_projectName_tv, item.getSprojectname());
                    helper.getView(R.id.ll_asset).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_common).setVisibility(View.GONE);
                    helper.getView(R.id.ll_predict).setVisibility(View.GONE);
                    helper.getView(R.id.ll_day).setVisibility(View.VISIBLE);

                    // Full progress by default; only status "9" drops it to 0.
                    progressBar.setProgress(100);

                    helper.setText(R.id.money_days_tv,item.getIholddays());
                    helper.setText(R.id.textView2,getString(R.string.money_main_earnedInterest));
                    helper.setText(R.id.money_leftTime_tv, item.getSreceivefamount());
                    // Status "10" shows the unlock date, "11" shows the unlocked label, and "9"
                    // greys out and disables the button. Any other status leaves the lock views as
                    // a recycled row last set them.
                    tvTransfer.setTextColor(getResources().getColor(R.color.project_item_submit));
                    bnTransfer.setEnabled(true);
                    if(item.getIpackagestatus().equals("10")){
                        helper.getView(R.id.tv_lock_tip).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_asset_unlock).setVisibility(View.GONE);
                        helper.setText(R.id.tv_asset_time,MoneyUtil.formatDateString(item.getDunlockdate()));
                        helper.getView(R.id.tv_lock_tip).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_asset_time).setVisibility(View.VISIBLE);
                    }else if(item.getIpackagestatus().equals("11")){
                        helper.getView(R.id.tv_asset_unlock).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_asset_time).setVisibility(View.GONE);
                        helper.getView(R.id.tv_lock_tip).setVisibility(View.GONE);
                    }else if(item.getIpackagestatus().equals("9")){
                        helper.getView(R.id.ll_common).setVisibility(View.GONE);
                        helper.getView(R.id.tv_lock_tip).setVisibility(View.GONE);
                        helper.getView(R.id.ll_asset).setVisibility(View.GONE);
                        tvTransfer.setTextColor(getResources().getColor(R.color.white_grey));
                        bnTransfer.setEnabled(false);
                        progressBar.setProgress(0);
                    }


                    // The jewel icon is chosen by package type, then shown or hidden by project
                    // type. Type "6" shows it with the transfer icon, "5" shows it alone, and any
                    // other asset type hides both.
                    ImageView ivJewel = helper.getView(R.id.iv_jewel);
                    ivJewel.setImageResource(MoneyUtil.getIpackageTypeResource(item.getIpackagetype()));

                    ivJewel.setVisibility(View.VISIBLE);
                    if (item.getProjecttype().equals("6")){
                        helper.getView(R.id.money_transfer_iv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.iv_jewel).setVisibility(View.VISIBLE);
                    }else if (item.getProjecttype().equals("5")){
                        helper.getView(R.id.iv_jewel).setVisibility(View.VISIBLE);
                        helper.getView(R.id.money_transfer_iv).setVisibility(View.GONE);
                    }else{
                        helper.getView(R.id.iv_jewel).setVisibility(View.GONE);
                        helper.getView(R.id.money_transfer_iv).setVisibility(View.GONE);
                    }
                }else{
                    helper.getView(R.id.ll_asset).setVisibility(View.GONE);
                    helper.getView(R.id.ll_common).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_predict).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_day).setVisibility(View.GONE);
                    helper.setText(R.id.textView2,getString(R.string.money_main_transferdebt_leftDay));
                    helper.setText(R.id.money_leftTime_tv, item.getSurplusdays());

                    // The three checks run in order, and only the first match sets its reason.
                    // Example: a settle term of "2" with "3" remaining settle days fails the
                    // second check, so reason 2 shows and the button is disabled. A non-numeric
                    // value makes parseFloat throw.
                    if (Float.parseFloat(item.getSsettleterm().trim()) < 1) {
                        redTiptv.setVisibility(View.VISIBLE);
                        redTiptv.setText(getResources().getString(R.string.money_cant_transfer_reason1));
                        progressBar.setProgress(0);
                        canTransfer1 = "0";
                    } else if (Float.parseFloat(item.getSurplussettledays()) <= 3) {
                        redTiptv.setVisibility(View.VISIBLE);
                        redTiptv.setText(getResources().getString(R.string.money_cant_transfer_reason2));
                        progressBar.setProgress(0);
                        canTransfer1 = "0";
                    } else if (Float.parseFloat(item.getSnotsettleterm()) < 1) {
                        redTiptv.setVisibility(View.VISIBLE);
                        redTiptv.setText(getResources().getString(R.string.money_cant_transfer_reason3));
                        progressBar.setProgress(0);
                        canTransfer1 = "0";
                    }
                    // Applies the outcome to the button colour, its enabled state and the
                    // progress, matching what the reason branches set.
                    if (canTransfer1.trim().equals("1")) {
                        tvTransfer.setTextColor(getResources().getColor(R.color.project_item_submit));
                        bnTransfer.setEnabled(true);
                        progressBar.setProgress(100);
                    } else {
                        tvTransfer.setTextColor(getResources().getColor(R.color.white_grey));
                        bnTransfer.setEnabled(false);
                        progressBar.setProgress(0);
                    }
                }



                // Copied into a final local so the click listeners see this row's result.
                final String state = canTransfer1;
                bnTransfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a transferable common row opens the transfer form. Asset rows,
                        // whose state is always "1", fail the type test and open the asset detail
                        // screen. A disabled view does not fire its click listener, so blocked
                        // common rows do not reach this handler.
                        if (state.trim().equals("1")  && (item.getProjecttype().equals("1") || item.getProjecttype().equals("4"))) {
                            Intent intent = new Intent(mContext, WantToTransferActivity.class);
                            intent.putExtra("sinvestrecordno", item.getSinvestrecordno());
                            intent.putExtra("TRANSFER_RECORD_TYPE", item.getProjecttype());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, MyInvestAssetDetailActicity.class);
                            intent.putExtra("INVEST_TRANSFER","1");
                            intent.putExtra("status",item.getIpackagestatus());
                            intent.putExtra("type",item.getProjecttype());
                            intent.putExtra("recordId",item.getSinvestrecordno());
                            intent.putExtra("sinvestprojectid",item.getSprojectno());
                            startActivity(intent);
                        }

                    }
                });


                helper.getView(R.id.money_cantransfer_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CMLog.e("dev",item.getProjecttype()+"");
                        // A row tap sends only types "5" and "6" to asset detail, adding the
                        // record id and the project id. Every other type opens the debt detail
                        // screen and passes on the transfer state.
                        if (item.getProjecttype().trim().equals("5") || item.getProjecttype().trim().equals("6")){
                            Intent intent = new Intent(mContext, MyInvestAssetDetailActicity.class);
                            intent.putExtra("INVEST_TRANSFER","1");
                            intent.putExtra("status",item.getIpackagestatus());
                            intent.putExtra("type",item.getProjecttype());
                            intent.putExtra("recordId",item.getSinvestrecordno());
                            intent.putExtra("assest_recordId",item.getSinvestrecordid());
                            intent.putExtra("sinvestprojectid",item.getSprojectid());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, TransferDebtDetailActivity.class);
                            intent.putExtra("recordId", item.getSinvestrecordno());
                            intent.putExtra("TRANSFER_RECORD_TYPE", item.getProjecttype());
                            intent.putExtra("transfer_invest_state", state);
                            startActivity(intent);
                        }


                    }
                });
            }
        };
        projectlv.setAdapter(adapter);
    }

    /**
     * Applies immersive padding to the shared header, then sets its title, right icon and back
     * icon.
     */
    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_main_canDelegationdebiti));
        headView.setRightImage(R.drawable.investment_detail_selector);
        headView.setLeftImage(R.drawable.header_view_back);
    }

    private void initView() {
        projectlv = (ListView) findViewById(R.id.money_canTransfer_lv);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The loading view is added as a footer and starts hidden, so the list always ends with
        // it.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        projectlv.addFooterView(loadingView);
        initMyEmptyView();
        projectlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging fires when scrolling stops on the last row. Because of the footer, that
                // row is the loading view itself. It never fires while the empty view is showing
                // or while a page is still loading.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMoreData
                        && (lastVisibileItem + 1) == projectlv.getCount() && !emptyView.isShowing()) {
                    llLoading.setVisibility(View.VISIBLE);
                    projectlv.setSelection(projectlv.getBottom());//移动到底部
                    initData();
                    // Set after sending so the scroll check cannot fire again before the reply
                    // arrives, and so that the handler advances pageNo.
                    isLoadingMoreData = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: header at 0, ten rows and footer at 11 give getCount 12. When the
                // footer is visible, lastVisibileItem is 11, and 11 + 1 equals 12.
                lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
            }

        });
    }

    /**
     * The empty view is a list header, so it scrolls with the rows and adds one to getCount. It
     * starts with no image or text until noDataShow fills it.
     */
    private void initMyEmptyView() {
        emptyView = new MyEmptyView(mContext);
        emptyView.initViewData(0,"","","");
        emptyView.setIButtonClick(new MyEmptyView.IButtonClick() {
            @Override
            public void buttonClick(boolean isNoNet) {
                // Outside the no-network case, the button opens MainActivity on the money detail
                // pop, then posts the close tag that makes this screen finish itself.
                if(!isNoNet){
                    Intent intentInvestment = new Intent(mContext, MainActivity.class);
                    intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY_DETAIL");
                    startActivity(intentInvestment);
                    EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_CLOSE"));
                }
            }
        });
        projectlv.addHeaderView(emptyView);
    }

    /**
     * Clears both lists and rebinds the adapter, then fills the empty view with the no-transfer
     * image, messages and button label. Because isLoadingMoreData is reset here, a first page with
     * no rows leaves pageNo at 1.
     */
    public void  noDataShow(){
        needToScrollToBack=false;
        isLoadingMoreData = false;
        datas.clear();
        if(datasMore != null){
            datasMore.clear();
        }
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        emptyView.initViewData(R.mipmap.empty_can_transfer, getResources().getString(R.string.money_no_can_transfer), getResources().getString(R.string.money_no_can_transfer_tip), getResources().getString(R.string.money_see_yue));
    }

    /**
     * Used for both a non-"0" status and an empty reply body.
     */
    private void showLoadFailure() {
        if (isLoadingMoreData && pageNo > 1) {
            llLoading.setVisibility(View.GONE);
            isLoadingMoreData = false;
        } else {
            noDataShow();
        }
    }


    /**
     * Requests page 1 again. The old rows stay until its reply replaces them.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNo = 1;
        needToScrollToBack = true;
        // advance the page counter once the first page arrives
        isLoadingMoreData = true;
        initData();

    }

    private void initData() {
        // The tag argument comes back on the NetResponseEvent. pageNo is sent as text, for example
        // "2" for the second page.
        UserServiceImpl.instance().transferDebt("1",pageNo+"",pageSize ,  DebtcanResponse.class.getName());
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id){

        }
    }
}
