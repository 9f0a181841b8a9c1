/*
 * Shows a paged list of investment projects of the given type, filtered by a two-tab borrower
 * selector ("1" and "2"), with pull-to-refresh, scroll-to-bottom paging and a per-second
 * countdown. Requests go out through UserServiceImpl. Replies come back to onEventMainThread as a
 * NetResponseEvent tagged with the YueResponse class name, where they are appended to projects and
 * pushed to the adapter. The loading flag allows one request at a time; a refresh that arrives
 * meanwhile sets refreshPending, and when the reply lands it is dropped and the refresh is
 * replayed. "yue_cut_down" notices drive the countdown, which schedules CHANGE_WHAT_YUE on the
 * activity's shared handler each second while any project is within the hour.
 */
package com.zenrario.frbao.main.investment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.zenrario.frbao.bean.investment.YueResponse;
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

public class YueFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,PullToRefreshView.OnHeaderRefreshListener{

    private Handler handler ;
    private View mView;
    private ListView listView;
    private InvestmentProjectAdapter adapter ;
    private View loadingView ;
    private LinearLayout llLoading ;
    private View headLoading ;
    private LinearLayout llHeadLoading ;
    private ArrayList<InvestmentProjects> projects ;
    private ArrayList<InvestmentProjects> projectsMore ;
    private PullToRefreshView mPullToRefreshView ;
    private View viewListBottom ;
    /**
     * Set only by newInstance; sent with every list request and handed to the adapter.
     */
    private String type ;
    /**
     * Stays "" until the fragment first becomes visible, then holds "1" or "2" for the selected
     * tab and is sent as the request filter.
     */
    private String iborrowtype = "" ;

    private TextView tvEnterprise ;
    private TextView tvPersonal ;
    private View line1 ;
    private int position ;
    /**
     * True while more pages may exist; cleared when a page returns fewer than num items and set
     * again by initDataAgain.
     */
    private boolean ifGet = true ;
    /**
     * One-based page to request next; page 1 replaces the list, and it is incremented only after a
     * successful reply.
     */
    private int page = 1 ;
    // 请求进行中
    private boolean loading ;
    // 请求进行中时收到的刷新
    private boolean refreshPending ;
    /**
     * Page size; a reply shorter than this marks the last page.
     */
    private int num = Constants.LIST_NUM ;
    /**
     * Set once a tick has decremented a countdown, so later loads do not post another
     * "yue_cut_down" while ticks are already running.
     */
    private boolean firstDownTime ;

    /**
     * Index of the last visible row, counting header and footer rows, as reported by onScroll.
     */
    private int lastVisibileItem ;

    /**
     * True until the first successful load; while true, becoming visible triggers the automatic
     * first load of tab "1".
     */
    private boolean getData = true ;

    private final String mPageName = "YueFragment";


    /**
     * Values are stored in fields, not arguments, so they must be set before the fragment is
     * attached.
     */
    public static YueFragment newInstance(String type , int position){
        YueFragment yueFragment = new YueFragment();
        yueFragment.type = type ;
        yueFragment.position = position ;
        return yueFragment ;
    }

    /**
     * handler is null until onAttach, so an early call only reaches super. While getData is still
     * true, page is still 1 because it advances only on success, so initData here fetches the
     * first page of tab "1" with the header spinner.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(handler != null) {
            if(isVisibleToUser && getData) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iborrowtype = "1";
                        initTopTabShow();
                        tvEnterprise.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                        tvEnterprise.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_left_click));
                        line1.setVisibility(View.GONE);
                        initData(true);
                    }
                },10);
            }
        }
        // A hint set before attach is handled in onActivityCreated.
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.investment_project_item, null);
        return mView ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before the replayed hint, because the posted runnable uses tvEnterprise
        // and line1.
        init();
        if(getUserVisibleHint() && getData) {
            setUserVisibleHint(true);
        }
    }
    /**
     * The loading footer carries the paging spinner, the list_bottom footer stays hidden until the
     * last page, and the header holds the tabs and the top spinner. projects is still null here;
     * data reaches the adapter only through refreshData.
     */
    private void init(){
        listView = (ListView)mView.findViewById(R.id.investment_all_lv);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_test,null);
        llLoading = (LinearLayout)loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        listView.addFooterView(loadingView);

