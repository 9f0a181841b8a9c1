/*
 * Shows a user's experience-gold projects: a header with yesterday's, total and settled income, an
 * empty-state header, and one row per project drawn by ExperienceAdapter. initData asks
 * UserServiceImpl for the list, using the ExperienceListResponse class name as tag. The reply
 * returns to onEventMainThread as a NetResponseEvent and is handled only when the tag matches and
 * this activity is current. A downward pull reported through moveDistance arms isLoadingData and
 * shows the spinner, and leaveHand reloads on release while logged in. NoticeEvents can close the
 * screen or reload it after a login.
 */
package com.zenrario.frbao.main.money.experience;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.ExperienceGoldInfoBean;
import com.zenrario.frbao.bean.money.ExperienceListResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.MyInvestPullToRefreshView;
import com.zenrario.frbao.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 体验金
 */
public class ExperienceListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, MyInvestPullToRefreshView.IMove, MyInvestPullToRefreshView.IHandUp, View.OnClickListener {

    private TextView tvYesterday;
    private TextView tvTotal;
    private TextView tvReceive;
    private ListView lvExperience;
    private View headLoading;
    private TextView tv1Yesterday;
    private TextView tv1Total;
    private TextView tv1Receive;
    private MyInvestPullToRefreshView mPullRefreshView;
    /**
     * The last parsed reply; noDataShow reads it to decide whether the income totals need "--"
     * placeholders.
     */
    private ExperienceListResponse experienceListResponse;

    private boolean needToScrollToBack = false;
    private boolean isHandUp = false;
    /**
     * Set once a downward pull passes the threshold, and it blocks re-arming during a load. It is
     * cleared by the reply, a cancelled pull, a logged-out release or noDataShow.
     */
    private boolean isLoadingData = false;

    private FrameLayout myGif;
    private MyEmptyView myEmptyView;

