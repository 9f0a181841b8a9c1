/*
 * Collects a new trade password twice and sends it to the server. Each edit in either field runs
 * checkInput, which trims both values, stores them and enables submit only when both are
 * non-empty. doSubmit compares the stored values and either shows a mismatch toast or shows the
 * loading dialog and calls UserServiceImpl.setPayPassword, tagged with SetPayPasswordResponse's
 * class name. The reply reaches onEventMainThread as a NetResponseEvent with that tag. On status
 * "0" the screen saves the pay-password flag as "1", posts close and refresh notices, and
 * finishes.
 */
package com.zenrario.frbao.person.info;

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
import com.zenrario.frbao.bean.person.SetPayPasswordResponse;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 设置交易密码
 *
 */
public class SetTradePasswordActivity extends BaseActivity implements View.OnClickListener{

	
	private ClearEditText etNewPassword;
	private ClearEditText etNewPasswordAgain;
	private Button btSubmit;
	/**
	 * Trimmed field values from the latest checkInput call. doSubmit reads these rather than the
	 * fields, so they stay current only because both text watchers call checkInput on every
	 * change.
	 */
	private String newPassword, newAgain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_pay_password);
		initTitle();
		init();
		addListener();
	}
	
	private void initTitle() {
		View hearder_view = findViewById(R.id.common_back);
		setImmerseLayout(hearder_view);
		HeadView hearder = new HeadView((ViewGroup) hearder_view);
		hearder.setLeftImage(R.drawable.header_view_back);
		hearder.setTitleText(getResources().getString(R.string.set_pay_password_title));
		hearder.setHiddenRight();
	}
	
	
	private void init(){
		etNewPassword = (ClearEditText) findViewById(R.id.set_pay_password_et);
		etNewPasswordAgain = (ClearEditText) findViewById(R.id.set_pay_password_again_et);
		btSubmit = (Button)findViewById(R.id.set_pay_password_submit_bt);
		btSubmit.setOnClickListener(this);
	}
	
	/**
	 * 添加监听事件
	 */
	private void addListener(){
		// Both watchers act only in onTextChanged; the other two callbacks are required by
		// TextWatcher and do nothing.
		etNewPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				checkInput();
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		etNewPasswordAgain.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				checkInput();
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
	}
	
	private void checkInput(){
		newPassword = etNewPassword.getText().toString().trim();
		newAgain = etNewPasswordAgain.getText().toString().trim();
		
		// Because of the trim, a field holding only spaces keeps the button disabled.
		if (GeneralUtils.isNotNullOrZeroLenght(newPassword) && GeneralUtils.isNotNullOrZeroLenght(newAgain)) {
			btSubmit.setEnabled(true);
		}else {
			btSubmit.setEnabled(false);
		}
	}
	
	private void doSubmit(){
		
		// The comparison is on trimmed text, so "123456" and "123456 " match and "123456" is sent.
		if (!newPassword.equals(newAgain)) {
			ToastUtil.makeText(this, getResources().getString(R.string.reset_password_equal));
		}else {
			NetLoadingDialog.getInstance().loading(this);
			// This tag string is what onEventMainThread matches to pick out this request's reply.
			UserServiceImpl.instance().setPayPassword(newPassword, SetPayPasswordResponse.class.getName());
		}
		
	}
	
	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			// Unlike the other screens, this one finishes on close_activity without checking
			// BaseApplication.currentActivity.
			if ("close_activity".equals(tag)) {
				finish();
			}
		}if (event instanceof NetResponseEvent) {
			// Dismisses the dialog shown by doSubmit for every network event, before the tag is
			// checked.
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(SetPayPasswordResponse.class.getName())) {
				if(GeneralUtils.isNotNullOrZeroLenght(result)){
					SetPayPasswordResponse setPayPasswordResponse =GsonHelper.toType(result, SetPayPasswordResponse.class);
					if("0".equals(setPayPasswordResponse.getStatus())){
						
						ToastUtil.makeText(SetTradePasswordActivity.this, getResources().getString(R.string.set_pay_password_success));
						// Stores "1", the value PasswordManageActivity checks through
						// getIfsetPayPassword to send the trade-password row to
						// ForgetPayPasswordActivity instead of SetPayPasswordActivity.
						Global.saveIfsetPayPassword("1");
						EventBus.getDefault().post(new NoticeEvent("TAG_SURE_PAY_PASSWORD_CLOSE"));
						EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST"));
						finish();
					}else {
						ToastUtil.makeText(SetTradePasswordActivity.this, setPayPasswordResponse.getErrorInfo());
					}
				}else {
					// Shown when isNotNullOrZeroLenght rejects the result, so no parsing is
					// attempted.
					ToastUtil.showError(SetTradePasswordActivity.this);
				}
				
			}
			
		}
		
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_pay_password_submit_bt:
			
			doSubmit();
			
			break;

		default:
			break;
		}
		
	}
	
	

}
