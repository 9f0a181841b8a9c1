/*
 * Shows a web page in a WebView under a title bar, with a pull-down community panel that holds a
 * user header and a grid of shortcuts loaded from a server call. onCreate sets up in a fixed
 * order: intent extras and the title bar first, then the WebView, the error view and the panel,
 * and the panel setup sends the first data request. Page load steps, taps forwarded from the page,
 * login, jump requests and network replies all arrive as EventBus events in onEventMainThread.
 * That method updates shared flags such as showError, clear, realIndexUrl and toIndexPage.
 * onBackPressed and the back button read the same state to choose between going back in WebView
 * history and closing the screen.
 */
package com.zenrario.frbao.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.money.CommunityDataBean;
import com.zenrario.frbao.bean.money.CommunityUserSelectDataResponse;
import com.zenrario.frbao.bean.money.ShareAppUrlResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.CustomWebChromeClient;
import com.zenrario.frbao.tools.DisplayUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.MediaUtility;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ShareDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.tools.WebViewUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick switch serves the title bar buttons and the panel's
 * close, user and retry views.
 */
public class CommunityWebviewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView ivLeft;

    private String title;
    private String instruction;
    private String url;
    private TextView tvTitle;
    private LinearLayout llClose;
    private boolean isLeftClose;
    /**
     * Set by a refresh or an error retry. The next finished load clears WebView history once and
     * resets it, so back cannot return to pages from before the reload.
     */
    private boolean clear;
    private View viewError;
    /**
     * Set when a load error event arrives, so the finish event that follows keeps the error view
     * visible. It is reset on every finish.
     */
    private boolean showError;
    /**
     * True only when the intent supplied a non-empty share text. When false, sharing a share=hd
     * page swaps in the default home share title and text.
     */
    private boolean flagInstruction = false;
    /**
     * Caller-supplied tag. The value SCORE makes the right button open the score rule page.
     */
    private String mTag;

    private LinearLayout llPop;//pop最大的全屏
    private LinearLayout llPopContent;//pop内容布局 pop的内容部分及，grildview的 整个最大的部分
    private LinearLayout llPopContent1;//pop内容布局 pop的内容部分及，grildview的 整个最大的部分
    private LinearLayout llUser;//上方，头像 用户名 的部分，例如： XX 的 杂志社
    private LinearLayout llPopError;//pop为空时候显示，


    private int mHiddenViewMeasuredHeight = 0;// grildview外层布局 llPopContent 的高度

    private ImageView ivHead;
    private TextView tvUserName;
    private TextView tvLogin;
    private RelativeLayout rlUser;
    private GridView dataGridView;
    /**
     * Filled from userinfo.url in the panel reply. Tapping the user header jumps only when this is
     * non-empty.
     */
    private String userCenterUrl = "";
    private View paddingView;
    private View errorPaddingView;
    /**
     * The first non-empty URL carried by a finished-load event. Later finishes compare the current
     * URL with it to tell the index page from deeper pages.
     */
    private String realIndexUrl = "";
    /**
     * Set when a jump request names the community title, so the next finish is treated as the
     * index page even if its URL differs from realIndexUrl. That finish clears it.
     */
    private boolean toIndexPage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_community);

        // initTitle must run before init, because init hands url to the WebView and initTitle is
        // where an empty url gets its default.
        initTitle();
        init();
        initError();
        // Runs last and sends the first panel data request; the reply comes back through
        // onEventMainThread under the CommunityUserSelectDataResponse tag.
        initTopPopSelect();

    }

    /**
     * 从 传入的地方，得到标题，网址
     */
    private void initTitle() {
        title = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_TITLE);
        url = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL);
        instruction = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_INSTRUCTION);
        mTag = getIntent().getStringExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG);
        if (GeneralUtils.isNullOrZeroLenght(title)) {
            title = getResources().getString(R.string.app_name);
        }
        // An absent or empty URL falls back to a fixed home address, so the WebView always has a
        // page to load.
        if (GeneralUtils.isNullOrZeroLenght(url)) {
            url = "https://www.finsite.example/";
        }
        // Example: with no instruction extra, flagInstruction is false and the app's default text
        // is used; any non-empty extra keeps the caller's text and sets the flag.
        if (GeneralUtils.isNullOrZeroLenght(instruction)) {
            flagInstruction = false;
            instruction = getResources().getString(R.string.app_instruction);
        } else {
            flagInstruction = true;
        }

        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);

        // On KitKat and later the title bar is padded down by the status bar height stored on the
        // application, so its content sits below the immersive status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }

        LinearLayout llBack = (LinearLayout) findViewById(R.id.top_view_back_ll);
        llClose = (LinearLayout) findViewById(R.id.top_view_close_ll);

        llBack.setOnClickListener(this);
        llClose.setOnClickListener(this);
        findViewById(R.id.top_view_right_rl).setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.top_view_title_tv);

        ivLeft = (ImageView) findViewById(R.id.top_view_back_iv);

        tvTitle.setText(title);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen's url in a shared application field. The TAG_BEEN_VIP handler reacts
        // only in the screen whose url matches it, so the screen resumed last wins.
        BaseApplication.urlTag = url;
        // Shows the user header when a nickname is stored and the login prompt otherwise, so the
        // panel is current after returning from a login screen.
        if (GeneralUtils.isNotNullOrZeroLenght(Global.getNickName())) {
            llUser.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
        } else {
            llUser.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化
     */
    private void init() {
        // The loading dialog opened here is closed by the web_view_start, web_view_finish and
        // web_view_error handlers.
        NetLoadingDialog.getInstance().loading(this);

        RelativeLayout rlBody = (RelativeLayout) findViewById(R.id.top_view_body_rl);
        // On KitKat and later the body is pulled up by the status bar height through a negative
        // top margin; -1 is MATCH_PARENT for both sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            int topHeight = DisplayUtil.getStatusBarHeight(this);
            lp.topMargin = -topHeight;
            rlBody.setLayoutParams(lp);
        }

        webView = (WebView) findViewById(R.id.common_web_view);

        WebViewUtil.initWebView(this, this, webView, url);
    }


    /**
     * 初始化加载错误页面
     */
    private void initError() {
        viewError = findViewById(R.id.error_view);
        viewError.setVisibility(View.GONE);
        TextView tvClick = (TextView) viewError.findViewById(R.id.error_view_click_tv);
        tvClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry tap goes through EventBus instead of reloading directly, so it takes
                // the same path as web_view_refresh in onEventMainThread.
                EventBus.getDefault().post(new NoticeEvent("TAG_ERROR_VIEW"));
            }
        });
    }

    /**
     * 处理 EventBus 事件
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();

            // The currentActivity check limits the image save to the screen that is in front.
            if ("TAG_SAVE_WEB_IMAGE".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                String saveImageUrl = ((NoticeEvent) event).getText();
                ImageLoaderUtil.saveImgToSD(this, saveImageUrl);
            }

            // After a login the panel data is fetched again, so the header and grid reflect the
            // signed-in user.
            if ("TAG_LOGIN_SUCCESS".equals(tag)) {
                NetLoadingDialog.getInstance().loading(mContext);
                UserServiceImpl.instance().getCommunityUserAndSelectData(CommunityUserSelectDataResponse.class.getName());
            }

            // The right button's action depends on the page, checked in this order: a share=hd
            // page shares itself with &from=wap appended, the friend recommendation page shares
            // the app link, and the SCORE tag opens the score rule page in a new instance of this
            // screen.
            if (NotiTag.equalsTags(this, tag, "do_right")) {
                if (url.contains("share=hd")) {
                    if (GeneralUtils.isNullOrZeroLenght(title) || !flagInstruction) {
                        title = getResources().getString(R.string.home_share_title);
                        instruction = getResources().getString(R.string.home_share_content);
                    }

                    ShareDialog.shareDialog(this, title, instruction, url + "&from=wap", null);
                } else if (url.contains(URLUtil.RECOMMAND_FRIENDS)) {
                    // The app share link is cached in Global. When it is missing it is fetched
                    // first, and shareAppToFriend then runs from the ShareAppUrlResponse reply.
                    if (GeneralUtils.isNullOrZeroLenght(Global.getShareAppUrl())) {
                        NetLoadingDialog.getInstance().loading(mContext);
                        UserServiceImpl.instance().getShareUrl(ShareAppUrlResponse.class.getName());
                    } else {
                        shareAppToFriend();
                    }
                } else if ("SCORE".equals(mTag)) {
                    Intent intentRule = new Intent(this, CommunityWebviewActivity.class);
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_goThrough_rule));
                    intentRule.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.USER_SCORE_RULE);
                    startActivity(intentRule);
                }
            }

            // Sets showError so the finish event for the same load does not hide the error view
            // again.
            if ("web_view_error".equals(tag)) {
                showError = true;
                viewError.setVisibility(View.VISIBLE);
                NetLoadingDialog.getInstance().dismissDialog();
            }

            // Dismisses and then reopens the dialog, so each page start shows a single loading
            // dialog.
            if ("web_view_start".equals(tag)) {
                NetLoadingDialog.getInstance().dismissDialog();
                NetLoadingDialog.getInstance().loading(this);
            }

            if ("web_view_finish".equals(tag)) {
                CMLog.e("weburl", webView.getUrl());

                if (!showError) {
                    viewError.setVisibility(View.GONE);
                }
                showError = false;
                NetLoadingDialog.getInstance().dismissDialog();

                // Clearing history only after the reloaded page has finished drops the pages from
                // before the refresh. clear is one-shot.
                if (clear) {
                    webView.clearHistory();
                    clear = false;
                }
                tvTitle.setText(webView.getTitle());

                // The first finish that carries a URL records it as the index page and leaves the
                // buttons alone. Example: index A finishes, so realIndexUrl becomes A; a later
                // finish at B with no index jump pending shows the back arrow and the close
                // button; finishing at A again restores the close icon, hides the close button and
                // sets the community title.
                if (GeneralUtils.isNullOrZeroLenght(realIndexUrl) && GeneralUtils.isNotNullOrZeroLenght(((NoticeEvent) event).getText())) {
                    realIndexUrl = ((NoticeEvent) event).getText();
                } else {
                    if (!webView.getUrl().equals(realIndexUrl) && !toIndexPage) {
                        isLeftClose = false;
                        ivLeft.setImageResource(R.drawable.header_view_back);
                        llClose.setVisibility(View.VISIBLE);
                    } else {
                        isLeftClose = true;
                        ivLeft.setImageResource(R.drawable.header_view_close);
                        llClose.setVisibility(View.GONE);
                        tvTitle.setText(mContext.getString(R.string.community_name));
                        toIndexPage = false;
                    }
                }

            }

            // Both a refresh and an error retry resync cookies when a cookie store exists. Then,
            // after 500 ms, they clear history and reload the starting url, not the current page.
            if ("web_view_refresh".equals(tag) || "TAG_ERROR_VIEW".equals(tag)) {
                clear = true;

                if (BaseApplication.cookieStore != null) {
                    WebViewUtil.synCookies(this, url);
                }
                webView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        webView.clearHistory();
                        webView.loadUrl(url);
                    }
                }, 500);
            }

            // Only the screen whose url matches the shared urlTag opens the VIP page, so one
            // notice opens a single new screen.
            if (NotiTag.equalsTags(this, "TAG_BEEN_VIP", tag) && BaseApplication.urlTag.equals(url)) {
                Intent intentNotice = new Intent(this, CommunityWebviewActivity.class);
                intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.investment_detail_vip_been));
                intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.BEEN_VIP_URL);
                startActivity(intentNotice);
            }

        }


        if (event instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) event).getTag();
            final String resultUrl = ((NoticeInfoEvent) event).getText();

            // A jump request closes the panel, shows the loading dialog and loads the target after
            // 500 ms.
            if (tag.equals("TAG_WEBVIEW_JUMP_URL") && GeneralUtils.isNotNullOrZeroLenght(resultUrl)) {

                llPop.setVisibility(View.GONE);
                llPopContent.setVisibility(View.GONE);

                NetLoadingDialog.getInstance().loading(mContext);
                webView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        webView.loadUrl(resultUrl);
                    }
                }, 500);

                // Passing the community name as extra text marks the jump as going to the index,
                // so the next finish shows the close icon.
                if (GeneralUtils.isNotNullOrZeroLenght(((NoticeInfoEvent) event).getExtraText()) && ((NoticeInfoEvent) event).getExtraText().equals(getResources().getString(R.string.community_name))) {
                    toIndexPage = true;
                } else {
                    toIndexPage = false;
                }
            }
        }


        if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Every network reply closes the loading dialog first, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();

            if (tag.equals(ShareAppUrlResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ShareAppUrlResponse mShareAppUrlResponse = GsonHelper.toType(result, ShareAppUrlResponse.class);

                    // Status "0" means success for this reply. The link is cached so that later
                    // shares skip the request; other statuses are handed to ErrorCode.
                    if ("0".equals(mShareAppUrlResponse.getStatus())) {
                        Global.saveShareAppUrl(mShareAppUrlResponse.getResult().getSrecommendUrl());
                        shareAppToFriend();
                    } else {
                        ErrorCode.doCode(mContext, mShareAppUrlResponse.getStatus(), mShareAppUrlResponse.getErrorInfo());
                    }

                } else {
                    ToastUtil.showError(mContext);
                }
            }


            if (tag.equals(CommunityUserSelectDataResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {


                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // This reply uses the string "true" as its success status, unlike the "0"
                        // used by the share reply.
                        if (jsonObject.getString("status").equals("true")) {
                            //解析result
                            JSONObject resultJO = jsonObject.getJSONObject("result");

                            //解析userinfo
                            JSONObject userInfoJO = resultJO.getJSONObject("userinfo");
                            // The user header is filled from userinfo: head image, click target
                            // URL and user name.
                            ImageLoaderUtil.getInstance().initImage(mContext, userInfoJO.getString("headurl"), ivHead, "");
                            userCenterUrl = userInfoJO.getString("url");
                            tvUserName.setText("" + userInfoJO.getString("username"));


                            //解析nav
                            JSONObject navJO = resultJO.getJSONObject("nav");
                            List<CommunityDataBean> communityDataList = new ArrayList<>();
                            // Each nav entry is kept only if gourl, imgurl and name are all
                            // non-empty. If no entry survives, the grid keeps its previous
                            // adapter and the pop-up empty view shows.
                            Iterator<String> iterator = navJO.keys();
                            while (iterator.hasNext()) {
                                JSONObject navBeanJO = navJO.getJSONObject(iterator.next());
                                String goUrl = navBeanJO.getString("gourl");
                                String imgUrl = navBeanJO.getString("imgurl");
                                String nameUrl = navBeanJO.getString("name");
                                if (GeneralUtils.isNotNullOrZeroLenght(goUrl) && GeneralUtils.isNotNullOrZeroLenght(imgUrl) && GeneralUtils.isNotNullOrZeroLenght(nameUrl)) {
                                    CommunityDataBean communityDataBean = new CommunityDataBean(goUrl, imgUrl, nameUrl);
                                    communityDataList.add(communityDataBean);
                                }
                            }

                            if (communityDataList.size() > 0) {
                                CommunityTopAdapter adapter = new CommunityTopAdapter(mContext, communityDataList);
                                dataGridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Records the panel content height after a new adapter is set.
                                mHiddenViewMeasuredHeight = llPopContent.getHeight();
                            }

                            llPopError.setVisibility(communityDataList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            // A failure reply with a non-empty msg shows that text; otherwise a
                            // generic error is shown. The empty view shows in either case.
                            if (GeneralUtils.isNotNullOrZeroLenght(jsonObject.getString("msg").toString())) {
                                ToastUtil.makeText(mContext, jsonObject.getString("msg").toString());
                            } else {
                                ToastUtil.showError(mContext);
                            }
                            llPopError.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A missing key or malformed JSON ends here with the generic error and the
                        // empty view.
                        ToastUtil.showError(mContext);
                        llPopError.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    } finally {
                        // The finally block picks the login prompt or the user header by the
                        // stored token, whether or not parsing worked. onResume makes the same
                        // choice by the nickname instead.
                        if (!Global.getUserToken().isEmpty()) {
                            tvLogin.setVisibility(View.GONE);
                            llUser.setVisibility(View.VISIBLE);
                        } else {
                            tvLogin.setVisibility(View.VISIBLE);
                            llUser.setVisibility(View.GONE);
                        }
                    }
                } else {
                    llPopError.setVisibility(View.VISIBLE);
                    ToastUtil.showError(mContext);
                }
            }
        }

    }

    /**
     * Overwrites title and instruction with the app share texts, then shares the cached app link.
     * The fields keep these texts for later shares from this screen.
     */
    private void shareAppToFriend() {
        title = getResources().getString(R.string.home_only_share_title);
        instruction = getResources().getString(R.string.home_only_share_content);

        ShareDialog.shareDialog(this, title, instruction, Global.getShareAppUrl(), null);
    }


    /**
     * Back closes the panel first if it is open. With the close button visible, meaning a page
     * deeper than the index, it steps back in WebView history after 500 ms if it can; otherwise
     * the default back handling runs.
     */
    @Override
    public void onBackPressed() {

        if (llPopContent.getVisibility() == View.VISIBLE) {
            llPopContent.setVisibility(View.GONE);
            llPop.setVisibility(View.GONE);
        } else if (llClose.getVisibility() == View.VISIBLE) {
            if (webView.canGoBack()) {
                webView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        webView.goBack();
                    }
                }, 500);
                return;
            }
            super.onBackPressed();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /*
     * 录像、照相返回方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is passed to the share SDK first so its callbacks complete, and only then
        // is the file chooser result handled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        /* 接收返回的图片并转化为Uri类型 */
        if (requestCode == CustomWebChromeClient.FILE_CHOOSER_REQUEST_CODE) {

            // mFilePathCallback4 takes a single Uri and mFilePathCallback5 takes an array.
            // Whichever is set receives the picked file as a file Uri built from its resolved
            // path, or null when the pick was cancelled or returned no data.
            if (CustomWebChromeClient.mFilePathCallback4 != null) {
                Uri imageFileUri = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                if (imageFileUri != null) {
                    String filePath = MediaUtility.getPath(this, imageFileUri);
                    imageFileUri = Uri.fromFile(new File(filePath));

                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(imageFileUri);
                } else {
                    CustomWebChromeClient.mFilePathCallback4.onReceiveValue(null);
                }
            }

            if (CustomWebChromeClient.mFilePathCallback5 != null) {
                Uri imageFileUri = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                if (imageFileUri != null) {
                    String filePath = MediaUtility.getPath(this, imageFileUri);
                    imageFileUri = Uri.fromFile(new File(filePath));
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(new Uri[]{imageFileUri});

                } else {
                    CustomWebChromeClient.mFilePathCallback5.onReceiveValue(null);
                }
            }

            // Both callbacks are cleared so the next file chooser starts fresh and neither is
            // answered twice.
            CustomWebChromeClient.mFilePathCallback4 = null;
            CustomWebChromeClient.mFilePathCallback5 = null;
        }
    }

    /////**************杂志社的相关内容

    private void initTopPopSelect() {
        dataGridView = (GridView) findViewById(R.id.gv_item);
        llPopContent = (LinearLayout) findViewById(R.id.ll_pop_content);
        llPopContent1 = (LinearLayout) findViewById(R.id.ll_pop_content1);
        llUser = (LinearLayout) findViewById(R.id.ll_user);
        llPop = (LinearLayout) findViewById(R.id.ll_pop_all);
        llPopError = (LinearLayout) findViewById(R.id.top_error_ll);
        rlUser = (RelativeLayout) findViewById(R.id.rl_user_content);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvUserName = (TextView) findViewById(R.id.tv_name);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        paddingView = findViewById(R.id.pop_padding_view);
        errorPaddingView = findViewById(R.id.pop_padding_error_view);
        errorPaddingView.setOnClickListener(this);
        paddingView.setOnClickListener(this);//点击pop之外的部分，关闭

        findViewById(R.id.community_error__tv).setOnClickListener(this);
        rlUser.setOnClickListener(this);
        findViewById(R.id.close_pop_iv).setOnClickListener(this);

        mHiddenViewMeasuredHeight = llPopContent.getHeight();
        UserServiceImpl.instance().getCommunityUserAndSelectData(CommunityUserSelectDataResponse.class.getName());

    }

    /**
     * Toggles the panel, keyed on the content's visibility. The full-screen overlay and the
     * content are always shown or hidden together.
     */
    private void showPop() {
        if (llPopContent.getVisibility() == View.VISIBLE) {
            llPopContent.setVisibility(View.GONE);
            llPop.setVisibility(View.GONE);
        } else {
            llPop.setVisibility(View.VISIBLE);
            llPopContent.setVisibility(View.VISIBLE);//显示顶部的grildview

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_view_right_rl:
                showPop();
                break;

            case R.id.top_view_close_ll:
                finish();
                break;

            // Mirrors onBackPressed, but calls finish directly instead of the default back
            // handling.
            case R.id.top_view_back_ll:

                if (llPopContent.getVisibility() == View.VISIBLE) {
                    llPopContent.setVisibility(View.GONE);
                    llPop.setVisibility(View.GONE);
                } else if (llClose.getVisibility() == View.VISIBLE) {
                    if (webView.canGoBack()) {
                        webView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                webView.goBack();
                            }
                        }, 500);
                        return;
                    }
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.rl_user_content:
                // Jumps to the user center through the same TAG_WEBVIEW_JUMP_URL event that page
                // jumps use, which also closes the panel.
                if (GeneralUtils.isNotNullOrZeroLenght(userCenterUrl)) {
                    EventBus.getDefault().post(new NoticeInfoEvent("TAG_WEBVIEW_JUMP_URL", userCenterUrl));
                }
                break;

            // The close icon and both tap areas around the panel all toggle it through showPop.
            case R.id.close_pop_iv:
            case R.id.pop_padding_view:
            case R.id.pop_padding_error_view:
                showPop();
                break;

            case R.id.community_error__tv:
                // Retry requests the panel data again and shows the loading dialog until the reply
                // arrives.
                NetLoadingDialog.getInstance().loading(mContext);
                UserServiceImpl.instance().getCommunityUserAndSelectData(CommunityUserSelectDataResponse.class.getName());
                break;
            default:
                break;
        }

    }

}
