/*
 * Shows the outcome of a trial project from a JSON response that the previous screen passes as the
 * "INVEST_TRY_MONEY_SUCCESS" extra. onCreate builds the header and its pop-up menu, binds the
 * views, then parses the JSON into labels and an optional image, and finally posts
 * "TAG_CLOSE_TRY_PROJECT_BEFORE" for other subscribers. Every way out (finish button, pop-up rows,
 * image link) starts another activity and then broadcasts "TAG_CLOSE_TRY_PROJECT". This activity
 * receives that tag too and answers it with finish(). rect, refreshed whenever window focus
 * changes, supplies the pop-up's anchor point.
 */
package com.zenrario.frbao.main.money.experience;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.TryProjectBean;
import com.zenrario.frbao.bean.money.TryProjectResponse;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.view.MyPopWindow;

import de.greenrobot.event.EventBus;

/**
 * 体验项目，注册后立即赚取成功页面
 */
public class ExperienceSuccessActy extends BaseActivity implements View.OnClickListener {

	private TextView tvInvest ;
	private TextView tvDetail ;
	private TextView tvQiXi ;
	private TextView tvRecordInterest ;
	private TextView tvFinish ;
	private Button bnFinsh ;
	private ImageView ivProject ;
	/**
	 * Raw JSON from the intent; when it is null or empty, every label keeps its layout default.
	 */
	private String result;
	/**
	 * Global bounds of the header's right image. It stays null until the first window focus change
	 * assigns it.
	 */
	private Rect rect;
	private ImageView viewRight;
	private MyPopWindow popWindow;
	private LinearLayout llPopHome,llPopInvestment,llPopMoney ;
	
