/*
 * The second step of a password-reset flow: it shows the real name passed in by the previous
 * screen, takes an ID card number, checks its format locally, then asks the server whether the
 * number matches the member. init reads the name, member ID, phone and code from the launching
 * Intent. The text watcher keeps selfCard current and toggles the submit button, and onClick
 * starts the check. The reply comes back to onEventMainThread as a NetResponseEvent tagged with
 * the response class name. On status "0", the phone, code and card number are forwarded to
 * ResetPasswordActivity.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.ForgetCheckResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.IdcardUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

public class CheckCardActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText etSelfCard;
	private Button btSubmit;
	
	/**
	 * Values from the launching Intent, kept only to send on: memberId goes into the server check,
	 * while phone and code go to ResetPasswordActivity.
	 */
	private String phone;
	private String code;
	/**
	 * The trimmed card number, refreshed by checkInput on every text change and read later by
	 * doCheckCard and by the response handler.
	 */
	private String selfCard;
	private String memberId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_card);
		initTitle();
		init();
		addListener();
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		View headView = findViewById(R.id.common_back);
		setImmerseLayout(headView);
		HeadView head = new HeadView((ViewGroup) headView);
		head.setTitleText(this.getResources().getString(R.string.check_card_title));
		head.setHiddenRight();
	}
	
	/**
	 * 初始化布局，获取上一个页面传递的数据
	 */
	private void init() {
		String realName = this.getIntent().getStringExtra(IntentCode.FORGET_NAME);
		memberId = this.getIntent().getStringExtra(IntentCode.FORGET_MEMBER_ID);
		phone = this.getIntent().getStringExtra(IntentCode.FORGET_PHONE);
		code = this.getIntent().getStringExtra(IntentCode.FORGET_CODE);
		
		TextView tvName = (TextView) findViewById(R.id.check_card_real_name_tv);
		etSelfCard = (ClearEditText) findViewById(R.id.check_card_self_card_et);
		btSubmit = (Button) findViewById(R.id.check_card_submit_bt);
		btSubmit.setOnClickListener(this);
		
		tvName.setText(realName);
	}
	
	/**
	 * 添加监听事件
	 */
	private void addListener() {
		etSelfCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkInput();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});	
	}
	
	/**
	 * 照判断输入框是否为空，设置按钮是否可用
	 */
	private void checkInput() {
		// Trimming means input of only spaces counts as empty and disables the button; for example
		// " 1234 " is stored as "1234".
		selfCard = etSelfCard.getText().toString().trim();
		if (GeneralUtils.isNotNullOrZeroLenght(selfCard) ) {
			btSubmit.setEnabled(true);
		} else {
			btSubmit.setEnabled(false);
		}
	}
	
	/**
	 * 判断身份证号是否合法
	 */
	private void doCheckCard() {
		// The format check runs before any request, so a malformed number only shows a toast and
		// no loading dialog or network call happens.
		if (!IdcardUtils.isCard(selfCard)) {
			ToastUtil.makeText(this, this.getResources().getString(R.string.check_id_self_card_right));
		} else {
			NetLoadingDialog.getInstance().loading(this);
			// The response class name doubles as the request tag, and onEventMainThread recognises
			// the reply by comparing against that same name.
			UserServiceImpl.instance().forgetCheckName(selfCard,memberId,ForgetCheckResponse.class.getName());
		}
	}
	
	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			// Either the literal tag "close" or a tag that NotiTag.equalsTags matches to
			// "close_activity" finishes this screen.
			if ("close".equals(tag) || NotiTag.equalsTags(this, "close_activity", tag)) {
				finish();
			}
		}
		if (event instanceof NetResponseEvent) {
			// The dialog is dismissed before the tag is compared, so a reply to any other request
			// also closes the loading dialog.
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(ForgetCheckResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					ForgetCheckResponse forgetCheckResponse = GsonHelper.toType(result, ForgetCheckResponse.class);
					// Status "0" starts the reset screen without finishing this one, so it stays
					// below it in the back stack; any other status goes to ErrorCode.doCode with
					// the server's error text.
					if ("0".equals(forgetCheckResponse.getStatus())) {
						Intent intentReset = new Intent(this, ResetPasswordActivity.class);
						intentReset.putExtra(IntentCode.FORGET_CODE, code);
						intentReset.putExtra(IntentCode.FORGET_PHONE, phone);
						intentReset.putExtra(IntentCode.FORGET_SELF_CARD, selfCard);
						startActivity(intentReset);
					} else {
						ErrorCode.doCode(this, forgetCheckResponse.getStatus(),forgetCheckResponse.getErrorInfo());
					}
				} else {
					// A null or empty reply body shows a generic error toast instead of being
					// parsed.
					ToastUtil.showError(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_card_submit_bt://提交
				doCheckCard();
				break;
		}
	}

}
