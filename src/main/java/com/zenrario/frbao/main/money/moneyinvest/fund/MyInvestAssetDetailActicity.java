/*
 * Shows one investment's detail, either as a single detail fragment or as a two-page vertical
 * pager (detail and record), chosen from the intent's state values. When the transfer flag is "1",
 * a transfer button appears. Its dialogs, the pay-password confirmation and the server reply all
 * return through the EventBus handler. That handler sends the hashed password with the transfer
 * request and, on status "0", broadcasts refresh notices, opens the success screen and finishes.
 * onCreate runs getIntentData, createFragment and showOneOrTwoPage in that order, because each
 * step reads fields the previous one set.
 */
package com.zenrario.frbao.main.money.moneyinvest.fund;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.TransferAssetDebtOrderResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.transferdebt.PublicTransferSuccessActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.VerticalViewPager;

import de.greenrobot.event.EventBus;

public class MyInvestAssetDetailActicity extends BaseActivity{
	private VerticalViewPager verticalViewPager;
	/**
	 * getIntentData overwrites these defaults with whatever the extras hold, null included.
	 */
	private String investStatus = "1";
	/**
	 * 债权转让是否开启 1是 0否
	 */
	private String isTransfer = "0";
	private LinearLayout ll_detail;
	private Button bnTransfer;
	/**
	 * Both are created once in createFragment; single-page mode uses only fragment, and the pager
	 * uses both.
	 */
	MyInvestAssetDetailFragment fragment;
	AssestRecordFragment fragment1;
	private String projectState = "";
	private String projectId;
	/**
	 * assetrecordId keys the record page, while recordId keys the detail page and the transfer
	 * request.
	 */
	private String assetrecordId;
	private String type;
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstancestate) {
		super.onCreate(savedInstancestate);
		setContentView(R.layout.activity_money_assest);
		initTitle();
		verticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		getIntentData();
		createFragment();
		showOneOrTwoPage();
	}

	private void showOneOrTwoPage() {
		// Single-page mode applies for state "9" or status "2". For example, an empty state with
		// status "2" takes "2" as projectState in getIntentData, and the second test matches.
		if (projectState.equals("9") || investStatus.equals("2")) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.ll_detail, fragment);
			fragmentTransaction.commit();
			verticalViewPager.setVisibility(View.GONE);
			ll_detail.setVisibility(View.VISIBLE);
		} else {
			verticalViewPager.setVisibility(View.VISIBLE);
			ll_detail.setVisibility(View.GONE);
			// The pager gets both fragments through ProjectAdapter: position 0 is detail and
			// position 1 is the record page.
			verticalViewPager.setAdapter(new ProjectAdapter(
					getSupportFragmentManager()));
		}

		// Only exactly "1" shows the transfer row; null, empty or any other value hides it.
		if (GeneralUtils.isNotNullOrZeroLenght(isTransfer)
				&& isTransfer.equals("1")) {
			initTransfer();
		} else {
			findViewById(R.id.ll_transfer).setVisibility(View.GONE);
		}

	}

	private void createFragment() {
		// Receives projectState after the fallback in getIntentData has been applied.
		fragment = MyInvestAssetDetailFragment.newInstance(projectState, type, recordId, projectId, isTransfer);
		fragment1 = AssestRecordFragment.newInstance(assetrecordId);
	}

	private void getIntentData() {
		investStatus = getIntent().getStringExtra("status");
		projectState = getIntent().getStringExtra("INVEST_PROJECT_STATE");
		// Falls back to the status extra when the state extra is null or empty, so the later
		// comparisons have a value to test.
		if (GeneralUtils.isNullOrZeroLenght(projectState)) {
			projectState = investStatus;
		}
		recordId = getIntent().getStringExtra("recordId");
		assetrecordId = getIntent().getStringExtra("assest_recordId");
		projectId = getIntent().getStringExtra("sinvestprojectid");
		isTransfer = getIntent().getStringExtra("INVEST_TRANSFER");
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void onEventMainThread(BaseResponse event) {
		if (event instanceof NoticeEvent) {// 接收到消息
			String tag = ((NoticeEvent) event).getTag();
			// Only the activity in front finishes, so other open instances stay.
			if ("close_activity".equals(tag)) {
				if (BaseApplication.currentActivity.equals(this.getClass()
						.getName())) {
					finish();
				}
			}
			// Tags are matched through NotiTag.equalsTags with this activity; they are the same
			// tag strings passed to the dialogs in initTransfer.
			if (NotiTag.equalsTags(this, "TAG_CONTACT_US_DIALOG_SURE",
					tag)) {
				DialogUtil.showInputDialog(mContext);
			}

			if (NotiTag.equalsTags(this, "TAG_DIALOG_EXPLAIN",
					tag)) {
				Intent intentExplain = new Intent(mContext,
						CommonWebViewActivity.class);
				intentExplain.putExtra(
						IntentCode.COMMON_WEB_VIEW_TITLE,
						getResources().getString(
								R.string.money_main_transfer_ques));
				intentExplain.putExtra(
						IntentCode.COMMON_WEB_VIEW_URL,
						"https://m.lendapp.example/explain/toExplain.do?type=debt");
				startActivity(intentExplain);// 开启下一个界面
			}
		}

		if (event instanceof NoticeDialogInfoEvent) {// 接收到消息
			String tag = ((NoticeDialogInfoEvent) event).getTag();
			if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD",
					tag)) {
				// Only the front activity acts, so a password confirmed on another screen does not
				// start a transfer here.
				if (BaseApplication.currentActivity.equals(this.getClass()
						.getName())) {
					// Kept so the dialog can be dismissed on success; on failure it stays open.
					payPasswordDialog = ((NoticeDialogInfoEvent) event)
							.getmDialog();
					String payPassword = ((NoticeDialogInfoEvent) event)
							.getText();
					NetLoadingDialog.getInstance().loading(mContext);
					// The password is hashed with SecurityUtils.get32MD5Str, and the response
					// class name serves as the request tag matched below.
					UserServiceImpl.instance().transferAssetDebt(recordId,
							SecurityUtils.get32MD5Str(payPassword),
							TransferAssetDebtOrderResponse.class.getName());
				}

			}
		}

		if (event instanceof NetResponseEvent) {
			// The loading dialog is dismissed for every network response, whatever its tag.
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(TransferAssetDebtOrderResponse.class.getName())) {

				TransferAssetDebtOrderResponse mTransferAssetDebtResponse = GsonHelper
						.toType(result,
								TransferAssetDebtOrderResponse.class);
				if (GeneralUtils.isNotNull(mTransferAssetDebtResponse)) {

					// Status "0" means success; any other status goes to ErrorCode.doCode, and a
					// result that parses to null shows the generic error toast.
					if ("0".equals(mTransferAssetDebtResponse.getStatus())) {
						// Refresh notices for other screens, posted before the success page opens.
						EventBus.getDefault().post(
								new NoticeEvent(
										"TAG_MONEY_TRANSFER_REFRESH"));
						EventBus.getDefault().post(
								new NoticeEvent(
										"TAG_MONEY_CHANGE"));
						Intent intent = new Intent(mContext,
								PublicTransferSuccessActivity.class);
						intent.putExtra(
								"TANSFER_ASSET_PROJECT_SUCCESS",
								"1");
						startActivity(intent);
						if (payPasswordDialog != null
								&& payPasswordDialog.isShowing()) {
							payPasswordDialog.dismiss();
						}
						finish();

					} else {
						ErrorCode.doCode(
							MyInvestAssetDetailActicity.this,
							mTransferAssetDebtResponse.getStatus(),
							mTransferAssetDebtResponse.getErrorInfo());
					}
				} else {
					ToastUtil.showError(this);
				}
			}

		}

	}

	/**
	 * 输入密码的dialog
	 */
	private Dialog payPasswordDialog;

	/**
	 * Tapping shows a two-button dialog whose text differs between state "10" and "11"; both
	 * confirm with "TAG_CONTACT_US_DIALOG_SURE", and any other state ignores the tap.
	 */
	private void initTransfer() {
		findViewById(R.id.ll_transfer).setVisibility(View.VISIBLE);
		bnTransfer = (Button) findViewById(R.id.money_transfer_bn);
		bnTransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (projectState.equals("10")) {
					DialogUtil.showTwoBnttonDialogBase(
							mContext,
							getResources().getString(
									R.string.money_public_asset),
							getResources()
									.getString(
											R.string.money_public_asset_lock_content),
							getResources()
									.getString(
											R.string.reset_password_sure),
							getResources().getString(
									R.string.way_pay_password_dialog_left),
							"TAG_CONTACT_US_DIALOG_SURE",
							"TAG_CONTACT_US_DIALOG_CANCEL");
				} else if (projectState.equals("11")) {
					DialogUtil.showTwoBnttonDialogBase(
							mContext,
							getResources().getString(
									R.string.money_public_asset),
							getResources()
									.getString(
											R.string.money_public_asset_unlock_content),
							getResources()
									.getString(
											R.string.reset_password_sure),
							getResources().getString(
									R.string.way_pay_password_dialog_left),
							"TAG_CONTACT_US_DIALOG_SURE",
							"TAG_CONTACT_US_DIALOG_CANCEL");
				}
			}
		});
	}

	private void initTitle() {
		View topView = findViewById(R.id.common_back);
		setImmerseLayout(topView);
		HeadView headView = new HeadView((ViewGroup) topView);
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setTitleText(getResources().getString(
				R.string.money_main_detail));
		headView.setHiddenRight();

	}

	class ProjectAdapter extends FragmentPagerAdapter {

		public ProjectAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 returns the record fragment; getCount fixes the pager at
			// two pages with the same title.
			return position == 0 ? fragment : fragment1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "详情";
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * Opens the success screen with the value "asset" for that extra, where onEventMainThread
	 * passes "1", and then finishes.
	 */
	private void toTransferSuccessPage(){
		Intent intent = new Intent(mContext,PublicTransferSuccessActivity.class);
		intent.putExtra("TANSFER_ASSET_PROJECT_SUCCESS", "asset");
		startActivity(intent);
		finish();
	}
}
