/*
 * Shows the user's wealth screen: balances, income, counts, an optional notice and shortcut
 * entries that open other screens. Loading starts in initData, which sends a request tagged with
 * MoneyMainResponse's class name. The reply returns as a NetResponseEvent to onEventMainThread,
 * which parses it, keeps moneyMainReslt and wealth, and redraws through showDataOrHide and
 * showTopLayout. NoticeEvent tags for login, logout, profile or balance changes trigger redraws or
 * new requests. A persisted hide flag in Global masks the figures, and the pull-to-refresh
 * callbacks share isLoadingData with the request path to decide when to show progress and refetch.
 */
package com.zenrario.frbao.main.money;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.MoneyMainAssert;
import com.zenrario.frbao.bean.money.MoneyMainReslt;
import com.zenrario.frbao.bean.money.MoneyMainResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.ScoreWebViewActivity;
import com.zenrario.frbao.main.money.experience.ExperienceListActivity;
import com.zenrario.frbao.main.money.moneyinvest.MyInvestActivity;
import com.zenrario.frbao.main.money.transferdebt.TransferDebtActivity;
import com.zenrario.frbao.main.pay.RechargeActivity;
import com.zenrario.frbao.main.pay.WishActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.CheckCardWithPicsActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.person.info.MyInfoActivity;
import com.zenrario.frbao.tools.DisplayUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.CircleImageView;
import com.zenrario.frbao.view.ForcedTextView;
import com.zenrario.frbao.view.PullToShowMoreRefreshView;
import com.zenrario.frbao.view.RiseNumberTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的理财
 */
public class MoneyFragment extends BaseFragment implements View.OnClickListener ,PullToShowMoreRefreshView.IMove,PullToShowMoreRefreshView.IHandUp {

	//顶部布局
	private View topView;

	/**
	 * Root view inflated in onCreateView; every findViewById in initTitle and init runs against
	 * it, so onCreateView must have run first.
	 */
	private View mView;

	/**
	 * Last successful result; null until the first reply with status "0" and a non-null result,
	 * and changeNoticeShow checks for that null before reading it.
	 */
	private MoneyMainReslt moneyMainReslt;

	/**
	 * Wealth block of that result, also null until then; the title and investment clicks use it as
	 * the sign that data has loaded.
	 */
	private MoneyMainAssert wealth = null;

	private ImageView ivleftMore;
	private CircleImageView ivUserHead;
	private RelativeLayout rlUserHead;
	private TextView investInfotv;
	private TextView transferInfotv;
	private TextView tvExperienceMoney;
	private RiseNumberTextView tvEarn;
	private TextView tvPredictEarn;
	private TextView tvCanUseMoney;
	private TextView tvTotalAsset;
	private LinearLayout llMoneyLoginTop;
	private RelativeLayout rlMoneyNologinTop;
	private Button bnLogin;
	private Button bnRegist;
	private TextView tvRecharge;
	private TextView tvMoneyRecord;
	private TextView tvMoneyBank;
	private ForcedTextView tvRunNotice;
	private RelativeLayout rlNotice;
	private ImageView ivCloseNotice;
	private TextView tvWithDraw;
	private TextView tvTitle;
	private FrameLayout flProgress;//下拉刷新
	/**
	 * Set by initData or by a pull past 80 and cleared by a successful reply or the five-second
	 * runnable; moveDistance and leaveHand read it to decide whether to keep progress visible and
	 * refetch.
	 */
	private boolean isLoadingData = false;//是否在加载数据
	private boolean isHandUp = false;//是否松手
	private PullToShowMoreRefreshView list_pull_refresh_view;

	/**
	 * Pending navigation: set when the investment entry is tapped before wealth exists, then
	 * consumed by the next reply, which opens the page on success and only clears the flag on
	 * failure.
	 */
	private boolean jumpToInvest = false;

