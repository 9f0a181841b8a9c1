/*
 * Shows the account-safety menu, with rows for managing the login password and the gesture lock.
 * initGestureState sets the gesture-status label from the login token, the stored gesture flag and
 * a relogin marker. It runs once on creation and again when the TAG_GESTURE_OPEN notice arrives.
 * Clicks log an analytics event, then open the chosen screen when a token exists and LoginActivity
 * when it does not.
 */
package com.zenrario.frbao.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.tools.SharePref;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    private TextView gestureStatetv;
    private RelativeLayout llPassword;
    private RelativeLayout llGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_account_safe);
        initTitle();
        initView();
    }

    private void initView() {
        llPassword = (RelativeLayout) findViewById(R.id.person_reset_login_psd_ll);
        llGesture = (RelativeLayout) findViewById(R.id.person_check_update_ll);
        gestureStatetv = (TextView) findViewById(R.id.person_gesture_state_tv);
        initGestureState();
        llPassword.setOnClickListener(this);
        llGesture.setOnClickListener(this);
    }

    /**
     * The "open" text appears only for a logged-in user whose local gesture flag is true; logged
     * out, or flag false, leaves the label blank.
     */
    private void initGestureState() {
        if (Global.getUserToken().isEmpty()) {
            gestureStatetv.setText("");
        } else if (Global.getLocalUserPsdState()) {
            gestureStatetv.setText(R.string.person_open);
        } else {
            gestureStatetv.setText("");
        }
        // This check runs last, so a stored IS_NEED_RELOGIN of "1" blanks the label even when the
        // branch above set it to "open".
        if (SharePref.getString("IS_NEED_RELOGIN", "").equals("1")) {
            gestureStatetv.setText("");
        }
    }

    @Override
    public void onEventMainThread(final BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            if ("close_activity".equals(tag) &&
                    BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();
            } else if ("TAG_GESTURE_OPEN".equals(tag)) {
                initGestureState();
            }
        }
        if (response instanceof NetResponseEvent) {

        }
    }

    private void initTitle() {
        View tvBack = findViewById(R.id.common_back);
        setImmerseLayout(tvBack);
        HeadView headView = new HeadView((ViewGroup) tvBack);
        headView.setTitleText(getResources().getString(R.string.person_account_safe));
        headView.setHiddenRight();
        headView.setLeftImage(R.drawable.header_view_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_reset_login_psd_ll:
                //跳转到登录密码管理页面
                MobclickAgent.onEvent(this, "info_manage_password");
                // An empty token is treated as logged out, so the user is sent to LoginActivity
                // instead of password management.
                if (!Global.getUserToken().isEmpty()) {
                    startActivity(new Intent(mContext, PasswordManageActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            case R.id.person_check_update_ll:
                MobclickAgent.onEvent(this, "account_manage");
                //跳转到手势设置
                if (!Global.getUserToken().isEmpty()) {
                    startActivity(new Intent(mContext, GestureLockSwitchActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }
}
