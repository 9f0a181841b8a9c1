/*
 * Sets a new login password as the last step of a recovery flow. The phone, code and selfCard
 * values arrive as intent extras from the previous screen, and the user types the new password
 * twice. The submit button is enabled only while both trimmed entries have at least six
 * characters. On click the two entries must match before resetPassword is called with a class name
 * tag. A status "0" reply posts a "close" notice on EventBus and finishes the screen.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.ResetResponse;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearPasswordEditText;

import de.greenrobot.event.EventBus;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ClearPasswordEditText etNewPassword;
	private ClearPasswordEditText etNewPasswordAgain;
	private Button btSubmit;

	private String newPassword;
	private String newAgain;
	/**
	 * phone, code and selfCard are read once in init and passed unchanged to resetPassword;
	 * getStringExtra gives null for any extra that was not supplied.
	 */
	private String phone;
	private String code;
	private String selfCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		initTitle();
		init();
		addListener();
	}

	private void initTitle() {
		View rl = findViewById(R.id.common_back);
		setImmerseLayout(rl);
		HeadView headView = new HeadView((ViewGroup) rl);
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setTitleText(getResources().getString(
				R.string.reset_password_title));
		headView.setHiddenRight();
	}

	private void init() {
		Intent mIntent = this.getIntent();
		phone = mIntent.getStringExtra(IntentCode.FORGET_PHONE);
		code = mIntent.getStringExtra(IntentCode.FORGET_CODE);
		selfCard = mIntent.getStringExtra(IntentCode.FORGET_SELF_CARD);

		etNewPassword = (ClearPasswordEditText) findViewById(R.id.reset_password_new_et);
		etNewPasswordAgain = (ClearPasswordEditText) findViewById(R.id.reset_password_new_again_et);
		btSubmit = (Button) findViewById(R.id.reset_password_submit_bt);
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

		// Both entries need at least six characters after trimming. "12345" with "123456" keeps
		// the button disabled, while "123456" with "654321" enables it, and that mismatch is
		// caught only in doSubmit.
		if (GeneralUtils.isNotNullOrZeroLenght(newPassword)
				&& GeneralUtils.isNotNullOrZeroLenght(newAgain)
				&& newPassword.length() >= 6 && newAgain.length() >= 6) {
			btSubmit.setEnabled(true);
		} else {
			btSubmit.setEnabled(false);
		}
	}

	private void doSubmit() {
		// The equality check happens on click rather than in checkInput, so the user gets a toast
		// instead of a silently disabled button.
		if (!newPassword.equals(newAgain)) {
			ToastUtil.makeText(this,
					getResources().getString(R.string.reset_password_equal));
		} else {
			NetLoadingDialog.getInstance().loading(this);
			// Arguments go in the order code, phone, selfCard, new password, then the tag that
			// onEventMainThread filters on.
			UserServiceImpl.instance().resetPassword(code, phone, selfCard,
					newPassword, ResetResponse.class.getName());
		}
	}

	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if (event instanceof NoticeEvent) {
			NoticeEvent noti = (NoticeEvent) event;
			String tag = noti.getTag();
			if ("close_activity".equals(tag)) {
				finish();
			}
		}

		if (event instanceof NetResponseEvent) {
			// The dialog is dismissed for every network event, whatever its tag.
			NetLoadingDialog.getInstance().dismissDialog();
			NetResponseEvent netResponseEvent = (NetResponseEvent) event;
			String tag = netResponseEvent.getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(ResetResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					ResetResponse resetResponse = GsonHelper.toType(result,
							ResetResponse.class);
					if ("0".equals(resetResponse.getStatus())) {
						ToastUtil.makeText(
								this,
								getResources().getString(
										R.string.reset_password_success));
						// The "close" notice goes to other subscribers before this screen
						// finishes; this class itself reacts only to "close_activity", so the post
						// does not close it.
						EventBus.getDefault().post(new NoticeEvent("close"));
						finish();
					}else
					{
						// A failure shows the server's error info directly as a toast.
						ToastUtil.makeText(this, resetResponse.getErrorInfo());
					}
				} else {
					// A null or empty result shows the generic error toast.
					ToastUtil.showError(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password_submit_bt:
			doSubmit();
			break;

		default:
			break;
		}
	}

	

}
