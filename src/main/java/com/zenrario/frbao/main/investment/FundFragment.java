/*
 * Shows a pull-to-refresh, endlessly scrolling list of investment projects of one type, loaded a
 * page at a time through UserServiceImpl.investmentList and tagged with the FundResponse class
 * name. A load starts from the visibility hint, onActivityCreated, a pull-down, a scroll to the
 * bottom or a TAG_ARRIVE_NEW_LIST notice. onEventMainThread takes the matching NetResponseEvent,
 * appends or replaces rows and advances the page. The loading and refreshPending flags keep one
 * request in flight and replay a refresh asked for meanwhile. A "fund_cut_down" notice drives a
 * once-a-second countdown of each item through the host's shared handler.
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

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.FundResponse;
import com.zenrario.frbao.bean.investment.InvestmentProjects;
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
 * 基金投资列表fragment
 */
public class FundFragment extends BaseFragment implements AbsListView.OnScrollListener,
        PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Backs the loaded list from the first successful response on. It stays null until then, and
     * countdown notices that arrive earlier are ignored.
     */
    private View mView;
    private InvestmentProjectAdapter adapter;
    private Handler handler;
    /**
     * Project type, passed with each list request and to the adapter.
     */
    private String type;
    private int position;
    /**
     * All rows loaded since the last page-1 reply, in order; a page-1 reply swaps in a new list.
     */
    private ArrayList<InvestmentProjects> projects;
    private ArrayList<InvestmentProjects> projectsMore;
    private String orderBy = "";
    private String order = "";
    /**
     * Stays true while more pages may follow. A page shorter than num clears it, and only
     * initDataAgain sets it again.
     */
    private boolean ifGet = true;
    /**
     * Next 1-based page; it is raised only after a successful reply, so a failed page is requested
     * again.
     */
    private int page = 1;
    // 请求进行中
    private boolean loading;
    // 请求进行中时收到的刷新
    private boolean refreshPending;
    private int num = Constants.LIST_NUM;
    /**
     * Adapter index of the last visible row, including header and footer rows; onScroll sets it
     * and onScrollStateChanged reads it.
     */
    private int lastVisibileItem;
    /**
     * Stays true until the first successful reply. The visibility hint and onActivityCreated load
     * only while it holds, so the list survives tab switches.
     */
    private boolean getData = true;
    // 秒数是否已经往下跑
    private boolean firstDownTime;

    // 无限滚动
    private View loadingView; // 加载中显示view
    private View viewListBottom; // listview底部view
    private LinearLayout llLoading;
    // 顶部显示加载图片
    private View headLoading;
    private LinearLayout llHeadLoading;
    // 滑动刷新
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    // 添加第三方统计
    private final String mPageName = "FundFragment";

    public FundFragment() {
    }

    /**
     * 获取FundFragment 对象
     *
     * @param type 字符串
     */
    public static FundFragment newInstance(String type, int postion) {
        FundFragment fra = new FundFragment();
        fra.type = type;
        fra.position = postion;
        return fra;
    }

    /**
     * Fetches only when the handler is set, meaning the fragment is attached, and only before the
     * first successful load. A hint set before attach is handled in onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Posts the load 10 ms later; a request already started by onActivityCreated makes
        // initData ignore it.
        if (handler != null) {
            if (isVisibleToUser && getData) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(true);
                    }
                }, 10);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.investment_project_item, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化view
        init();
        if (getUserVisibleHint() && getData) {
            initData(true);
        }
    }

    /**
     * 初始化view
     */
    private void init() {
        listView = (ListView) mView.findViewById(R.id.investment_all_lv);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);

        // The spinner footer is above the end-of-list footer and is removed after the last page.
        // The header below and these footers are all included in getCount for the bottom check.
        listView.addFooterView(loadingView);
        viewListBottom = LayoutInflater.from(getActivity()).inflate(R.layout.list_bottom, null);
        listView.addFooterView(viewListBottom);
        viewListBottom.setVisibility(View.GONE);

        headLoading = LayoutInflater.from(getActivity()).inflate(R.layout.loading_test, null);
        llHeadLoading = (LinearLayout) headLoading.findViewById(R.id.loading_test_ll);
        llHeadLoading.setVisibility(View.GONE);
        listView.addHeaderView(headLoading);

        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        // projects is null at this point, so rows reach the adapter only through refreshData.
        adapter = new InvestmentProjectAdapter(getActivity(), projects, type);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; its handler is shared for the delayed load and the
        // countdown ticks, and onDestroy uses it without a null check.
        handler = ((MainActivity) activity).myHandler;
    }

    /**
     * 网络请求数据
     */
    private void initData(boolean ifShowHeadLoading) {
        // Only one request runs at a time, and none after the last page; the matching reply clears
        // the flag.
        if (ifGet && !loading) {
            loading = true;
            if (ifShowHeadLoading) {
                llHeadLoading.setVisibility(View.VISIBLE);
            }
            // The class name is the tag onEventMainThread matches; page and size go as strings,
            // and empty orderBy and order are sent unchanged.
            UserServiceImpl.instance().investmentList(type, orderBy, order, page + "", num + "",
                    FundResponse.class.getName()); // 请求基金数据
        }
    }

    /**
     * 刷新界面
     */
    private void updateDate(ArrayList<InvestmentProjects> temp) {
        adapter.refreshData(temp);
    }

    @Override
    public void onEventMainThread(BaseResponse response) {
        // 清空数据到最上方
        if (response instanceof NoticeEvent) {
            String ding = ((NoticeEvent) response).getTag();
            // This notice restarts from page 1, or is queued if a request is running.
            if ("TAG_ARRIVE_NEW_LIST".equals(ding)) {
                initDataAgain(false);
            }
        }
        // 秒数刷新
        if (response instanceof NoticeEvent) {
            String t = ((NoticeEvent) response).getTag();
            if ("fund_cut_down".equals(t) && projects != null) {
                boolean isEffect = false;
                // Counts down one second per tick for items from 1 up to but not including 3600.
                // For example "2" becomes "1.0", then "0.0" on the next tick.
                for (int i = 0; i < projects.size(); i++) {
                    InvestmentProjects temp = projects.get(i);
                    Double time = Double.valueOf(temp.getCountdown());
                    if (time >= 1 && time < 3600) {
                        isEffect = true;
                        if (!firstDownTime) {
                            firstDownTime = true;
                        }
                        temp.setCountdown((time - 1) + "");
                    } else if (time == 0) {
                        temp.setCountdown("0");
                        temp.setStatus("1");
                    }
                }
                updateDate(projects);

                // 107: 基金倒计时消息
                if (isEffect) {
                    // Message 107 is expected to come back to this fragment as another
                    // "fund_cut_down" notice, so the ticks continue about once a second while any
                    // item is counting.
                    // The handler is shared, so at most one tick is kept pending.
                    handler.removeMessages(Constants.CHANGE_WHAT_FUND);
                    handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT_FUND, 1000);
                } else {
                    // When no item is counting, the flag resets, so the next successful load
                    // restarts the loop.
                    firstDownTime = false;
                }
            }
        }
        // 请求数据
        if (response instanceof NetResponseEvent) {
            // Stops the pull-down animation on any network reply, whatever its tag.
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());

            String sp = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();
            if (sp.equals(FundResponse.class.getName())) { // 请求基金数据
                llLoading.setVisibility(View.GONE);
                llHeadLoading.setVisibility(View.GONE);
                loading = false;
                // A refresh asked for during the request discards this reply and asks for page 1
                // again.
                if (refreshPending) {
                    refreshPending = false;
                    initDataAgain(false);
                    return;
                }

                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    FundResponse res = GsonHelper.toType(result, FundResponse.class);
                    if ("0".equals(res.getStatus())) {

                        getData = false;

                        // A page-1 reply starts fresh lists, so the earlier rows are dropped only
                        // when it arrives.
                        if (page == 1) {
                            projects = new ArrayList<InvestmentProjects>();
                            projectsMore = new ArrayList<InvestmentProjects>();
                        }
                        projectsMore.clear();

                        projectsMore = (ArrayList<InvestmentProjects>) res.getResult()
                                .getProjects();
                        // A missing project list is treated as an empty page, which ends paging.
                        if (projectsMore == null) {
                            projectsMore = new ArrayList<InvestmentProjects>();
                        }

                        // For example, 4 items when num is larger marks the last page: loading
                        // stops, the spinner footer is removed and the end view appears. A full
                        // page keeps ifGet set, so one more request that returns an empty page may
                        // follow.
                        if (projectsMore.size() < num) {
                            ifGet = false;
                            listView.removeFooterView(loadingView);
                            viewListBottom.setVisibility(View.VISIBLE);
                        }

                        projects.addAll(projectsMore);
                        updateDate(projects);
                        page++;

                        // Posts the first tick only when no countdown loop is running; a running
                        // loop picks up the new rows.
                        if (!firstDownTime) {
                            EventBus.getDefault().post(
                                    new NoticeEvent("fund_cut_down"));
                        }
                    } else {
                        // On a status other than "0", ErrorCode handles the status and message,
                        // and the paging state stays unchanged.
                        ErrorCode.doCode(getActivity(), res.getStatus(), res.getErrorInfo());
                    }
                } else {
                    // A null or empty body only shows an error toast.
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
        if (scrollState == SCROLL_STATE_IDLE) {
            // Fetches more only when scrolling stops with the last adapter row visible. For
            // example, with 13 rows, index 12 must be on screen.
            if ((lastVisibileItem + 1) == listView.getCount()) {
                another();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // For example, first row 3 and 6 rows on screen give 8.
        lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
    }

    private void another() {
        // The spinner appears only while more pages may exist; initData sends nothing after the
        // last page.
        if (ifGet) {
            llLoading.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.GONE);
        }
        initData(false);
    }

    /**
     * 初始化数据
     */
    private void initDataAgain(boolean ifShowHeadLoading) {
        // During a request this only sets refreshPending, so several refreshes collapse into one
        // replay.
        if (loading) {
            refreshPending = true;
            return;
        }
        ifGet = true;
        page = 1;
        initData(ifShowHeadLoading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick from the shared handler so the countdown stops with the
        // fragment.
        handler.removeMessages(Constants.CHANGE_WHAT_FUND);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);//统计页面
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);//统计页面
    }
}
