/*
 * Shows one category of investment projects as a paged, sortable list with pull-to-refresh and
 * live countdowns. Requests go through UserServiceImpl tagged with the response class name plus
 * the project type, and results come back as EventBus events in onEventMainThread, where pages are
 * appended to the list and the adapter is refreshed. The loading and refreshPending flags allow
 * only one request at a time: a reload asked for mid-request is held and then replaces that
 * request's response. Countdown ticks come as "yue_all_down" notices, and each tick schedules the
 * next one through the handler borrowed from MainActivity.
 */
package com.zenrario.frbao.main.investment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.InvestmentProjects;
import com.zenrario.frbao.bean.investment.InvestmentResponse;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <p>
 *     投资列表fragment
 * </p>
 *
 */
public class InvestmentProjectFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    /**
     * Every page loaded since the last page-1 reload, in order; null until the first successful
     * response.
     */
    private ArrayList<InvestmentProjects> projects;
    /**
     * Only the most recently received page, appended to projects.
     */
    private ArrayList<InvestmentProjects> projectsMore;
    private InvestmentProjectAdapter adapter;

    private PullToRefreshView mPullToRefreshView;

    private String type;//项目类型  0-全部

    private LinearLayout llAllTop;
    private LinearLayout llDate;
    private LinearLayout llYear;
    private ImageView ivDate;
    private ImageView ivYear;
    private TextView tvNew;
    private TextView tvDate;
    private TextView tvYear;
    private View line1;
    private View line2;

    private String orderBy="";//排序条件  1-期限，2-年利率
    /**
     * Sort direction for the date column, "1" or "2"; empty until that column is first tapped, and
     * kept when another column is chosen.
     */
    private String orderDate="";
    private String orderYear="";

    /**
     * True while more pages may exist; cleared when a page comes back shorter than num, and set
     * again by initDataAgain.
     */
    private boolean ifGet = true;
    /**
     * Next page to request; reset to 1 by initDataAgain and incremented after each successful
     * page.
     */
    private int page = 1;
    // 请求进行中
    private boolean loading;
    // 请求进行中时收到的刷新
    private boolean refreshPending;
    private int num = Constants.LIST_NUM;

    /**
     * Stays true until the first successful response, so becoming visible triggers a load only
     * once.
     */
    private boolean getData = true;//是否调用接口

    private View loadingView;
    private LinearLayout llLoading;

    private View viewListBottom;

    private View headLoading;
    private LinearLayout llHeadLoading;

    private View mView;

    /**
     * Tab index passed to newInstance; onAttach sets it to -1 after scheduling the first load for
     * tab 0.
     */
    private int position;
    /**
     * Adapter index of the last row on screen, headers and footers included, updated by onScroll.
     */
    private int lastVisibileItem;
    /**
     * Handler owned by MainActivity and shared with it; null until onAttach.
     */
    private Handler handler;

    public InvestmentProjectFragment() {
        // Required empty public constructor
    }

    public static InvestmentProjectFragment newInstance(String type,int position) {
        InvestmentProjectFragment fragment = new InvestmentProjectFragment();
        fragment.type = type;
        fragment.position = position;
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(handler!=null){
            if(isVisibleToUser && getData){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(true);
                    }
                },10);
            }
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView =  inflater.inflate(R.layout.investment_project_item, null);
        return  mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        listView = (ListView)mView.findViewById(R.id.investment_all_lv);

        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout)loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        listView.addFooterView(loadingView);

        viewListBottom = LayoutInflater.from(getActivity()).inflate(R.layout.list_bottom,null);
        listView.addFooterView(viewListBottom);
        viewListBottom.setVisibility(View.GONE);

        headLoading = LayoutInflater.from(getActivity()).inflate(R.layout.all_fragment_top, null);
        llHeadLoading = (LinearLayout)headLoading.findViewById(R.id.loading_test_ll);
        llHeadLoading.setVisibility(View.GONE);
        llAllTop = (LinearLayout)headLoading.findViewById(R.id.investment_all_top_ll);
        llDate = (LinearLayout)headLoading.findViewById(R.id.investment_all_date_ll);
        llYear = (LinearLayout)headLoading.findViewById(R.id.investment_all_year_ll);
        ivDate = (ImageView)headLoading.findViewById(R.id.investment_all_date_iv);
        ivYear = (ImageView)headLoading.findViewById(R.id.investment_all_year_iv);

        tvNew = (TextView)headLoading.findViewById(R.id.investment_all_new_tv);
        tvDate = (TextView)headLoading.findViewById(R.id.investment_all_date_tv);
        tvYear = (TextView)headLoading.findViewById(R.id.investment_all_year_tv);
        listView.addHeaderView(headLoading);

        line1 = headLoading.findViewById(R.id.invest_line1);
        line2 = headLoading.findViewById(R.id.invest_line2);

        mPullToRefreshView = (PullToRefreshView)mView.findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        tvNew.setOnClickListener(this);
        llDate.setOnClickListener(this);
        llYear.setOnClickListener(this);

        // projects is still null here; rows appear after the first response calls refreshData.
        adapter=new InvestmentProjectAdapter(getActivity(),projects,type);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(this);

        // The sort bar sits inside the list header, so it scrolls with the rows and is hidden for
        // every type but "0".
        if(type.equals("0")){
            llAllTop.setVisibility(View.VISIBLE);
        }else{
            llAllTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        MobclickAgent.onEvent(getActivity(),"investment_all");
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        handler = ((MainActivity)activity).myHandler;
        if(position == 0){
            position = -1;
            if(handler != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(true);
                    }
                },100);
            }
        }
    }

    /**
     * 加载数据
     */
    private void initData(boolean open) {
        if(ifGet && !loading) {
            loading = true;
            if (open) {
                llHeadLoading.setVisibility(View.VISIBLE);
            }
            if("1".equals(orderBy)){
                UserServiceImpl.instance().investmentList(type,orderBy,orderDate,""+page,""+num, InvestmentResponse.class.getName() + type);
            }else if("2".equals(orderBy)){
                UserServiceImpl.instance().investmentList(type,orderBy,orderYear,""+page,""+num, InvestmentResponse.class.getName() + type);
            }else{
                UserServiceImpl.instance().investmentList(type, orderBy, "", "" + page, "" + num, InvestmentResponse.class.getName() + type);
            }
        }
    }

    private void updateDate(ArrayList<InvestmentProjects> projects) {
        adapter.refreshData(projects);
    }

    private boolean firstDownTime;

    @Override
    public void onEventMainThread(BaseResponse event) {

        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("TAG_ARRIVE_NEW_LIST".equals(tag)) {
                initDataAgain(false);
            }
        }

        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("yue_all_down".equals(tag) && projects != null) {
                boolean open = false;
                // projects is null until the first page has arrived, so a tick that comes before
                // then is ignored.
                for (int i = 0; i < projects.size(); i++) {
                    InvestmentProjects project = projects.get(i);
                    Double time = Double.valueOf(project.getCountdown());
                    if (time >= 1 && time < 3600) {
                        open = true;
                        if(firstDownTime == false){
                            firstDownTime = true;
                        }
                        Double newTime = time - 1;
                        project.setCountdown("" + newTime);
                    } else if (time == 0) {
                        project.setCountdown("0");
                        project.setStatus("1");
                    }
                }
                updateDate(projects);
                // 106: countdown tick message handled by MainActivity
                if (open) {
                    // The handler is shared, so at most one tick is kept pending.
                    handler.removeMessages(Constants.CHANGE_WHAT_ALL);
                    handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT_ALL, 1000);
                }else{
                    // No countdown is running any more, so the next loaded page may start a new
                    // chain of ticks.
                    firstDownTime = false;
                }
            }
        }

        if (event instanceof NetResponseEvent) {

            // Runs for any network response, even one for another fragment's tag.
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());

            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();

            if (tag.equals(InvestmentResponse.class.getName() + type)) {

                llLoading.setVisibility(View.GONE);
                llHeadLoading.setVisibility(View.GONE);
                loading = false;
                // A reload was asked for while this request ran, so this response is discarded and
                // page 1 is requested again.
                if (refreshPending) {
                    refreshPending = false;
                    initDataAgain(false);
                    return;
                }

                if (GeneralUtils.isNotNullOrZeroLenght(result)) {

                    InvestmentResponse investmentResponse = GsonHelper.toType(result,InvestmentResponse.class);

                    if ("0".equals(investmentResponse.getStatus())) {//请求成功

                        getData=false;

                        // Page 1 starts a fresh list, so a reload or sort change replaces the rows
                        // rather than appending to them.
                        if (page == 1) {
                            projects = new ArrayList<InvestmentProjects>();
                            projectsMore = new ArrayList<InvestmentProjects>();
                        }

                        projectsMore.clear();
                        projectsMore=(ArrayList<InvestmentProjects>)investmentResponse.getResult().getProjects();
                        if(projectsMore==null){
                            projectsMore=new ArrayList<InvestmentProjects>();
                        }

                        // A short page means the end: with num at 10, a page of 7 rows stops
                        // further paging, removes the loading footer and shows the end-of-list
                        // view.
                        if(projectsMore.size()<num){
                            ifGet=false;
                            listView.removeFooterView(loadingView);
                            viewListBottom.setVisibility(View.VISIBLE);
                        }

                        projects.addAll(projectsMore);
                        updateDate(projects);
                        page++;

                        // A tick is posted only when no countdown chain is running, so two chains
                        // never decrement the same items.
                        if(firstDownTime == false){
                            EventBus.getDefault().post(new NoticeEvent("yue_all_down"));
                        }

                    } else {
                        ErrorCode.doCode(getActivity(), investmentResponse.getStatus(), investmentResponse.getErrorInfo());
                    }

                }else{
                    ToastUtil.showError(getActivity());
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Acts only if a sort column is selected; tapping it while the default order is shown
            // does nothing.
            case R.id.investment_all_new_tv://全部new
                MobclickAgent.onEvent(getActivity(),"C_Invest_List_All_Latest");
                if(GeneralUtils.isNotNullOrZeroLenght(orderBy)){
                    orderBy ="";
                    initTopTabShow();
                    tvNew.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                    tvNew.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_left_click));
                    line1.setVisibility(View.GONE);
                    initDataAgain(true);
                }
                break;
            case R.id.investment_all_date_ll://按天
                MobclickAgent.onEvent(getActivity(),"investment_all_date");
                orderBy="1";
                // The first tap sorts by date with direction "1", and later taps switch between
                // "1" and "2".
                if(GeneralUtils.isNotNullOrZeroLenght(orderDate)){
                    if("1".equals(orderDate)){
                        orderDate="2";
                    }else{
                        orderDate="1";
                    }
                }else{
                    orderDate="1";
                }
                initTopTabShow();
                changeUpAndDown();
                tvDate.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                llDate.setBackgroundColor(getActivity().getResources().getColor(R.color.invest_choose_click));
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                initDataAgain(true);
                break;
            case R.id.investment_all_year_ll://按年
                MobclickAgent.onEvent(getActivity(),"investment_all_year");
                orderBy="2";
                // Unlike the date column, the first tap on the year column starts with direction
                // "2".
                if(GeneralUtils.isNotNullOrZeroLenght(orderYear)){
                    if("1".equals(orderYear)){
                        orderYear="2";
                    }else{
                        orderYear="1";
                    }
                }else{
                    orderYear="2";
                }
                initTopTabShow();
                changeUpAndDown();
                tvYear.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                llYear.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_right_click));
                line2.setVisibility(View.GONE);
                initDataAgain(true);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initDataAgain(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page once scrolling stops with the last adapter row, the end-of-list
        // footer included, on screen.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibileItem + 1 == listView.getCount()) {
            another();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
    }

        /**
         * The footer spinner is shown only while more pages may exist; initData itself checks
         * ifGet again.
         */
        private void another(){
        if(ifGet) {
            llLoading.setVisibility(View.VISIBLE);
        }else{
            llLoading.setVisibility(View.GONE);
        }
        initData(false);
    }

    /**
     * Reloads from page 1. If a request is running, only a flag is set, and the response handler
     * reissues the reload when that request ends.
     */
    private void initDataAgain(boolean bool){
        if(loading){
            refreshPending=true;
            return;
        }
        ifGet=true;
        page=1;
        initData(bool);
    }

    /**
     * Resets all three sort tabs to their unselected look and shows both divider lines; the click
     * handler then highlights one tab and hides the dividers next to it.
     */
    public void initTopTabShow(){
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        tvNew.setTextColor(getActivity().getResources().getColor(R.color.register_text));
        tvDate.setTextColor(getActivity().getResources().getColor(R.color.register_text));
        tvYear.setTextColor(getActivity().getResources().getColor(R.color.register_text));
        tvNew.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_left_normal));
        llDate.setBackgroundColor(getActivity().getResources().getColor(R.color.invest_no_choose_click));
        llYear.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_right_normal));
    }

    /**
     * Sets the arrow of the active sort column only: direction "1" shows the up arrow, "2" the
     * down arrow.
     */
    private void changeUpAndDown(){
        if("1".equals(orderBy)){
            if("1".equals(orderDate)){
                ivDate.setImageResource(R.mipmap.investment_change_up);
            }
            if("2".equals(orderDate)){
                ivDate.setImageResource(R.mipmap.investment_change_down);
            }
        }
        if("2".equals(orderBy)){
            if("1".equals(orderYear)){
                ivYear.setImageResource(R.mipmap.investment_change_up);
            }
            if("2".equals(orderYear)){
                ivYear.setImageResource(R.mipmap.investment_change_down);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks from the shared handler so none reach this fragment after it is
        // destroyed.
        handler.removeMessages(Constants.CHANGE_WHAT_ALL);
    }
}
