/*
 * Shows three pages for a project in three WebViews and switches between them when their tab
 * headers are tapped. The page addresses depend on debtId: when it is non-empty, the second tab is
 * hidden and the addresses use debtId and fundType; otherwise they use uid and projectType. Load
 * notices arriving at onEventMainThread show or keep the error view. Its retry button posts
 * TAG_ERROR_VIEW_DETAIL, which reloads all three pages here, and which FundDetailFragment also
 * handles by requesting its detail again.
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
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.WebViewUtil;

import de.greenrobot.event.EventBus;

public class FundDetailRecordFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These four values choose the page addresses. A plain project uses uid and projectType; a
     * non-empty debtId switches to debtId and fundType. All four are kept in the arguments, so
     * they survive recreation.
     */
    private String uid;
    private String projectType;
    private String debtId;
    private String fundType;
    private View mView;
    private TextView tvTabOne;
    private TextView tvTabTwo;
    private TextView tvTabThree;
    private View tabOneLine;
    private View tabTwoLine;
    private View tabThreeLine;

    private WebView webViewOne;
    private WebView webViewTwo;
    private WebView webViewThree;
    private View viewError;

    /**
     * Set when any page reports a load error and cleared only by a retry; while it is set, a page
     * that finishes loading does not hide the error view.
     */
    private boolean showError;
    /**
     * Kept so a retry can reload the same addresses; urlTwo is assigned only when debtId is empty.
     */
    private String urlOne;
    private String urlTwo;
    private String urlThree;

    public static FundDetailRecordFragment newInstance(String uid, String projectType, String debtId, String fundType) {
        FundDetailRecordFragment fundDetailRecordFragment = new FundDetailRecordFragment();
        fundDetailRecordFragment.uid = uid;
        fundDetailRecordFragment.projectType = projectType;
        fundDetailRecordFragment.debtId = debtId;
        fundDetailRecordFragment.fundType = fundType;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("projectType", projectType);
        args.putString("debtId", debtId);
        args.putString("fundType", fundType);
        fundDetailRecordFragment.setArguments(args);
        return fundDetailRecordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fund_detail_webview ,null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments replace the fields set in newInstance, which are empty after the system
        // recreates the fragment.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            projectType = getArguments().getString("projectType");
            debtId = getArguments().getString("debtId");
            fundType = getArguments().getString("fundType");
        }
        init();
        // initError binds viewError, which the web notices toggle, and starts it hidden.
        initError();
    }

    private void init(){
        RelativeLayout rlTabOne = (RelativeLayout) mView.findViewById(R.id.yue_detail_tab_one_rl);
        RelativeLayout rlTabTwo = (RelativeLayout) mView.findViewById(R.id.yue_detail_tab_two_rl);
        RelativeLayout rlTabThree = (RelativeLayout) mView.findViewById(R.id.yue_detail_tab_three_rl);
        tvTabOne = (TextView) mView.findViewById(R.id.yue_detail_tab_one_tv);
        tvTabTwo = (TextView) mView.findViewById(R.id.yue_detail_tab_two_tv);
        tvTabThree = (TextView) mView.findViewById(R.id.yue_detail_tab_three_tv);
        tabOneLine = mView.findViewById(R.id.yue_detail_tab_one_line);
        tabTwoLine = mView.findViewById(R.id.yue_detail_tab_two_line);
        tabThreeLine = mView.findViewById(R.id.yue_detail_tab_three_line);
        webViewOne = (WebView) mView.findViewById(R.id.web_view_helper_web_one);
        webViewTwo = (WebView) mView.findViewById(R.id.web_view_helper_web_two);
        webViewThree = (WebView) mView.findViewById(R.id.web_view_helper_web_three);
        //有debtId时隐藏第二个tab
        if(GeneralUtils.isNotNullOrZeroLenght(debtId)){
            rlTabTwo.setVisibility(View.GONE);
            urlOne = "https://m.lender.example/record/pagelist.do?projectId=" + debtId + "&debtId=" + uid + "&type=" + fundType;
        } else {
            rlTabTwo.setVisibility(View.VISIBLE);
            // Without a debtId, tabs one and two both use projectId=uid and type=projectType; tab
            // two also adds investFlag=0 and is loaded and made clickable here.
            urlOne = "https://m.lender.example/record/pagelist.do?projectId=" + uid + "&type=" + projectType;
            urlTwo = "https://m.lender.example/record/zcbpropage.do?projectId=" + uid + "&type=" + projectType + "&investFlag=" + "0";
            WebViewUtil.initWebView(getActivity(), webViewTwo, urlTwo);
            rlTabTwo.setOnClickListener(this);
        }
        // Tab three uses debtId with the fixed type 5 when debtId is set, and otherwise uid with
        // projectType.
        if(GeneralUtils.isNotNullOrZeroLenght(debtId)){
            urlThree = "https://m.lender.example/record/projectdetail.do?projectId=" + debtId + "&type=" + "5";
        }else {
            urlThree = "https://m.lender.example/record/projectdetail.do?projectId=" + uid + "&type=" + projectType;
        }
        // Tabs one and three are loaded here in both cases, so they are ready before any tab is
        // tapped.
        WebViewUtil.initWebView(getActivity(), webViewOne, urlOne);
        WebViewUtil.initWebView(getActivity(), webViewThree, urlThree);
        CMLog.e("hq", urlOne);
        CMLog.e("hq", urlThree);
        rlTabOne.setOnClickListener(this);
        rlTabThree.setOnClickListener(this);
    }

    private void initError(){
        viewError = mView.findViewById(R.id.error_view);
        viewError.setVisibility(View.GONE);
        TextView tvClick = (TextView) viewError.findViewById(R.id.error_view_click_tv);
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry is broadcast rather than handled directly, so this fragment's
                // onEventMainThread and FundDetailFragment both receive it.
                EventBus.getDefault().post(new NoticeEvent("TAG_ERROR_VIEW_DETAIL"));
            }
        });
    }

    @Override
    public void onEventMainThread(BaseResponse responseEvent) {
        if (responseEvent instanceof NoticeEvent) {
            String tag = ((NoticeEvent) responseEvent).getTag();
            // A load error from any of the pages shows the error view and sets showError, so a
            // later finish from another page cannot hide it.
            if("web_view_error".equals(tag)){
                showError = true;
                viewError.setVisibility(View.VISIBLE);
            }
            if("web_view_start".equals(tag)){
            }
            if("web_view_finish".equals(tag)){
                // showError holds until the retry, so one page's finish doesn't hide another
                // page's failure
                if(!showError){
                    viewError.setVisibility(View.GONE);
                }
            }
            // Retry: the flag is cleared first, then all three pages reload; the error view stays
            // until a page finishes with no new error.
            if ("TAG_ERROR_VIEW_DETAIL".equals(tag)) {
                showError = false;
                webViewOne.loadUrl(urlOne);
                // History is cleared 500 ms after the reload starts rather than at once, so going
                // back does not return to the page that failed.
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
                webViewThree.loadUrl(urlThree);
                webViewThree.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webViewThree.clearHistory();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The back and forward lists of all three pages are cleared when the fragment is
        // destroyed.
        webViewOne.clearHistory();
        webViewTwo.clearHistory();
        webViewThree.clearHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each case gives its own header the selected color, a visible underline and a visible
            // WebView, and resets the other two. Underlines use INVISIBLE so the headers keep
            // their spacing; WebViews use GONE so the shown page takes the whole area.
            case R.id.yue_detail_tab_one_rl:
                MobclickAgent.onEvent(getActivity(), "C_Invest_Introduce_InvestRecords");
                tvTabOne.setTextColor(getActivity().getResources().getColor(R.color.home_tab_select));
                tabOneLine.setVisibility(View.VISIBLE);
                webViewOne.setVisibility(View.VISIBLE);
                tvTabTwo.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabTwoLine.setVisibility(View.INVISIBLE);
                webViewTwo.setVisibility(View.GONE);
                tvTabThree.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabThreeLine.setVisibility(View.INVISIBLE);
                webViewThree.setVisibility(View.GONE);
                // The two hidden WebViews are made unfocusable, so they cannot keep input focus
                // behind the page being shown.
                closeFocus(webViewTwo);
                closeFocus(webViewThree);
                break;
            case R.id.yue_detail_tab_two_rl:
                tvTabOne.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabOneLine.setVisibility(View.INVISIBLE);
                webViewOne.setVisibility(View.GONE);
                tvTabTwo.setTextColor(getActivity().getResources().getColor(R.color.home_tab_select));
                tabTwoLine.setVisibility(View.VISIBLE);
                webViewTwo.setVisibility(View.VISIBLE);
                tvTabThree.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabThreeLine.setVisibility(View.INVISIBLE);
                webViewThree.setVisibility(View.GONE);
                closeFocus(webViewOne);
                closeFocus(webViewThree);
                break;
            case R.id.yue_detail_tab_three_rl:
                MobclickAgent.onEvent(getActivity(), "C_Invest_Introduce_Details");
                tvTabOne.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabOneLine.setVisibility(View.INVISIBLE);
                webViewOne.setVisibility(View.GONE);
                tvTabTwo.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
                tabTwoLine.setVisibility(View.INVISIBLE);
                webViewTwo.setVisibility(View.GONE);
                tvTabThree.setTextColor(getActivity().getResources().getColor(R.color.home_tab_select));
                tabThreeLine.setVisibility(View.VISIBLE);
                webViewThree.setVisibility(View.VISIBLE);
                closeFocus(webViewOne);
                closeFocus(webViewTwo);
                break;
            default:
                break;
        }
    }

    /**
     * Focusability is turned off before the two focus requests, so neither requestFocus nor
     * requestFocusFromTouch can give this view focus.
     */
    private void closeFocus(WebView webView){
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.requestFocus();
        webView.requestFocusFromTouch();
    }
}
