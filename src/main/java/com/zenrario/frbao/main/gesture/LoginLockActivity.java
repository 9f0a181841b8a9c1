/*
 * Runs the gesture-pattern unlock screen for the logged-in user and decides where the user goes
 * next. It loads the user's stored pattern and remaining-try count into the pattern view. A
 * correct pattern resets the count to 5, then either switches gesture lock off (when started with
 * state "close") or opens MainActivity. Each wrong pattern lowers and stores the count; at zero it
 * sets the shared-preference flag IS_NEED_RELOGIN to "1", logs out locally and shows the failure
 * dialog. Dialog and network results come back as EventBus events in onEventMainThread, which
 * routes to GestureLoginActivity. The flag persists across launches, so onCreate, each callback
 * and onDestroy all check it.
 */
package com.zenrario.frbao.main.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.LogoutResponse;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.gesture.util.ScreenObserver;
import com.zenrario.frbao.main.gesture.widget.CustomLockLoginView;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;

import de.greenrobot.event.EventBus;

/**
 * 登录解锁
 */
public class LoginLockActivity extends BaseActivity implements View.OnClickListener {

    private CustomLockLoginView cl;
    private TextView tvTitle, tvLogin;
    private ScreenObserver mScreenObserver;
    private TextView tvWarn;
    private Animation shake;
    /**
     * Remaining tries, kept in step with the stored value; onEventMainThread opens the gesture
     * login screen only while it is above zero.
     */
    private int errorTime = 0;
    /**
     * Stored pattern cell indexes for the current user; the pattern view is set up only when more
     * than one index is stored.
     */
    private int[] mIndexs;
    /**
     * Taken from the "PERSON_GESTURE_SET" extra, so it is null when the extra is absent; every
     * check tests for null before comparing with "close".
     */
    private String state = "";

