/*
 * Shows the confirmation screen opened after a successful ID photo upload. It sets up a header
 * with a back image and a right-hand "完成" text, and reacts to bus events. "close_activity"
 * finishes it, and "do_right" opens MainActivity with a home extra and then finishes. Both act
 * only while this class is recorded as the current activity.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.main.MainActivity;

public class UpLoadidPicSuccessActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_uploadpic_success);
		initTitle();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	
	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if(event instanceof NoticeEvent){
			String tag = ((NoticeEvent) event).getTag();
			// The current-activity check keeps a broadcast close or do_right from acting on this
			// screen when another screen is in front.
			if("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())){
				this.finish();
			}
			else if("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())){
				Intent intentHome = new Intent(this, MainActivity.class);
				intentHome.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_HOME");
				startActivity(intentHome);
				finish();
			}
		}
	}
	
	/**
	 * 初始化TitleView
	 */
	private void initTitle() {
		View view = findViewById(R.id.common_back);
		setImmerseLayout(view);
		HeadView headView = new HeadView((ViewGroup)view);
		headView.setTitleText(getResources().getString(R.string.check_card_uploadPhoto_success));
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setRightText("完成");
	}
	
}
