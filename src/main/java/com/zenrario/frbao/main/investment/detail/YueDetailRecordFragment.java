/*
 * Shows two web pages for a project in two tabs, one WebView each, and switches between them when
 * a tab header is tapped. The addresses of both pages are built from uid, projectType and debtId,
 * which are kept in the arguments. Notices tagged "web_view_error" and "web_view_finish" show and
 * hide a shared error view through onEventMainThread. The retry button on that view posts
 * "TAG_ERROR_VIEW_DETAIL", which reloads both pages here and makes YueDetailFragment repeat its
 * detail request.
 */
package com.zenrario.frbao.main.investment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.WebViewUtil;

import de.greenrobot.event.EventBus;

public class YueDetailRecordFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private RelativeLayout rlTabOne;
    private RelativeLayout rlTabTwo;

    private TextView tvTabOne;
    private TextView tvTabTwo;
    private View tabOneLine;
    private View tabTwoLine;
    private WebView webViewOne;
    private WebView webViewTwo;
    private View viewError;

    /**
     * Set by any page error and cleared only on retry, so a finish event from either page cannot
     * hide the error view while the error stands.
     */
    private boolean showError;

    private String urlOne;
    private String urlTwo;
    private String uid;
    private String projectType;
    private String debtId;

    public YueDetailRecordFragment() {
    }

    /**
     * As in YueDetailFragment, these values are also kept in arguments, so they survive when the
     * system recreates the fragment.
     */
    public static YueDetailRecordFragment newInstance(String uid,String projectType, String debtId) {
        YueDetailRecordFragment fragment = new YueDetailRecordFragment();
        // These fields are set directly as well as through the arguments; onActivityCreated reads
        // them again from the arguments, which is what a recreated fragment relies on.
        fragment.uid = uid;
        fragment.projectType = projectType;
        fragment.debtId = debtId;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("projectType", projectType);
        args.putString("debtId", debtId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yue_detail_webview, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ids must be read before init, because init builds both addresses from them and
        // starts loading at once.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            projectType = getArguments().getString("projectType");
            debtId = getArguments().getString("debtId");
        }
        init();
        initError();
    }

    private void init() {
        rlTabOne = (RelativeLayout) mView.findViewById(R.id.yue_detail_tab_one_rl);
        rlTabTwo = (RelativeLayout) mView.findViewById(R.id.yue_detail_tab_two_rl);
        tvTabOne = (TextView) mView.findViewById(R.id.yue_detail_tab_one_tv);
        tvTabTwo = (TextView) mView.findViewById(R.id.yue_detail_tab_two_tv);
        tabOneLine = mView.findViewById(R.id.yue_detail_tab_one_line);
        tabTwoLine = mView.findViewById(R.id.yue_detail_tab_two_line);
        webViewOne = (WebView) mView.findViewById(R.id.web_view_helper_web_one);
        webViewTwo = (WebView) mView.findViewById(R.id.web_view_helper_web_two);
        // When debtId is present, it fills projectId and uid goes to debtId. For example, debtId
        // "D1", uid "U1" and type "T" give projectId=D1&debtId=U1&type=T; without debtId the query
        // is projectId=U1&type=T.
        if(GeneralUtils.isNotNullOrZeroLenght(debtId)){
            urlOne = "https://m.investsite.example/record/pagelist.do?projectId="
                    + debtId + "&debtId=" + uid + "&type=" + projectType;
            urlTwo = "https://m.investsite.example/record/projectdetail.do?projectId="
                    + debtId + "&debtId=" + uid + "&type=" + projectType;
        } else {
            urlOne = "https://m.investsite.example/record/pagelist.do?projectId="
                    + uid + "&type=" + projectType;
            urlTwo = "https://m.investsite.example/record/projectdetail.do?projectId="
                    + uid + "&type=" + projectType;
        }
        // Both pages start loading here, so the hidden tab's page is already loaded when it is
        // first shown.
        WebViewUtil.initWebView(getActivity(), webViewOne, urlOne);
        WebViewUtil.initWebView(getActivity(), webViewTwo, urlTwo);
        rlTabOne.setOnClickListener(this);
        rlTabTwo.setOnClickListener(this);
    }

    private void initError() {
        viewError = mView.findViewById(R.id.error_view);
        // The error view starts hidden and appears only after an error notice.
        viewError.setVisibility(View.GONE);
        TextView tvClick = (TextView) viewError.findViewById(R.id.error_view_click_tv);
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry tag is shared, so one tap reloads both pages here and also resends the
                // detail request in YueDetailFragment.
                EventBus.getDefault().post(new NoticeEvent("TAG_ERROR_VIEW_DETAIL"));
            }
        });
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // showError holds across the finish events of both pages, so a page that fails keeps
            // the error view shown through its own finish callback and the other page's. The flag
            // is reset when the retry reloads both pages.
            if ("web_view_error".equals(tag)) {
                showError = true;
                viewError.setVisibility(View.VISIBLE);
            }
            if ("web_view_start".equals(tag)) {

            }
            // A finish event hides the error view only when no error has been recorded since the
            // last retry.
            if ("web_view_finish".equals(tag)) {
                if(!showError) {
                    viewError.setVisibility(View.GONE);
                }
            }
            // A retry clears the flag first, so the reloaded pages can hide the error view when
            // they finish; each view's history is cleared 500 ms after its reload starts, using a
            // task posted to that view.
            if ("TAG_ERROR_VIEW_DETAIL".equals(tag)) {
                showError = false;
                webViewOne.loadUrl(urlOne);
                webViewOne.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webViewOne.clearHistory();
                    }
                }, 500);
                webViewTwo.loadUrl(urlTwo);
                webViewTwo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webViewTwo.clearHistory();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both views' history is cleared when the fragment is destroyed.
        webViewOne.clearHistory();
        webViewTwo.clearHistory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The first tab shows the first page and removes the second from layout and from
            // focus; the headers swap their colours and underline.
            case R.id.yue_detail_tab_one_rl: {
                // 友盟PV
                MobclickAgent.onEvent(getActivity(), "C_Invest_Introduce_InvestRecords");
                tvTabOne.setTextColor(getActivity().getResources().getColor(R.color.home_tab_select));
                tabOneLine.setVisibility(View.VISIBLE);
                webViewOne.setVisibility(View.VISIBLE);
                tvTabTwo.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabTwoLine.setVisibility(View.INVISIBLE);
                webViewTwo.setVisibility(View.GONE);
                webViewTwo.setFocusable(false);
                webViewTwo.setFocusableInTouchMode(false);
                webViewTwo.requestFocus();
                webViewTwo.requestFocusFromTouch();
                break;
            }
            // This mirrors the first tab: the second page is shown, and the first page is hidden
            // and made unfocusable.
            case R.id.yue_detail_tab_two_rl: {
                // 友盟PV
                MobclickAgent.onEvent(getActivity(), "C_Invest_Introduce_Details");
                tvTabOne.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabOneLine.setVisibility(View.INVISIBLE);
                webViewOne.setVisibility(View.GONE);
                tvTabTwo.setTextColor(getActivity().getResources().getColor(R.color.home_tab_select));
                tabTwoLine.setVisibility(View.VISIBLE);
                webViewTwo.setVisibility(View.VISIBLE);
                webViewOne.setFocusable(false);
                webViewOne.setFocusableInTouchMode(false);
                webViewOne.requestFocus();
                webViewOne.requestFocusFromTouch();

                break;
            }
            default:
                break;
        }
    }
}
