/*
 * Lists two password actions. The login-password row opens ModifyLoginPasswordActivity. The
 * trade-password row opens ForgetPayPasswordActivity when Global.getIfsetPayPassword() is "1" and
 * SetPayPasswordActivity otherwise. onEventMainThread closes the screen on notices and handles
 * SetPayPasswordResponse results. For those results it shows toasts and, on status "0", posts
 * close and refresh notices and finishes.
 */
package com.zenrario.frbao.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.SetPayPasswordResponse;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.person.ForgetPayPasswordActivity;
import com.zenrario.frbao.person.SetPayPasswordActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 密码管理
 *
 */
public class PasswordManageActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rlResetLoginPsd;
	private RelativeLayout rlResetTradePsd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_password_manage);
		initTitle();
		findView();
	}


	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {

		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			
			// close_activity is ignored unless this class is BaseApplication.currentActivity,
			// while TAG_PERSON_INFO_CHANGE finishes this screen whichever screen is current.
			if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				finish();
			}else if("TAG_PERSON_INFO_CHANGE".equals(tag)){
				finish();
			}
		}
		if (event instanceof NetResponseEvent) {
			// Dismissed for every network event, whatever its tag.
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();

			if (tag.equals(SetPayPasswordResponse.class.getName())) {
				if(GeneralUtils.isNotNullOrZeroLenght(result)){
					SetPayPasswordResponse setPayPasswordResponse =GsonHelper.toType(result, SetPayPasswordResponse.class);
					// Status "0" counts as success. Both notices go out on the default EventBus
					// before this screen finishes, so other subscribers can close or refresh
					// themselves.
					if("0".equals(setPayPasswordResponse.getStatus())){
						ToastUtil.makeText(PasswordManageActivity.this, getResources().getString(R.string.set_pay_password_success));
						EventBus.getDefault().post(new NoticeEvent("TAG_SURE_PAY_PASSWORD_CLOSE"));
						EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST"));
						finish();
					}else {
						ToastUtil.makeText(PasswordManageActivity.this, setPayPasswordResponse.getErrorInfo());
					}
				}else {
					ToastUtil.showError(PasswordManageActivity.this);
				}
			}
		}
	}

	private void initTitle() {
		View hearder_view = findViewById(R.id.common_back);
		setImmerseLayout(hearder_view);
		HeadView hearder = new HeadView((ViewGroup) hearder_view);
		hearder.setTitleText(getResources().getString(R.string.person_password_manage));
		hearder.setHiddenRight();
		hearder.setLeftImage(R.drawable.header_view_back);
	}

	private void findView() {
		rlResetLoginPsd = (RelativeLayout) findViewById(R.id.person_reset_login_psd_ll);
		rlResetTradePsd = (RelativeLayout) findViewById(R.id.person_reset_trade_psd_ll);

		rlResetLoginPsd.setOnClickListener(this);
		rlResetTradePsd.setOnClickListener(this);
		
		// The flag is read here only once, at creation, so the status text stays as it is if the
		// flag changes while the screen is open. onClick, by contrast, re-reads the flag on each
		// tap.
		if(Global.getIfsetPayPassword().equals("0")){
			this.findViewById(R.id.person_pay_password_state_tv).setVisibility(View.VISIBLE);
		}

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.person_reset_login_psd_ll:
			startActivity(new Intent(mContext, ModifyLoginPasswordActivity.class));
			break;
		case R.id.person_reset_trade_psd_ll:
			// Only the exact value "1" leads to ForgetPayPasswordActivity; "0" or any other value
			// opens SetPayPasswordActivity.
			if(Global.getIfsetPayPassword().equals("1")){
				startActivity(new Intent(mContext, ForgetPayPasswordActivity.class));
			}else {
				startActivity(new Intent(mContext, SetPayPasswordActivity.class));
			}
			break;
		}
	}
	

}
