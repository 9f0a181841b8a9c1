/*
 * Home screen fragment that fills a banner carousel, four quick-entry slots, a paged project list
 * with a date strip, a rotating notice bar and a grid of bottom quick links from two server
 * requests. onActivityCreated binds the views, then asks for the index data (behind a loading
 * dialog) and the extended data. The replies come back as NetResponseEvent on onEventMainThread,
 * matched by response class name, and are parsed into views. NoticeEvent tags from other screens
 * drive banner auto-advance, refreshes, login changes, date highlighting and title-bar fading. The
 * projects list is shared with ProjectAdapter and is the source for mDates. The banner timer uses
 * the handler borrowed from MainActivity in onAttach.
 */
package com.zenrario.frbao.main.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.home.ExpressionResponse;
import com.zenrario.frbao.bean.home.ExtendNotice;
import com.zenrario.frbao.bean.home.ExtendQuick;
import com.zenrario.frbao.bean.home.ExtendResponse;
import com.zenrario.frbao.bean.home.HomeItemEvent;
import com.zenrario.frbao.bean.home.IndexImageData;
import com.zenrario.frbao.bean.home.IndexProjects;
import com.zenrario.frbao.bean.home.IndexQuickStarts;
import com.zenrario.frbao.bean.home.IndexResponse;
import com.zenrario.frbao.bean.home.IndexResult;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.DzWebViewActivity;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.ScoreWebViewActivity;
import com.zenrario.frbao.main.pay.RechargeActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.JazzyViewPager;
import com.zenrario.frbao.view.MyViewFlipper;
import com.zenrario.frbao.view.MyViewPager;
import com.zenrario.frbao.view.PullToRefreshViewBgAnim;
import com.zenrario.frbao.view.PullToRefreshViewBgAnim.OnHeaderRefreshListener;
import com.zenrario.frbao.view.dialog.Effectstype;
import com.zenrario.frbao.view.dialog.NiftyDialogBuilder;
import com.zenrario.libraryviewpager.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements OnHeaderRefreshListener, OnClickListener {

    private View mView; // 根视图

    private MyViewPager banner_Pager;// 轮播条
    private CirclePageIndicator banner_indicator; // 轮播标识

    private PullToRefreshViewBgAnim mPullToRefreshView; // 下拉刷新

    /**
     * Null until the first successful index reply replaces it; the banner adapter is built in init
     * while this is still null.
     */
    private ArrayList<IndexImageData> imageDatas; // 首页Banners数据列表

    private HomeImagePagerAdapter circleImagePagerAdapter; // 首页Banner适配器

    private MyViewFlipper flipper; // 公告

    private LinearLayout llNotice; // 通知栏

    private LinearLayout llExtendQuick; // 快捷键

    private View viewLine; // 快捷按钮底部的线

    private LinearLayout llTop; // 状态栏

    /**
     * The four quick-slot arrays share one index, so slot i pairs title, badge, icon and click
     * area.
     */
    private TextView[] tvQuickTitle; // 快捷键标题

    private TextView[] tvQuickNumber; // 数量

    private ImageView ivClose; // 关闭控件

    private ImageView[] ivQuick; // 图片

    private RelativeLayout[] rlQuickClick; // 点击区域

    private JazzyViewPager mJazzy;

    private ProjectAdapter adapter;

    /**
     * Replaced as a whole by each index reply and read by ProjectAdapter for count, items and
     * titles, so it has to stay non-null.
     */
    private ArrayList<IndexProjects> projects = new ArrayList<IndexProjects>();

    /**
     * Only its first four entries are read, one for each quick slot.
     */
    private ArrayList<IndexQuickStarts> quickstarts;

    /**
     * One label per project still shown in the pager, in pager order; doMDates rebuilds it and
     * showDate draws it.
     */
    private ArrayList<String> mDates;

    /**
     * Five date slots; the four vProcess separators sit in front of slots two to five, so
     * vProcess[k] goes with llProcess[k+1].
     */
    private TextView[] tvProcess;

    private ImageView[] ivProcess;

    private LinearLayout[] llProcess;

    private TextView[] vProcess;

    private LinearLayout llDateItem;

    private String noticeUrl;

    private boolean doCut;

    private Handler handler;// 广告定时

    /**
     * Quick slot whose app event is "4", or -1 when none is; initSignView changes nothing while it
     * is negative.
     */
    private int sign = -1; // 签到

    /**
     * Set back to false on every index reply, and set to true after a check-in reply reports
     * success or already done, or a code "5" slot is tapped.
     */
    private boolean expression; // 是否已经签到

    /**
     * Handed unchanged to every ProjectFragment the adapter creates.
     */
    private String projectTag;

    /**
     * The last novice project that deleteForeach removed.
     */
    private IndexProjects commonProject; // 最近删除的新手体验项目

    /**
     * True only while more than one notice is loaded; TAG_ARRIVE_YUE_NOTICE restarts flipping only
     * then.
     */
    private boolean openAnim; // 开启动画

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.home_fragment, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before any reply can arrive, because the reply handler writes
        // straight into them.
        init();
        initData(true);
        initExtend();
    }

    /**
     * 初始化view
     */
    private void init() {
        banner_Pager = (MyViewPager) mView.findViewById(R.id.circlepager);// 轮播容器
        banner_indicator = (CirclePageIndicator) mView.findViewById(R.id.circleindicator); // 轮播标识
        // 初始化轮播适配器
        circleImagePagerAdapter = new HomeImagePagerAdapter(getActivity(), imageDatas);
        // The indicator is tied to the pager after the adapter is set, so it reads the adapter's
        // page count from the pager.
        banner_Pager.setAdapter(circleImagePagerAdapter);
        banner_indicator.setViewPager(banner_Pager);

        mPullToRefreshView = (PullToRefreshViewBgAnim) mView.findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        flipper = (MyViewFlipper) mView.findViewById(R.id.home_flipper);
        // Kept still until updateExtendNotices has filled it.
        flipper.stopFlipping();
        llNotice = (LinearLayout) mView.findViewById(R.id.home_fragment_notice_ll);
        llExtendQuick = (LinearLayout) mView.findViewById(R.id.home_extend_quick_ll);
        viewLine = mView.findViewById(R.id.home_extend_quick_line);
        llTop = (LinearLayout) mView.findViewById(R.id.home_top_view_title_rl);
        // From API 19 the layout reaches under the status bar, so the title bar is padded down by
        // the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            // 适配 android 4.4 以上系统, 给状态栏留出空间
            llTop.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }
        // Four fixed slots; initQuickStarts loops over ivQuick.length and so reads exactly four
        // quick-start entries.
        tvQuickTitle = new TextView[4];
        tvQuickNumber = new TextView[4];
        ivQuick = new ImageView[4];
        rlQuickClick = new RelativeLayout[4];
        tvQuickTitle[0] = (TextView) mView.findViewById(R.id.home_quick_first_title_tv);
        tvQuickTitle[1] = (TextView) mView.findViewById(R.id.home_quick_second_title_tv);
        tvQuickTitle[2] = (TextView) mView.findViewById(R.id.home_quick_three_title_tv);
        tvQuickTitle[3] = (TextView) mView.findViewById(R.id.home_quick_four_title_tv);
        tvQuickNumber[0] = (TextView) mView.findViewById(R.id.home_quick_first_number_tv);
        tvQuickNumber[1] = (TextView) mView.findViewById(R.id.home_quick_second_number_tv);
        tvQuickNumber[2] = (TextView) mView.findViewById(R.id.home_quick_three_number_tv);
        tvQuickNumber[3] = (TextView) mView.findViewById(R.id.home_quick_four_number_tv);
        ivClose = (ImageView) mView.findViewById(R.id.home_fragment_notice_close_iv);
        ivQuick[0] = (ImageView) mView.findViewById(R.id.home_quick_first_icon_iv);
        ivQuick[1] = (ImageView) mView.findViewById(R.id.home_quick_second_icon_iv);
        ivQuick[2] = (ImageView) mView.findViewById(R.id.home_quick_three_icon_iv);
        ivQuick[3] = (ImageView) mView.findViewById(R.id.home_quick_four_icon_iv);
        rlQuickClick[0] = (RelativeLayout) mView.findViewById(R.id.home_quick_first_rl);
        rlQuickClick[1] = (RelativeLayout) mView.findViewById(R.id.home_quick_second_rl);
        rlQuickClick[2] = (RelativeLayout) mView.findViewById(R.id.home_quick_three_rl);
        rlQuickClick[3] = (RelativeLayout) mView.findViewById(R.id.home_quick_four_rl);
        ivClose.setOnClickListener(this);
        llNotice.setOnClickListener(this);
        mJazzy = (JazzyViewPager) mView.findViewById(R.id.jazzy_pager);
        adapter = new ProjectAdapter(this);
        mDates = new ArrayList<String>();
        // Five date slots and four separators; showDate shows the first N slots and N-1 separators
        // for N dates.
        tvProcess = new TextView[5];
        ivProcess = new ImageView[5];
        llProcess = new LinearLayout[5];
        vProcess = new TextView[4];
        tvProcess[0] = (TextView) mView.findViewById(R.id.project_item_time_one_tv);
        tvProcess[1] = (TextView) mView.findViewById(R.id.project_item_time_two_tv);
        tvProcess[2] = (TextView) mView.findViewById(R.id.project_item_time_three_tv);
        tvProcess[3] = (TextView) mView.findViewById(R.id.project_item_time_four_tv);
        tvProcess[4] = (TextView) mView.findViewById(R.id.project_item_time_five_tv);
        ivProcess[0] = (ImageView) mView.findViewById(R.id.project_item_time_one_iv);
        ivProcess[1] = (ImageView) mView.findViewById(R.id.project_item_time_two_iv);
        ivProcess[2] = (ImageView) mView.findViewById(R.id.project_item_time_three_iv);
        ivProcess[3] = (ImageView) mView.findViewById(R.id.project_item_time_four_iv);
        ivProcess[4] = (ImageView) mView.findViewById(R.id.project_item_time_five_iv);
        llProcess[0] = (LinearLayout) mView.findViewById(R.id.project_item_time_one_ll);
        llProcess[1] = (LinearLayout) mView.findViewById(R.id.project_item_time_two_ll);
        llProcess[2] = (LinearLayout) mView.findViewById(R.id.project_item_time_three_ll);
        llProcess[3] = (LinearLayout) mView.findViewById(R.id.project_item_time_four_ll);
        llProcess[4] = (LinearLayout) mView.findViewById(R.id.project_item_time_five_ll);
        llDateItem = (LinearLayout) mView.findViewById(R.id.project_item_date_ll);
        vProcess[0] = (TextView) mView.findViewById(R.id.project_item_time_two);
        vProcess[1] = (TextView) mView.findViewById(R.id.project_item_time_three);
        vProcess[2] = (TextView) mView.findViewById(R.id.project_item_time_four);
        vProcess[3] = (TextView) mView.findViewById(R.id.project_item_time_five);

        // Each date slot tap reaches onClick, which moves the project pager to that index.
        for (int i = 0; i < llProcess.length; i++) {
            llProcess[i].setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) { // 绑定Activity时候初始化
        super.onAttach(activity);
        // The banner timer runs on the host activity's handler, so the fragment must be attached
        // to MainActivity; any other activity makes this cast throw ClassCastException.
        handler = ((MainActivity) activity).myHandler;
    }

    /**
     * Only the first load passes true; refreshes pass false so the pull-to-refresh header is their
     * only indicator. The request tag is the response class name, which onEventMainThread matches
     * on.
     */
    private void initData(boolean show) {
        if (show) {
            NetLoadingDialog.getInstance().loading(getActivity());
        }
        UserServiceImpl.instance().home(IndexResponse.class.getName());
    }

    private void initExtend() {
        // Tagged with ExtendResponse's class name; the reply fills the notice flipper and the
        // bottom quick links.
        UserServiceImpl.instance().homeExtend(ExtendResponse.class.getName());// 首页底部信息 快捷链接
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        // Local notices are handled first, keyed by tag string; several independent ifs rather
        // than else-ifs, but each tag matches only one branch.
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("home_banner".equals(tag)) {
                // 自动轮播- 广告
                int position = banner_Pager.getCurrentItem() + 1;

                // Advances one page and wraps: with 3 banners on page 2 the target is (2+1)%3 = 0,
                // so the carousel goes back to the first.
                if (GeneralUtils.isNotNullOrZeroSize(imageDatas)) {
                    banner_Pager.setCurrentItem(position % imageDatas.size(), true);
                }
                // Rescheduled even when there are no banners, so once started the five-second
                // cycle keeps going.
                handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT, 5000);
            }
            if ("TAG_LOGIN_SUCCESS".equals(tag)) { // 登录成功
                // 显示合适的项目
                doMDates();
                doNewProjectShow();
                initData(false);
                initExtend();
            }
            if ("TAG_FLASH_HOME".equals(tag)) { // 首页刷新
                // The flipper is stopped before the refetch because updateExtendNotices will clear
                // and refill it.
                flipper.stopFlipping();
                flipper.clearAnimation();
                initData(false);
                initExtend();
            }
            if ("TAG_FLASH_HOME_SUCCESS".equals(tag)) { // 刷新底部
                initExtend();
            }
            if ("TAG_PERSON_INFO_CHANGE_EXIT".equals(tag)) {// 新手体验项目标过关毕业,退出登录更新完数据
                // Dates are rebuilt, then adapter IDs are shifted so every project page is created
                // again, before the quiet refetch.
                doMDates();
                adapter.notifyChangeInPosition(1);
                initData(false);
            }
            if ("TAG_HOME_PROJECT_POSITION".equals(tag)) {// 选择项目标,进行选择日期显示
                // The project pager's current page, used to highlight the matching date slot.
                int position = ((NoticeEvent) event).getPosition();
                showDate(position);
            }
            if ("TAG_ARRIVE_YUE_NOTICE".equals(tag) && openAnim) { // 我的余额出现新的提示TAG
                flipper.startFlipping();
            }
            if ("TAG_ARRIVE_YUE_NOTICE_NO".equals(tag) && flipper.isFlipping()) { // 我的余额出现新的提示TAG
                flipper.stopFlipping();
            }

            if ("TAG_HOME_TOP".equals(tag)) {
                int position = ((NoticeEvent) event).getPosition();
                // Position is a pixel offset. Up to 100 the bar is hidden; 101 to 1000 sets alpha
                // to position/1000, so 450 gives 0.45; above 1000 it is fully opaque.
                if (position <= 100) {
                    llTop.setVisibility(View.INVISIBLE);
                } else if (position > 100 && position <= 1000) {
                    // 将像素值转换成百分比
                    llTop.setAlpha(Float.valueOf(GeneralUtils.divide(position + "", "1000")));
                    llTop.setVisibility(View.VISIBLE);
                } else {
                    llTop.setAlpha(1);
                    llTop.setVisibility(View.VISIBLE);
                }
            }

        }
        if (event instanceof NetResponseEvent) {
            // Every network reply, whatever its tag, closes the loading dialog and ends the
            // pull-to-refresh header.
            NetLoadingDialog.getInstance().dismissDialog();
            mPullToRefreshView.onHeaderRefreshComplete();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if (tag.equals(IndexResponse.class.getName())) {
                // An empty body shows the generic error toast and leaves all views as they were.
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    IndexResponse indexResponse = GsonHelper.toType(result, IndexResponse.class);
                    // The check-in state is cleared on each index load, so a slot with code "4"
                    // asks the server again unless a later reply sets it.
                    expression = false;

                    // Status "0" means success; any other status is handed to ErrorCode.doCode
                    // together with the server's error text.
                    if ("0".equals(indexResponse.getStatus())) {
                        IndexResult indexResult = indexResponse.getResult();

                        // 首页上方的公告
                        noticeUrl = indexResult.getSresourceurl();

                        // 优惠券图片
                        BaseApplication.COUPON_IMAGE = indexResult.getCouponImage();

                        // 快捷键按钮

                        quickstarts = (ArrayList<IndexQuickStarts>) indexResult.getQuickstarts();

                        // These replace the fields directly, so the adapters and date strip read
                        // the new lists from here on.
                        projects = (ArrayList<IndexProjects>) indexResult.getProjects();

                        imageDatas = (ArrayList<IndexImageData>) indexResult.getBanners();
                        projectTag = indexResult.getProjecttag();

                        // The coupon count is shown only on the slot whose title matches the
                        // coupon-package string.
                        initQuickStarts(indexResult.getCouponCount());

                        if (GeneralUtils.isNotNullOrZeroSize(imageDatas)) {
                            // Banner height keeps a 720:310 ratio to screen width; on a 1080 px
                            // wide screen it is 1080*310/720 = 465 px.
                            banner_Pager.getMaxSelectoinPager(imageDatas.size());
                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = width * 310 / 720;
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                            banner_Pager.setLayoutParams(params);
                            circleImagePagerAdapter.getData(imageDatas);
                            banner_indicator.notifyDataSetChanged();
                            // Any pending tick is removed before a new one is queued, so repeated
                            // refreshes never leave two timers running at once.
                            handler.removeMessages(Constants.CHANGE_WHAT);
                            handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT, 5000);// 开启定时, 轮播广告
                        }
                        if (GeneralUtils.isNotNullOrZeroSize(projects)) {
                            // Dates are built first; doMDates skips novice projects under the same
                            // new-person and token conditions that the removal below uses, so
                            // labels and pages line up.
                            doMDates();
                            // 首页新手体验项目的时候,需要删除
                            doNewProjectShowDelete();
                            // Page margin is 10 px; the adapter is set again on each reply, so the
                            // pager starts from its pages again.
                            mJazzy.getMaxSelectoinPager(projects.size());
                            mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
                            mJazzy.setAdapter(adapter);
                            mJazzy.setPageMargin(10);
                            // One HomeItemEvent is posted per project with its index, after the
                            // novice entries have been removed.
                            for (int i = 0; i < projects.size(); i++) {
                                EventBus.getDefault().post(new HomeItemEvent(i, projects.get(i)));
                            }
                        } else {
                            // An empty or missing list becomes a fresh empty list, so getCount and
                            // doMDates never meet null.
                            projects = new ArrayList<IndexProjects>();
                        }


                        // 首页运动弹窗推广   有地址链接并且不等于竞赛路径
                        if (GeneralUtils.isNotNullOrZeroLenght(indexResult.getBigAdvertis())) {
                            // The promotion dialog opens only when an image path is sent and it
                            // differs from the path Global.getHomeSportPath() returns.
                            if (!Global.getHomeSportPath().equals(indexResult.getBigAdvertis())) {
                                DialogUtil.showDialogHomeSport(getActivity(), indexResult.getBigAdvertis(), indexResult.getBigAdvertisTitle(), indexResult.getBigAdvertisUrl());
                            }
                        }

                    } else {
                        ErrorCode.doCode(getActivity(), indexResponse.getStatus(), indexResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(getActivity());
                }
            }
            // 签到
            if (tag.equals(ExpressionResponse.class.getName())) {
                // An empty reply and any unrecognised status both show the dialog in mode 1; a
                // missing reward count is shown as "0".
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ExpressionResponse expressionResponse = GsonHelper.toType(result, ExpressionResponse.class);
                    if ("0".equals(expressionResponse.getStatus())) {
                        expression = true;
                        String score = expressionResponse.getResult().getGiveCount();
                        String iconPath = expressionResponse.getResult().getSignedIcon();
                        String signedText = expressionResponse.getResult().getSignedText();
                        if (GeneralUtils.isNullOrZeroLenght(score)) {
                            score = "0";
                        }
                        dialogShow(score, 0);// 签到对话框

                        // 签到后修改为已签到
                        initSignView(iconPath, signedText);
                    } else if (ErrorCode.EXPRESSION_PASS.equals(expressionResponse.getStatus())) {
                        // Already checked in: shows mode 2 and reloads the index quietly so the
                        // quick slots match the server.
                        expression = true;
                        dialogShow("0", 2);// 已签到
                        initData(false);

                    } else if (ErrorCode.NEED_LOGIN.equals(expressionResponse.getStatus())) {
                        // A login-required status goes to the shared error handler instead of a
                        // dialog.
                        ErrorCode.doCode(getActivity(), expressionResponse.getStatus(), expressionResponse.getErrorInfo());
                    } else {
                        dialogShow("0", 1); // 签到失败
                    }

                } else {
                    dialogShow("0", 1); // 签到失败
                }
            }
            // 底部快捷选项卡
            if (tag.equals(ExtendResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ExtendResponse extendResponse = GsonHelper.toType(result, ExtendResponse.class);
                    // A non-empty body may still parse to null, so that is checked before the
                    // status.
                    if (extendResponse != null && "0".equals(extendResponse.getStatus())) {
                        ArrayList<ExtendNotice> extendNotices = (ArrayList<ExtendNotice>) extendResponse.getResult().getNotices();
                        ArrayList<ExtendQuick> extendQuicks = (ArrayList<ExtendQuick>) extendResponse.getResult().getExtendquickstarts();
                        updateExtendNotices(extendNotices);
                        updateExtendQuick(extendQuicks);
                    }
                }
            }
        }
    }

    /**
     * 新手项目体验项目标只能显示一次
     */
    private void doNewProjectShow() {
        // Runs only for a logged-in user whose new-person flag is "0"; anyone else keeps the
        // novice projects.
        if (GeneralUtils.isNotNullOrZeroSize(projects)) {
            if (Global.getNewPerson().equals("0")) {
                if (GeneralUtils.isNotNullOrZeroLenght(Global.getUserToken())) {
                    int mNum = 0;// 删除的次数
                    //操作首页轮播数据
                    for (int i = 0; i < projects.size(); i++) {
                        // Counts novice entries first, for example [A, N, B] gives 1, and that
                        // count sets how many removal passes run.
                        if (projects.get(i).getNoviceProject().equals("1")) {
                            mNum++;
                        }
                    }

                    for (int i = 0; i < mNum; i++) {
                        deleteForeach();
                        // Each pass shifts the adapter IDs by count+1, so ProjectAdapter makes new
                        // fragments instead of reusing cached ones for the positions that moved.
                        adapter.notifyChangeInPosition(1);
                    }
                    adapter.notifyDataSetChanged();
                    // 删除成功后,需要重新初始化
                    EventBus.getDefault().post(new NoticeEvent("TAG_HOME_ITEM_ANIM"));

                }
            }
        }
    }

    /**
     * 删除项目标
     */
    private void deleteForeach() {
        // Removing at i moves the next entry into i, which the loop then steps past, so two novice
        // entries side by side need two passes; callers run one pass per novice counted.
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).getNoviceProject().equals("1")) {
                commonProject = projects.get(i);
                projects.remove(i);
            }
        }
    }

    /**
     * 删除首页项目标轮播中新手体验项目
     */
    private void doNewProjectShowDelete() {
        // Same removal as doNewProjectShow but without adapter notices, because it runs before the
        // adapter is set on the pager.
        if (GeneralUtils.isNotNullOrZeroSize(projects)) {
            if (Global.getNewPerson().equals("0")) {
                if (GeneralUtils.isNotNullOrZeroLenght(Global.getUserToken())) {
                    int mNum = 0;// 删除的次数
                    //操作首页轮播数据
                    for (int i = 0; i < projects.size(); i++) {
                        if (projects.get(i).getNoviceProject().equals("1")) {
                            mNum++;
                        }
                    }
                    for (int i = 0; i < mNum; i++) {
                        deleteForeach();
                    }
                }
            }
        }
    }

    /**
     * 初始化快捷键
     *
     * @param num 数量
     */
    private void initQuickStarts(String num) {
        // Expects at least four entries, since each of the four slots reads its own index.
        if (!GeneralUtils.isNullOrZeroSize(quickstarts)) {
            for (int i = 0; i < ivQuick.length; i++) {
                final IndexQuickStarts quickStart = quickstarts.get(i);
                ImageLoaderUtil.getInstance().initImage(getActivity(), quickStart.getSiconpath(), ivQuick[i], "default_load");
                tvQuickTitle[i].setText(quickStart.getSentertitle());
                // Titles are compared with string resources to pick the analytics event and to
                // decide where the coupon badge goes.
                if (getActivity().getResources().getString(R.string.main_notice_coupon_package).equals(quickStart.getSentertitle())) {
                    MobclickAgent.onEvent(getActivity(), "home_coupon_been");
                    // Badge shows only a count above zero: "3" shows "3", while "0" or an empty
                    // value hides it and resets the text to "0".
                    if (GeneralUtils.isNotNullOrZeroLenght(num) && Double.valueOf(num) > 0) {
                        tvQuickNumber[i].setVisibility(View.VISIBLE);
                        tvQuickNumber[i].setText(num);
                    } else {
                        tvQuickNumber[i].setVisibility(View.INVISIBLE);
                        tvQuickNumber[i].setText("0");
                    }
                } else {
                    if (getActivity().getResources().getString(R.string.main_notice_coupon_red).equals(quickStart.getSentertitle())) {
                        MobclickAgent.onEvent(getActivity(), "home_coupon_no");
                    }
                    if (getActivity().getResources().getString(R.string.main_notice_coupon_us).equals(quickStart.getSentertitle())) {
                        MobclickAgent.onEvent(getActivity(), "home_us");
                    }
                    tvQuickNumber[i].setVisibility(View.INVISIBLE);
                }
                if ("4".equals(quickStart.getIappevent())) {
                    // If more than one slot has code "4", the last one wins and is the one
                    // initSignView updates.
                    sign = i;
                }

                // Slot numbers in analytics names start at 1, so slot 0 logs
                // P_Home_QuickEntrance_1.
                final int uPotion = i + 1;
                rlQuickClick[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "P_Home_QuickEntrance_" + uPotion);
                        // 0：网页链接，1：系统方法，为0的时候slinkUrl非空，为1的时候iappevent有效
                        if ("0".equals(quickStart.getIentertype())) {
                            // Type "0" opens a link and anything else runs an in-app action by
                            // code. Links containing type=jfsign open the score page tagged SIGN,
                            // or login when there is no token.
                            String nUrl = quickStart.getSlinkurl();
                            // 积分签到链接进入签到页面
                            if (GeneralUtils.isNotNullOrZeroLenght(nUrl)) {
                                if (nUrl.contains("type=jfsign")) {
                                    if (GeneralUtils.isNotNullOrZeroLenght(Global.getUserToken())) {
                                        Intent intentScore = new Intent(getActivity(), ScoreWebViewActivity.class);
                                        intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, "");
                                        intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL, nUrl);
                                        intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG, "SIGN");
                                        startActivity(intentScore);
                                    } else {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                    }
                                    return;
                                }
                            }

                            // 跳转到网页
                            Intent intentDoFile = new Intent(getActivity(), CommonWebViewActivity.class);
                            // All other links, including an empty one, open in the shared web view
                            // titled with the slot title.
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, quickStart.getSentertitle());
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_URL, nUrl);
                            startActivity(intentDoFile);

                        } else {
                            initQuickStartsClick(quickStart.getIappevent());
                        }
                    }
                });
            }
        }
    }

    /**
     * 点击快捷键
     *
     * @param iappevent [0:未使用卡券，1：充值，2：登录，3：注册 4:签到 5:已签到 6:论坛 7：余额结算预期]
     */
    private void initQuickStartsClick(String iappevent) {
        // Codes are checked in order. "4" asks for check-in only while expression is false; once
        // it is true, "4", and any code not matched earlier, falls through to the
        // already-checked-in dialog without a request. Codes 0 and 1 send users without a token to
        // login.
        if ("0".equals(iappevent)) { // 卡券
            if (GeneralUtils.isNotNullOrZeroLenght(Global.getUserToken())) {
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getActivity().getResources().getString(R.string.money_main_ticket_package));
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.USER_COUPON);
                startActivity(intent);
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if ("1".equals(iappevent)) { // 充值
            MobclickAgent.onEvent(getActivity(), "home_recharge");
            if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                Intent intentLogin;
                intentLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogin);
            } else {
                Intent intentRecharge = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intentRecharge);
            }
        } else if ("2".equals(iappevent)) { // 登录
            Intent intentLogin;
            intentLogin = new Intent(getActivity(), LoginActivity.class);
            startActivity(intentLogin);
        } else if ("3".equals(iappevent)) { // 注册
            Intent intentRegister;
            intentRegister = new Intent(getActivity(), RegisterActivity.class);
            startActivity(intentRegister);
        } else if ("7".equals(iappevent)) { // 预计利息
            EventBus.getDefault().post(new NoticeEvent("TAG_ARRIVE_YUE"));
        } else if ("6".equals(iappevent)) { // 跳转论坛
            Intent intentSearch = new Intent(getActivity(), DzWebViewActivity.class);
            intentSearch.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.app_title_dz));
            intentSearch.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.DZ_MAIN);
            startActivity(intentSearch);
        } else if ("4".equals(iappevent) && !expression) { // 签到 (4：签到，5已签到)
            MobclickAgent.onEvent(getActivity(), "home_sign");
            if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                Intent intentLogin;
                intentLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogin);
            } else {
                expressionData(); // 签到
            }
        } else if ("5".equals(iappevent) || expression) { // 已签到
            // Marks the state as checked in so later taps on code "4" also skip the request.
            MobclickAgent.onEvent(getActivity(), "home_sign");
            expression = true;
            dialogShow("0", 2); // 已签到
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshViewBgAnim view) {
        // 喜报开启,需要关闭后重新自行开启
        flipper.stopFlipping();
        // The refresh refills the notices, so flipping is stopped first and restarts only if more
        // than one notice comes back.
        flipper.clearAnimation();
        initData(false);
        initExtend();
    }

    @Override
    public void onClick(View view) {
        // The notice bar opens noticeUrl from the index reply and does nothing while it is empty.
        // The close icon hides the bar until updateExtendNotices shows it again.
        switch (view.getId()) {
            case R.id.home_fragment_notice_ll:
                MobclickAgent.onEvent(getActivity(), "home_notice");
                // 公告
                if (GeneralUtils.isNotNullOrZeroLenght(noticeUrl)) {
                    Intent intentNotice = new Intent(getActivity(), CommonWebViewActivity.class);
                    intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getActivity().getResources().getString(R.string.main_notice_info));
                    intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_URL, noticeUrl);
                    startActivity(intentNotice);
                }
                break;
            case R.id.home_fragment_notice_close_iv:
                llNotice.setVisibility(View.GONE);
                break;
            case R.id.project_item_time_one_ll:
                // Date slot k moves the project pager to page k only when at least k+1 dates
                // exist, so hidden slots do nothing.
                if (GeneralUtils.isNotNullOrZeroSize(mDates)) {
                    if (mDates.size() >= 1) {
                        mJazzy.setCurrentItem(0);
                    }
                }

                break;
            case R.id.project_item_time_two_ll:
                if (GeneralUtils.isNotNullOrZeroSize(mDates)) {
                    if (mDates.size() >= 2) {
                        mJazzy.setCurrentItem(1);
                    }
                }
                break;
            case R.id.project_item_time_three_ll:
                if (GeneralUtils.isNotNullOrZeroSize(mDates)) {
                    if (mDates.size() >= 3) {
                        mJazzy.setCurrentItem(2);
                    }
                }
                break;
            case R.id.project_item_time_four_ll:
                if (GeneralUtils.isNotNullOrZeroSize(mDates)) {
                    if (mDates.size() >= 4) {
                        mJazzy.setCurrentItem(3);
                    }
                }
                break;
            case R.id.project_item_time_five_ll:
                if (GeneralUtils.isNotNullOrZeroSize(mDates)) {
                    if (mDates.size() >= 5) {
                        mJazzy.setCurrentItem(4);
                    }
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The handler belongs to the activity, which can outlive this fragment, so pending banner
        // ticks are removed here.
        super.onDestroy();
        // 关闭自动轮播
        if (handler != null) {
            handler.removeMessages(Constants.CHANGE_WHAT);
        }
        if (flipper != null) {
            flipper.stopFlipping();
            flipper.clearAnimation();
            flipper = null;
        }

    }

    /**
     * Mode 0 is the success dialog with the score, 1 is failure and 2 is already checked in, going
     * by the callers.
     */
    private void dialogShow(String score, int tag) {
        Effectstype effect = Effectstype.Fall;
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        dialogBuilder.withEffect(effect).setCustomView(getActivity(), score, tag).show();
    }

    /**
     * 每日签到
     */
    private void expressionData() {
        // The loading dialog closes in onEventMainThread when the reply arrives.
        NetLoadingDialog.getInstance().loading(getActivity());
        UserServiceImpl.instance().expressionData(ExpressionResponse.class.getName());
    }

    /**
     * 签到后修改快捷键
     */
    private void initSignView(String iconPath, String signedText) {
        // Changes the check-in slot's icon and title only when such a slot exists and check-in has
        // succeeded.
        if (sign >= 0 && expression) {
            ImageLoaderUtil.getInstance().initImage(getActivity(), iconPath, ivQuick[sign], "default_load");
            tvQuickTitle[sign].setText(signedText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visible period is
        // timed once.
        MobclickAgent.onPageEnd(mPageName);
    }

    private final String mPageName = "HomeFragment";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    /**
     * 首页显示关于整个日期的显示
     */
    private void doMDates() {
        // 清除集合中的数据
        if (mDates != null) {
            // The list is cleared in place when present, since it is the same list object that
            // showDate and onClick read.
            mDates.clear();
        } else {
            mDates = new ArrayList<String>();
        }
        // 新手体验标只能显示一次
        if (Global.getNewPerson().equals("0")) {
            // Novice projects are left out for a logged-in user with new-person flag "0", which
            // matches what the removal methods take off the pager.
            if (GeneralUtils.isNotNullOrZeroLenght(Global.getUserToken())) {
                for (int i = 0; i < projects.size(); i++) {
                    IndexProjects indexProject = projects.get(i);
                    String projectType = indexProject.getIprojecttype();
                    if (!projects.get(i).getNoviceProject().equals("1")) {
                        if ("1".equals(projectType)) {
                            // Label is the month count followed by a unit string: type "1" uses
                            // the time-limit name resource and any other type the day resource, so
                            // count 3 of type "1" gives 3 plus that name.
                            mDates.add(indexProject.getImonthcount() + getResources().getString(R.string.project_item_time_limit_name));
                        } else {
                            mDates.add(indexProject.getImonthcount() + getResources().getString(R.string.project_item_time_limit_day));
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < projects.size(); i++) {
                IndexProjects indexProject = projects.get(i);
                String projectType = indexProject.getIprojecttype();
                if ("1".equals(projectType)) {
                    // 如果是1 代表是月计息 日历项目，相对应的是天计息 天利法
                    mDates.add(indexProject.getImonthcount() + getResources().getString(R.string.project_item_time_limit_name));
                } else {
                    mDates.add(indexProject.getImonthcount() + getResources().getString(R.string.project_item_time_limit_day));
                }
            }
        }
        // 默认显示第一个
        showDate(0);
    }

    /**
     * 显示时间集合
     */
    private void showDate(int position) {
        // Everything is hidden first, then the first N slots and N-1 separators are shown; with 0
        // or more than 5 dates the default case leaves all slots hidden.
        llDateItem.setVisibility(View.VISIBLE);
        int i;
        // 一开始是设置不显示的
        for (i = 0; i < llProcess.length; i++) {
            llProcess[i].setVisibility(View.GONE);
        }
        for (i = 0; i < vProcess.length; i++) {
            vProcess[i].setVisibility(View.GONE);
        }
        int size = mDates.size();
        switch (size) {
            case 1:
                llProcess[0].setVisibility(View.VISIBLE);
                break;
            case 2:
                llProcess[0].setVisibility(View.VISIBLE);
                llProcess[1].setVisibility(View.VISIBLE);
                vProcess[0].setVisibility(View.VISIBLE);
                break;
            case 3:
                llProcess[0].setVisibility(View.VISIBLE);
                llProcess[1].setVisibility(View.VISIBLE);
                llProcess[2].setVisibility(View.VISIBLE);
                vProcess[0].setVisibility(View.VISIBLE);
                vProcess[1].setVisibility(View.VISIBLE);
                break;
            case 4:
                llProcess[0].setVisibility(View.VISIBLE);
                llProcess[1].setVisibility(View.VISIBLE);
                llProcess[2].setVisibility(View.VISIBLE);
                llProcess[3].setVisibility(View.VISIBLE);
                vProcess[0].setVisibility(View.VISIBLE);
                vProcess[1].setVisibility(View.VISIBLE);
                vProcess[2].setVisibility(View.VISIBLE);
                break;
            case 5:
                llProcess[0].setVisibility(View.VISIBLE);
                llProcess[1].setVisibility(View.VISIBLE);
                llProcess[2].setVisibility(View.VISIBLE);
                llProcess[3].setVisibility(View.VISIBLE);
                llProcess[4].setVisibility(View.VISIBLE);
                vProcess[0].setVisibility(View.VISIBLE);
                vProcess[1].setVisibility(View.VISIBLE);
                vProcess[2].setVisibility(View.VISIBLE);
                vProcess[3].setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        for (i = 0; i < ivProcess.length; i++) {
            if (i == position) {
                // The slot at position is drawn red at 14sp and all others grey at 12sp; a
                // position outside 0 to 4 leaves every slot grey.
                ivProcess[i].setImageResource(R.mipmap.project_item_time_red);
                tvProcess[i].setTextColor(getResources().getColor(R.color.home_tab_select));
                tvProcess[i].setTextSize(14);
            } else {
                ivProcess[i].setImageResource(R.mipmap.project_item_time_grey);
                tvProcess[i].setTextColor(getResources().getColor(R.color.project_item_time));
                tvProcess[i].setTextSize(12);
            }
        }
        // Labels are written only for existing dates, so leftover text stays in hidden slots.
        for (i = 0; i < mDates.size(); i++) {
            tvProcess[i].setText(mDates.get(i));
        }
    }

    /**
     * 首页更新消息通告
     */
    private void updateExtendNotices(final ArrayList<ExtendNotice> extendNotices) {
        // The old notices are cleared at once, but the new ones are added one second later through
        // the activity's handler.
        flipper.stopFlipping();
        flipper.clearAnimation();
        flipper.removeAllViews();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each notice becomes one inflated row whose tap opens that notice's own link; the
                // local noticeUrl is captured for each row and hides the field.
                if (GeneralUtils.isNotNullOrZeroSize(extendNotices)) {

                    llNotice.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    for (int i = 0; i < extendNotices.size(); i++) {
                        final ExtendNotice notice = extendNotices.get(i);
                        View extendView = inflater.inflate(R.layout.notice_item, null);
                        TextView tvNotice = (TextView) extendView.findViewById(R.id.home_fragment_notice_title_tv);
                        tvNotice.setText(notice.getNotice());
                        GeneralUtils.setTextViewColor(tvNotice);
                        final String noticeUrl = notice.getSresourceurl();
                        tvNotice.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(getActivity(), "home_notice");
                                if (GeneralUtils.isNotNullOrZeroLenght(noticeUrl)) {
                                    Intent intentNotice = new Intent(getActivity(), CommonWebViewActivity.class);
                                    intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_URL, noticeUrl);
                                    startActivity(intentNotice);
                                }
                            }
                        });
                        flipper.addView(extendView);
                    }
                    // Flipping and its animations start only with two or more notices; one notice
                    // stays still and none hides the bar.
                    if (extendNotices.size() > 1) {
                        openAnim = true;
                        flipper.startFlipping();
                        flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_in_some_anim));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_out_some_anim));
                    } else {
                        openAnim = false;
                        flipper.stopFlipping();
                    }
                } else {
                    openAnim = false;
                    llNotice.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /**
     * 首页底部快捷链接
     */
    private void updateExtendQuick(final ArrayList<ExtendQuick> extendQuicks) {
        // Rows are rebuilt from scratch on every reply, so old links never stay behind.
        llExtendQuick.removeAllViews();
        if (GeneralUtils.isNotNullOrZeroSize(extendQuicks)) {
            llExtendQuick.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Items are laid out two per row: 5 items give merchant = 2 full rows (0-1, 2-3) and
            // last = 1, so item 4 gets its own row.
            int last = extendQuicks.size() % 2;
            int merchant = extendQuicks.size() / 2;

            for (int i = 0; i < merchant; i++) { // 每行两个，逐行取出
                final ExtendQuick quickOne = extendQuicks.get(i * 2);
                // Analytics numbers are 1-based item positions, so row i logs items 2i+1 and 2i+2.
                MobclickAgent.onEvent(getActivity(), "P_Home_BottomBlock_" + (i * 2 + 1));
                View quickView = inflater.inflate(R.layout.quick_item, null);
                LinearLayout llOne = (LinearLayout) quickView.findViewById(R.id.home_extend_quick_first_ll);
                ImageView ivOne = (ImageView) quickView.findViewById(R.id.home_quick_first_icon_iv);
                TextView tvTitleOne = (TextView) quickView.findViewById(R.id.home_extend_quick_title_first_tv);
                TextView tvDetailOne = (TextView) quickView.findViewById(R.id.home_extend_quick_detail_first_tv);
                // The server colour is written without a leading #, which is added here before
                // parsing.
                tvDetailOne.setTextColor(Color.parseColor("#" + quickOne.getColor()));
                ImageLoaderUtil.getInstance().initImage(getActivity(), quickOne.getSiconpath(), ivOne, "default_load_quick");
                tvTitleOne.setText(quickOne.getSentertitle());
                tvDetailOne.setText(quickOne.getSremark());
                llOne.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same routing as the quick slots, but without the check-in link special
                        // case.
                        if ("0".equals(quickOne.getIentertype())) {
                            Intent intentDoFile = new Intent(getActivity(), CommonWebViewActivity.class);
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, quickOne.getSentertitle());
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_URL, quickOne.getSlinkurl());
                            startActivity(intentDoFile);
                        } else {
                            initQuickStartsClick(quickOne.getIappevent());
                        }
                    }
                });

                // 偶数
                final ExtendQuick quickTwo = extendQuicks.get(i * 2 + 1);
                MobclickAgent.onEvent(getActivity(), "P_Home_BottomBlock_" + (i * 2 + 2));
                LinearLayout llTwo = (LinearLayout) quickView.findViewById(R.id.home_extend_quick_two_ll);
                ImageView ivTwo = (ImageView) quickView.findViewById(R.id.home_quick_two_icon_iv);
                TextView tvTitleTwo = (TextView) quickView.findViewById(R.id.home_extend_quick_title_two_tv);
                TextView tvDetailTwo = (TextView) quickView.findViewById(R.id.home_extend_quick_detail_two_tv);
                ImageLoaderUtil.getInstance().initImage(getActivity(), quickTwo.getSiconpath(), ivTwo, "default_load_quick");
                tvTitleTwo.setText(quickTwo.getSentertitle());
                tvDetailTwo.setText(quickTwo.getSremark());
                tvDetailTwo.setTextColor(Color.parseColor("#" + quickTwo.getColor()));

                llTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("0".equals(quickTwo.getIentertype())) {
                            Intent intentDoFile = new Intent(getActivity(), CommonWebViewActivity.class);
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, quickTwo.getSentertitle());
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_URL, quickTwo.getSlinkurl());
                            startActivity(intentDoFile);
                        } else {
                            initQuickStartsClick(quickTwo.getIappevent());
                        }
                    }
                });

                llExtendQuick.addView(quickView);
            }
            if (last > 0) { // 如果余数大于零
                MobclickAgent.onEvent(getActivity(), "P_Home_BottomBlock_" + extendQuicks.size());
                final ExtendQuick quickLast = extendQuicks.get(extendQuicks.size() - 1);
                View quickViewLast = inflater.inflate(R.layout.quick_item, null);
                // This local line hides the field; only the odd last row hides its own divider
                // along with the empty right half.
                View viewLine = quickViewLast.findViewById(R.id.home_extend_quick_line);
                LinearLayout llOne = (LinearLayout) quickViewLast.findViewById(R.id.home_extend_quick_first_ll);
                ImageView ivOne = (ImageView) quickViewLast.findViewById(R.id.home_quick_first_icon_iv);
                TextView tvTitleOne = (TextView) quickViewLast.findViewById(R.id.home_extend_quick_title_first_tv);
                TextView tvDetailOne = (TextView) quickViewLast.findViewById(R.id.home_extend_quick_detail_first_tv);
                LinearLayout llTwo = (LinearLayout) quickViewLast.findViewById(R.id.home_extend_quick_two_ll);
                llTwo.setVisibility(View.INVISIBLE);
                viewLine.setVisibility(View.INVISIBLE);
                ImageLoaderUtil.getInstance().initImage(getActivity(), quickLast.getSiconpath(), ivOne, "default_load_quick");
                tvTitleOne.setText(quickLast.getSentertitle());
                tvDetailOne.setText(quickLast.getSremark());
                tvDetailOne.setTextColor(Color.parseColor("#" + quickLast.getColor()));
                llOne.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("0".equals(quickLast.getIentertype())) {
                            Intent intentDoFile = new Intent(getActivity(), CommonWebViewActivity.class);
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, quickLast.getSentertitle());
                            intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_URL, quickLast.getSlinkurl());
                            startActivity(intentDoFile);
                        } else {
                            initQuickStartsClick(quickLast.getIappevent());
                        }
                    }
                });
                llExtendQuick.addView(quickViewLast);
            }
        } else {
            // With no links both the container and the divider above it are hidden.
            llExtendQuick.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

    }


    /**
     * 首页显示项目标办法
     */
    class ProjectAdapter extends FragmentPagerAdapter {

        /**
         * Uses the child fragment manager, so project pages are owned by this fragment.
         */
        public ProjectAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            MobclickAgent.onEvent(getActivity(), "P_Home_QuickEntrance_" + (position + 1));
            // getCount equals projects.size(), so position % size is the same as position here;
            // both are passed to ProjectFragment. The fragment is registered with the pager for
            // its zoom transition.
            Fragment fragment = ProjectFragment.newInstance(projects.get(position % projects.size()), projectTag, position, position % projects.size());
            mJazzy.setObjectForPosition(fragment, position);
            return fragment;
        }

        // 每次刷新都重新创建页面
        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE every notifyDataSetChanged drops each page and asks getItem
            // again.
            return POSITION_NONE;
        }

        private long baseId = 0;

        // return unique value each time
        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter looks up cached fragments by this ID, so shifting baseId forces
            // new fragments rather than reusing old ones.
            return baseId + position;
        }

        public void notifyChangeInPosition(int n) {
            // shift the ID returned by getItemId outside the range of all previous
            // IDs
            baseId += getCount() + n;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are the project names in upper case, taken with the same wrapped index as
            // getItem.
            return projects.get(position % projects.size()).getSprojectname().toUpperCase();
        }

        @Override
        public int getCount() {
            return projects.size();
        }
    }
}
