/*
 * Shows one investment project card on the home pager from an IndexProjects entry and replays its
 * entry animations whenever the card becomes visible. newInstance stores the project, a
 * space-separated tag string and two positions. onAttach takes the host MainActivity's handler,
 * and onActivityCreated binds the views, fills them and sets the click listener. Visibility
 * changes and EventBus events run startAnim or overAnim on that shared handler 10 ms later.
 * startAnim counts the rates up from zero and slides in up to three random tags, and the progress
 * wave appears after the third tag lands.
 */
package com.zenrario.frbao.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.home.HomeItemEvent;
import com.zenrario.frbao.bean.home.IndexProjects;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.view.DynamicWave;
import com.zenrario.frbao.view.RiseNumberTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

/**
 * 项目Item
 */
public class ProjectFragment extends BaseFragment {

	/** 定义字符串为页面统计名称 */
	private final String mPageName = "ProjectFragment";
	/** 存储项目实体类 */
	private IndexProjects indexProject;
	/** 整体页面 */
	private View mView;
	
	/** 顶部新项目/mini */
	private TextView tvNew;
	/** 顶部月息宝图片 */
	private ImageView ivMonth;
	/** 顶部项目企业个人 */
	private ImageView ivEnterprise;
	/** 项目Title */
	private TextView tvTitle;
	/** 期限 */
	private TextView tvTime;
	/** 期限单位 */
	private TextView tvTimeInfo;
	/** 金额 */
	private TextView tvMoney;
	/** 特点 */
	private TextView[] tvIcon;
	/** 年化收益 */
	private RiseNumberTextView tvPercent;
	/** 关于收益 */
	private RiseNumberTextView tvPercentFloat;
	/** 涨跌收益背景 */
	private LinearLayout llPercent;
	/** 月息宝圆背景 */
	private ImageView ivCircleBg;
	/** 月息宝水背景 */
	private ImageView ivWaterBg;
	/** 水 */
	private DynamicWave dynamicWave;
	/** 水控件 */
	private LinearLayout llWater;
	/** 数据 */
	private LinearLayout llData;
	/** 区域 */
	private LinearLayout llAll;
	/** 当前第几个界面 */
	private int position;
	/** 当前第几个界面 */
	private int uPosition;
	/** 关于标签 */
	private String projectTag;
	/** 项目类型 */
	private String projectType;
	/** 关于百分比 */
	private String percentOne;
	/** 关于百分比小数部分 */
	private String percentTwo;
	/** 公用handler */
	private Handler handler;
	
	
	/**
	 * 创建项目Item
	 */
	public static ProjectFragment newInstance(IndexProjects indexProject, String projectTag, int position, int uPosition) {
		// Fields are set directly on the new instance. position is compared with HomeItemEvent
		// positions and posted when the card becomes visible; uPosition is used only in the click
		// analytics event name.
		ProjectFragment fragment = new ProjectFragment();
		fragment.indexProject = indexProject;
		fragment.projectTag = projectTag;
		fragment.position = position;
		fragment.uPosition=uPosition;
		return fragment;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// handler is null until onAttach, so a visibility change before attach is ignored
		// completely, including the super call.
		if(handler != null){
			if(isVisibleToUser){
				// 调用动画
				startAnim();
				// Viewpager通知，那个fragment用户可见
				EventBus.getDefault().post(new NoticeEvent("TAG_HOME_PROJECT_POSITION", position));
			}else{
				// Hiding the tags and dropping the wave here lets the next visible call replay the
				// whole entry sequence from the start.
				overAnim();
			}
			super.setUserVisibleHint(isVisibleToUser);
		} 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取页面
		mView = inflater.inflate(R.layout.project_item, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must come first, because setupView and addListener use the bound views. setupView
		// also sets projectType, which the click listener reads.
		init();
		setupView();
		addListener();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity, or this throws ClassCastException. All
		// cards posted to by startAnim and overAnim share this one handler.
		handler = ((MainActivity) activity).myHandler;
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		// 顶部新项目/mini
		tvNew = (TextView)mView.findViewById(R.id.project_item_new_tv);
		// 顶部月息宝图片
		ivMonth = (ImageView)mView.findViewById(R.id.project_item_month_iv);
		// 顶部项目企业个人
		ivEnterprise = (ImageView)mView.findViewById(R.id.project_item_month_enterprise_iv);
		// 项目Title
		tvTitle = (TextView)mView.findViewById(R.id.project_item_title_tv);
		// 期限
		tvTime = (TextView)mView.findViewById(R.id.project_item_time_tv);
		// 期限单位
		tvTimeInfo = (TextView)mView.findViewById(R.id.project_item_time_info_tv);
		// 金额
		tvMoney = (TextView)mView.findViewById(R.id.project_item_money_tv);
		// 标签
		tvIcon = new TextView[3];
		// Exactly three tag views exist; initTags and overAnim index slots 0 to 2 directly.
		tvIcon[0] = (TextView)mView.findViewById(R.id.project_item_icon_one_tv);
		tvIcon[1] = (TextView)mView.findViewById(R.id.project_item_icon_two_tv);
		tvIcon[2] = (TextView)mView.findViewById(R.id.project_item_icon_three_tv);
		// 年化收益
		tvPercent = (RiseNumberTextView)mView.findViewById(R.id.project_item_percent_one_tv);
		// 关于收益
		tvPercentFloat = (RiseNumberTextView)mView.findViewById(R.id.project_item_percent_two_tv);
		// 数字变动区块
		llPercent = (LinearLayout)mView.findViewById(R.id.project_item_percent_more_ll);
		// 月息宝圆背景
		ivCircleBg = (ImageView)mView.findViewById(R.id.project_item_circle_bg_iv);
		// 月息宝水背景
		ivWaterBg = (ImageView)mView.findViewById(R.id.project_item_water_bg_iv);
		// 水
		llWater = (LinearLayout)mView.findViewById(R.id.project_item_water_ll);
		// 数据
		llData = (LinearLayout)mView.findViewById(R.id.project_item_data_ll);
		// 区域
		llAll = (LinearLayout)mView.findViewById(R.id.project_item_all_ll);
	}
	
	/**
	 * 界面赋值
	 */
	private void setupView(){
		// 数据或控件为空时不赋值
		if(GeneralUtils.isNull(indexProject) || tvNew == null){
			// A null tvNew means init has not run yet, for example when an event arrives before
			// onActivityCreated.
			return;
		}
		// 项目类型
		projectType = indexProject.getIprojecttype();
		// 新人
		if("1".equals(indexProject.getNoviceProject())){
			// Branches are tested in order: the novice flag wins over the mobile-only flag, which
			// wins over type "1". Every other type falls into the last branch.
			tvNew.setVisibility(View.VISIBLE);
			ivMonth.setVisibility(View.GONE);
			tvNew.setText(getActivity().getResources().getString(R.string.project_item_new));
			// Type "1" shows the month-limit unit; any other type shows the day unit.
			if("1".equals(projectType)){
				tvTimeInfo.setText(getActivity().getResources().getString(R.string.project_item_time_limit_name));
			}else{
				tvTimeInfo.setText(getActivity().getResources().getString(R.string.project_item_time_limit_day));
			}
			tvTimeInfo.setVisibility(View.VISIBLE);
			tvTime.setText(indexProject.getImonthcount());
		// 手机端项目
		}else if("1".equals(indexProject.getOnlyMobile())){
			tvNew.setVisibility(View.VISIBLE);
			ivMonth.setVisibility(View.GONE);
			tvNew.setText(getActivity().getResources().getString(R.string.project_item_phone));
			if("1".equals(projectType)){
				tvTimeInfo.setText(getActivity().getResources().getString(R.string.project_item_time_limit_name));
			}else{
				tvTimeInfo.setText(getActivity().getResources().getString(R.string.project_item_time_limit_day));
			}
			tvTimeInfo.setVisibility(View.VISIBLE);
			tvTime.setText(indexProject.getImonthcount());
		// 月息宝
		}else if("1".equals(projectType)){
			tvNew.setVisibility(View.GONE);
			ivMonth.setVisibility(View.VISIBLE);
			ivMonth.setImageResource(R.mipmap.project_item_yue_new);
			tvTimeInfo.setText(getActivity().getResources().getString(R.string.project_item_time_limit_name));
			tvTimeInfo.setVisibility(View.VISIBLE);
			tvTime.setText(indexProject.getImonthcount());
			String iborrowtype = indexProject.getIborrowtype();
			// Borrow type "1" shows the company icon and "2" the personal icon, each also logging
			// an analytics event. Other values hide it. The other branches never touch
			// ivEnterprise, so it keeps whatever visibility it had before.
			if("1".equals(iborrowtype)){
				MobclickAgent.onEvent(getActivity(), "yue_company");
				ivEnterprise.setVisibility(View.VISIBLE);
				ivEnterprise.setImageResource(R.mipmap.project_item_qi_new);
			}else if("2".equals(iborrowtype)){
				MobclickAgent.onEvent(getActivity(), "yue_person");
				ivEnterprise.setVisibility(View.VISIBLE);
				ivEnterprise.setImageResource(R.mipmap.project_item_ge_new);
			}else{
				ivEnterprise.setVisibility(View.GONE);
			}
		// 定
		}else{
			// Other types replace the term with the "live" string and hide the unit, even though
			// the day unit text is set first.
			tvNew.setVisibility(View.GONE);
			ivMonth.setVisibility(View.VISIBLE);
			tvTimeInfo.setText(getActivity().getResources().getString(R.string.project_item_time_limit_day));
			ivMonth.setImageResource(R.mipmap.project_item_ding_new);
			tvTimeInfo.setVisibility(View.GONE);
			tvTime.setText(getActivity().getResources().getString(R.string.project_item_time_limit_live));
		}
		// Title
		tvTitle.setText(indexProject.getSprojectname());
		// Money
		tvMoney.setText(GeneralUtils.textInt(GeneralUtils.twoNumberEnd(Double.valueOf(Double.valueOf(indexProject.getFpregrossamount()) / 10000.0))));
		// Percentage
		String percent = GeneralUtils.subtract(GeneralUtils.multiply(indexProject.getFyearincomerate(), "100"), GeneralUtils.multiply(indexProject.getFincreaserate(), "100"));
		// The amount above is shown in units of 10,000, so 500000 becomes 50. The base rate is the
		// yearly rate minus the increase rate, both times 100: 0.12 and 0.02 give base 10 and
		// extra 2. Each value is then passed through retained2SignificantFigures with 1.
		percentOne = GeneralUtils.retained2SignificantFigures(percent, 1);
		percentTwo = GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(indexProject.getFincreaserate(), "100"), 1);
		tvPercent.setText(percentOne);
		tvPercentFloat.setText(percentTwo);
		// 判断数字是否显示
		if(Float.valueOf(percentTwo) > 0){
			// The extra-rate block appears only when the increase part is above zero.
			llPercent.setVisibility(View.VISIBLE);
		}else{
			llPercent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 数字初始化
	 */
	private void initNum(){
		// Resetting to "0" makes each replay count up from zero. tvPercent runs for 1000 ms, then
		// tvPercentFloat runs for 500 ms.
		tvPercent.setText("0");
		tvPercentFloat.setText("0");
		tvPercent.withNumber(Float.valueOf(percentOne));
		tvPercent.setDuration(1000L);
		tvPercent.start();
		// The second count starts only from this end callback, so the two numbers always animate
		// one after the other.
		tvPercent.setOnEnd(new RiseNumberTextView.EndListener() {
			@Override
			public void onEndFinish() {
				tvPercentFloat.withNumber(Float.valueOf(percentTwo));
				tvPercentFloat.setDuration(500L);
				tvPercentFloat.start();
			}
		});
	}
	
	/**
	 * 标签动画初始化
	 */
	private void initTags(){
		// 不为空
		if(!GeneralUtils.isNullOrZeroLenght(projectTag)){
			// 将项目标签进行拆分为ArrayList
			String[] tags = projectTag.trim().split(" ");
			// randomThreeText gives an empty list for fewer than three tags, so "A B" leaves all
			// three labels blank. Splitting on a single space turns a double space into an empty
			// tag.
			ArrayList<String> arrList = randomThreeText(tags);
			TranslateAnimation animation = null;
			for(int i = 0; i < tvIcon.length; i++){
				// A final copy of the index is needed so each listener knows which tag view it
				// reveals.
				final int position = i;
				if(i == 0){
					// Offsets are in pixels. The first tag slides in from 200 to the right, the
					// second from 200 to the left and 150 below, and the third from 200 to the
					// left.
					animation = new TranslateAnimation(200F, 0F, 0F, 0F);
				} 
				if(i == 1){
					animation = new TranslateAnimation(-200F, 0F, 150F, 0F);
				} 
				if(i == 2){
					animation = new TranslateAnimation(-200F, 0F, 0F, 0F);
				}
				animation.setDuration(500);
				animation.setRepeatCount(0);
				// 标签不足三个时留空
				tvIcon[i].setText(i < arrList.size() ? arrList.get(i) : "");
				// setAnimation starts the slide on the next draw. The view stays invisible, as
				// overAnim left it, until onAnimationEnd makes it visible.
				tvIcon[i].setAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// 显示该标签
						tvIcon[position].setVisibility(View.VISIBLE);
						// 第三个标签动画结束后显示水波
						if(position == 2){
							// The wave's fill level comes from fprogress, parsed as a Double when
							// the wave is built.
							ivWaterBg.setVisibility(View.VISIBLE);
							// Activity存在时才绘制
							if(getActivity() != null){
								llWater.setVisibility(View.VISIBLE);
								// A fresh wave is added on every start; any earlier wave is
								// removed first so repeated starts do not stack waves in llWater.
								llWater.removeAllViews();
								dynamicWave = new DynamicWave(getActivity(), null, Double.valueOf(indexProject.getFprogress()));
								llWater.addView(dynamicWave);
							}
						}
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		}
	}
	
	/**
	 * 点击事件
	 */
	private void addListener(){
		llAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event name carries uPosition, so taps are counted per pager slot.
				MobclickAgent.onEvent(getActivity(), "P_Home_DrawTheScreen_" + uPosition);
				// 进入项目详情
				if("1".equals(projectType) || "3".equals(projectType)){
					if("1".equals(projectType)){
						MobclickAgent.onEvent(getActivity(), "home_new_yue");
					}
					if("1".equals(indexProject.getNoviceProject())){
						MobclickAgent.onEvent(getActivity(), "home_new_person");
					}else if("1".equals(indexProject.getOnlyMobile())){
						MobclickAgent.onEvent(getActivity(), "home_new_phone");
					}
					Intent intentYueDetail = new Intent(getActivity(), YueDetailActivity.class);
					intentYueDetail.putExtra(IntentCode.PROJECT_UID, indexProject.getSguid());
					intentYueDetail.putExtra(IntentCode.PROJECT_TYPE, projectType);
					intentYueDetail.putExtra(IntentCode.PROJECT_START_MONEY, indexProject.getFmininvestamount());
					intentYueDetail.putExtra(IntentCode.PROJECT_START_TITLE, indexProject.getSprojectname());
					getActivity().startActivity(intentYueDetail);
				// 活期
				}else if("2".equals(projectType)){
					MobclickAgent.onEvent(getActivity(), "home_new_huo");
					EventBus.getDefault().post(new NoticeEvent("TAG_ARRIVE_HUO"));
				}
			}
		});
	}
	
