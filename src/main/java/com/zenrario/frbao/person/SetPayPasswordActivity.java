/*
 * Either sets a payment password for the first time or resets it, depending on whether the
 * RESET_PAY_PASSWORD_ID extra is non-empty. That choice picks the title, the service call and what
 * happens on success. Two trimmed, non-empty entries enable submit, and doSubmit checks that they
 * match before sending with a class name tag. Both the back key and a "close_activity" notice open
 * a confirm dialog. Its buttons return tagged notices to onEventMainThread, which either finishes
 * the screen or leaves it open. MobclickAgent records these steps.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.person.SetPayPasswordResponse;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.money.OpenCunGuanActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearPasswordEditText;

import de.greenrobot.event.EventBus;

public class SetPayPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ClearPasswordEditText etNewPassword;
	private ClearPasswordEditText etNewPasswordAgain;
	private Button btSubmit;

	private String newPassword;
	private String newAgain;
	/**
	 * A non-empty id means reset mode, and idCard and bankCard are sent only in that mode. A flag
	 * equal to "CG_FLAG" sends a successful first-time set on to OpenCunGuanActivity.
	 */
	private String id;
	private String idCard;
	private String bankCard;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pay_password);
		initTitle();
		init();
		addListener();
	}

	private void initTitle() {
		// The extras are read here because the title depends on id; doSubmit and the response
		// handler rely on them being set before any input.
		Intent mIntent = this.getIntent();
		id = mIntent.getStringExtra("RESET_PAY_PASSWORD_ID");
		idCard = mIntent.getStringExtra("RESET_PAY_PASSWORD_ID_CARD");
		bankCard = mIntent.getStringExtra("RESET_PAY_PASSWORD_BANK_CARD");
		flag = mIntent.getStringExtra("CG_FLAG");
		View rl = findViewById(R.id.common_back);
		setImmerseLayout(rl);
		HeadView headView = new HeadView((ViewGroup) rl);
		headView.setLeftImage(R.drawable.header_view_back);
		if (GeneralUtils.isNotNullOrZeroLenght(id)) {
			headView.setTitleText(getResources().getString(
					R.string.reset_pay_password_title));
		} else {
			headView.setTitleText(getResources().getString(
					R.string.set_pay_password_title));
		}
		headView.setHiddenRight();
	}

	private void init() {
		etNewPassword = (ClearPasswordEditText) findViewById(R.id.set_pay_password_et);
		etNewPasswordAgain = (ClearPasswordEditText) findViewById(R.id.set_pay_password_again_et);
		btSubmit = (Button) findViewById(R.id.set_pay_password_submit_bt);
		btSubmit.setOnClickListener(this);
	}

	private void addListener() {
		etNewPassword.getEditText().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				checkInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etNewPasswordAgain.getEditText().addTextChangedListener(
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						checkInput();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
	}

	private void checkInput() {
		newPassword = etNewPassword.getText().toString().trim();
		newAgain = etNewPasswordAgain.getText().toString().trim();

		// Only non-emptiness is required, with no minimum length.
		if (GeneralUtils.isNotNullOrZeroLenght(newPassword)
				&& GeneralUtils.isNotNullOrZeroLenght(newAgain)) {
			btSubmit.setEnabled(true);
		} else {
			btSubmit.setEnabled(false);
		}
	}

	private void doSubmit() {
		if (!newPassword.equals(newAgain)) {
			ToastUtil.makeText(this,
					getResources().getString(R.string.reset_password_equal));
		} else {
			NetLoadingDialog.getInstance().loading(this);
			// Reset mode sends the password, bankCard, idCard and id, while set mode sends only
			// the password. Both share one tag, so a single response branch handles both.
			if (GeneralUtils.isNotNullOrZeroLenght(id)) {
				UserServiceImpl.instance().resetPayPassword(newPassword,
						bankCard, idCard, id,
						SetPayPasswordResponse.class.getName());
			} else {
				UserServiceImpl.instance().setPayPassword(newPassword,
						SetPayPasswordResponse.class.getName());
			}
		}
	}

	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if (event instanceof NoticeEvent) {
			NoticeEvent noti = (NoticeEvent) event;
			String tag = noti.getTag();
			// Instead of finishing directly, this asks for confirmation through the same dialog as
			// the back key.
			if ("close_activity".equals(tag)) {
				MobclickAgent.onEvent(this, "C_Charge_step2_SetTransPWDPage_LeftReturn");
				confirmCloseActy();
			}
			// These tags are the ones passed to showTwoBnttonDialog in confirmCloseActy. "Later"
			// logs and finishes, while "continue" only logs and leaves the screen open.
			if(NotiTag.equalsTags(this, "TAG_COMFIRM_CLOSE", tag))
			{
				MobclickAgent.onEvent(this, "C_Charge_step2_SetTransPWDPage_LaterSet");
				finish();
			}
			if(NotiTag.equalsTags(this, "TAG_COMFIRM_CONTINUE", tag))
			{
				MobclickAgent.onEvent(this, "C_Charge_step2_SetTransPWDPage_ContinueSet");
			}
		}

		if (event instanceof NetResponseEvent) {
			NetLoadingDialog.getInstance().dismissDialog();
			NetResponseEvent netResponseEvent = (NetResponseEvent) event;
			String tag = netResponseEvent.getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(SetPayPasswordResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					SetPayPasswordResponse setPayPasswordResponse = GsonHelper
							.toType(result, SetPayPasswordResponse.class);
					if ("0".equals(setPayPasswordResponse.getStatus())) {
						// In reset mode success shows a toast and starts ForgetPayPasswordActivity
						// with the close extra, and this screen is not finished.
						if (GeneralUtils.isNotNullOrZeroLenght(id)) {
							ToastUtil
									.makeText(
											this,
											getResources()
													.getString(
															R.string.update_pay_password_success));
							Intent intentBack = new Intent(this,
									ForgetPayPasswordActivity.class);
							intentBack
									.putExtra(
											"CLOSE_FORGET_PAY_PASSWORD",
											"CLOSE_FORGET_PAY_PASSWORD");
							startActivity(intentBack);
						} else {
							ToastUtil
									.makeText(
											this,
											getResources()
													.getString(
															R.string.set_pay_password_success));
							// Only first-time setting records the flag through
							// Global.saveIfsetPayPassword("1").
							Global.saveIfsetPayPassword("1");
							// With the "CG_FLAG" flag, the next screen is OpenCunGuanActivity.
							// Otherwise three notices are posted, the last carrying the new
							// password, and in both cases the screen then finishes.
							if (GeneralUtils.isNotNullOrZeroLenght(flag)
									&& flag.equals("CG_FLAG")) {
								Intent intentCg = new Intent(this,
										OpenCunGuanActivity.class);
								startActivity(intentCg);
							}else
							{
								EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST"));
								EventBus.getDefault().post(new NoticeEvent("TAG_SURE_PAY_PASSWORD_CLOSE"));
								EventBus.getDefault().post(new NoticeInfoEvent("TAG_SET_PAY_PASSWORD",newPassword));
							}
							finish();
						}
					}else
					{
						// Any non-"0" status shows the server's error info as a toast.
						ToastUtil.makeText(this, setPayPasswordResponse.getErrorInfo());
					}
				} else {
					ToastUtil.showError(this);
				}
			}
		}
	}
	
	private void confirmCloseActy()
	{
		// The last two arguments are the tags matched in onEventMainThread for the "later" and
		// "continue" choices.
		DialogUtil.showTwoBnttonDialog(
				mContext,
				getString(R.string.person_no_set_pay_password),
				getString(R.string.person_pay_password_tip),
				getString(R.string.later_set_pay_password),
				getString(R.string.continue_set),
				"TAG_COMFIRM_CLOSE",
				"TAG_COMFIRM_CONTINUE"
				);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_pay_password_submit_bt:
			// This event is logged on every click, before the entries are compared.
			MobclickAgent.onEvent(this, "C_SignUp_Successful_SetPWD_SubmitPWD");
			doSubmit();
			break;

		default:
			break;
		}
	}

	// The back key only asks for confirmation; the dialog's answer closes the screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			confirmCloseActy();
		}
		return false;
	}

}