	/**
	 * Copied from the parsed bean; url is both the image source and the page that tapping the
	 * image opens.
	 */
	private String url ;
	private String title ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_try_success);
		
		result = getIntent().getStringExtra("INVEST_TRY_MONEY_SUCCESS");
		
		// Order matters: initView must find the TextViews before initViewData writes to them.
		initTitle() ;
		initView();
		initViewData();
		// The tag differs from "TAG_CLOSE_TRY_PROJECT", so this activity's own handler ignores it
		// and does not close itself here.
		EventBus.getDefault().post(new NoticeEvent("TAG_CLOSE_TRY_PROJECT_BEFORE"));
	}
	
	
	private void initTitle(){
		View view = findViewById(R.id.common_back) ;
		setImmerseLayout(view);
		HeadView headView = new HeadView((ViewGroup)view) ;
		
		headView.setLeftImage(R.drawable.header_view_close);
		headView.setTitleText(getResources().getString(R.string.try_experience_success));

		headView.setRightImage(R.drawable.yue_detail_more_selector);
		viewRight = headView.getRightView();
		
		// Created once and reused; each "do_right" notice toggles it between shown and dismissed.
		popWindow= new MyPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setContentView(R.layout.yue_detail_pop_window);
		popWindow.setAnimationStyle(R.style.scale_show_bottom);
		
		llPopHome = (LinearLayout) popWindow.findViewById(R.id.pop_window_home_ll);
		llPopInvestment = (LinearLayout) popWindow.findViewById(R.id.pop_window_investment_ll);
		llPopMoney = (LinearLayout) popWindow.findViewById(R.id.pop_window_money_ll);
		// All three rows route to onClick, which dismisses the pop-up before navigating.
		llPopHome.setOnClickListener(this);
		llPopInvestment.setOnClickListener(this);
		llPopMoney.setOnClickListener(this);
	}
	
	private void initViewData(){
		if(GeneralUtils.isNotNullOrZeroLenght(result)){
			// The parsed response's result bean feeds every label and the image link below.
			TryProjectResponse mTryProjectResponse = GsonHelper.toType(result, TryProjectResponse.class) ;
			TryProjectBean item = mTryProjectResponse.getResult() ;
			tvInvest.setText(getResources().getString(R.string.try_success_hint, item.getForigininvest()));
			// Joins label + rate + "%，" + label + amount + unit; for example, rate 8 and amount
			// 12.5 yield the first label, then "8%，", then the second label, "12.5" and the unit
			// text.
			tvDetail.setText(getString(R.string.register_success_project_year_earn) + item.getFrepayrate() + "%，"
							+ getString(R.string.investment_detail_money_predict) 
							+ item.getFnotamount() + getString(R.string.yue_immediate_money_yuan));
			// The three dates all pass through MoneyUtil.formatDateString before display.
			tvQiXi.setText(MoneyUtil.formatDateString(item.getDeffdate()));
			tvRecordInterest.setText(MoneyUtil.formatDateString(item.getDplanenddate()));
			tvFinish.setText(MoneyUtil.formatDateString(item.getDreturnmoney()));
			url = item.getSuccessUrl() ;
			title = item.getSuccessTitle() ;
			
			// The image loads only when the success URL is non-empty; onClick checks the same
			// value before opening it.
			if(GeneralUtils.isNotNullOrZeroLenght(item.getSuccessUrl())){
				ImageLoaderUtil.getInstance().initImage(mContext, item.getSuccessUrl(), ivProject, "default_load");
			}
		}
	}
	
	private void initView(){
		tvInvest = (TextView) findViewById(R.id.immediate_estimate_success_hint_tv) ;
		tvDetail = (TextView) findViewById(R.id.immediate_estimate_success_get_tv) ;
		tvQiXi = (TextView) findViewById(R.id.experience_start_time_tv) ;
		tvRecordInterest = (TextView) findViewById(R.id.experience_over_time_tv) ;
		tvFinish = (TextView) findViewById(R.id.experience_finish_time_tv) ;
		bnFinsh = (Button) findViewById(R.id.immediate_estimate_success_submit_bt) ;
		bnFinsh.setOnClickListener(this);
		ivProject = (ImageView) findViewById(R.id.try_project_iv) ;
		ivProject.setOnClickListener(this);
	}


	/**
	 * Bus handler: "close_activity" goes to MainActivity with "YUE_DETAIL_POP_MONEY", "do_right"
	 * toggles the pop-up, and "TAG_CLOSE_TRY_PROJECT" finishes this screen.
	 */
	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if(event instanceof NoticeEvent)
		{
			String tag = ((NoticeEvent) event).getTag();
			if("close_activity".equals(tag)){
				toMoney("YUE_DETAIL_POP_MONEY") ;
			}else if("do_right".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())){
						if(popWindow.isShowing()){
							popWindow.dismiss();
						}else{
							// Anchors the pop-up at the right image's bottom-right corner, using
							// the rect captured in onWindowFocusChanged.
							popWindow.showAtLocation(viewRight, Gravity.TOP, rect.right, rect.bottom);
						}
			}else if("TAG_CLOSE_TRY_PROJECT".equals(tag)){
				finish() ;
			}
		
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A fresh Rect on each focus change keeps the anchor current if the header moved.
		rect = new Rect();	// 获取右侧按钮位置
		viewRight.getGlobalVisibleRect(rect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.immediate_estimate_success_submit_bt:
			toMoney("YUE_DETAIL_POP_MONEY") ;
			break;
		case R.id.try_project_iv:
			// With no URL the tap does nothing; otherwise the web page opens and the close
			// broadcast also finishes this activity.
			if(GeneralUtils.isNotNullOrZeroLenght(url)){
				Intent intent = new Intent(mContext,CommonWebViewActivity.class);
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,title);
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL,url);
				startActivity(intent);
				EventBus.getDefault().post(new NoticeEvent("TAG_CLOSE_TRY_PROJECT"));
			}
			break;
		case R.id.pop_window_home_ll:
			popWindow.dismiss();
			//去首页
			toMoney("YUE_DETAIL_POP_HOME");
			break;
		case R.id.pop_window_investment_ll:
			popWindow.dismiss();
			//去投资
			toMoney("YUE_DETAIL_POP_INVESTMENT");
			break;
		case R.id.pop_window_money_ll:
			popWindow.dismiss();
			//去出借
			toMoney("YUE_DETAIL_POP_MONEY");
			break;
		default:
			break;
		}
		
	}

	/**
	 * Starts MainActivity with the chosen "YUE_DETAIL_POP" value, then posts
	 * "TAG_CLOSE_TRY_PROJECT", which this activity's handler turns into finish(), so it leaves the
	 * back stack.
	 */
	private void toMoney(String yueDetailPopMoney) {
		Intent intentMoney = new Intent(this,MainActivity.class) ;
		intentMoney.putExtra("YUE_DETAIL_POP", yueDetailPopMoney) ;
		startActivity(intentMoney);
		EventBus.getDefault().post(new NoticeEvent("TAG_CLOSE_TRY_PROJECT"));
	}
	
	@Override
	public void onBackPressed() {
		// Posts "close" before normal back handling; this class's own handler does not react to
		// that tag.
		EventBus.getDefault().post(new NoticeEvent("close"));
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
