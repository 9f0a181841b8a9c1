/*
 * Has the user draw a new gesture twice on a CustomLockView in setup mode. The first drawing with
 * enough points is kept in firstIndexs. A matching second drawing saves the pattern, turns the
 * lock on, resets the error count to 5, posts TAG_GESTURE_OPEN and closes the screen. A different
 * second drawing clears firstIndexs, so the next drawing counts as a first one again.
 */
package com.zenrario.frbao.main.gesture;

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
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.gesture.widget.CustomLockView;
import com.zenrario.frbao.tools.ToastUtil;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

/**
 * 手势密码——设置新密码：绘制两次，一致后保存并开启手势密码
 */
public class SetGestureLockActivity extends BaseActivity {
	private TextView tvWarn;
	private Animation shake;
	private CustomLockView cl;
	//第一次绘制的手势
	private int[] firstIndexs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_gesture_lock);
		initTitle();
		initView();
	}

	private void initTitle() {
		View common = findViewById(R.id.common_back);
		setImmerseLayout(common);
		HeadView headView = new HeadView((ViewGroup) common);
		headView.setTitleText(getResources().getString(R.string.set_gesture_password));
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setHiddenRight();
	}

	private void initView() {
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		tvWarn = (TextView) findViewById(R.id.tvWarn);
		tvWarn.setText(getResources().getString(R.string.gesture_draw_new));
		cl = (CustomLockView) findViewById(R.id.cl);
		//设置模式：每次绘制完成都回调
		cl.setStatus(0);
		// The drawn path and selected dots stay visible while drawing.
		cl.setShow(true);
		cl.setmIchangeInfo(new CustomLockView.IchangeInfo() {
			@Override
			public void changeError(String errorInfo) {
				showWarn(errorInfo);
			}
		});
		cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {
			@Override
			public void onComplete(int[] indexs) {
				if (firstIndexs == null) {
					//第一次绘制，提示再画一次
					firstIndexs = indexs;
					tvWarn.setText(getResources().getString(R.string.gesture_draw_again));
					tvWarn.setTextColor(getResources().getColor(R.color.register_text));
				} else if (Arrays.equals(firstIndexs, indexs)) {
					//两次一致，保存并开启手势密码
					Global.saveLocalUserPsd(indexs);
					Global.saveLocalUserPsdState(true);
					Global.saveLocalUserPsdErrorTimes(5);
					ToastUtil.makeText(mContext, getResources().getString(R.string.gesture_set_success));
					EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_OPEN"));
					finish();
				} else {
					//两次不一致，重新开始
					firstIndexs = null;
					showWarn(getResources().getString(R.string.gesture_draw_differ));
				}
			}

			// Setup mode never reports errors, since the view calls onError only in verify mode.
			@Override
			public void onError() {
			}
		});
	}

	private void showWarn(String text) {
		tvWarn.setText(text);
		tvWarn.setTextColor(getResources().getColor(R.color.red_line));
		tvWarn.startAnimation(shake);
	}

	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			// Closes only when this activity is the current one recorded by BaseApplication.
			if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				finish();
			}
		}
	}
}