	private View paddingView;
	private ViewGroup.LayoutParams paddingViewParams;
	/**
	 * Height read once in init; changeNoticeShow always scales from this stored value, so repeated
	 * calls never compound the enlargement.
	 */
	private int paddingOrignalHeight;
	private LinearLayout llEarnCalendar;
	private LinearLayout llHistoryFootprint;
	private LinearLayout llCoupon;
	private LinearLayout llrecommand;
	private LinearLayout llInvestment;
	private LinearLayout lldebtTransfer;
	private LinearLayout llAssetManage;
	private LinearLayout llExperience;

	/**
	 * Public copies of the investing amount and profit, "--" until a successful reply fills them
	 * from wealth.
	 */
	public String mInvestingMoney = "--";
	public String mProfit = "--";

	private final String mPageName = "MoneyFragment";

	/**
	 * Order matters: initTitle and init look views up in mView, and initOnClick, showTopLayout and
	 * initData all touch those views. Logged out, showTopLayout puts the placeholder in every
	 * figure and initData then overwrites three of them with "0", so the income field keeps the
	 * placeholder.
	 */
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitle();//初始化标题栏
		init();
		initOnClick();
		showTopLayout();//头部显示数据
		initData();

	}




	/**
	 * 事件回调
	 */
	public void onEventMainThread(BaseResponse event) {
		// Local notifications are dispatched by tag; network replies go to the else branch.
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();

			if ("TAG_LOGIN_SUCCESS".equals(tag)) {//登录成功，更新主页面
				if (isLogin()) {
					initData();
					showTopLayout();//头部显示数据
				}
			} else if ("TAG_MONEY_DIALOG_RIGHT_BINDCARD".equals(tag)) {//点击银行卡提示框确定后的监听
				// Opens card verification only when the application's recorded current screen name
				// equals this fragment's class name.
				if (BaseApplication.currentActivity.equals(getClass().getName())) {
					Intent checkCardIntent = new Intent(getActivity(), CheckCardWithPicsActivity.class);
					startActivity(checkCardIntent);
				}
			} else if ("TAG_MONEY_CHANGE".equals(tag)) {//钱数变化监听
				// Requests directly rather than through initData, so the progress view is not
				// shown and isLoadingData is left unchanged.
				UserServiceImpl.instance().moneyMain(MoneyMainResponse.class.getName());
			} else if ("TAG_PERSON_INFO_CHANGE".equals(tag)||"TAG_CLOSE_TRY_PROJECT".equals(tag)) {
				showTopLayout();//头部显示数据
				initData();
			}else if("TAG_LOGIN_OUT".equals(tag)){
				showTopLayout();//头部显示数据
			}
		} else if (event instanceof NetResponseEvent) {
			// Dismisses the shared loading dialog for any network reply, whatever its tag.
			cancelRefreshState();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(MoneyMainResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					MoneyMainResponse moneyMainResponse = GsonHelper.toType(result, MoneyMainResponse.class);
					// Status "0" is success; any other status goes to ErrorCode.doCode with the
					// server's error text.
					if ("0".equals(moneyMainResponse.getStatus())) {//成功
						if (isLoadingData) {
							isLoadingData = false;
						}
						moneyMainReslt = moneyMainResponse.getResult();
						if (moneyMainReslt != null) {
							wealth = moneyMainReslt.getWealth();
							mInvestingMoney = wealth.getInvestingMoney();
							mProfit = wealth.getProfit();

							//显示主页面的各个数据。数据显示或者隐藏
							showDataOrHide();
							// Stores the formatted usable balance in Global for other screens to
							// read.
							Global.saveAccount(MoneyUtil.getFormatData(wealth.getUsable()));
							showTopLayout();//头部显示数据
							if (jumpToInvest) {//跳转到我的投资
								toInvestPage();
								jumpToInvest = false;
							}

							// Progress is hidden only inside the non-null-result branch; a success
							// with a null result leaves it as it was.
							flProgress.setVisibility(View.INVISIBLE);
						}
					} else {
						if (jumpToInvest) {
							jumpToInvest = false;
						}
						ErrorCode.doCode(getActivity(), moneyMainResponse.getStatus(), moneyMainResponse.getErrorInfo());
						showTopLayout();//头部显示数据
						flProgress.setVisibility(View.INVISIBLE);
					}
				} else {
					// An empty body shows the generic error toast, except when the request came
					// from a pending jump to investments, which is cancelled without a toast.
					showTopLayout();//头部显示数据
					if (jumpToInvest) {
						jumpToInvest = false;
					} else {
						ToastUtil.showError(getActivity());
					}
					flProgress.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	/**
	 * 显示主页面的各个数据。数据显示或者隐藏
	 */
	private void showDataOrHide() {
		//隐藏按钮状态显示
		boolean isShow;
		// The persisted hide flag decides between real figures and the mask string for every field
		// below.
		if (Global.getHideMoneyData()) {
			isShow = false;
		} else {
			isShow = true;
		}
		if (isShow) {
			if (isLogin()) {
				// setCompoundDrawables draws with the drawable's own bounds, so they are set
				// first; the icon is shifted down by paddingTop pixels, e.g. a 40x40 icon gets
				// bounds (0,5)-(40,45).
				Drawable drawable= getResources().getDrawable(R.mipmap.wealth_eyes_open_cion);
				drawable.setBounds(0, paddingTop, drawable.getMinimumWidth(), drawable.getMinimumHeight()+paddingTop);
				tvTitle.setCompoundDrawables(null, null, drawable, null);
			} else {
				tvTitle.setCompoundDrawables(null, null, null, null);
			}
			// This method reads wealth and moneyMainReslt without null checks, so it must only run
			// after a successful reply has set them.
			tvPredictEarn.setText(MoneyUtil.getFormatData(wealth.getProfit()));
			tvCanUseMoney.setText(MoneyUtil.getFormatData(wealth.getUsable()));
			tvTotalAsset.setText(MoneyUtil.getFormatData(wealth.getTotal()));
			// If the rise animation is still playing, the final text is set after 600 ms, the same
			// duration used for the animation below, so it is applied once that animation would
			// have finished.
			if (tvEarn.isRunning()) {
				final boolean z = isShow;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (z) {
							tvEarn.setText(MoneyUtil.getFormatData(wealth.getFincome()));
						} else {
							tvEarn.setText(R.string.money_hide_string);
						}
					}
				}, 600);
			} else {
				if (isShow) {
					// Animates to the formatted income parsed as a float, with two decimals over
					// 600 ms; the end listener set in init masks the number if the hide flag is
					// set by then.
					tvEarn.withNumber(Float.parseFloat(MoneyUtil.getFormatData(wealth.getFincome())));
					tvEarn.setDecimal(2);
					tvEarn.setDuration(600);
					tvEarn.start();
				} else {
					tvEarn.setText(R.string.money_hide_string);
				}
			}
		} else {
			if (isLogin()) {
				Drawable drawable= getResources().getDrawable(R.mipmap.wealth_eye_closure_icon);
				drawable.setBounds(0, paddingTop, drawable.getMinimumWidth(), drawable.getMinimumHeight()+paddingTop);
				tvTitle.setCompoundDrawables(null, null, drawable, null);
			} else {
				tvTitle.setCompoundDrawables(null, null, null, null);
			}
			tvPredictEarn.setText(R.string.money_hide_string);
			tvCanUseMoney.setText(R.string.money_hide_string);
			tvTotalAsset.setText(R.string.money_hide_string);
			tvEarn.setText(R.string.money_hide_string);
		}
		// A count of "0" leaves the field empty; any other count shows itself or the mask.
		if (!moneyMainReslt.getInvestingCount().equals("0")) {
			if (isShow) {
				investInfotv.setText(moneyMainReslt.getInvestingCount());
			} else {
				investInfotv.setText(R.string.money_hide_string);
			}
		} else {
			investInfotv.setText("");
		}
		if (!moneyMainReslt.getDebtCount().equals("0")) {
			if (isShow) {
				transferInfotv.setText(moneyMainReslt.getDebtCount());
			} else {
				transferInfotv.setText(R.string.money_hide_string);
			}
		} else {
			transferInfotv.setText("");
		}

		// Without experience-gold text a fixed "none" string is shown whether or not figures are
		// hidden.
		if (GeneralUtils.isNotNullOrZeroLenght(wealth.getExperienceGoldInfo())) {
			if (isShow) {
				tvExperienceMoney.setText(wealth.getExperienceGoldInfo().trim());
			} else {
				tvExperienceMoney.setText(R.string.money_hide_string);
			}

		} else {
			tvExperienceMoney.setText(getString(R.string.try_project_none));
		}
	}

	/**
	 * Most entries first log an analytics event; those needing an account send logged-out users to
	 * the login screen instead of opening their target.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			// Opens the coupon page without a login check.
			case R.id.money_coupon_ll: // 优惠券
				MobclickAgent.onEvent(getActivity(), "P_Fortune_QuickEntrance2_3");
				//加载网页
				jumpToWebActivity(getResources().getString(R.string.money_main_ticket_package),
						URLUtil.USER_COUPON);
				break;
			case R.id.money_title_tv://标题突出隐藏
				MobclickAgent.onEvent(getActivity(), "C_Fortune_Eye");
				// The eye toggle does nothing while the income animation runs or before wealth is
				// loaded; otherwise it flips the persisted hide flag, swaps the icon and redraws
				// all figures.
				if (!isLogin()) {
					jumpToLogin();
				}else if(!tvEarn.isRunning()&&wealth!=null) {
					//历史总收益以上所有的完成隐藏和显示
					if(Global.getHideMoneyData()){//原先为隐藏状态
						Global.saveHideMoneyData(false);
						Drawable drawable= getResources().getDrawable(R.mipmap.wealth_eyes_open_cion);
						drawable.setBounds(0, paddingTop, drawable.getMinimumWidth(), drawable.getMinimumHeight()+paddingTop);
						tvTitle.setCompoundDrawables(null, null, drawable, null);
					}else{//原先为显示状态
						Global.saveHideMoneyData(true);
						Drawable drawable= getResources().getDrawable(R.mipmap.wealth_eye_closure_icon);
						drawable.setBounds(0, paddingTop, drawable.getMinimumWidth(), drawable.getMinimumHeight()+paddingTop);
						tvTitle.setCompoundDrawables(null, null, drawable, null);
					}
					showDataOrHide();
				}
				break;
			case R.id.money_toAssetManage_ll://资产管理
				MobclickAgent.onEvent(getActivity(), "money_list");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					Intent intent = new Intent(getActivity(), AssetManagementActivity.class);
					// Passes the whole current result, which is still null if no reply has
					// succeeded yet.
					intent.putExtra("moneyMainReslt", moneyMainReslt);
					startActivity(intent);
				}
				break;
			case R.id.money_login_bn://登录
				jumpToLogin();
				break;
			case R.id.money_regist_bn://注册
				startActivity(new Intent(getActivity(), RegisterActivity.class));
				break;
			case R.id.money_recharge_tv://充值
				MobclickAgent.onEvent(getActivity(), "money_recharge");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					Intent intentRecharge = new Intent(getActivity(), RechargeActivity.class);
					startActivity(intentRecharge);
				}
				break;
			case R.id.money_withDraw_tv://提现
				MobclickAgent.onEvent(getActivity(), "money_wish");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					Intent intentWithDraw = new Intent(getActivity(), WishActivity.class);//先跳转到提现中转页
					startActivity(intentWithDraw);
				}
				break;
			case R.id.money_historyFootPrint_ll://历史足迹
				MobclickAgent.onEvent(getActivity(), "P_Fortune_QuickEntrance2_2");
				// Opens a score web page with an empty title and the tag "SCORE", without a login
				// check.
				Intent intentScore = new Intent(getActivity(), ScoreWebViewActivity.class);
				intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, "");
				intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL, URLUtil.BASE_SCORE);
				intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL_TAG, "SCORE");
				startActivity(intentScore);
				break;
			case R.id.money_earnCalendar_ll://收益日历
				MobclickAgent.onEvent(getActivity(), "P_Fortune_QuickEntrance2_1");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					jumpToWebActivity(getResources().getString(R.string.money_main_calendar),
							URLUtil.INCOME_CALENDAR);
				}
				break;
			case R.id.money_recommand_ll://推荐好友
				MobclickAgent.onEvent(getActivity(), "P_Fortune_QuickEntrance2_4");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					jumpToWebActivity(getResources().getString(R.string.money_main_recommend_friends),
							URLUtil.RECOMMAND_FRIENDS);
				}
				break;
			case R.id.money_investment_ll://我的投资
				MobclickAgent.onEvent(getActivity(), "money_my_investment");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					// With data loaded the page opens directly; otherwise jumpToInvest is marked
					// and data refetched, and the reply handler opens the page once it succeeds.
					if (wealth != null) {
						toInvestPage();
					} else {
						jumpToInvest = true;
						initData();
					}
				}

				break;
			case R.id.money_debtTransfer_ll://债权转让
				MobclickAgent.onEvent(getActivity(), "money_my_debt");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					startActivity(new Intent(getActivity(), TransferDebtActivity.class));
				}
				break;
			case R.id.money_experience_ll://体验金
				MobclickAgent.onEvent(getActivity(), "P_Fortune_Home_QuickEntrance_3");
				if(!isLogin()) {
					jumpToLogin();
				}else{
					Intent intent=new Intent(getActivity(),ExperienceListActivity.class);
					startActivity(intent);
				}


				break;
			case R.id.money_userHead_iv://个人头像
				MobclickAgent.onEvent(getActivity(), "info_person");
				startActivity(new Intent(getActivity(), MyInfoActivity.class));
				break;
			case R.id.money_record_tv://交易记录
				MobclickAgent.onEvent(getActivity(), "money_record");
				if (!isLogin()) {
					jumpToLogin();
				} else {
					Intent intentRecord = new Intent(getActivity(), RecordActivity.class);
					startActivity(intentRecord);
				}
				break;
			case R.id.money_notice_rl://公告
				// Opens the notice link only when the result carries a non-empty URL, using the
				// notice name as the page title.
				if (GeneralUtils.isNotNullOrZeroLenght(moneyMainReslt.getWealthTipUrl())) {
					jumpToWebActivity(moneyMainReslt.getWealthTipName(), moneyMainReslt.getWealthTipUrl());
				}
				break;
			case R.id.close_notice_iv://关闭通知栏
				//若type为2,保存关闭状态;
				// 否则只改变ui的显示状态
				if (Global.getUserAmountType().equals("2")) {
					// Type "2" persists the closed state, which changeNoticeShow then reads back
					// through Global.getNoticeShow.
					Global.saveNoticeShow(0);
				}
				changeNoticeShow();
				break;
			default:
				break;
		}
	}

	//跳转到我的投资
	private void toInvestPage() {
		Intent intent = new Intent(getActivity(), MyInvestActivity.class);
		startActivity(intent);
	}

	/**
	 * 是否已经登录
	 */
	public boolean isLogin() {
		// Logged in means a non-empty saved token; initData makes the same check directly.
		return !Global.getUserToken().isEmpty();
	}

	/**
	 * 跳转到登录页
	 */
	public void jumpToLogin() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	/**
	 * 跳转到网页
	 *
	 * @param url 地址
	 */
	public void jumpToWebActivity(String title, String url) {
		// Shared launcher for plain web screens; the history entry uses ScoreWebViewActivity with
		// an extra tag instead.
		Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
		intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, title);
		intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
		startActivity(intent);
	}

	/**
	 * 设置头部未登录与登录状态的不同显示
	 */
	private void showTopLayout() {
		// The notice is recomputed first because it depends on login state as well as on the
		// result.
		changeNoticeShow();//公告状态变化
		if (!isLogin()) {//未登录
			// Logged out: shows the login/register header, puts the placeholder in all four
			// figures and clears counts, experience text and the eye icon. The logged-in branch
			// only switches header and avatar; figures come from showDataOrHide.
			ivUserHead.setImageResource(R.mipmap.money_letf_top_new_icon);
			rlMoneyNologinTop.setVisibility(View.VISIBLE);
			llMoneyLoginTop.setVisibility(View.GONE);
			String noDataStr=getResources().getString(R.string.money_main__);
			tvEarn.setText(noDataStr);
			tvPredictEarn.setText(noDataStr);
			tvCanUseMoney.setText(noDataStr);
			tvTotalAsset.setText(noDataStr);
			//未登录时不显示数量和体验金信息
			investInfotv.setText("");
			transferInfotv.setText("");
			tvExperienceMoney.setText("");
			tvTitle.setCompoundDrawables(null, null, null, null);
		} else {
			ivUserHead.setImageResource(R.mipmap.money_top_login_iv);
			rlMoneyNologinTop.setVisibility(View.GONE);
			llMoneyLoginTop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据条件决定是否显示公告
	 */
	private void changeNoticeShow() {
		// Starts true, so a user amount type other than "0", "1" or "2" still shows a non-empty
		// notice and leaves the close button's visibility untouched.
		boolean isShow = true;
		if (isLogin()) {
			if (moneyMainReslt != null && GeneralUtils.isNotNullOrZeroLenght(moneyMainReslt.getWealthTipName())) {//公告内容不为空
				if (Global.getUserAmountType().equals("0")) {//若type为0,隐藏通知栏
					isShow = false;
				} else if (Global.getUserAmountType().equals("1")) {//若type为1,显示通知栏，无关闭按钮
					isShow = true;
					ivCloseNotice.setVisibility(View.GONE);
				} else if (Global.getUserAmountType().equals("2")) {//若type为2,按保存的状态显示通知栏，有关闭按钮
					isShow = Global.getNoticeShow();
					ivCloseNotice.setVisibility(View.VISIBLE);
				}
			} else {//公告内容为空
				isShow = false;
			}
		} else {
			isShow = false;
		}

		if (isShow) {
			List<String> news = new ArrayList<>();
			news.add(moneyMainReslt.getWealthTipName());
			tvRunNotice.setText(news.get(0));
			// Enlarges the spacer by 178/110 with integer math on the stored height, multiplying
			// first: 100 becomes 17800/110 = 161.
			paddingViewParams.height = paddingOrignalHeight * 178 / 110;
			paddingView.setLayoutParams(paddingViewParams);
			rlNotice.setVisibility(View.VISIBLE);
			tvMoneyBank.setVisibility(View.GONE);
		} else {
			rlNotice.setVisibility(View.GONE);
			// With the notice hidden, the bank-business text appears only for type "2".
			if (Global.getUserAmountType().equals("2")) {
				tvMoneyBank.setVisibility(View.VISIBLE);
			} else {
				tvMoneyBank.setVisibility(View.GONE);
			}
			paddingViewParams.height = paddingOrignalHeight;
			paddingView.setLayoutParams(paddingViewParams);
		}
	}

	/**
	 * 初始化监听
	 */
	private void initOnClick() {
		// Every tappable view routes to onClick; an id without a case there falls to default and
		// does nothing.
		ivCloseNotice.setOnClickListener(this);
		rlNotice.setOnClickListener(this);
		ivUserHead.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		rlUserHead.setOnClickListener(this);
		tvMoneyRecord.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
		tvWithDraw.setOnClickListener(this);
		llEarnCalendar.setOnClickListener(this);
		llHistoryFootprint.setOnClickListener(this);
		llCoupon.setOnClickListener(this);
		llrecommand.setOnClickListener(this);
		llInvestment.setOnClickListener(this);
		lldebtTransfer.setOnClickListener(this);
		llAssetManage.setOnClickListener(this);
		bnLogin.setOnClickListener(this);
		bnRegist.setOnClickListener(this);
		llExperience.setOnClickListener(this);
	}

	/**
	 * 初始化标题栏
	 * 4.4及以上为状态栏留出顶部间距
	 */
	private void initTitle() {
		topView=mView.findViewById(R.id.common_back);
		// Pads the header by the status bar height recorded in BaseApplication.
		if (Build.VERSION.SDK_INT >= 19) {
			topView.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		//底部适配
		try {
			// Only screens of 720 px or less, as DisplayUtil measures them, on releases below 4.4
			// get a 100 px bottom spacer. Release strings such as "4.4.2" are not valid doubles,
			// so parseDouble throws and the catch skips the adjustment.
			if(DisplayUtil.getScreenpx(getActivity())<=720&&Double.parseDouble(Build.VERSION.RELEASE)<4.4){
				View view=mView.findViewById(R.id.bottom_padding_view);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
				lp.height = 100;//设置当前控件布局的高度
				view.setLayoutParams(lp);
			}
		}catch(NumberFormatException e) {
			e.printStackTrace();
		}
		//下拉刷新
		list_pull_refresh_view = (PullToShowMoreRefreshView) mView.findViewById(R.id.list_pull_refresh_view);
		// This fragment receives pull distance and release callbacks through the IMove and IHandUp
		// interfaces.
		list_pull_refresh_view.setIMove(this);//设置监听
		list_pull_refresh_view.setIIHandUp(this);
		flProgress = (FrameLayout) mView.findViewById(R.id.pull_to_refresh_progress_fl);
		flProgress.setVisibility(View.INVISIBLE);
		//左边更多未用
		ivleftMore = (ImageView) mView.findViewById(R.id.money_leftMore_iv);
		ivCloseNotice = (ImageView) mView.findViewById(R.id.close_notice_iv);
		ivUserHead = (CircleImageView) mView.findViewById(R.id.money_userHead_iv);
		rlUserHead = (RelativeLayout) mView.findViewById(R.id.money_user_head_rl);
		tvMoneyRecord = (TextView) mView.findViewById(R.id.money_record_tv);
		tvMoneyBank = (TextView) mView.findViewById(R.id.tv_bank_business);
		tvRunNotice = (ForcedTextView) mView.findViewById(R.id.run_tv);
		tvExperienceMoney = (TextView) mView.findViewById(R.id.money_experience_tv);
		tvEarn = (RiseNumberTextView) mView.findViewById(R.id.money_earn_tv);
		tvPredictEarn = (TextView) mView.findViewById(R.id.money_predictEarn_tv);
		tvCanUseMoney = (TextView) mView.findViewById(R.id.money_moneyCanUse_tv);
		tvTotalAsset = (TextView) mView.findViewById(R.id.money_totalAssets_tv);
		tvRecharge = (TextView) mView.findViewById(R.id.money_recharge_tv);
		tvWithDraw = (TextView) mView.findViewById(R.id.money_withDraw_tv);
		investInfotv = (TextView) mView.findViewById(R.id.money_investInfo_tv);
		transferInfotv = (TextView) mView.findViewById(R.id.money_transferInfo_tv);
		llEarnCalendar = (LinearLayout) mView.findViewById(R.id.money_earnCalendar_ll);
		tvTitle = (TextView) mView.findViewById(R.id.money_title_tv);
		llHistoryFootprint = (LinearLayout) mView.findViewById(R.id.money_historyFootPrint_ll);
		llCoupon = (LinearLayout) mView.findViewById(R.id.money_coupon_ll);
		llrecommand = (LinearLayout) mView.findViewById(R.id.money_recommand_ll);
		llInvestment = (LinearLayout) mView.findViewById(R.id.money_investment_ll);
		lldebtTransfer = (LinearLayout) mView.findViewById(R.id.money_debtTransfer_ll);
		llAssetManage = (LinearLayout) mView.findViewById(R.id.money_toAssetManage_ll);
		llExperience = (LinearLayout) mView.findViewById(R.id.money_experience_ll);
		llMoneyLoginTop = (LinearLayout) mView.findViewById(R.id.money_loginTop_ll);
		rlMoneyNologinTop = (RelativeLayout) mView.findViewById(R.id.money_nologinTop_rl);
		rlNotice = (RelativeLayout) mView.findViewById(R.id.money_notice_rl);
		bnLogin = (Button) mView.findViewById(R.id.money_login_bn);
		bnRegist = (Button) mView.findViewById(R.id.money_regist_bn);
		paddingView = mView.findViewById(R.id.padding_view);
		// The same params object is kept and mutated by changeNoticeShow, then set back on the
		// view so it lays out again.
		paddingViewParams = paddingView.getLayoutParams();
		paddingOrignalHeight = paddingViewParams.height;
		// Called only after paddingView and its params are set up, because changeNoticeShow writes
		// to them.
		showTopLayout();
		//历史总收益结束后的监听
		tvEarn.setOnEnd(new RiseNumberTextView.EndListener() {
			@Override
			public void onEndFinish() {
				//转完后
				if (Global.getHideMoneyData()) {
					tvEarn.setText(getString(R.string.money_hide_string));
				}
			}
		});
	}

	/**
	 * 关闭加载弹窗
	 */
	private void cancelRefreshState() {
		// Dismisses the shared loading dialog singleton; the pull-to-refresh progress view is
		// hidden separately.
		NetLoadingDialog.getInstance().dismissDialog();
	}

	/**
	 * Vertical pixel offset applied to the eye icon's bounds beside the title.
	 */
	private int paddingTop = 5;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters are not resolved against a
		// container.
		mView = inflater.inflate(R.layout.money_fragment, null);
		return mView;
	}

	/**
	 * 接口获取数据
	 */
	private void initData() {
		// Logged out: no request, three figures set to "0" and loading cleared. Logged in: marks
		// loading, shows progress and sends the request whose reply onEventMainThread matches by
		// the same class-name tag.
		if (Global.getUserToken().isEmpty()) {
			tvPredictEarn.setText("0");
			tvCanUseMoney.setText("0");
			tvTotalAsset.setText("0");
			flProgress.setVisibility(View.INVISIBLE);
			isLoadingData = false;
		} else {//已登录，请求接口
			isLoadingData = true;
			flProgress.setVisibility(View.VISIBLE);
			UserServiceImpl.instance().moneyMain(MoneyMainResponse.class.getName());
		}
	}









	/**
	 * 下拉刷新
	 */
	@Override
	public void moveDistance(boolean isDown, int distance) {
		// Logged out keeps progress hidden. Pulling down by more than 80 with nothing loading
		// marks loading and shows progress, and that flag is what leaveHand checks to refetch; a
		// pull of 50 only keeps progress hidden.
		if (!isLogin()) {
			flProgress.setVisibility(View.INVISIBLE);
			isLoadingData = false;
		} else {
			if (isDown) {
				if (distance > 80 && !isLoadingData) {
					isLoadingData = true;
					flProgress.setVisibility(View.VISIBLE);
				} else if (!isLoadingData) {
					flProgress.setVisibility(View.INVISIBLE);
				}
			} else {
				if (!isLoadingData) {
					flProgress.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 延时执行刷新
	 */
	private Handler mHandler = new Handler();

	/**
	 * Fallback reset posted five seconds after a release-triggered refresh: hides progress and
	 * clears loading whether or not the reply has arrived.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			flProgress.setVisibility(View.INVISIBLE);
			isLoadingData = false;
		}

	};
	/**
	 * 下拉刷新
	 */
	@Override
	public void leaveHand(boolean isCancel) {
		// Acts only when logged in. A release that is not cancelled refetches only if moveDistance
		// already set isLoadingData by passing the threshold, posting the five-second reset before
		// calling initData; a cancelled release hides progress and clears loading.
		if (isLogin()) {
			if (!isCancel) {//移动一定距离松手
				isHandUp = true;
				if (Global.getUserToken().isEmpty()) {
					flProgress.setVisibility(View.INVISIBLE);
					isLoadingData = false;
				} else {//已登录
					if (isLoadingData) {//正处于加载中,5秒后，停止刷新
						mHandler.postDelayed(runnable, 5000);
						initData();
					} else {
						flProgress.setVisibility(View.INVISIBLE);
					}
				}
			} else {//未完成试探松手
				flProgress.setVisibility(View.INVISIBLE);
				isLoadingData = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page end here pairs with the page start in onResume under the same page
		// name.
		MobclickAgent.onPageEnd("MoneyFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoneyFragment");
	}
}
