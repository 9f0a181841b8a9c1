/*
 * Shows one experience-fund project, using the id and invest flag read from the launching intent;
 * a missing flag counts as "0". onCreate sets up the header, then looks up the bottom-bar views
 * and hides the bar and state label. It then hands those views to a detail fragment placed in
 * experience_project_fl; the fragment decides what they show. Event-bus notices close the screen.
 */
package com.zenrario.frbao.main.money.experience;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;

/**
 * 体验金项目详情：上部为项目详情(ExpericenceProjectTopDetailFragment)，底部为可用体验金和投资按钮。
 * 启动参数：EXPERIENCE_PROJECT_ID 体验金id，EXPERIENCE_PROJECT_INVEST "1"已投资/"0"未投资
 */
public class ExperienceProjectActy extends BaseActivity {

	/**
	 * 底部投资栏，由详情页按项目状态显示
	 */
	private LinearLayout llBottom;
	/**
	 * 项目状态
	 */
	private TextView tvProjectState;
	/**
	 * 可用体验金金额
	 */
	private TextView tvTryMoney;
	private TextView tvYuan;
	private TextView tvExperience;
	/**
	 * Like the other bottom-bar views, this button is only looked up here; any text or click
	 * handling for it comes from the detail fragment it is passed to.
	 */
	private Button bnTry;

	/**
	 * Passed unchanged to the detail fragment; it is null when the intent has no
	 * EXPERIENCE_PROJECT_ID extra.
	 */
	private String projectId;
	private String isInvest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_project);
		projectId = getIntent().getStringExtra("EXPERIENCE_PROJECT_ID");
		isInvest = getIntent().getStringExtra("EXPERIENCE_PROJECT_INVEST");
		if (isInvest == null) {
			isInvest = "0";
		}
		// initView must run before the fragment is built, because the fragment receives the views
		// it looks up; before that call the fields are still null.
		initTitle();
		initView();
		// 系统重建时恢复的详情页没有传入的视图，在它初始化之前换成新建的
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.experience_project_fl, ExpericenceProjectTopDetailFragment.newInstance(projectId, isInvest,
						llBottom, tvProjectState, tvTryMoney, bnTry, tvYuan, tvExperience))
				.commit();
		// Runs the replace at once, so the fragment is attached with the views before onCreate
		// returns rather than on a later pass of the main loop.
		getSupportFragmentManager().executePendingTransactions();
	}

	private void initTitle() {
		View topView = findViewById(R.id.common_back);
		setImmerseLayout(topView);
		HeadView headView = new HeadView((ViewGroup) topView);
		headView.setTitleText(getResources().getString(R.string.try_project_title));
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setHiddenRight();
	}

	private void initView() {
		llBottom = (LinearLayout) findViewById(R.id.experience_bottom_ll);
		tvProjectState = (TextView) findViewById(R.id.experience_project_state_tv);
		tvTryMoney = (TextView) findViewById(R.id.experience_try_money_tv);
		tvYuan = (TextView) findViewById(R.id.experience_yuan_tv);
		tvExperience = (TextView) findViewById(R.id.experience_tv);
		bnTry = (Button) findViewById(R.id.money_try_invest_bn);
		// 状态由详情接口返回后决定
		llBottom.setVisibility(View.GONE);
		tvProjectState.setVisibility(View.GONE);
	}

	@Override
	public void onEventMainThread(BaseResponse event) {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			// A general close request only finishes this screen when it is the one recorded as
			// current, so the notice does not close a copy that sits in the back stack.
			if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				finish();
			} else if ("TAG_CLOSE_TRY_PROJECT".equals(tag) || "TAG_CLOSE_TRY_PROJECT_BEFORE".equals(tag)) {
				// 去注册、邀请好友或投资成功后关闭本页
				finish();
			}
		}
	}
}
