/*
 * Shows the details of one investment record and lets the user open its agreement or start a
 * redemption. onCreate reads the intent extras, builds the header and views, shows a loading
 * dialog and requests the record. The reply comes back through onEventMainThread as a
 * NetResponseEvent tagged with HuoLiBaoRecordResponse's class name. That handler fills the text
 * views, picks one of two list adapters by repayment method, updates the stage icons and sizes the
 * list to its rows. Pull-to-refresh and the post-redemption notice both re-send the same request
 * through initData.
 */
package com.zenrario.frbao.main.money.moneyinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.HuoLiBaoBean;
import com.zenrario.frbao.bean.money.HuoLiBaoRecordResponse;
import com.zenrario.frbao.bean.money.InvestRecordBean;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.main.money.redemptionofhuolibao.RedemptionActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.PullToRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投资详情
 */
public class MyInvestHuoLiBaoDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Both are set in initView and read only by isBefore, so today's date is captured once when
	 * the views are built, not on each call.
	 */
	private SimpleDateFormat fmt;
	private Date todayDate;
	// 可赎回金额
	private float redeenAbleAmount;
	// 底部两条横线
	private LinearLayout llhlb3, llhlb4;
	// 列表
	private List<HuoLiBaoBean> datas = new ArrayList<HuoLiBaoBean>();
	/**
	 * status and recordId come from the launching intent and form the detail request; recordId is
	 * also forwarded to the redemption screen.
	 */
	private String status;
	private String recordId;
	/**
	 * Stays null until the first successful response reaches initAdapter, and is rebuilt on each
	 * later success; for a repayment method other than "0" or "1" it keeps its previous value.
	 */
	private CommonAdapter<HuoLiBaoBean> adapter;

	private TextView tvinvestName, tvagreement, tvinvestAmount, tvPredictEarn,
			tvPredictYearEarn, tvRenGouTime, tvQixiTime, tvDaoqiTime,
			tvShouKuanTime, tvListName, tvListDetailName, tvMoneyInvestType;
	private Button getBackBn;
	private ImageView ivArrow;
	private ImageView ivRengou, ivQixi, ivDaoqi, ivShouKuan;
	private ListView lvinterest;
	private LinearLayout llinvestDatail;
	private LinearLayout llinvestShowControl;
	/**
	 * True while the interest detail panel is expanded; only the expand/collapse click flips it,
	 * after starting the matching animation.
	 */
	private boolean isShowInterestList = false;
	private boolean interestMode = false;
	private TranslateAnimation mShowAnimation;
	private TranslateAnimation mHideAnimation;
	private PullToRefreshView mPullRefreshView;
	//状态
	private String state = "0";
	/**
	 * Null until the first successful detail response; the redeem button stays disabled until
	 * then, and the agreement click checks for null itself.
	 */
	private InvestRecordBean recordBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_investhuolibao_detail);
		// getIntentData must run before initView because initView hides the redemption area based
		// on state, and initView must run before initData because the response handler writes into
		// those views.
		getIntentData();
		initTitle();
		initView();
		// The dialog shown here is dismissed on any NetResponseEvent, whatever its tag.
		NetLoadingDialog.getInstance().loading(mContext);
		initData();
	}

	/**
	 * Event-bus callback on the main thread. Apart from TAG_MONEY_INVEST_CLOSE, notice tags act
	 * only when BaseApplication.currentActivity names this class, so an instance in the background
	 * ignores them.
	 */
	@Override
	public void onEventMainThread(BaseResponse event) {
		// 通知事件
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			if ("close_activity".equals(tag)
					&& BaseApplication.currentActivity.equals(this.getClass()
							.getName())) {
				finish();
			} else if ("do_right".equals(tag)
					&& BaseApplication.currentActivity.equals(this.getClass()
							.getName())) {
				// Opens the common web view with the agreement title, on request from the header's
				// right-hand action.
				Intent intent = new Intent(mContext, CommonWebViewActivity.class);
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,
						getResources().getString(R.string.money_main_aggrement));
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
						"https://m.lender.example/explain/toExplain.do?type=pj");// 债权契约
				startActivity(intent);
			} else if ("TAG_MONEY_REDEEM_REFRESH".equals(tag)
					&& BaseApplication.currentActivity.equals(this.getClass().getName())) {// 赎回后的通知刷新界面
				// After a redemption, re-requests the record so amounts and the list reflect it.
				initData();
			} else if("TAG_MONEY_INVEST_CLOSE".equals(tag)) {
				finish();
			}
			// 联网事件
		} else if (event instanceof NetResponseEvent) {
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			// Dismissal and refresh completion happen before the tag check, so a reply to any
			// request ends both the dialog and the pull-to-refresh spinner.
			NetLoadingDialog.getInstance().dismissDialog();
				// 刷新加载
				mPullRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
				// Only the detail reply is parsed; other network tags are ignored past this point.
				if (tag.equals(HuoLiBaoRecordResponse.class.getName())) {
					// 明细
					if (GeneralUtils.isNotNullOrZeroLenght(result)) {
						HuoLiBaoRecordResponse response = GsonHelper.toType(result,
								HuoLiBaoRecordResponse.class);
						// Status "0" is success; any other status is handed to ErrorCode.doCode
						// with the server's error text.
						if ("0".equals(response.getStatus())) {
							// The redeem button is enabled only here, so every redeem click runs
							// with recordBean already set.
							getBackBn.setEnabled(true);
							recordBean = response.getResult().getInvestRecord();
							// The redeemable amount arrives as a string and is parsed as a
							// float here; an empty or missing amount counts as 0.
							redeenAbleAmount = GeneralUtils.isNotNullOrZeroLenght(recordBean
									.getRedeemAbleAmount()) ? Float.parseFloat(recordBean
									.getRedeemAbleAmount()) : 0;
							// 初始化列表
							initAdapter(recordBean.getIrepaymethod());
							// 投资名称：
							tvinvestName.setText(recordBean.getSprojectname());
							// 预计赚取
							tvPredictEarn.setText(MoneyUtil.getFormatData(recordBean.getFamount()));
							// 预计年化率
							tvPredictYearEarn.setText(MoneyUtil.getFormatData(""+100.0F*Float.parseFloat(recordBean.getFrepayrate())));
							// 申请时间
							tvRenGouTime.setText(MoneyUtil.formatDateString(recordBean.getDapplyinvesttime()));
							// 起息时间
							tvQixiTime.setText(MoneyUtil.formatDateString(recordBean.getDeffdate()));
							// 到期时间
							tvDaoqiTime.setText(MoneyUtil.formatDateString(recordBean.getDplanenddate()));
							// 预计收益时间
							tvShouKuanTime.setText(MoneyUtil.formatDateString(recordBean.getDreturnmoney()));
							
							// A state of "1" from the intent shows the remaining-balance label
							// with the original investment amount; any other state, including
							// null, shows the invested amount and a label chosen by repayment
							// method.
							if(state != null && state.trim().equals("1"))
							{
								// 投资还剩
								tvMoneyInvestType.setText(getResources().getString(R.string.money_invest_amount_yue));
								// 本金
								tvinvestAmount.setText(MoneyUtil.getFormatData(recordBean.getForigininvest()));
							}
							else
							{
								// 本金
								tvinvestAmount.setText(MoneyUtil.getFormatData(recordBean.getFinvestamount()));
								// 投资种类
								if (recordBean.getIrepaymethod().trim().equals("0")) {
									// Repayment method "0" gets the immediate-interest hint.
									tvMoneyInvestType.setText(getResources()
                                            .getString(
                                                    R.string.investment_detail_now_hint));
								} else {
									// Every other repayment method gets the principal-and-interest
									// label.
									tvMoneyInvestType.setText(getResources()
                                            .getString(
                                                    R.string.money_main_investAndInterest));
								}
							}
                            //各个阶段图标的显示隐藏
                            initCircleLineState(recordBean);
							// 获取标的列表提示语
							tvListDetailName.setText(MoneyUtil.getListTipString(mContext,
											recordBean.getIrepaymethod(),
											recordBean.getIprojecttype()));
							// The field is then pointed at the response's list, so the adapter
							// still holds the old list until setmDatas hands it the new one.
							datas.clear();
							datas = response.getResult().getInterestList();
							// An empty list leaves the adapter and list height untouched.
							if(datas.size() != 0){
								adapter.setmDatas(datas);
								adapter.notifyDataSetChanged();
								// Sets the ListView to the summed height of its rows so all of
								// them are laid out at once.
								setListViewHeightBasedOnChildren(lvinterest);
							}
						} else {
							// 错误信息
							ErrorCode.doCode(mContext, response.getStatus(),
									response.getErrorInfo());
						}
					} else {
						// An empty reply body shows the generic error toast.
						ToastUtil.showError(mContext);
					}
				}
			}
	}

	/**
	 * type is the record's repayment method. "0" shows the three-stage line and a three-column row
	 * layout; "1" shows the four-stage line and a four-column layout. In both, rows whose item
	 * type is "0" fill the detail block and hide the other block; every other row does the
	 * reverse.
	 */
	private void initAdapter(final String type) {
		if (type.trim().equals("0")) {
			llhlb3.setVisibility(View.VISIBLE);
			llhlb4.setVisibility(View.GONE);
			// 三层图
			adapter = new CommonAdapter<HuoLiBaoBean>(mContext, datas,
					R.layout.money_myinvenst_hlb_item) {
				@Override
				public void convert(ViewHolder helper, HuoLiBaoBean item) {
					// Settlement row: the period's start and end dates on two lines, the settle
					// day as month-day, then the amount.
					if (item.getType().trim().equals("0")) {
						helper.getView(R.id.investDetailInfo_ll).setVisibility(
								View.VISIBLE);
						helper.getView(R.id.investOtherInfo_ll).setVisibility(
								View.GONE);
						helper.setText(
								R.id.invest_qiShu_tv,
								MoneyUtil.formatDateString(item.getDsettlestartdate())
										+ "\n"
										+ MoneyUtil.formatDateString(item
												.getDsettleenddate()));
						// 收益日期
						MoneyUtil.formatMonthDayString(item.getDsettledate());
						helper.setText(R.id.invest_date_tv, ""
								+ MoneyUtil.formatMonthDayString(item.getDsettledate()));
						// 收益金额
						helper.setText(R.id.invest_interest_tv,
								MoneyUtil.getFormatData(item.getFamount()));
					} else {
						// Non-settlement rows show a single dated note whose wording depends on
						// breinvest.
						helper.getView(R.id.investDetailInfo_ll).setVisibility(
								View.GONE);
						helper.getView(R.id.investOtherInfo_ll).setVisibility(
								View.VISIBLE);
                        LinearLayout investOtherInfo_ll = (LinearLayout) helper.getView(R.id.investOtherInfo_ll);
                        // Margins are in pixels and are reapplied on every bind: 24 left and right
                        // by default, replaced with 10 on top only when breinvest is "0".
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)investOtherInfo_ll.getLayoutParams();
                        params.setMargins(24,0,24,0);

                        investOtherInfo_ll.setLayoutParams(params);

                        // Any exception here, including a null breinvest failing on trim, is
                        // printed and the row keeps whatever text was set before.
                        try {
                            // breinvest is normalised without decimals, so "0.00" compares as "0".
                            // "0" shows the date and the money-back wording; anything else shows
                            // date and time with the received wording in red.
                            String beneinvest = MoneyUtil.getFormatDataWithoutPoint(item.getBreinvest().trim());
                            if (beneinvest.equals("0")) {
                                params.setMargins(0,10,0,0);
                                investOtherInfo_ll.setLayoutParams(params);
                                helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateString(item.getDsettledate()));

                                helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_back)+ item.getFamount() + getResources().getString(R.string.yue_immediate_money_yuan));
                            } else {
                                helper.setText(R.id.interestTime_tv, MoneyUtil.formatDateHMString(item.getDsettledate()));
                                helper.setText(R.id.investTip_tv, getResources().getString(R.string.money_get_back)+ item.getFamount() + getResources().getString(R.string.yue_immediate_money_yuan));
                                TextView otherTimeTv = (TextView) helper.getView(R.id.investTip_tv);
                                otherTimeTv.setTextColor(getResources().getColor(R.color.register_success_redText));
                            }
                        } catch (Exception e) {
                            // Printed only to standard output; the row is not cleared.
                            System.out.println(e.getMessage());
                        }

					}
				}
			};
		} else if (type.trim().equals("1")) {
			llhlb3.setVisibility(View.GONE);
			llhlb4.setVisibility(View.VISIBLE);
			// 四层图
			adapter = new CommonAdapter<HuoLiBaoBean>(mContext, datas,
					R.layout.money_myinvesthuolibao_item) {
				@Override
				public void convert(ViewHolder helper, HuoLiBaoBean item) {
					// Four-column variant of the same row logic, with an extra settle-date column
					// and a base-plus-interest column.
					if (item.getType().trim().equals("0")) {
						helper.getView(R.id.investDetailInfo_ll).setVisibility(
								View.VISIBLE);
						helper.getView(R.id.investOtherInfo_ll).setVisibility(
								View.GONE);
						helper.setText(
								R.id.invest_qiShu_tv,
								MoneyUtil.formatDateString(item.getDsettlestartdate())
										+ "\n"
										+ MoneyUtil.formatDateString(item
												.getDsettleenddate()));
						helper.setText(R.id.invest_jxdate_tv,
								MoneyUtil.formatDateString(item.getDsettledate()));
						helper.setText(R.id.invest_interest_tv,
								MoneyUtil.getFormatData(item.getFamount()));

                        //到期本息返回的基本金额
                        String breinvest = MoneyUtil.getFormatDataWithoutPoint(item.getBreinvest().trim());
                        // For breinvest "1" the column shows interest plus current principal. For
                        // example, famount "12.5" and fcurrentinvest "1000" give 1012.5 before
                        // formatting. If either string is empty, both stay 0 and the column shows
                        // 0.
                        if ( breinvest.equals("1")) {
                            float interest = 0;
                            float benjin = 0;
                            if(GeneralUtils.isNotNullOrZeroLenght(item.getFamount()) && GeneralUtils.isNotNullOrZeroLenght(item.getFcurrentinvest())) {
                                interest = Float.parseFloat(item.getFamount());
                                benjin = Float.parseFloat(item.getFcurrentinvest());
                            }
                            float all = interest + benjin;
                            helper.setText(R.id.invest_baseinterest_tv, MoneyUtil.getFormatData(""+all));
                        } else {
                            // Otherwise only the current principal is shown.
                            helper.setText(R.id.invest_baseinterest_tv,MoneyUtil.getFormatData(item.getFcurrentinvest()));
                        }
					} else {
						helper.getView(R.id.investDetailInfo_ll).setVisibility(
								View.GONE);
						helper.getView(R.id.investOtherInfo_ll).setVisibility(
								View.VISIBLE);
                        //格式化时间
                        SimpleDateFormat formatterMS = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        //格式化时间
                        SimpleDateFormat formatterD = new SimpleDateFormat("yyyy-MM-dd");
                        // Parsing and then formatting with the same pattern keeps only what the
                        // pattern covers, so any trailing text after the day or minute is dropped.
                        Date date;
                        try {
                            String beneinvest = MoneyUtil.getFormatDataWithoutPoint(item.getBreinvest().trim());
                            // "0" shows the date only, with both texts in the reward colour; other
                            // values show date and minutes, with the note in red.
                            if (beneinvest.equals("0")) {

                                date = formatterD.parse(item.getDsettledate());
                                helper.setText(R.id.otherTime_tv, formatterD.format(date));

                                helper.setText(R.id.detailInfo_tv, getResources().getString(R.string.money_back)+ item.getFamount() + getResources().getString(R.string.yue_immediate_money_yuan));
                                TextView detailInfoTv = (TextView) helper.getView(R.id.detailInfo_tv);
                                detailInfoTv.setTextColor(getResources().getColor(R.color.register_success_reward));

                                TextView otherTimeTv = (TextView) helper.getView(R.id.otherTime_tv);
                                otherTimeTv.setTextColor(getResources().getColor(R.color.register_success_reward));

                            } else {
                                date = formatterMS.parse(item.getDsettledate());
                                helper.setText(R.id.otherTime_tv, formatterMS.format(date));
                                helper.setText(R.id.detailInfo_tv, getResources().getString(R.string.money_get_back)+ item.getFamount() + getResources().getString(R.string.yue_immediate_money_yuan));
                                TextView otherTimeTv = (TextView) helper.getView(R.id.detailInfo_tv);
                                otherTimeTv.setTextColor(getResources().getColor(R.color.register_success_redText));
                            }
                        } catch (ParseException e) {
                            // Only a date parse failure is caught here; the row keeps its earlier
                            // text.
                            System.out.println(e.getMessage());
                        }
					}
				}
			};
		}
		// Runs in every case, so for an unrecognised type the previous adapter, or null, is set
		// again.
		lvinterest.setAdapter(adapter);
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		// Dispatches the three clickable views: agreement link, panel toggle and redeem button.
		switch (v.getId()) {
		//查看契约
        case R.id.money_investAgreement_tv:
		// The agreement URL's query string is built from the record's guid and project id plus
		// fixed type and flag parameters.
		if (recordBean != null) {
			Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,
                    getResources().getString(R.string.money_main_aggrement));
            String urlAdd = "sinvestId="+recordBean.getSguid()+"&type=2&isZR=true";
            urlAdd += "&sprojectId="+recordBean.getSinvestprojectid();
            intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                    "https://m.lender.example/record/agreement.do?" + urlAdd);// 债权契约
            startActivity(intent);
        }
		break;
        // Opening makes the panel visible right away and slides it in. Closing leaves it visible
        // until the hide animation ends, when its listener sets it to GONE. The arrow turns 0 to
        // 180 on open and 180 to 360 on close, ending where it started.
        case R.id.money_investShowControl_ll:{
            if (isShowInterestList) {

                llinvestDatail.startAnimation(mHideAnimation);
                MoneyUtil.rotateView(ivArrow, 180f, 360f, MoneyUtil.animationDuration);
                isShowInterestList = false;
            } else {
                llinvestDatail.startAnimation(mShowAnimation);
                llinvestDatail.setVisibility(View.VISIBLE);
                MoneyUtil.rotateView(ivArrow, 0f, 180f, MoneyUtil.animationDuration);
                isShowInterestList = true;
            }
            break;
        }
        case R.id.money_investgetback_tv:
			// Redemption checks run in this order. First, the value date must not be in the
			// future. Next, the redeemable amount must be above zero. Last, the minimum holding
			// days must have passed. An empty or missing redeemable amount is not parsed.
			int redeemAble = GeneralUtils.isNotNullOrZeroLenght(recordBean.getRedeemAbleAmount())
					? Integer.parseInt(MoneyUtil.getFormatDataWithoutPoint(recordBean.getRedeemAbleAmount())) : 0;
			if (MoneyUtil.isBefore(recordBean.getDeffdate())) {
                ToastUtil
                        .makeText(
                                mContext,
                                getResources()
                                        .getString(
                                                R.string.money_redemption_restrict1,
                                                MoneyUtil
                                                        .getFormatDataWithoutPoint(recordBean
                                                                .getIdaycount())));
                // Once disabled, the button stays off until a later successful response re-enables
                // it.
                getBackBn.setEnabled(false);
			} else if (GeneralUtils.isNotNullOrZeroLenght(recordBean
					.getRedeemAbleAmount())
					&& redeemAble <= 0) {
				ToastUtil
						.makeText(
								mContext,
								getResources().getString(
										R.string.money_redemption_restrict2));
				getBackBn.setEnabled(false);
			} else {
				
				// -1 marks a date that could not be parsed; in that case the holding-period check
				// below is skipped and redemption proceeds.
				int betweenDasys = -1;
				try {
					betweenDasys = MoneyUtil.getBetweenDayStr(recordBean
							.getDeffdate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// An empty or non-numeric day count leaves the minimum at 0, so the check passes
				// for any non-negative day count.
				float smallInvestDay = 0;
				if (GeneralUtils.isNotNullOrZeroLenght(recordBean.getIdaycount())) {
					try {
						smallInvestDay = Float.parseFloat(recordBean.getIdaycount());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} 
				
				if (betweenDasys != -1) {
					// Example: a day count of "30" with 12 days since the value date gives 12 <
					// 30, so the user is told the minimum and the button is disabled.
					if (betweenDasys < smallInvestDay) {
						ToastUtil
						.makeText(mContext,
								getResources().getString(R.string.money_redemption_restrict1,
										MoneyUtil.getFormatDataWithoutPoint(recordBean.getIdaycount())));
						getBackBn.setEnabled(false);
						// Leaves the switch here, so the redemption screen is not opened.
						break;
					}
				}
				
				// Passes the record id, the raw redeemable-amount string and the minimum
				// investment amount, then finishes this screen. A refresh notice sent after
				// redemption therefore reaches only another current instance of this screen.
				Intent intent = new Intent(mContext, RedemptionActivity.class);
				intent.putExtra("recordId", recordId);
				intent.putExtra("redeemAbleAmount", recordBean.getRedeemAbleAmount());
				intent.putExtra("fmininvestamount",recordBean.getFmininvestamount());
				startActivity(intent);
				finish();
			}
		break;
        default:
            break;
        }
	}

	// 标题初始化
	private void initTitle() {
		// The header view gets the immersive padding; the header has a back image and no
		// right-hand action.
		View v = findViewById(R.id.common_back);
		setImmerseLayout(v);

		HeadView head = new HeadView((ViewGroup) v);
		head.setTitleText(getResources().getString(R.string.money_main_detail));
		head.setLeftImage(R.drawable.header_view_back);
		head.setHiddenRight();
	}

	/**
	 * 获取传递过来的数据
	 */
	private void getIntentData() {
		// getStringExtra returns null for an absent extra, so status and recordId may be null in
		// the request.
		status = getIntent().getStringExtra("status");
		recordId = getIntent().getStringExtra("recordId");
		try {
			// Reads the extra stored under key "0". When it is absent, state becomes null, which
			// every later check treats like any value other than "1".
			state = getIntent().getStringExtra("0");
		} catch (Exception e) {
			state = "0";
			e.printStackTrace();
		}
	}

	/** 判定日期 Before  当天的日期
	 * @param time        yyyy-MM-dd
	 * @return true: Before 当前日期
	 */
	private boolean isBefore(String time) {
		// Parses a yyyy-MM-dd string to midnight and compares it with todayDate, which holds the
		// time initView ran. A string for today's date therefore counts as before, because
		// midnight precedes the current time.
		Date happenTime = null;
		try {
			happenTime = fmt.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return happenTime.before(todayDate);
	}

	// 初始化界面控件
	private void initView() {
		// Raises this container above its siblings in drawing order.
		findViewById(R.id.money_invest_hlb_ll).bringToFront();
		// 3层 4层
		llhlb4 = (LinearLayout) findViewById(R.id.money_hlb4_ll);
		llhlb3 = (LinearLayout) findViewById(R.id.money_hlb3_ll);
		// 下拉刷新
		mPullRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
		mPullRefreshView.setOnHeaderRefreshListener(this);
		// 投资名称
		tvinvestName = (TextView) findViewById(R.id.money_investName_tv);
		// 查看合同
		tvagreement = (TextView) findViewById(R.id.money_investAgreement_tv);
        // 提示语
        tvMoneyInvestType = (TextView) findViewById(R.id.money_invest_type_tv);
		tvagreement.setOnClickListener(this);
		// 本金
		tvinvestAmount = (TextView) findViewById(R.id.money_investMoney_tv);
		// 预计赚取
		tvPredictEarn = (TextView) findViewById(R.id.money_investPredictEarn_tv);
		// 预计年化率
		tvPredictYearEarn = (TextView) findViewById(R.id.money_investPredictEarnYear_tv);

		// 计息收益详情
		// 收益列表
		llinvestDatail = (LinearLayout) findViewById(R.id.money_interestDetail_ll);
		// 显示收益列表部分
		llinvestShowControl = (LinearLayout) findViewById(R.id.money_investShowControl_ll);
        llinvestShowControl.setOnClickListener(this);

        //实心圆圈及线
        ivRengou = (ImageView) findViewById(R.id.money_investRenGou_iv);
        ivQixi = (ImageView) findViewById(R.id.money_investQiXi_iv);
        ivDaoqi = (ImageView) findViewById(R.id.money_investDaoQi_iv);
        ivShouKuan = (ImageView) findViewById(R.id.money_investShouKuan_iv);

		// 申请时间
		tvRenGouTime = (TextView) findViewById(R.id.money_investRenGouTime_tv);
		// 起息时间
		tvQixiTime = (TextView) findViewById(R.id.money_investQiXiTime_tv);
		// 计息止日期
		tvDaoqiTime = (TextView) findViewById(R.id.money_investDaoQiTime_tv);
		// 预计收益时间
		tvShouKuanTime = (TextView) findViewById(R.id.money_investShouKuanTime_tv);

		// 明细列表 当前周期收益
		tvListName = (TextView) findViewById(R.id.money_investListName_tv);
		// 每月收息
		tvListDetailName = (TextView) findViewById(R.id.money_investListDetail_tv);
		// 展开列表箭头
		ivArrow = (ImageView) findViewById(R.id.money_invest_arrow);
		// 历史收益
		lvinterest = (ListView) findViewById(R.id.money_investInterest_lv);
		// 赎回
		getBackBn = (Button) findViewById(R.id.money_investgetback_tv);
		// Redemption stays disabled until a successful detail reply arrives.
		getBackBn.setEnabled(false);
		// For state "1" the whole redemption area is hidden, not just disabled.
		if (state != null && state.trim().equals("1")) {
			findViewById(R.id.money_redemption_ll).setVisibility(View.GONE);
		}
		getBackBn.setOnClickListener(this);
		// 日期转换
		fmt = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = new Date();
        // 初始化动画
        initAnimation();
	}
	
	private void initAnimation() {
        // Show slides the panel from one full height above its place down to its place; hide
        // reverses that. Both use the shared MoneyUtil duration.
        mShowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,

                Animation.RELATIVE_TO_SELF, 0.0f);

        mHideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,

                Animation.RELATIVE_TO_SELF, 0.0f,

                Animation.RELATIVE_TO_SELF, 0.0f,

                Animation.RELATIVE_TO_SELF, -1.0f);
        mShowAnimation.setDuration(MoneyUtil.animationDuration);
        mHideAnimation.setDuration(MoneyUtil.animationDuration);

        // The panel is hidden only at the end of the slide-out, so it stays drawn while it moves.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llinvestDatail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
	
	// 获取数据
	private void initData() {
		// The response class name is the tag that onEventMainThread matches to recognise this
		// reply.
		UserServiceImpl.instance().myInvestDetail(status, recordId,HuoLiBaoRecordResponse.class.getName());
	}

	// 过长字体改变
	private void initInvestMoneyTextSize(TextView... tvs) {
		// Any text of 11 or more characters is shrunk to 12 scaled pixels; shorter text keeps its
		// size.
		for (TextView mTextView : tvs) {
			if (mTextView.getText().length() >= 11) {
				mTextView.setTextSize(12);
			}
		}
	}
	
	/**
	 * Called only after a non-empty list arrives, and does nothing while no adapter exists.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
        if (adapter == null) {
            return;
        }

        // Each row is built fresh and measured with an unspecified spec (0, 0). For example, 3
        // rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Each later branch sets one more stage icon: apply, value, maturity, then payout. When the
     * first MoneyUtil.isBefore call on the apply time returns true, no icon is changed.
     */
    private void initCircleLineState(InvestRecordBean recordBean) {
        if (!MoneyUtil.isBefore(recordBean.getDapplyinvesttime())) {
            if (MoneyUtil.isBefore(recordBean.getDeffdate())) {
                ivRengou.setImageResource(R.mipmap.orange_circle);
            } else if (MoneyUtil.isBefore(recordBean.getDplanenddate())) {
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
            } else if (MoneyUtil.isBefore(recordBean.getDreturnmoney())) {
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
            } else {
                ivRengou.setImageResource(R.mipmap.orange_circle);
                ivQixi.setImageResource(R.mipmap.yue_detail_over_icon);
                ivDaoqi.setImageResource(R.mipmap.yue_detail_start_icon);
                ivShouKuan.setImageResource(R.mipmap.yue_detail_finish_icon);
            }
        }
    }
	/**
	 * 刷新的回调
	 * */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-sends the detail request; the spinner is stopped when any network reply arrives in
		// onEventMainThread.
		initData();
	}

}