	/**
	 * 开启动画
	 */
	private void startAnim(){
		if(handler != null){
			// The water background and wave are hidden first, so they reappear only after the
			// third tag finishes sliding in.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ivWaterBg.setVisibility(View.GONE);
					llWater.setVisibility(View.GONE);
					initTags();
					initNum();
				}
			}, 10L);
		}
	}
	
	/**
	 * 结束动画
	 */
	private void overAnim(){
		if(handler != null){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// INVISIBLE keeps each tag's space, so the layout does not shift while the
					// tags are hidden.
					tvIcon[0].setVisibility(View.INVISIBLE);
					tvIcon[1].setVisibility(View.INVISIBLE);
					tvIcon[2].setVisibility(View.INVISIBLE);
					llWater.removeAllViews();
					dynamicWave = null;
				}
			}, 10L);
		}
	}
	
	/**
	 * EventBus接收
	 */
	@Override
	public void onEventMainThread(BaseResponse event) {
		// 界面刷新
		if (event instanceof HomeItemEvent){
			// Only the card whose position matches takes the new project and replays. A
			// TAG_HOME_ITEM_ANIM notice below refreshes every card that receives it.
			int num = ((HomeItemEvent) event).getPosition();
			if(num == position){
				indexProject = ((HomeItemEvent) event).getIndexProject();
				setupView();
				startAnim();
			}
		}
		// 告知，动画
		if (event instanceof NoticeEvent && ((NoticeEvent) event).getTag().equals("TAG_HOME_ITEM_ANIM")) {
			// The card is redrawn from its current project data before the animations replay.
			setupView();
			startAnim();
		}
	}
	
	/**
	 * 随机提出三个标签
	 * @param tags 标签数组
	 * @return 随机得到的三个标签
	 */
	private ArrayList<String> randomThreeText(String[] tags){
		// This draws three distinct indices without replacement: with 5 tags it uses nextInt(5),
		// then nextInt(4), then nextInt(3) after each removal. Repeated tag strings can still show
		// the same text twice.
		ArrayList<String> arrList = new ArrayList<String>();
		if(tags.length >= 3){
			ArrayList<String> lists = new ArrayList<String>();
			for(int i = 0; i < tags.length; i++){
				lists.add(tags[i]);
			}
			Random random = new Random();
			int num1 = random.nextInt(lists.size());
			arrList.add(lists.get(num1));
			lists.remove(num1);
			int num2 = random.nextInt(lists.size());
			arrList.add(lists.get(num2));
			lists.remove(num2);
			int num3 = random.nextInt(lists.size());
			arrList.add(lists.get(num3));
		}
		return arrList;
	}
	
	@Override
	public void onPause() {
		// onPause ends the analytics page session under mPageName, paired with the start in
		// onResume.
		super.onPause();
		// 页面统计
		MobclickAgent.onPageEnd(mPageName);
	}
	
	@Override
	public void onResume() {
		// onResume starts the analytics page session under mPageName, so every resume and pause is
		// recorded as a visit.
		super.onResume();
		// 页面统计
		MobclickAgent.onPageStart(mPageName);
	}
}