    /**
     * The same list object is handed to the adapter, so until it is replaced, clearing it empties
     * the adapter's rows as well.
     */
    private ArrayList<ExperienceGoldInfoBean> datas = new ArrayList<ExperienceGoldInfoBean>();
    private ExperienceAdapter adapter;

    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_list);

        // Views and the adapter are built before the first request so the reply handler finds them
        // ready. The loading dialog shown after the request is dismissed on any NetResponseEvent.
        initView();
        initTitle();

        initData();
        NetLoadingDialog.getInstance().loading(mContext);
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // The close and do_right tags act only while this activity is the current one. The two
            // TAG_CLOSE_TRY_PROJECT tags close it whichever activity is current.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                this.finish();
            } else if ("do_right".equals(tag)
                    && BaseApplication.currentActivity.equals(getClass().getName())) {

            } else if ("TAG_CLOSE_TRY_PROJECT".equals(tag) || "TAG_CLOSE_TRY_PROJECT_BEFORE".equals(tag)) {
                this.finish();
            } else if ("TAG_LOGIN_SUCCESS".equals(tag)
                    && !Global.getUserToken().isEmpty()) {
                // After a login that leaves a non-empty token, the list is reloaded behind a
                // loading dialog.
                NetLoadingDialog.getInstance().loading(mContext);
                initData();

            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Dismissed for every network reply, including ones whose tag belongs to another
            // screen.
            NetLoadingDialog.getInstance().dismissDialog();
            if (tag.equals(ExperienceListResponse.class.getName())
                    && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                myGif.setVisibility(View.INVISIBLE);
                isLoadingData = false;
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    experienceListResponse = GsonHelper.toType(result, ExperienceListResponse.class);
                    // Status "0" marks success, and each total is written to both the header views
                    // and the tv1 views.
                    if ("0".equals(experienceListResponse.getStatus())) {
                        tvYesterday.setText(MoneyUtil.getFormatData(experienceListResponse.getResult().getYesterdayIncome()));//昨日收益
                        tv1Yesterday.setText(MoneyUtil.getFormatData(experienceListResponse.getResult().getYesterdayIncome()));//昨日收益
                        tvTotal.setText(MoneyUtil.getFormatData(experienceListResponse.getResult().getTotalIncome()));//累计收益
                        tv1Total.setText(MoneyUtil.getFormatData(experienceListResponse.getResult().getTotalIncome()));//累计收益
                        tv1Receive.setText(MoneyUtil.getFormatData(experienceListResponse.getResult().getSettledIncome()));//已收益
                        tvReceive.setText(MoneyUtil.getFormatData(experienceListResponse.getResult().getSettledIncome()));//已收益
                        // The clear empties the old list before datas is swapped for the
                        // response's list, so the adapter's previous list is emptied too. datas is
                        // null after a reply without a list.
                        if (datas != null) {
                            datas.clear();
                        }
                        datas= (ArrayList<ExperienceGoldInfoBean>) experienceListResponse.getResult().getExperienceGoldInfo();
                        // An empty list shows the empty state. A null list goes to the else
                        // branch, where the adapter swaps in its own empty list and the empty view
                        // is hidden.
                        if (datas != null && datas.size() == 0) {
                            noDataShow(false);
                        } else {
                            adapter.setexperienceItem(datas);
                            adapter.setTyjIncomeRecoveryDays(experienceListResponse.getResult().getTyjIncomeRecoveryDays());
                            adapter.notifyDataSetChanged();
                            myEmptyView.hideEmptyView();
                        }
                    } else {
                        // Any other status clears the rows and passes the code and message to
                        // ErrorCode.doCode. A body rejected by isNotNullOrZeroLenght is treated as
                        // a network failure, with the no-network view and an error toast.
                        noDataShow(false);
                        ErrorCode.doCode(mContext, experienceListResponse.getStatus(), experienceListResponse.getErrorInfo());
                    }
                } else {
                    noDataShow(true);
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    /**
     * Resets the pull flags and empties the rows. The totals become "--" only when no stored reply
     * has a yesterday income, so figures from an earlier successful load stay on screen. isNoNet
     * picks the no-network view, whose button reloads, over the empty-experience picture and text.
     */
    public void noDataShow(boolean isNoNet) {
        needToScrollToBack = false;
        isLoadingData = false;
        if (datas == null) {
            datas = new ArrayList<ExperienceGoldInfoBean>();
        }
        datas.clear();
        adapter.setexperienceItem(datas);
        adapter.notifyDataSetChanged();
        if (experienceListResponse == null || experienceListResponse.getResult() == null || GeneralUtils.isNullOrZeroLenght(experienceListResponse.getResult().getYesterdayIncome())) {
            tvReceive.setText("--");
            tvTotal.setText("--");
            tvYesterday.setText("--");
        }
        if (isNoNet) {
            myEmptyView.showNoNetView();
            myEmptyView.resetImageMarginTop();
        } else {
            myEmptyView.initViewData(R.mipmap.experience_none, getResources().getString(R.string.app_experience_none),"","");
        }
    }


    private void initView() {
        mPullRefreshView = (MyInvestPullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullRefreshView.setIMove(this);
        mPullRefreshView.setIIHandUp(this);
        tvYesterday = (TextView) findViewById(R.id.exp_yesterday_insterent);
        tvTotal = (TextView) findViewById(R.id.exp_total_interest);
        tvReceive = (TextView) findViewById(R.id.exp_receive_total);
        lvExperience = (ListView) findViewById(R.id.money_experience_lv);
        // The totals header is inflated against the list without being attached, then added as the
        // first header. tvYesterday, tvTotal and tvReceive are re-pointed at the header's views,
        // replacing the lookups just above.
        headLoading = LayoutInflater.from(mContext).inflate(R.layout.experience_top_info, lvExperience, false);
        tvYesterday = (TextView) headLoading.findViewById(R.id.exp_yesterday_insterent);
        tvTotal = (TextView) headLoading.findViewById(R.id.exp_total_interest);
        tvReceive = (TextView) headLoading.findViewById(R.id.exp_receive_total);
        lvExperience.addHeaderView(headLoading);
        // The tv1 views are looked up with the same ids through the activity's view tree, and the
        // reply handler writes the same totals to them.
        tv1Yesterday = (TextView) findViewById(R.id.exp_yesterday_insterent);
        tv1Total = (TextView) findViewById(R.id.exp_total_interest);
        tv1Receive = (TextView) findViewById(R.id.exp_receive_total);
        myGif = (FrameLayout) findViewById(R.id.pull_to_refresh_progress_fl);
        //暂无数据emptyview
        initMyEmptyView();
        // Built over datas, so the adapter starts empty and shares the list that the reply handler
        // later clears or replaces.
        adapter = new ExperienceAdapter(mContext, datas);
        lvExperience.setAdapter(adapter);
    }


    /**
     * 暂无数据emptyview
     */
    private void initMyEmptyView() {
        // Added as a second header, so the empty view sits below the totals and above the rows
        // instead of replacing the list.
        myEmptyView = new MyEmptyView(mContext);
        myEmptyView.initViewData(0, "", "", "");
        myEmptyView.setIButtonClick(new MyEmptyView.IButtonClick() {
            @Override
            public void buttonClick(boolean isNoNet) {
                // Only the no-network state reloads; in the plain empty state the button does
                // nothing.
                if (isNoNet) {
                    initData();
                }
            }
        });
        lvExperience.addHeaderView(myEmptyView);
    }

    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        // From KitKat on, the top bar is padded by the status bar height stored in
        // BaseApplication.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }

        findViewById(R.id.money_leftMore_iv).setOnClickListener(this);
        findViewById(R.id.top_view_right_rl).setOnClickListener(this);

    }

    /**
     * This tag is what onEventMainThread compares each reply's tag against.
     */
    private void initData() {
        UserServiceImpl.instance().experienceProjectList(ExperienceListResponse.class.getName());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
        initData();
    }

    @Override
    public void moveDistance(boolean isDown, int distance) {
        // Arms a reload only for a downward pull of more than 80 while the list sits fully at the
        // top: first visible position 0 and the first child's top not above the list's edge. A
        // pull of 81 at the top shows the spinner, but the same pull with the header partly
        // scrolled off does nothing.
        if (isDown && distance > 80 &&
                !isLoadingData && lvExperience.getFirstVisiblePosition() == 0 &&
                lvExperience.getChildAt(0).getTop() >= 0) {
            isLoadingData = true;
            myGif.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void leaveHand(boolean isCancel) {
        if (!isCancel) {
            isHandUp = true;
            //如果回拉过程中iscancel为true，那么就不用再显示进度条，也不用处理上拉的结果
            //如果回拉过程中没有取消，已登录就重新加载，未登录则隐藏进度条
            if (Global.getUserToken().isEmpty()) {
                myGif.setVisibility(View.INVISIBLE);
                isLoadingData = false;
            } else {
                if (isLoadingData) {//显示了加载的动画
                    // Paging restarts at the first page and the list is requested again.
                    // isLoadingData stays true until the reply or noDataShow clears it.
                    pageNo = 1;
                    needToScrollToBack = true;
                    initData();
                }
            }
        } else {
            myGif.setVisibility(View.INVISIBLE);
            isLoadingData = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_right_rl:
                // The right top button opens the explanation page in CommonWebViewActivity with a
                // localized title, while the left icon only closes this screen.
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.try_project_explain_money));
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.app.example/tyj/rule.do");
                startActivity(intent);
                break;

            case R.id.money_leftMore_iv:
                finish();
                break;
            default:
                break;
        }

    }


}
