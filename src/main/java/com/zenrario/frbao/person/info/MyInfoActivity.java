/*
 * Personal centre screen with a header showing login state, masked phone, real-name status,
 * bank-card summary and unread-message badge, plus rows leading to account sub-screens. When a
 * user token exists, initData shows the progress overlay, sets isLoadingData and requests the
 * profile. The reply arrives in onEventMainThread as a NetResponseEvent tagged with the
 * MyInfoResponse class name and is written to SharePref through MyInfoSaveBean; the views are then
 * filled from SharePref, not from the reply object. isLoadingData and isLoadedData gate the rows
 * that need profile data. The pull-to-zoom callbacks reuse the overlay's visibility to decide
 * whether releasing the drag reloads, and notice events for login, logout, profile change and
 * message count refresh the screen.
 */
package com.zenrario.frbao.person.info;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.MyInfoResponse;
import com.zenrario.frbao.bean.person.MyInfoResult;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.pay.MyBankListActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.CircleImageView;
import com.zenrario.frbao.view.pull.PullToZoomLayout;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener,
        PullToZoomLayout.IMove, PullToZoomLayout.IHandUp {

    // 我的头像
    private CircleImageView userHead;

    // 绑定银行卡
    private LinearLayout llBankCard;

    // 我的信息中心
    private RelativeLayout llinfoCenter;

    // 密码管理
    private LinearLayout llpassword;

    // 联系客服
    private LinearLayout llConnectService;

    // 进度
    private RelativeLayout flProgress;

    // 常见问题
    private LinearLayout llCommonProblem;

    // 系统设置
    private LinearLayout llSystemSet;

    // 关于
    private LinearLayout llAbout;

    // 我的头像布局
    private LinearLayout llLogin;

    // 查看银行卡状况
    private TextView tvBankState;

    // 查看消息数量
    private LinearLayout rlInfoCount;

    /**
     * Unread message count shown inside the rlInfoCount badge.
     */
    private TextView tvInfoCount;

    /**
     * Profile row; it opens SetUserInfoActivity only once profile data has loaded.
     */
    private RelativeLayout rlPersonInfo;

    /**
     * Login prompt shown in place of llLogin whenever no user is logged in; tapping it opens
     * LoginActivity.
     */
    private TextView tvLogin;

    // 返回图标
    private LinearLayout llBack;

    // 我的信息加载及下拉刷新
    private PullToZoomLayout mPullToRefreshView;

    // 认证状态
    private TextView tvAuthenticate;

    // 手机号
    private TextView tvPhone;

    // 判断是否已经从下向上拉到底部
    private boolean isHandUp = false;

    // 是否正在加载数据
    private boolean isLoadingData = false;

    // 是否已经加载完成数据
    private boolean isLoadedData = false;

    private int msgNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_my_info);
        // initView must come first because initTitle and initData use the views it looks up, and
        // it already sets the header for the current login state.
        initView();
        initTitle();
        initData();
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Only the foreground instance closes, since every subscribed screen receives the
            // notice.
            if ("close_activity".equals(tag)
                    && BaseApplication.currentActivity.equals(getClass().getName())) {
                MobclickAgent.onEvent(mContext, "C_Fortune_MyInfomation_Return");
                finish();
            }else if ("TAG_PERSON_INFO_CHANGE".equals(tag) || "TAG_LOGIN_SUCCESS".equals(tag) || "TAG_MESSAGE_NUM".equals(tag)) {
                initData();
                initTopView();
            }else if("TAG_LOGIN_OUT".equals(tag)){
                initTopView();
            }
        }
        if (event instanceof NetResponseEvent) {
            // Closes the loading dialog for any network reply, before the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event)
                    .getTag();
            String result = ((NetResponseEvent) event)
                    .getResult();
            if (tag.equals(MyInfoResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    MyInfoResponse myInfoResponse = GsonHelper.toType(result,
                            MyInfoResponse.class);
                    if ("0".equals(myInfoResponse.getStatus())) {
                        // Cleared before rendering so the rows gated on loading become usable
                        // again.
                        if(isLoadingData){
                            isLoadingData = false;
                        }
                        MyInfoResult myInfoResult = myInfoResponse.getResult();
                        // The result is persisted first because updateLocationData reads every
                        // value back from SharePref.
                        MyInfoSaveBean.saveInvestResultBean(myInfoResult);
                        updateLocationData();
                        // Set only on a successful reply; the profile and bank-card rows require
                        // it before navigating.
                        isLoadedData = true;
                        flProgress.setVisibility(View.INVISIBLE);
                    } else {
                        flProgress.setVisibility(View.INVISIBLE);
                        // On a server error the header falls back to whatever was cached by an
                        // earlier load, and ErrorCode.doCode handles the status code.
                        showLocalData();
                        isLoadingData = false;
                        ErrorCode.doCode(this, myInfoResponse.getStatus(),
                                myInfoResponse.getErrorInfo());
                    }
                } else {
                    // An empty reply is treated like a network failure: cached data and the
                    // generic error toast.
                    flProgress.setVisibility(View.INVISIBLE);
                    showLocalData();
                    isLoadingData = false;
                    ToastUtil.showError(this);
                }
            }
        }
    }

    /**
     * Renders the cached name and phone when logged in; otherwise it switches the header to the
     * login prompt.
     */
    private void showLocalData() {
        if (isLogin()) {
            showNameTel();
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from SharePref (bank-card summary, unread badge, name and phone), or clears
     * them when logged out.
     */
    private void updateLocationData() {
        if (isLogin()) {
            llLogin.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            String backCard = SharePref.getString(MyInfoSaveBean.BANKCARD, "");
            // An empty value shows the no-card text, "2" becomes 2 followed by the person_num unit
            // string, and a non-numeric value is shown unchanged through the catch.
            if (backCard.equals("")) {
                tvBankState.setText(getResources().getString(R.string.money_no_bind_card));
            } else {
                try {
                    tvBankState.setText(Integer.parseInt(backCard)
                            + getResources().getString(R.string.person_num));
                } catch (NumberFormatException e) {
                    tvBankState.setText(backCard);
                }
            }
            String msgCount = SharePref.getString(MyInfoSaveBean.NEWMSGCOUNT, "");
            if (GeneralUtils.isNotNullOrZeroLenght(msgCount)){
                msgNum = Integer.parseInt(msgCount);
            }
            // "" or "0" hides the badge; any other count shows it with a background chosen by
            // digit count.
            if (msgCount.trim().equals("") || msgCount.trim().equals("0")) {
                rlInfoCount.setVisibility(View.GONE);
            } else {
                rlInfoCount.setVisibility(View.VISIBLE);
                initMsgCount(msgCount.trim());
                tvInfoCount.setText(msgCount.trim());
            }
            showNameTel();
        } else {
            llLogin.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvBankState.setText("");
            rlInfoCount.setVisibility(View.GONE);
        }
    }

    /**
     * 设置用户名认证状态和手机号
     */
    private void showNameTel() {
        String phoneStr = SharePref.getString(MyInfoSaveBean.SMOBILE, "");
        // Masks the middle when the number has at least 11 characters: the prefix length is len -
        // (len - 3) = 3, so "13812345678" becomes "138" + "****" + "5678" = "138****5678". Shorter
        // values leave tvPhone unchanged.
        if (phoneStr.length() >= 11) {
            String showPhone = phoneStr.substring(0,
                    phoneStr.length() - phoneStr.substring(3).length())
                    + "****"
                    + phoneStr.substring(phoneStr.length() - 4, phoneStr.length());
            tvPhone.setText(showPhone);
        }

        // The authentication status is written only when a mobile number is stored.
        if (GeneralUtils.isNotNullOrZeroLenght(SharePref
                .getString(MyInfoSaveBean.SMOBILE, "").trim())) {
            // Treated as verified when either the stored flag or Global's real-name flag is "1";
            // the name then comes from SharePref or, if that is empty, from Global.
            if (SharePref.getString(MyInfoSaveBean.BISAUTHENTICATE, "")
                    .equals("1") || Global.getIfRealName().equals("1")) {
                String userName = SharePref.getString(MyInfoSaveBean.SNAME, "");
                if (GeneralUtils.isNullOrZeroLenght(userName) && Global.getIfRealName().equals("1")){
                    userName = Global.getUserName();
                }
                // Only the last character of the name is shown: "abc" becomes "**c", "ab" becomes
                // "*b", and a blank name stays empty.
                if (userName.trim().length() > 2) {
                    userName = "**" + userName.charAt(userName.length() - 1);
                } else if (userName.trim().equals("")) {
                    userName = "";
                } else {
                    userName = "*" + userName.charAt(userName.length() - 1);
                }
                tvAuthenticate.setText(userName);
            } else if (SharePref.getString(MyInfoSaveBean.BISAUTHENTICATE, "").trim()
                    .equals("2")) {
                // Status "2" shows the manual-review text in red.
                tvAuthenticate.setText(this.getResources()
                        .getString(R.string.person_check_by_person));
                tvAuthenticate.setTextColor(this.getResources().getColor(
                        R.color.register_success_redText));
            } else {
                tvAuthenticate.setText(this.getResources().getString(
                        R.string.person_no_confirm_real_name));
            }
        }

        // If the user is not verified and no phone was shown, the header falls back to the login
        // prompt.
        if (tvAuthenticate.getText().toString()
                .trim()
                .equals(this.getResources().getString(
                        R.string.person_no_confirm_real_name))
                && GeneralUtils.isNullOrZeroLenght(tvPhone.getText().toString())) {
            tvLogin.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_close_ll: // 关闭
                finish();
                break;
            case R.id.person_login_tv: // 登录
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.person_info_rl: // 个人信息
                // 正在加载，无法点击
                if(isLoadingData){
                    // While a load is in flight the tap only reveals the progress overlay instead
                    // of navigating.
                    flProgress.setVisibility(View.VISIBLE);
                }else if (isLogin() && isLoadedData) { // 已登录且已加载完数据，则可以进入下级菜单
                    startActivity(new Intent(mContext, SetUserInfoActivity.class));
                } else {
                    // Reached when logged out, or when logged in with no successful load yet.
                    ToastUtil.showError(this);
                }
                break;
            case R.id.person_userHead_iv:
                MobclickAgent.onEvent(this, "money_info");
                MobclickAgent.onEvent(this, "C_Fortune_MyInfomation_HeadPicture");
                // 正在加载，无法点击
                if(isLoadingData){
                    flProgress.setVisibility(View.VISIBLE);
                }else if (isLogin() && isLoadedData) {
                    startActivity(new Intent(mContext, SetUserInfoActivity.class));
                } else if (!isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    ToastUtil.showError(this);
                }
                break;
            case R.id.person_bankcard_ll: // 绑定银行卡
                MobclickAgent.onEvent(this, "info_bank_card");

                // The outer check already sends logged-out users to login, so the inner branches
                // only distinguish loading, loaded and failed states.
                if (isLogin()) {
                    // 正在加载，无法点击
                    if(isLoadingData){
                        flProgress.setVisibility(View.VISIBLE);
                    }else if (isLogin() && isLoadedData) {
                        Intent intentMyBank = new Intent(mContext, MyBankListActivity.class);
                        intentMyBank.putExtra("MY_BANK_LIST_INFO", "MY_BANK_LIST_INFO");
                        startActivity(intentMyBank);
                    } else {
                        ToastUtil.showError(this);
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.person_manage_password_ll:
                MobclickAgent.onEvent(this, "account_safe");
                // A network connection is required first; when offline the generic error shows
                // even for a logged-in user.
                if (MoneyUtil.isConnected(mContext)) {
                    if (isLogin()) {
                        startActivity(new Intent(mContext,
                                AccountSafeActivity.class));
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else {
                    ToastUtil.showError(mContext);
                }
                break;
            case R.id.person_info_center_ll: // 消息通知
                MobclickAgent.onEvent(this, "info_message");
                if (isLogin()) {
                    startActivity(new Intent(mContext,
                            MessageCenterActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case R.id.person_system_set_ll: // 系统设置
                MobclickAgent.onEvent(this, "info_system");
                startActivity(new Intent(mContext, SystemSetActivity.class));
                break;
            case R.id.person_common_problems_ll: // 常见问题
                // Opens the shared web view with a title and a fixed URL passed as extras.
                Intent intent = new Intent(mContext,
                        CommonWebViewActivity.class);
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, this
                        .getResources().getString(R.string.person_common_problems));
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                        "https://www.baidu.com/");
                startActivity(intent);
                break;
            case R.id.person_connect_service_ll: // 联系客服
                MobclickAgent.onEvent(this, "info_contact_us");
                startActivity(new Intent(mContext, ConnectServiceActivity.class));
                break;
            case R.id.person_about_ll: // 关于
                MobclickAgent.onEvent(mContext, "P_Fortune_MyInfomation_FeatureList_6");
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // Logged in means a non-empty user token in Global; every login-dependent branch on this
        // screen goes through here.
        if (Global.getUserToken().isEmpty()) {
            return false;
        }
        return true;
    }

    private void initView() {
        flProgress = (RelativeLayout) findViewById(R.id.pull_to_refresh_progress_fl);
        flProgress.setVisibility(View.INVISIBLE);
        userHead = (CircleImageView) findViewById(R.id.person_userHead_iv);
        mPullToRefreshView = (PullToZoomLayout) findViewById(R.id.list_pull_refresh_view);
        // The layout reports drag distance and release to moveDistance and leaveHand.
        mPullToRefreshView.setIMove(this);
        mPullToRefreshView.setIIHandUp(this);
        llBankCard = (LinearLayout) findViewById(R.id.person_bankcard_ll);
        llLogin = (LinearLayout) findViewById(R.id.person_login_ll);
        llpassword = (LinearLayout) findViewById(R.id.person_manage_password_ll);
        llinfoCenter = (RelativeLayout) findViewById(R.id.person_info_center_ll);
        llConnectService = (LinearLayout) findViewById(R.id.person_connect_service_ll);
        llCommonProblem = (LinearLayout) findViewById(R.id.person_common_problems_ll);
        llSystemSet = (LinearLayout) findViewById(R.id.person_system_set_ll);
        llAbout = (LinearLayout) findViewById(R.id.person_about_ll);
        llBack = (LinearLayout) findViewById(R.id.top_view_close_ll);
        tvLogin = (TextView) findViewById(R.id.person_login_tv);
        tvBankState = (TextView) findViewById(R.id.person_bank_state_tv);
        rlInfoCount = (LinearLayout) findViewById(R.id.person_info_num_rl);
        rlPersonInfo = (RelativeLayout) findViewById(R.id.person_info_rl);
        tvInfoCount = (TextView) findViewById(R.id.person_info_count_tv);
        tvAuthenticate = (TextView) findViewById(R.id.person_authenticate_tv);
        tvPhone = (TextView) findViewById(R.id.person_mobile_tv);
        // Called only after all views are looked up, because it touches rlInfoCount and
        // tvBankState.
        initTopView();
        userHead.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        rlPersonInfo.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llBankCard.setOnClickListener(this);
        llpassword.setOnClickListener(this);
        llinfoCenter.setOnClickListener(this);
        llConnectService.setOnClickListener(this);
        llCommonProblem.setOnClickListener(this);
        llSystemSet.setOnClickListener(this);
        llAbout.setOnClickListener(this);
    }

    /**
     * 设置顶部状态
     */
    private void initTopView() {
        // Sets only the login-dependent parts of the header; profile values are filled in by
        // updateLocationData.
        if (isLogin()) {
            userHead.setImageResource(R.mipmap.my_info_login);
            llLogin.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
        } else {
            userHead.setImageResource(R.mipmap.my_info_no_login);
            rlInfoCount.setVisibility(View.GONE);
            llLogin.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvBankState.setText("");
        }
    }

    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        // From KitKat on, the title bar is padded by the status-bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }
    }

    private void initData() {
        if (isLogin()) {
            // The flag is set before the request so taps during the load are held back; every
            // reply branch for this tag clears it.
            isLoadingData = true;
            flProgress.setVisibility(View.VISIBLE);
            UserServiceImpl.instance().myInfo(MyInfoResponse.class.getName());
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置消息个数布局
     */
    private void initMsgCount(String infoCount) {

        // Background by digit count: "7" gets the circle, "42" the wider background, and "120" or
        // longer the largest one with text "99+".
        if(infoCount.trim().length()==1){
            rlInfoCount.setBackgroundResource(R.drawable.person_msg_circle_bg);
        }else if(infoCount.trim().length()==2){
            rlInfoCount.setBackgroundResource(R.mipmap.person_msg_bg);
        }else{
            rlInfoCount.setBackgroundResource(R.mipmap.person_msg_more_bg);
            tvInfoCount.setText("99+");
        }
    }
    
    @Override
    public void moveDistance(boolean isDown,int distance){
        if (isDown) {
            // Only downward pulls past 80 show the overlay; its visibility is what leaveHand reads
            // as "pulled far enough".
            if (distance > 80) {
                flProgress.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void leaveHand(boolean isCancel, int distance) {
        // Logged-out users never trigger a reload; the overlay is simply hidden.
        if(!isLogin()){
            flProgress.setVisibility(View.INVISIBLE);
        }else{
            // Reload only when no request is running and the pull showed the overlay; the isLogin
            // test is already true in this branch.
            if (!isLoadingData && flProgress.getVisibility() == View.VISIBLE && isLogin()) {
                initData();
            }else if(!isLoadedData){
                // Otherwise, if nothing has loaded yet, the overlay is hidden; after a successful
                // load it is left as it is.
                flProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

}
