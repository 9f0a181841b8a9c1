/*
 * Shows the detail screen for one investment asset. It reads status, type, record id, project id
 * and a transfer flag from the fragment arguments, binds the views, then requests either a
 * debt-transfer detail or a normal investment detail, depending on whether the flag is "1". The
 * reply arrives in onEventMainThread as a NetResponseEvent whose tag is the response class name,
 * and that tag picks the parser and the branch that fills the amounts, dates, state circles and
 * coupon area. Pull-to-refresh sends the same request again. The agreement link opens a web page
 * keyed by whichever detail has been loaded.
 */
package com.zenrario.frbao.main.money.moneyinvest.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.money.InvestRecordBean;
import com.zenrario.frbao.bean.money.InvestRecordDetailResponse;
import com.zenrario.frbao.bean.money.TransferAssetDebtResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.PullToRefreshView;

import java.text.SimpleDateFormat;

/**
 * Acts as the click listener for the agreement link and the header-refresh listener for the pull
 * view. Network results come in through the overridden event callback.
 */
public class MyInvestAssetDetailFragment extends BaseFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

	private View mView;
	private TranslateAnimation mHideAnimation;
	private TranslateAnimation mShowAnimation;
	private boolean isShowInterestList = false;
	private ImageView ivAsset;
	private ImageView ivTransfer;
	private TextView tvinvestName, tvInvestType;
	private TextView tvinvestNum;
	private TextView tvinvestAmount;
	private TextView tvPredictYearEarn;
	private TextView tvagreement;
	private TextView tvinvestState, tvNowState;
	private LinearLayout llinvestState, llNoBuy;
	private LinearLayout llcouponStyle, llcoupon;
	private TextView tvinvestStateShow;
	private ImageView ivRengou, ivDaoqi, ivShouKuan;
	private TextView tvRenGouTime;
	private TextView tvShouKuanTime;
	private TextView tvCoupon;
	private TextView tvCouponTip;
	/**
	 * status, type and recordId come only from the arguments. status chooses the initial layout in
	 * initView, and type is compared in the reply handler and appended to the agreement URL.
	 */
	private String status;
	private String type;
	private String recordId;
	private SimpleDateFormat fmt;
	/**
	 * Set only by a successful debt-transfer reply, and kept until a later one replaces it.
	 */
	private TransferAssetDebtResponse.AssetTransferDebtDetail detailResult;
	/**
	 * Set only by a successful normal-detail reply. onClick checks it before detailResult.
	 */
	private InvestRecordBean recordBean = null;
	private TextView tvInvest;
	private TextView tvState;
	private TextView tvStartInvest;
	private TextView tvBuyTime;
	private TextView tvHasEarn;
	private TextView tvHoldDays;
	private PullToRefreshView mPullRefreshView;
	private String projectId;
	/**
	 * The debt-transfer request is sent only when this equals "1". A null or empty value falls
	 * back to the normal request.
	 */
	private String isTransfer;
	private InvestRecordDetailResponse response;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout_* attributes on the root element of the
		// layout are not applied against a container.
		mView = inflater.inflate(R.layout.fragment_money_assest_detail, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any key missing from the arguments leaves its field null. initView and the reply handler
		// call equals on status and type directly.
		Bundle args = getArguments();
		if (args != null) {
			status = args.getString("status");
			type = args.getString("type");
			recordId = args.getString("recordId");
			projectId = args.getString("projectId");
			isTransfer = args.getString("isTransfer");
		}
		// initView must run first, because it looks up every view that the reply handler writes to
		// and reads status to pick the initial layout.
		initView();
		firstLoadData();
	}

	@Override
	public void onEventMainThread(BaseResponse event) {
		if (event instanceof NetResponseEvent) {
			// The tag is the class name that initData passed with the request, so it tells which
			// of the two requests this reply answers.
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();

			// The dialog is dismissed before the result is checked, so it closes on empty results
			// and error statuses too.
			NetLoadingDialog.getInstance().dismissDialog();

			// Ends the header refresh on every network event, whether a pull or the first load
			// started the request.
			mPullRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
			if (tag.equals(TransferAssetDebtResponse.class.getName())) {
				// An empty or null result shows the generic error toast and leaves the views as
				// they were.
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					TransferAssetDebtResponse response = GsonHelper.toType(
							result, TransferAssetDebtResponse.class);

					// Status "0" means success. Any other status goes to ErrorCode.doCode with the
					// server's error info.
					if ("0".equals(response.getStatus())) {
						detailResult = response.getResult();

						tvinvestName.setText(detailResult.getSprojectname());
						tvinvestNum.setText(detailResult.getSprojectno());
						tvinvestAmount.setText(MoneyUtil
								.getFormatData(detailResult.getFinvestamount()));
						// The repay rate is a fraction that is scaled to a percentage, so "0.5"
						// becomes 50.0. It is turned into the string "50.0" before MoneyUtil
						// formats it. The rate must parse as a number.
						float yearEarn = Float.parseFloat(detailResult
								.getRepayrate())*100;
						tvPredictYearEarn.setText(MoneyUtil
								.getFormatData(yearEarn + ""));
						tvHasEarn.setText(MoneyUtil
								.getFormatData(detailResult.getAmount()));
						tvHoldDays.setText(detailResult.getIholddays());
						// Only "10" gets the gray icon. Every other package status, "11" included,
						// gets the orange icon.
						if (detailResult.getIpackagestatus().equals("10")){
							//锁定期，则锁定圆圈为灰色
							ivShouKuan.setImageResource(R.mipmap.gray_circle);
						} else {
							//已解锁，则锁定圆圈为橙色
							ivShouKuan.setImageResource(R.mipmap.yue_detail_start_icon);
						}
						// The transfer icon is only ever made visible here, never hidden, so it
						// stays shown across refreshes once set.
						if (type.equals("4") || type.equals("6")) {
							// 显示转让图标
							ivTransfer.setVisibility(View.VISIBLE);
						}
						ivAsset.setImageResource(MoneyUtil
								.getIpackageTypeResource(detailResult
										.getIpackagetype()));
						tvRenGouTime.setText(MoneyUtil
								.formatDateString(detailResult
										.getApplyinvestdate()));
						tvShouKuanTime.setText(MoneyUtil
								.formatDateString(detailResult
										.getDunlockdate()));
						// A missing exchange amount means there is no coupon, and the area falls
						// back to the no-coupon style.
						if (GeneralUtils.isNotNullOrZeroLenght(detailResult
								.getFcexchangeamount())) {
							// The total discount is the used exchange amount plus wasteamount, as
							// summed by GeneralUtils.add on their string forms.
							String allDiscountValue = GeneralUtils.add(
									detailResult
											.getFcexchangeamount(),
										detailResult
											.getWasteamount());
							// An amount this helper renders as "0.00" counts as no coupon, so a
							// tiny nonzero value still shows the empty style.
							if (GeneralUtils.retained2SignificantFigures(
									detailResult.getFcexchangeamount(), 2).equals("0.00")) {
								initNoCouponStyle(false);
							} else {
								initNoCouponStyle(true);
								// The used amount is shown negated, followed by the
								// yue_immediate_money_yuan string.
								tvCoupon.setText("-"+
										MoneyUtil.getFormatData(detailResult
												.getFcexchangeamount()+"")
												+ getResources().getString(
														R.string.yue_immediate_money_yuan));
								// When wasteamount formats to "0" without decimals, the tip shows
								// only the total plus money_left_dyq. Otherwise the
								// yue_immediate_cut_info template is filled with the total and the
								// wasteamount.
								if (MoneyUtil.getFormatDataWithoutPoint(detailResult
										.getWasteamount()).trim().equals("0")){
									tvCouponTip.setText(MoneyUtil
											.getFormatData(allDiscountValue)
											+ getResources().getString(
													R.string.money_left_dyq));
								}else {
									tvCouponTip
											.setText(getResources()
													.getString(
															R.string.yue_immediate_cut_info,
															MoneyUtil.getFormatData(allDiscountValue),
															MoneyUtil.getFormatData(detailResult
																					.getWasteamount())));
								}

							}
						} else {
							initNoCouponStyle(false);
						}
					} else {
						ErrorCode.doCode(getActivity(), response.getStatus(),
								response.getErrorInfo());
					}
				} else {
					ToastUtil.showError(getActivity());
				}
			}else if (tag.equals(InvestRecordDetailResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					// Kept in a field, so the last parsed normal reply stays reachable after this
					// call.
					response = GsonHelper.toType(result,
							InvestRecordDetailResponse.class);

					if ("0".equals(response.getStatus())) {
						recordBean = response.getResult().getInvestRecord();
						tvinvestName.setText(recordBean.getSprojectname());
						tvinvestNum.setText(recordBean.getSprojectno());

						// Only exited assets ("2") show the original investment and swap the label
						// text. All other statuses show the current amount.
						if (status.equals("2")){
							//已退出，显示原始投资额
							tvinvestAmount
									.setText(MoneyUtil.getFormatData(recordBean
											.getForigininvest()));
							tvInvestType.setText(getString(R.string.investment_detail_now_hint));
						} else {
							//现有投资额
							tvinvestAmount
									.setText(MoneyUtil.getFormatData(recordBean
											.getFinvestamount()));
						}
						tvHasEarn.setText(MoneyUtil.getFormatData(recordBean
								.getFamount()));
						// Same percentage scaling as in the debt branch. frepayrate "0.5" is shown
						// as 50.0 before formatting.
						float yearEarn = Float.parseFloat(recordBean
								.getFrepayrate())*100;
						tvPredictYearEarn.setText(MoneyUtil
								.getFormatData(yearEarn + ""));
						tvHoldDays.setText(recordBean.getIholddays());
						tvInvest.setText(MoneyUtil.getFormatData(recordBean
								.getFinvestamount()));
						// Both the start field and the buy-time field show the same apply-invest
						// time.
						tvStartInvest.setText(MoneyUtil.formatDateString(recordBean
								.getDapplyinvesttime()));
						tvBuyTime.setText(MoneyUtil.formatDateString(recordBean
								.getDapplyinvesttime()));

						// Here the icon depends on the record itself: project type "4" with
						// original project type "5".
						if (recordBean.getIprojecttype().equals("4") && recordBean.getIoriginalprojecttype().equals("5")) {
							// 显示转让图标
							ivTransfer.setVisibility(View.VISIBLE);
						}
						ivAsset.setImageResource(MoneyUtil
								.getIpackageTypeResource(recordBean
										.getIpackagetype()));
						// Any exception in the state-circle setup is printed and swallowed, so the
						// coupon binding below still runs.
						try {
							initCircleLineState(recordBean);
						} catch (Exception e){
							e.printStackTrace();
						}

						// For type "4" the coupon area is not touched. It keeps the style it
						// already had, which is the no-coupon style set in initView on first load.
						if (!type.trim().equals("4")) {
							if (GeneralUtils.isNotNullOrZeroLenght(recordBean
									.getFfcexchangeamount())) {
								// Unlike the debt branch, the displayed coupon amount is the
								// rounded two-decimal value, not the raw string.
								String usedAmount = GeneralUtils.retained2SignificantFigures(recordBean
										.getFfcexchangeamount(), 2);
								if (GeneralUtils.retained2SignificantFigures(
										recordBean.getFfcexchangeamount(), 2).equals("0.00")) {
									initNoCouponStyle(false);
								} else {
									initNoCouponStyle(true);
									// The total discount is computed only when a coupon will be
									// shown, from ffcexchangeamount plus wasteamount.
									String allDiscountValue = GeneralUtils.add(
											recordBean.getFfcexchangeamount(),
											recordBean.getWasteamount());
									tvCoupon.setText("-"+
											MoneyUtil.getFormatData(usedAmount+"")
													+ getResources().getString(
													R.string.yue_immediate_money_yuan));
									// Same tip choice as the debt branch: a zero wasteamount shows
									// total plus money_left_dyq, otherwise the cut-info template.
									if (MoneyUtil.getFormatDataWithoutPoint(recordBean
											.getWasteamount()).trim().equals("0")) {
										tvCouponTip.setText(MoneyUtil
												.getFormatData(allDiscountValue)
												+ getResources().getString(
												R.string.money_left_dyq));
									} else {
										tvCouponTip
												.setText(getResources()
														.getString(
																R.string.yue_immediate_cut_info,
																MoneyUtil.getFormatData(allDiscountValue),
																MoneyUtil.getFormatData(recordBean
																		.getWasteamount())));
									}

								}
							} else {
								initNoCouponStyle(false);
							}
						}
					} else {
						ErrorCode.doCode(getActivity(), response.getStatus(),
								response.getErrorInfo());
					}
				} else {
					ToastUtil.showError(getActivity());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The agreement link opens the shared web view with a query built from the loaded record's
		// id and the trimmed type.
		case R.id.money_investAgreement_tv:
			Intent intent = new Intent(getActivity(),
					CommonWebViewActivity.class);
			intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources()
					.getString(R.string.money_main_aggrement));
			// The normal record's guid takes priority. The debt detail's invest record id is used
			// only when no normal record was loaded.
			if (recordBean != null) {
				String urlAdd = "sinvestId=" + recordBean.getSguid() + "&type=" + type.trim();
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
						"https://m.wealth-portal.example/record/agreement.do?" + urlAdd);
				startActivity(intent);
			} else if (detailResult != null) {
				String urlAdd = "sinvestId=" + detailResult.getSinvestrecordid() + "&type=" + type.trim();
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
						"https://m.wealth-portal.example/record/agreement.do?" + urlAdd);
				// If neither detail has loaded yet, no branch runs and the click does nothing.
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The blocking loading dialog appears only on the first load. Refreshes rely on the pull
	 * header instead.
	 */
	private void firstLoadData() {
		NetLoadingDialog.getInstance().loading(getActivity());
		initData();
	}

	private void initView() {

		ivAsset = (ImageView) mView.findViewById(R.id.money_asset_iv);
		tvInvestType = (TextView) mView.findViewById(R.id.tv_invest_type);
		ivTransfer = (ImageView) mView.findViewById(R.id.money_transfer_iv);
		tvNowState = (TextView) mView.findViewById(R.id.tvNowState);
		tvInvest = (TextView) mView.findViewById(R.id.tv_invest);
		tvState = (TextView) mView.findViewById(R.id.tv_state);
		tvStartInvest = (TextView) mView.findViewById(R.id.tv_start_invest);
		tvBuyTime = (TextView) mView.findViewById(R.id.tv_time_buy);

		mPullRefreshView = (PullToRefreshView) mView.findViewById(R.id.list_pull_refresh_view);
		mPullRefreshView.setOnHeaderRefreshListener(this);

		tvinvestName = (TextView) mView.findViewById(R.id.money_investName_tv);
		tvagreement = (TextView) mView
				.findViewById(R.id.money_investAgreement_tv);
		tvinvestNum = (TextView) mView.findViewById(R.id.money_investNum_tv);
		tvagreement.setOnClickListener(this);
		tvinvestAmount = (TextView) mView
				.findViewById(R.id.money_investMoney_tv);
		tvHasEarn = (TextView) mView.findViewById(R.id.money_investHasEarn_tv);
		tvHoldDays = (TextView) mView.findViewById(R.id.money_day_tv);
		tvPredictYearEarn = (TextView) mView
				.findViewById(R.id.money_investPredictEarnYear_tv);
		tvinvestState = (TextView) mView
				.findViewById(R.id.money_investStateTip_tv);
		tvinvestStateShow = (TextView) mView
				.findViewById(R.id.money_investState_tv);
		llinvestState = (LinearLayout) mView
				.findViewById(R.id.money_investState_ll);
		llNoBuy = (LinearLayout) mView.findViewById(R.id.ll_no_complete);
		llcouponStyle = (LinearLayout) mView
				.findViewById(R.id.money_couponStyle_ll);
		llcoupon = (LinearLayout) mView.findViewById(R.id.money_coupon_ll);
		ivRengou = (ImageView) mView.findViewById(R.id.money_investRenGou_iv);
		ivDaoqi = (ImageView) mView.findViewById(R.id.money_investDaoQi_iv);
		ivShouKuan = (ImageView) mView.findViewById(R.id.money_investShouKuan_iv);
		tvRenGouTime = (TextView) mView
				.findViewById(R.id.money_investRenGouTime_tv);
		tvShouKuanTime = (TextView) mView
				.findViewById(R.id.money_investShouKuanTime_tv);
		tvCoupon = (TextView) mView.findViewById(R.id.money_investCouponInfo_tv);
		tvCouponTip = (TextView) mView.findViewById(R.id.money_investCoupon_tv);
		fmt = new SimpleDateFormat("yyyy-MM-dd");
		// Starts in the no-coupon style, so the area has a defined look before any reply arrives.
		initNoCouponStyle(false);

		// Status "1" (pending purchase confirmation) shows the in-progress layout and hides the
		// agreement and bottom sections. Any other status shows the completed layout.
		if (status.equals("1")) {
			tvagreement.setVisibility(View.GONE);
			mView.findViewById(R.id.llComplete).setVisibility(View.GONE);
			mView.findViewById(R.id.ll_no_complete).setVisibility(View.VISIBLE);
			tvState.setText(getResources().getString(R.string.money_during_invest));
			mView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.llComplete).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.ll_no_complete).setVisibility(View.GONE);
			tvagreement.setVisibility(View.VISIBLE);
			// Only "10", "11" and "2" set the state text. Any other status keeps the text from the
			// layout, and only "2" also hides the bottom section.
			if (status.equals("10")){
				//锁定期
				tvNowState.setText(getResources().getString(
						R.string.money_asset_lock));
			} else if (status.equals("11")){
				//已解锁
				tvNowState.setText(getResources().getString(
						R.string.money_asset_unlock));
			} else if (status.equals("2")){
				//已退出
				tvNowState.setText(getResources().getString(
						R.string.money_asset_exit));
				mView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 优惠券区域的样式
	 * 
	 * @param isShowCoupon
	 *            是否显示优惠券
	 */
	private void initNoCouponStyle(boolean isShowCoupon) {

		// With a coupon, the container is taller (pxtodp150) with its content at the bottom, an
		// orange amount and a visible tip. Without one, it is shorter (pxtodp90), vertically
		// centered, drawn in the line color, and shows the try_project_none text with the tip
		// hidden.
		if (isShowCoupon) {
			ViewGroup.LayoutParams layoutParams = llcouponStyle
					.getLayoutParams();
			layoutParams.height = (int) getResources().getDimension(
					R.dimen.pxtodp150);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			llcouponStyle.setLayoutParams(layoutParams);

			llcoupon.setGravity(Gravity.BOTTOM);
			tvCoupon.setTextColor(getResources().getColor(
					R.color.money_record_orange));

			tvCouponTip.setVisibility(View.VISIBLE);
		} else {
			ViewGroup.LayoutParams layoutParams = llcouponStyle
					.getLayoutParams();
			layoutParams.height = (int) getResources().getDimension(
					R.dimen.pxtodp90);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			llcouponStyle.setLayoutParams(layoutParams);

			llcoupon.setGravity(Gravity.CENTER_VERTICAL);
			tvCoupon.setTextColor(getResources().getColor(R.color.line));
			// This overwrites any coupon amount shown before, so switching to the no-coupon style
			// on refresh clears the old value.
			tvCoupon.setText(getResources().getString(R.string.try_project_none));
			tvCouponTip.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs after initView, so the server's package status can override the layout that initView
	 * chose from the status argument. Package status "9" gets the same in-progress layout as
	 * status "1".
	 */
	private void initCircleLineState(InvestRecordBean recordBean) {
		if (recordBean.getIpackagestatus().equals("9")) {
			// 还未申购成功
			tvagreement.setVisibility(View.GONE);
			mView.findViewById(R.id.llComplete).setVisibility(View.GONE);
			mView.findViewById(R.id.ll_no_complete).setVisibility(View.VISIBLE);
			tvState.setText(getResources().getString(R.string.money_during_invest));
			mView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.llComplete).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.ll_no_complete).setVisibility(View.GONE);
			tvagreement.setVisibility(View.VISIBLE);
			// 设置收款节点的图标和日期
			if (recordBean.getIpackagestatus().equals("10")) {
				ivShouKuan
						.setImageResource(R.mipmap.gray_circle);// 锁定圈

				tvShouKuanTime.setText(MoneyUtil
						.formatDateString(recordBean
								.getDunlockdate()));
			} else if (recordBean.getIpackagestatus()
					.equals("11")) {
				ivShouKuan
						.setImageResource(R.mipmap.yue_detail_start_icon);// 解锁圈

				tvShouKuanTime.setText(MoneyUtil
						.formatDateString(recordBean
								.getDunlockdate()));
			} else if (recordBean.getIstatus().equals("2")) {

				tvShouKuanTime.setText(MoneyUtil
						.formatDateString(recordBean.getDplanenddate()));
			}

			tvRenGouTime.setText(MoneyUtil
					.formatDateString(recordBean.getDapplyinvesttime()));
		}
	}

	/**
	 * Each request passes its response class name as the tag, which onEventMainThread later
	 * matches to choose the parser.
	 */
	private void initData() {
		if (GeneralUtils.isNotNullOrZeroLenght(isTransfer) &&
				isTransfer.equals("1")) {
			// 债权请求
			UserServiceImpl.instance().debtDetail(recordId, type,
					TransferAssetDebtResponse.class.getName());
		}else{
			// 正常资产详情请求
			UserServiceImpl.instance().myInvestDetail(status, type, recordId,
					projectId, InvestRecordDetailResponse.class.getName());
		}
	}

	/**
	 * 
	 * @param status
	 *            资产状态：1待申购确认，2已退出，10锁定，11解锁
	 * @param type
	 *            资产类型
	 * @param recordId
	 *            请求参数
	 * @param projectId
	 *            请求参数
	 * @param isTransfer
	 *            是否为债权转让资产详情标记，为1时表示是债权转让详情
	 */
	public static MyInvestAssetDetailFragment newInstance(String status,
														  String type, String recordId, String projectId, String isTransfer) {
		// Arguments are stored in a Bundle so they survive recreation. initView and initData read
		// status and type without null checks, so this factory must be used.
		MyInvestAssetDetailFragment fragment = new MyInvestAssetDetailFragment();
		Bundle args = new Bundle();
		args.putString("status", status);
		args.putString("type", type);
		args.putString("recordId", recordId);
		args.putString("projectId", projectId);
		args.putString("isTransfer", isTransfer);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A pull sends the same request as the first load but without the loading dialog. The reply
	 * handler ends the refresh.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		initData();
	}
}
