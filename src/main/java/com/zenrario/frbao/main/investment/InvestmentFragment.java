/*
 * Shows investment products as swipeable pages, one per project type in the server's type list,
 * with a row of tab labels kept in step with the pager. initData requests the list, and the reply
 * in onEventMainThread builds the tabs, a ProjectAdapter that picks a page fragment by type code,
 * and a page listener. It then selects the start position stored in BaseApplication. clearTab
 * recolours the tabs and is called from tab clicks, page changes and notices that jump to a page.
 * A failed load shows an error view whose retry tap posts a notice that requests the list again.
 */
package com.zenrario.frbao.main.investment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.TypeListProject;
import com.zenrario.frbao.bean.investment.TypeListResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.JazzyViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class InvestmentFragment extends BaseFragment {

    private View mView;
    /**
     * One slot per type; a slot stays null when its type has no tab view.
     */
    private TextView[] tvTab;
    // 投资页面适配器
    private FragmentPagerAdapter adapter;
    // 动画ViewPager
    private JazzyViewPager mJazzy;
    /**
     * Null until the first successful reply; the page-jump notices check it, and the adapter reads
     * it for every page.
     */
    private ArrayList<TypeListProject> projectTypeList;
    private View viewError;
    // 位置
    public int viewPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.investment_fragment, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        // mJazzy must be found before the reply arrives, since the reply handler configures it.
        init();
        initData();
        initError();
    }

    private void initTitle() {
        final View topView = mView.findViewById(R.id.common_back);
        // From KitKat on, the header is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.main_tab_two));
        headView.setRightImage(R.drawable.investment_detail_selector);
        headView.setHiddenLeft();
    }

    //检查网络错误视图
    private void initError() {
        viewError = mView.findViewById(R.id.error_view);
        viewError.setVisibility(View.GONE);
        TextView tvClick = (TextView) viewError.findViewById(R.id.error_view_click_tv);
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled by the TAG_ERROR_VIEW_INVESTMENT branch of onEventMainThread, which
                // calls initData again.
                EventBus.getDefault().post(new NoticeEvent("TAG_ERROR_VIEW_INVESTMENT"));
            }
        });
    }

    private void init() {
        mJazzy = (JazzyViewPager) mView.findViewById(R.id.jazzy_pager);
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        // The layout has five tab views, so at most five types get a tab; with more, indices past 3
        // except the last get none, and their pages are reached by swiping.
        tvTab = new TextView[projectTypeList.size()];
        for (int i = 0; i < tvTab.length; i++) {
            // A final copy of i for the click listener to capture.
            final int position = i;
            // Branch order matters: index 0 always takes the "all" view, even when it is also the
            // last. Otherwise the last index takes the rang view. With two types, 0 gets "all", 1
            // gets rang, and tab_one is left untouched; with three, 1 gets tab_one and 2 gets
            // rang.
            if (i == 0) {
                tvTab[i] = (TextView) mView.findViewById(R.id.investment_all_tv);
                tvTab[i].setTextColor(getActivity().getResources().getColor(
                        R.color.home_tab_select));
                tvTab[i].setText(projectTypeList.get(i).getLabel());
            } else if (i == tvTab.length - 1) {
                tvTab[i] = (TextView) mView.findViewById(R.id.investment_rang_tv);
                tvTab[i].setText(projectTypeList.get(i).getLabel());
            } else if (i == 1) {
                tvTab[i] = (TextView) mView.findViewById(R.id.investment_tab_one_tv);
                tvTab[i].setVisibility(View.VISIBLE);
                tvTab[i].setText(projectTypeList.get(i).getLabel());
            } else if (i == 2) {
                tvTab[i] = (TextView) mView.findViewById(R.id.investment_tab_two_tv);
                tvTab[i].setVisibility(View.VISIBLE);
                tvTab[i].setText(projectTypeList.get(i).getLabel());
            } else if (i == 3) {
                tvTab[i] = (TextView) mView.findViewById(R.id.investment_tab_three_tv);
                tvTab[i].setVisibility(View.VISIBLE);
                tvTab[i].setText(projectTypeList.get(i).getLabel());
            }
            // Types with no tab view get no listener.
            if (tvTab[i] == null) {
                continue;
            }
            tvTab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is always below the list size, so the modulo leaves it
                    // unchanged.
                    clearTab(position);
                    // 这里设置的效果就是点击了才显示对应的fragment效果
                    mJazzy.setCurrentItem(position % (projectTypeList.size()),
                            true);
                }
            });
        }
    }

    /**
     * 高亮选中的Tab，其余恢复默认颜色
     *
     * @param position 选中的位置
     */
    private void clearTab(int position) {
        // Needs tvTab built by initTab; a position outside the list, or on a type without a tab,
        // leaves every tab unhighlighted.
        for (int i = 0; i < projectTypeList.size(); i++) {
            // Skips types that have no tab view.
            if (tvTab[i] == null) {
                continue;
            }
            if (i == position) {
                tvTab[i].setTextColor(getActivity().getResources().getColor(
                        R.color.home_tab_select));
            } else {
                tvTab[i].setTextColor(getActivity().getResources().getColor(
                        R.color.register_text));
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is dismissed in onEventMainThread on any network reply.
        NetLoadingDialog.getInstance().loading(getActivity());
        UserServiceImpl.instance().investTypeList(TypeListResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse br) {
        if (br instanceof NoticeEvent) {
            String tag = ((NoticeEvent) br).getTag();
            if (NotiTag.equalsTags(getActivity(), "do_right", tag)) {
                // Records an analytics event, then opens an explanation page in
                // CommonWebViewActivity.
                MobclickAgent.onEvent(getActivity(), "C_Invest_List_QuestionMark");
                Intent intentExplain = new Intent(getActivity(),
                        CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,
                        getActivity().getResources().getString(
                                R.string.investment_all_explain));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                        "https://m.lendapp.example/explain/toExplain.do?type=pj&forTj=invest");
                startActivity(intentExplain);
            }
            // 立即投资
            if (("TAG_ARRIVE_HUO".equals(tag) || "TAG_GO_TO_HUO".equals(tag))
                    && GeneralUtils.isNotNullOrZeroSize(projectTypeList)) {
                // Index 2 is fixed, whatever type sits there. With two types, clearTab(2)
                // highlights no tab and the pager goes to 2 % 2 = 0.
                viewPosition = 2;
                clearTab(viewPosition);
                // These notices are ignored until the list has loaded.
                mJazzy.setCurrentItem(viewPosition
                        % (projectTypeList.size()), true);
            }
            if ("TAG_ARRIVE_YUE".equals(tag) && GeneralUtils.isNotNullOrZeroSize(projectTypeList)) {
                // Same for index 1; with a single type the pager goes to page 0.
                viewPosition = 1;
                clearTab(viewPosition);
                mJazzy.setCurrentItem(viewPosition
                        % (projectTypeList.size()), true);
            }
            //点击刷新
            if ("TAG_ERROR_VIEW_INVESTMENT".equals(tag)) {
                initData();
            }
        }
        if (br instanceof NetResponseEvent) {
            // Closes the dialog on every network reply, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) br).getTag();
            String result = ((NetResponseEvent) br).getResult();
            if (tag.equals(TypeListResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    TypeListResponse typeListResponse = GsonHelper.toType(result,
                            TypeListResponse.class);
                    if ("0".equals(typeListResponse.getStatus())) {
                        projectTypeList = (ArrayList<TypeListProject>)
                                typeListResponse.getResult().getProjectTypeList();
                        // A null or empty list builds nothing and leaves the error view as it was.
                        if (GeneralUtils.isNotNullOrZeroSize(projectTypeList)) {
                            initTab();
                            adapter = new ProjectAdapter(InvestmentFragment.this);
                            // 容器数量
                            mJazzy.getMaxSelectoinPager(projectTypeList.size());
                            mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
                            mJazzy.setAdapter(adapter);
                            mJazzy.setPageMargin(10);
                            // Keeps every page loaded, so switching tabs never recreates a page
                            // fragment.
                            mJazzy.setOffscreenPageLimit(projectTypeList.size());
                            addListener();
                            // 选中默认位置
                            clearTab(BaseApplication.investmentPositon);
                            mJazzy.setCurrentItem(BaseApplication.investmentPositon
                                    % (projectTypeList.size()), true);
                            viewError.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-"0" status goes to ErrorCode and shows the error view; an empty
                        // result shows it with a toast.
                        ErrorCode.doCode(getActivity(), typeListResponse.getStatus(),
                                typeListResponse.getErrorInfo());
                        //检查网络
                        viewError.setVisibility(View.VISIBLE);
                    }
                } else {
                    //检查网络
                    viewError.setVisibility(View.VISIBLE);
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }

    /**
     * ViewPage监听事件
     */
    private void addListener() {
        mJazzy.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the user swipes.
                viewPosition = position;
                clearTab(viewPosition);
            }

        });
    }

    /**
     * 投资页面适配器
     *
     */
    class ProjectAdapter extends FragmentPagerAdapter {

        /**
         * Uses the child fragment manager so the pages belong to this fragment.
         */
        public ProjectAdapter(Fragment f) {
            super(f.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Type codes "2", "4", "1", "3" and "5" map to their own page classes; any other code
            // gets InvestmentProjectFragment. Only the Huo and Rang pages are created without the
            // position.
            String type = projectTypeList.get(position
                    % (projectTypeList.size())).getType();
            Fragment fragment;
            if (type.equals("2")) {
                fragment = HuoFragment.newInstance(type);
            } else if (type.equals("4")) {
                fragment = RangFragment.newInstance(type);
            } else if (type.equals("1")) {
                fragment = YueFragment.newInstance(type, position);
            } else if (type.equals("3")) {
                fragment = DingFragment.newInstance(type, position);
            } else if (type.equals("5")) {
                fragment = FundFragment.newInstance(type, position);
            } else {
                fragment = InvestmentProjectFragment.newInstance(type, position);
            }
            // Registers the new page with the pager under its position.
            mJazzy.setObjectForPosition(fragment, position);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return projectTypeList.get(position % (projectTypeList.size()))
                    .getLabel().toUpperCase();
        }

        @Override
        public int getCount() {
            // The count equals the list size, so the modulo in getItem and getPageTitle never
            // wraps.
            return projectTypeList.size();
        }

    }

    /**
     * Name reported to MobclickAgent; onResume starts the page and onPause ends it.
     */
    private final String mPageName = "InvestmentFragment";

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }
}