        viewListBottom = LayoutInflater.from(getActivity()).inflate(R.layout.list_bottom,null);
        listView.addFooterView(viewListBottom);
        viewListBottom.setVisibility(View.GONE);

        headLoading = LayoutInflater.from(getActivity()).inflate(R.layout.yue_fragment_top,null);
        llHeadLoading = (LinearLayout)headLoading.findViewById(R.id.loading_test_ll);
        llHeadLoading.setVisibility(View.GONE);

        tvEnterprise = (TextView)headLoading.findViewById(R.id.investment_yue_enterprise_tv);
        tvPersonal = (TextView)headLoading.findViewById(R.id.investment_yue_personal_tv);
        line1 = headLoading.findViewById(R.id.invest_line1);
        listView.addHeaderView(headLoading);
        tvEnterprise.setOnClickListener(this);
        tvPersonal.setOnClickListener(this);

        mPullToRefreshView = (PullToRefreshView)mView.findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        adapter = new InvestmentProjectAdapter(getActivity(),projects,type);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws; its handler is shared with the
        // activity.
        handler = ((MainActivity)activity).myHandler;
    }
    /**
     * Does nothing while a request is in flight or after the last page. open shows the header
     * spinner instead of the footer one. The reply is matched by the YueResponse class-name tag.
     */
    private void initData(boolean open){
        if(ifGet && !loading) {
            loading = true ;
            if(open) {
                llHeadLoading.setVisibility(View.VISIBLE);
            }
            UserServiceImpl.instance().investmentYueList(type, iborrowtype, page + "", num + "", YueResponse.class.getName());
        }
    }

    private void updateDate(ArrayList<InvestmentProjects> projects){
        adapter.refreshData(projects);
    }

    @Override
    public void onEventMainThread(BaseResponse event) {

        if(event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // A new-list notice reloads from page 1 without the header spinner, or is deferred if
            // a request is running.
            if("TAG_ARRIVE_NEW_LIST".equals(tag)) {
                initDataAgain(false);
            }
        }

        if(event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if("yue_cut_down".equals(tag) && projects != null) {
                // Counts down projects due within the hour, one second per tick
                boolean open = false ;
                // projects is not null here. The event is skipped until a successful load has
                // created the list.
                for(int i = 0 ; i < projects.size() ; i++) {
                    InvestmentProjects one = projects.get(i);
                    // Countdowns are strings parsed as doubles, so a value "125" is written back
                    // as "124.0" after one tick. Values of 3600 or more are left alone, and 0
                    // switches the status to "1".
                    Double time = Double.valueOf(one.getCountdown());
                    if(time >= 1 && time < 60 * 60) {
                        open = true ;
                        if(!firstDownTime) {
                            firstDownTime = true ;
                        }
                        one.setCountdown((time - 1)+"");
                    }else if(time == 0) {
                        one.setCountdown("0");
                        one.setStatus("1");
                    }
                }
                // The adapter is refreshed on every tick, even when no countdown changed.
                updateDate(projects);
                if(open) {
                    // The handler is shared, so at most one tick is kept pending.
                    handler.removeMessages(Constants.CHANGE_WHAT_YUE);
                    handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT_YUE,1000);
                }else {
                    // The ticks end once no instance schedules another one.
                    firstDownTime = false ;
                }
            }
        }


        if(event instanceof NetResponseEvent) {
            // The pull-to-refresh header is completed for every network reply, whatever its tag.
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if(tag.equals(YueResponse.class.getName())) {
                llLoading.setVisibility(View.GONE);
                llHeadLoading.setVisibility(View.GONE);
                // loading is cleared before the pending check, so initDataAgain can start a new
                // request right away.
                loading = false ;
                if(refreshPending) {
                    refreshPending = false ;
                    initDataAgain(false);
                    return;
                }
                if(GeneralUtils.isNotNullOrZeroLenght(result)) {
                    YueResponse investmentResponse = GsonHelper.toType(result, YueResponse.class);
                    // Only status "0" is a success; other statuses go to ErrorCode.
                    if("0".equals(investmentResponse.getStatus())) {
                        getData = false ;
                        // A first-page reply starts fresh lists, so a refresh or tab switch
                        // replaces the rows instead of appending.
                        if(page == 1) {
                            projects = new ArrayList<>();
                            projectsMore = new ArrayList<>();
                        }
                        projectsMore.clear();
                        projectsMore = (ArrayList<InvestmentProjects>)investmentResponse.getResult().getProjects();
                        if(projectsMore == null) {
                            projectsMore = new ArrayList<>();
                        }
                        // With num 10, a reply of 7 ends paging: the spinner footer is removed and
                        // the bottom marker shown. A reply of exactly 10 keeps ifGet true, so one
                        // more request returns 0 items and ends it then.
                        if(projectsMore.size() < num) {
                            ifGet = false ;
                            listView.removeFooterView(loadingView);
                            viewListBottom.setVisibility(View.VISIBLE);
                        }
                        projects.addAll(projectsMore);
                        updateDate(projects);
                        page++;
                        // Starts the countdown when no tick is running; the notice goes through
                        // EventBus back to subscribers, this fragment included.
                        if(!firstDownTime) {
                            EventBus.getDefault().post(new NoticeEvent("yue_cut_down"));
                        }

                    }else {
                        ErrorCode.doCode(getActivity(),investmentResponse.getStatus(), investmentResponse.getErrorInfo());
                    }
                }else {
                    // An empty reply body shows the generic error toast.
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initDataAgain(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Header and footer rows count in getCount, so this fires only when scrolling stops with
        // the very last row, a footer, on screen.
        if(scrollState == SCROLL_STATE_IDLE && (lastVisibileItem+1) == listView.getCount()) {
            another();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibileItem = firstVisibleItem+visibleItemCount-1;
    }

    /**
     * The footer spinner is shown only while more pages exist; initData itself ignores the call
     * after the last page.
     */
    private void another(){
        if(ifGet) {
            llLoading.setVisibility(View.VISIBLE);
        }else {
            llLoading.setVisibility(View.GONE);
        }
        initData(false);
    }

    /**
     * Resets paging and reloads. If a request is running, only a flag is set, so several refreshes
     * collapse into one replay, and that replay passes false, with no header spinner, even for a
     * tab switch.
     */
    private void initDataAgain(boolean bool){
        if(loading) {
            refreshPending = true ;
            return;
        }
        ifGet = true ;
        page = 1 ;
        initData(bool);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks from the shared handler so none fire for this destroyed fragment.
        handler.removeMessages(Constants.CHANGE_WHAT_YUE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.investment_yue_enterprise_tv :
                // Tapping the tab that is already selected does nothing; switching resets to page
                // 1.
                if(!"1".equals(iborrowtype)) {
                    iborrowtype = "1";
                    initTopTabShow();
                    tvEnterprise.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                    tvEnterprise.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_left_click));
                    line1.setVisibility(View.GONE);
                    initDataAgain(true);
                }
                break;
            case R.id.investment_yue_personal_tv :
                if(!"2".equals(iborrowtype)) {
                    iborrowtype = "2";
                    initTopTabShow();
                    tvPersonal.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                    tvPersonal.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_right_click));
                    line1.setVisibility(View.GONE);
                    initDataAgain(true);
                }
                break;
        }
    }
    /**
     * Resets both tabs to their normal look and shows the divider. Callers then highlight one tab
     * and hide the divider, so this must run first.
     */
    public void initTopTabShow(){
        line1.setVisibility(View.VISIBLE);
        tvPersonal.setTextColor(getActivity().getResources().getColor(R.color.register_text));
        tvEnterprise.setTextColor(getActivity().getResources().getColor(R.color.register_text));
        tvEnterprise.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_left_normal));
        tvPersonal.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_right_normal));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }
}
