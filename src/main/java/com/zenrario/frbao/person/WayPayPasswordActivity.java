/*
 * Lets the user choose how to reset the payment password, using the card data passed in the intent
 * under "CHOISE_PAY_PASSWORD_WAY". init reads that result and copies its one-card flag into state.
 * When state is "0" (several cards, per the field comment), a contact dialog appears at once and
 * again on either option tap. The dialog's buttons come back as NoticeEvents. Confirming dials a
 * number taken from resources, and in state "0" either button closes the screen. In any other
 * state, the first option forwards the same card result to WayPayPasswordNextActivity, and the
 * second shows the same contact dialog.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.CheckMoreCardResult;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;

/**
 * 支付密码
 */
public class WayPayPasswordActivity extends BaseActivity implements View.OnClickListener {

	private CheckMoreCardResult checkMoreCardResult;
	//  1、单卡   0、多卡
	private String state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.way_pay_password);
		initTitle();
		init();
	}

	/**
	 * 初始化TitleView
	 */
	private void initTitle() {
		View view = findViewById(R.id.common_back);
		setImmerseLayout(view);
		HeadView headView = new HeadView((ViewGroup) view);
		headView.setTitleText(getResources().getString(
				R.string.way_pay_password_title));
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setHiddenRight();
	}

	private void init() {
		// The intent must carry this extra, because getIsOneCard is called on it a few lines
		// below.
		checkMoreCardResult = (CheckMoreCardResult) getIntent().getSerializableExtra("CHOISE_PAY_PASSWORD_WAY");
		LinearLayout llOne = (LinearLayout) findViewById(R.id.way_pay_password_one_ll);
		LinearLayout llTwo = (LinearLayout) findViewById(R.id.way_pay_password_two_ll);
		llOne.setOnClickListener(this);
		llTwo.setOnClickListener(this);
		// Only "0" is treated as multi-card; any other value, including null, takes the
		// single-card paths.
		state = checkMoreCardResult.getIsOneCard();
		// In the multi-card case the dialog is shown as soon as the screen opens, and either of
		// its buttons finishes this screen.
		if("0".equals(state)){
			DialogUtil.showTwoBnttonDialog(this,
					getResources().getString(
							R.string.way_pay_password_dialog_title),
					getResources().getString(
							R.string.way_pay_password_dialog_content),
					getResources().getString(
							R.string.way_pay_password_dialog_left),
					getResources().getString(
							R.string.way_pay_password_dialog_right),
					"TAG_CONTACT_US_DIALOG_CANCEL",
					"TAG_CONTACT_US_DIALOG_SURE");
		}
	}
	@Override
	public void onEventMainThread(BaseResponse event) {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			if (NotiTag.equalsTags(this, "close_activity", tag)) {
				this.finish();
			}
			// Confirming passes the resource number to GeneralUtils.setTel; only in the multi-card
			// state does it also close this screen.
			if (NotiTag.equalsTags(this, "TAG_CONTACT_US_DIALOG_SURE", tag)) {
				GeneralUtils.setTel(this, getResources().getString(R.string.register_code_number));
				if("0".equals(state)){
					this.finish();
				}
			}
			if (NotiTag.equalsTags(this, "TAG_CONTACT_US_DIALOG_CANCEL", tag)) {
				// For a single card, cancelling leaves this screen open.
				if("0".equals(state)){
					this.finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The second option shows the contact dialog in every state. The first opens the next step
		// only when state is not "0".
		switch (v.getId()) {
		case R.id.way_pay_password_one_ll: 
			if("0".equals(state)){
				DialogUtil.showTwoBnttonDialog(this,
						getResources().getString(
								R.string.way_pay_password_dialog_title),
						getResources().getString(
								R.string.way_pay_password_dialog_content),
						getResources().getString(
								R.string.way_pay_password_dialog_left),
						getResources().getString(
								R.string.way_pay_password_dialog_right),
						"TAG_CONTACT_US_DIALOG_CANCEL",
						"TAG_CONTACT_US_DIALOG_SURE");
			}else{
				Intent intentWay = new Intent(this, WayPayPasswordNextActivity.class);
				// The same CheckMoreCardResult is forwarded under the same key, so the next screen
				// reads it the same way.
				intentWay.putExtra("CHOISE_PAY_PASSWORD_WAY", checkMoreCardResult);
				startActivity(intentWay);
			}
			break;
		case R.id.way_pay_password_two_ll:
			if("0".equals(state)){
				DialogUtil.showTwoBnttonDialog(this,
						getResources().getString(
								R.string.way_pay_password_dialog_title),
						getResources().getString(
								R.string.way_pay_password_dialog_content),
						getResources().getString(
								R.string.way_pay_password_dialog_left),
						getResources().getString(
								R.string.way_pay_password_dialog_right),
						"TAG_CONTACT_US_DIALOG_CANCEL",
						"TAG_CONTACT_US_DIALOG_SURE");
			}else{
				DialogUtil.showTwoBnttonDialog(this,
						getResources().getString(
								R.string.way_pay_password_dialog_title),
						getResources().getString(
								R.string.way_pay_password_dialog_content),
						getResources().getString(
								R.string.way_pay_password_dialog_left),
						getResources().getString(
								R.string.way_pay_password_dialog_right),
						"TAG_CONTACT_US_DIALOG_CANCEL",
						"TAG_CONTACT_US_DIALOG_SURE");
			}
			break;
		default:
			break;
		}
	}

}