    /**
     * Unchecked generic cast, so a view of the wrong type fails with ClassCastException at the
     * caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <K extends View> K getViewById(int id) {
        return (K) this.getWindow().findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginlock);
        // Must be read before initView, which hides the title and changes the prompt in "close"
        // mode.
        state = getIntent().getStringExtra("PERSON_GESTURE_SET");
        initView();
        initLockView();
        isShowDialog();
    }

    /**
     * On entry with the flag already "1" from an earlier lockout, shows the failure dialog and
     * warning at once; any other stored value is reset to "".
     */
    private void isShowDialog() {
        if (SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {//手势登录失败,需要重新登录
            DialogUtil.showDialogOneGestureButton(mContext, "TAG_GESTURE_FAIL");
            tvWarn.setText(getResources().getString(R.string.gesture_password_fail_title));
            tvWarn.setTextColor(getResources().getColor(R.color.red_line));
            SharePref.saveString("IS_NEED_RELOGIN", "1");//手势登录失败,需要重新登录
            EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
        } else {
            SharePref.saveString("IS_NEED_RELOGIN", "");
        }
    }

    private void initLockView() {
        // The stored try count is read with 0 as the argument while locked out and 5 otherwise.
        if (SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {//手势登录失败,需要重新登录
            errorTime = Global.getLocalUserPsdErrorTimes(0);
        } else {
            errorTime = Global.getLocalUserPsdErrorTimes(5);
        }
        mIndexs = Global.getLocalUserPsd(Global.getUserName());
        if (mIndexs.length > 1) {
            cl = (CustomLockLoginView) findViewById(R.id.cl);
            cl.setmIndexs(mIndexs);
            cl.setErrorTimes(errorTime);
            cl.setStatus(1);
            cl.setShow(true);
            cl.setOnCompleteListener(new CustomLockLoginView.OnCompleteListener() {
                @Override
                public void onComplete(int[] indexs) {
                    if (SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {//手势登录失败,需要重新登录
                        cl.clearCurrent();
                        DialogUtil.showDialogOneGestureButton(mContext, "TAG_GESTURE_FAIL");
                    } else {
                        // Success restores 5 tries in both the view and storage before leaving the
                        // screen.
                        cl.setErrorTimes(5);
                        Global.saveLocalUserPsdErrorTimes(5);
                        if (state != null && state.trim().equals("close")) {
                            Global.saveLocalUserPsdState(false);
                            EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
                            finish();
                        } else {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onError() {
                    // The decremented count is saved before any branch, so it persists even when
                    // the flag is already set.
                    errorTime = errorTime - 1;
                    Global.saveLocalUserPsdErrorTimes(errorTime);
                    if (SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {//手势登录失败,需要重新登录
                        cl.clearCurrent();
                        DialogUtil.showDialogOneGestureButton(mContext, "TAG_GESTURE_FAIL");
                    } else {
                        // The warning and the lockout decision read the view's own try count, not
                        // errorTime.
                        if (cl.getErrorTimes() > 0) {
                            tvWarn.setText(getString(R.string.gesture_u_left)
                                    + cl.getErrorTimes()
                                    + getString(R.string.gesture_left_chances));
                            tvWarn.setTextColor(getResources().getColor(R.color.red_line));
                            tvWarn.startAnimation(shake);
                        } else {
                            // Lockout: the flag is set first so onDestroy and later launches see
                            // it, then the local session is cleared and the dialog carries the tag
                            // that onEventMainThread handles.
                            SharePref.saveString("IS_NEED_RELOGIN", "1");//手势登录失败,需要重新登录
                            cl.clearCurrent();
                            tvWarn.setText(getResources().getString(R.string.gesture_password_fail_title));
                            tvWarn.setTextColor(getResources().getColor(R.color.red_line));
                            EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
                            logout();
                            DialogUtil.showDialogOneGestureButton(mContext, "TAG_GESTURE_FAIL");
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        tvWarn = (TextView) getViewById(R.id.tvWarn);
        tvLogin = (TextView) findViewById(R.id.person_login_tv);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Greets the user by the hidden real name when one is stored, otherwise with the generic
        // welcome text.
        if (GeneralUtils.isNotNullOrZeroLenght(Global.getHideRealName())) {
            tvTitle.setText(getResources().getString(R.string.gesture_welcome1) + Global.getHideRealName() + getResources().getString(R.string.gesture_welcome2));
        } else {
            tvTitle.setText(getResources().getString(R.string.gesture_welcome));
        }
        tvLogin.setOnClickListener(this);
        // In "close" mode the user is confirming the old pattern to switch gesture lock off, so
        // the welcome title is hidden.
        if (state != null && state.trim().equals("close")) {
            tvTitle.setVisibility(View.GONE);
            tvWarn.setText(getResources().getString(R.string.please_input_former_gesture));
        }
    }

    /**
     * Most tags act only when BaseApplication.currentActivity names this class, so an instance
     * that is not current ignores them; "TAG_GESTURE_ACTIVITY_CLOSE" finishes it regardless.
     */
    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();
            } else if ("TAG_GESTURE_ACTIVITY_CLOSE".equals(tag)) {
                finish();
            } else if ("TAG_GESTURE_FAIL".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                // With a token, a server logout is requested behind a loading dialog; its reply
                // returns as a NetResponseEvent tagged with the LogoutResponse class name. Without
                // a token it goes straight to reLogin.
                if (!Global.getUserToken().isEmpty()) {
                    NetLoadingDialog.getInstance().loading(mContext);
                    UserServiceImpl.instance().logout(LogoutResponse.class.getName());
                } else {
                    reLogin();
                }
            } else if ("TAG_USER_GESTURE_FAIL".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                if (SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {//手势登录失败,需要重新登录
                    reLogin();
                } else {
                    // Tries left: the gesture login screen opens with "3" and this screen stays
                    // open; none left: reLogin.
                    if (errorTime > 0) {
                        Intent intent = new Intent(mContext, GestureLoginActivity.class);
                        intent.putExtra("PERSON_GESTURE_NO_ERROR_LOGIN", "3");
                        startActivity(intent);
                    } else {
                        reLogin();
                    }
                }
            }
        }
        // Handles the logout reply from the TAG_GESTURE_FAIL branch; an empty result or a status
        // other than "0" falls back to reLogin.
        if (event instanceof NetResponseEvent) {
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            NetLoadingDialog.getInstance().dismissDialog();
            if (tag.equals(LogoutResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    if ("0".equals((GsonHelper.toType(result, LogoutResponse.class)).getStatus())) {
                        // Success clears the local session first; if the flag is unset and
                        // errorTime is 0, no screen is opened.
                        logout();
                        if (SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {//手势登录失败,需要重新登录
                            reLogin();
                        } else {
                            if (errorTime > 0) {
                                Intent intent = new Intent(mContext, GestureLoginActivity.class);
                                intent.putExtra("PERSON_GESTURE_NO_ERROR_LOGIN", "1");
                                startActivity(intent);
                            }
                        }

                    } else {
                        reLogin();
                    }
                } else {
                    reLogin();
                }
            }
        }
    }


    /**
     * Clears the local login and cached invest result, then notifies listeners that the person
     * info changed and the user exited.
     */
    private void logout() {
        Global.loginOut(this);
        MyInfoSaveBean.clearInvestResultBean();
        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE_EXIT"));
    }

    /**
     * Sends the user to GestureLoginActivity with both reset extras, carries "close" mode over,
     * and closes this screen.
     */
    private void reLogin() {
        Intent intent = new Intent(mContext, GestureLoginActivity.class);
        intent.putExtra("PERSON_GESTURE_RESET", "1");
        intent.putExtra("PERSON_GESTURE_RESET_MAIN", "1");
        if (state != null && state.trim().equals("close")) {
            intent.putExtra("PERSON_GESTURE_SET", "close");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_login_tv:
                // The dialog's tag routes its result to the "TAG_USER_GESTURE_FAIL" branch of
                // onEventMainThread.
                DialogUtil.showDialogReLoginButton(mContext, "TAG_USER_GESTURE_FAIL");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event closes the screen, after posting TAG_GESTURE_OPEN, and
        // consumes it; repeats and other keys go to the superclass.
        boolean flag = (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
        if (flag) {
            EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mScreenObserver != null) {
            mScreenObserver.stopScreenStateUpdate();
        }
        // Leaving the screen while locked out clears the local session again, so it does not
        // outlive the lockout.
        if (Global.getUserToken() != null && SharePref.getString("IS_NEED_RELOGIN", "").trim().equals("1")) {//手势登录失败,需要重新登录
            logout();
        }
        super.onDestroy();
    }
}
