/*
 * Asks for the saved gesture before the user may change it or turn it off. initLockView loads the
 * current user's stored pattern and remaining attempts from Global into a CustomLockView. A match
 * either turns gesture lock off (extra "close") or resets the counter to 5 and opens
 * SetGestureLockActivity. Each miss lowers the stored counter; at zero it flags a relogin and
 * calls the server logout. Every outcome of that reply leads to a local logout and a dialog whose
 * tag routes the user to GestureLoginActivity.
 */
package com.zenrario.frbao.main.gesture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.LogoutResponse;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.bean.person.UserLogoutResponse;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.gesture.util.ScreenObserver;
import com.zenrario.frbao.main.gesture.widget.CustomLockView;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;

import de.greenrobot.event.EventBus;

/**
 * 手势密码——输入旧密码
 */
public class InputLockActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvWarn;
	private HeadView headView;
	private Animation shake;
	private int[] mIndexs;
	private ScreenObserver mScreenObserver;

	private TextView tvLogin;
	//剩余登陆次数
	private int errorTime = 0;
	//用于判断跳转
	private String state = "";
	Context context;

	/**
	 * Looks up views on the window with an unchecked cast, so a wrong target type fails with
	 * ClassCastException where the result is assigned.
	 */
	public <K extends View> K getViewById(int id) {
		return (K) (this.getWindow().findViewById(id));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_lock);
		initTitle();
		initView();
		initLockView();
	}

	private void initTitle() {
		View common = findViewById(R.id.common_back);
		setImmerseLayout(common);
		HeadView headView = new HeadView((ViewGroup) common);
		headView.setTitleText(getResources().getString(R.string.set_old_gesture_password));
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setHiddenRight();
	}

	/**
	 * 初始化锁
	 */
	private void initLockView() {
		errorTime = Global.getLocalUserPsdErrorTimes(5);
		mIndexs = Global.getLocalUserPsd(Global.getUserName());
		// With zero or one stored index the lock view gets no pattern, counter or listeners.
		if (mIndexs.length > 1) {

			final CustomLockView cl = (CustomLockView) findViewById(R.id.cl);
			/**
			 * 设置已保存的密码
			 */
			cl.setmIndexs(mIndexs);
			/**
			 * 设置密码错误几次
			 */
			cl.setErrorTimes(errorTime);
			/**
			 * 设置手势验证的状态
			 */
			cl.setStatus(1);
			/**
			 * 是否显示tip提醒
			 */
			cl.setShow(true);
			/**
			 * 设置数值改变显示的文本监听
			 */
			cl.setmIchangeInfo(new CustomLockView.IchangeInfo() {
				//用于显示剩余可用输入次数
				@Override
				public void changeError(String errorInfo) {
					tvWarn.setText(errorInfo);
					tvWarn.setTextColor(getResources().getColor(R.color.red_line));
					// When the view's own counter reaches 0 this path does the same relogin
					// flagging and server logout as onError; otherwise the warning only shakes.
					if (cl.getErrorTimes() == 0) {

						tvWarn.setText(getResources().getString(R.string.gesture_password_fail_title));
						tvWarn.setTextColor(getResources().getColor(R.color.red_line));
						// "1" marks IS_NEED_RELOGIN; GestureLoginActivity resets it to "" after a
						// successful login.
						SharePref.saveString("IS_NEED_RELOGIN", "1");
						NetLoadingDialog.getInstance().loading(mContext);
						UserServiceImpl.instance().logout(LogoutResponse.class.getName());
					} else {
						tvWarn.startAnimation(shake);
					}

				}
			});
			/**
			 * 绘图回调
			 */
			cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
				//手势密码正确
				@Override
				public void onComplete(int[] indexs) {
					//用于判断是否是关闭手势密码
					if (state != null && state.trim().equals("close")) {
						Global.saveLocalUserPsdState(false);
						EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
						finish();
					} else {
						//手势密码验证次数设置为5
						cl.setErrorTimes(5);
						Global.saveLocalUserPsdErrorTimes(5);
						Intent intent = new Intent(mContext, SetGestureLockActivity.class);
						//设置在手势密码输入正确后重置
						intent.putExtra("PERSON_GESTURE_SET", "set");
						startActivity(intent);
						finish();
					}

				}

				//手势密码输入错误
				@Override
				public void onError() {

					// Example: stored count 5, the first miss stores 4. The message shows
					// cl.getErrorTimes(), the view's own count, not this field.
					errorTime = errorTime - 1;
					Global.saveLocalUserPsdErrorTimes(errorTime);
					if (cl.getErrorTimes() > 0) {
						tvWarn.setText(getString(R.string.gesture_u_left) + cl.getErrorTimes() + getString(R.string.gesture_left_chances));
						tvWarn.setTextColor(getResources().getColor(R.color.red_line));
						tvWarn.startAnimation(shake);
					} else {
						//剩余输入次数为0退出登录，让用户重新登录获取手势密码
						tvWarn.setText(getResources().getString(R.string.gesture_password_fail_title));
						tvWarn.setTextColor(getResources().getColor(R.color.red_line));
						SharePref.saveString("IS_NEED_RELOGIN", "1");
						NetLoadingDialog.getInstance().loading(mContext);
						UserServiceImpl.instance().logout(LogoutResponse.class.getName());
					}
				}
			});
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		//获取判断点击事件的点击的按钮是否为手势关闭按钮
		state = getIntent().getStringExtra("PERSON_GESTURE_SET");
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		tvWarn = (TextView) getViewById(R.id.tvWarn);
		tvLogin = (TextView) findViewById(R.id.person_login_tv);
		tvLogin.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
		super.onDestroy();
	}

	private void doSomethingOnScreenOff() {
		//如果不想手机在解锁键锁屏时进入解锁界面，这里可以做相应操作
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), InputLockActivity.class);
		intent.putExtra("current", "resume");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		/**
		 * BaseApplication.currentActivity.equals() 这行用来判断是否是当前activity响应
		 */
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			// Acts only when BaseApplication.currentActivity names this class, so an instance in
			// the background ignores the notice.
			if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				finish();
			}
			// TAG_LOGIN_SUCCESS has no such check, so any open instance closes after a login.
			if ("TAG_LOGIN_SUCCESS".equals(tag)) {
				finish();
			} else if ("TAG_GESTURE_FAIL".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				Intent intent = new Intent(mContext, GestureLoginActivity.class);
				// "2" makes GestureLoginActivity return to MainActivity with the YUE_DETAIL_POP
				// extra on back or close.
				intent.putExtra("PERSON_GESTURE_RESET_LOFIN_MAIN", "2");
				startActivity(intent);
				finish();
			} else if ("TAG_USER_GESTURE_FAIL".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				userLoginOut();
			}
		}
		if (event instanceof NetResponseEvent) {
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			NetLoadingDialog.getInstance().dismissDialog();
			// Status "0", any other status and an empty reply all end in logout(), so the local
			// session is cleared even when the server call fails.
			if (tag.equals(LogoutResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					LogoutResponse response = GsonHelper.toType(result, LogoutResponse.class);
					if ("0".equals(response.getStatus())) {
						logout();
					} else {
						logout();
					}
				} else {
					logout();
				}
			} else if (tag.equals(UserLogoutResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					UserLogoutResponse response = GsonHelper.toType(result, UserLogoutResponse.class);
					if ("0".equals(response.getStatus())) {
						userLoginOut();
					} else {
						userLoginOut();
					}
				} else {
					userLoginOut();
				}
			}

		}
	}

	/**
	 * "1" makes GestureLoginActivity just finish on back or close. This activity is not finished
	 * here, so it is still open beneath the login screen.
	 */
	private void userLoginOut() {
		Intent intent = new Intent(mContext, GestureLoginActivity.class);
		intent.putExtra("PERSON_GESTURE_RESET_LOFIN_MAIN", "1");
		startActivity(intent);
	}

	/**
	 * Clears the local login and the saved invest data, and notifies other screens. It then shows
	 * a one-button dialog tagged TAG_GESTURE_FAIL, the tag onEventMainThread maps to opening
	 * GestureLoginActivity.
	 */
	private void logout() {
		Global.loginOut(this);
		MyInfoSaveBean.clearInvestResultBean();
		EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
		EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
		EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE_EXIT"));
		DialogUtil.showDialogOneGestureButton(mContext, "TAG_GESTURE_FAIL");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.person_login_tv://用户重新登陆
				// The dialog carries TAG_USER_GESTURE_FAIL, which onEventMainThread maps to
				// userLoginOut when this activity is current.
				DialogUtil.showDialogReLoginButton(mContext, "TAG_USER_GESTURE_FAIL");
				break;
			default:
				break;
		}
	}
}
