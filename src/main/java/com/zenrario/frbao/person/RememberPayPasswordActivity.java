/*
 * Changes the payment password for a user who still knows the current one. Every edit in any of
 * the three masked fields runs checkInput, which stores the trimmed texts in fields and turns the
 * submit button on or off. A click runs doSubmit, which compares the new entry with its repeat and
 * sends the request with the response class name as its tag. The reply comes back through
 * onEventMainThread, is matched by that tag, parsed with GsonHelper and judged by its status.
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
import com.zenrario.frbao.bean.person.UpdatePayPasswordResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearPasswordEditText;

public class RememberPayPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ClearPasswordEditText etPayPasswordBefore;
	private ClearPasswordEditText etPayPasswordNow;
	private ClearPasswordEditText etPayPasswordAgain;
	private Button btSubmit;

	/**
	 * Only checkInput fills these, and doSubmit reads them, so they are as current as the last
	 * keystroke in any field.
	 */
	private String before;
	private String now;
	private String again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remember_pay_password);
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
		etPayPasswordBefore = (ClearPasswordEditText) findViewById(R.id.remember_pay_password_before_et);
		etPayPasswordNow = (ClearPasswordEditText) findViewById(R.id.remember_pay_password_now_et);
		etPayPasswordAgain = (ClearPasswordEditText) findViewById(R.id.remember_pay_password_again_et);
		btSubmit = (Button) findViewById(R.id.remember_pay_password_submit_bt);
		btSubmit.setOnClickListener(this);
	}

	private void addListener() {
		etPayPasswordBefore.getEditText().addTextChangedListener(
				new TextWatcher() {

					// Only onTextChanged acts, and it checks all three fields, not just this one,
					// so the button state always reflects the whole form.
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

		etPayPasswordNow.getEditText().addTextChangedListener(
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

		etPayPasswordAgain.getEditText().addTextChangedListener(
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

	/**
	 * Trimming makes whitespace-only input count as empty: "  " becomes "" and the button stays
	 * disabled. Any non-empty length is accepted here.
	 */
	private void checkInput() {
		before = etPayPasswordBefore.getText().toString().trim();
		now = etPayPasswordNow.getText().toString().trim();
		again = etPayPasswordAgain.getText().toString().trim();

		if (GeneralUtils.isNotNullOrZeroLenght(before)
				&& GeneralUtils.isNotNullOrZeroLenght(now)
				&& GeneralUtils.isNotNullOrZeroLenght(again)) {
			btSubmit.setEnabled(true);
		} else {
			btSubmit.setEnabled(false);
		}
	}

	private void doSubmit() {
		// A mismatch only shows a toast; nothing is sent and the fields keep their text.
		if (!now.equals(again)) {
			ToastUtil.makeText(this,
					getResources().getString(R.string.reset_password_equal));
		} else {
			// The loading dialog stays up until onEventMainThread receives a network event.
			NetLoadingDialog.getInstance().loading(this);
			// The new password is passed as typed, while the current one goes through
			// SecurityUtils.get32MD5Str first; the class name tag is what onEventMainThread
			// compares against.
			UserServiceImpl.instance().updatePayPassword(now,
					SecurityUtils.get32MD5Str(before),
					UpdatePayPasswordResponse.class.getName());
		}
	}

	@Override
	public void onEventMainThread(BaseResponse event) {
		// A "close_activity" notice finishes this screen.
		if (event instanceof NoticeEvent) {
			NoticeEvent noti = (NoticeEvent) event;
			String tag = noti.getTag();
			if ("close_activity".equals(tag)) {
				finish();
			}
		}

		if (event instanceof NetResponseEvent) {
			// The dialog is dismissed for every network event, including ones tagged for other
			// requests.
			NetLoadingDialog.getInstance().dismissDialog();
			NetResponseEvent netResponseEvent = (NetResponseEvent) event;
			String tag = netResponseEvent.getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(UpdatePayPasswordResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					UpdatePayPasswordResponse updatePayPasswordResponse = GsonHelper
							.toType(result, UpdatePayPasswordResponse.class);
					// Status "0" counts as success; any other status and its error info are handed
					// to ErrorCode.doCode.
					if ("0".equals(updatePayPasswordResponse.getStatus())) {
						ToastUtil.makeText(
								this,
								getResources().getString(
										R.string.update_pay_password_success));
						// On success this screen is not finished; it starts
						// ForgetPayPasswordActivity with an extra whose key and value are the same
						// string.
						Intent intentBack = new Intent(this,
								ForgetPayPasswordActivity.class);
						intentBack
								.putExtra(
										"CLOSE_FORGET_PAY_PASSWORD",
										"CLOSE_FORGET_PAY_PASSWORD");
						startActivity(intentBack);
					}else
					{
						ErrorCode.doCode(this, updatePayPasswordResponse.getStatus(), updatePayPasswordResponse.getErrorInfo());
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
		case R.id.remember_pay_password_submit_bt:
			doSubmit();
			break;

		default:
			break;
		}
	}

	

}
