/*
 * A card-check screen that reuses the check_card layout but sends nothing to the server.
 * Submitting only shows an upload confirmation dialog, handing it the tag
 * "TAG_MONEY_COMFIRM_CHECK_CARD". When a NoticeEvent with that tag reaches onEventMainThread, the
 * screen opens UpLoadIdPicActivity and closes itself, and a "close_activity" notice just closes
 * it. The typed card number is tracked in selfCard only to drive the submit button's enabled
 * state.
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
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.view.ClearEditText;

public class CheckCardWithPicsActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText etSelfCard;
	private Button btSubmit;
	
	private String phone;
	private String code;
	private String selfCard;
	private String realName;
	
	private TextView tvName;
	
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
		realName = this.getIntent().getStringExtra(IntentCode.FORGET_NAME);
		phone = this.getIntent().getStringExtra(IntentCode.FORGET_PHONE);
		code = this.getIntent().getStringExtra(IntentCode.FORGET_CODE);
		
		tvName = (TextView) findViewById(R.id.check_card_real_name_tv);
		etSelfCard = (ClearEditText) findViewById(R.id.check_card_self_card_et);
		btSubmit = (Button) findViewById(R.id.check_card_submit_bt);
		btSubmit.setOnClickListener(this);
		
		// The name from the Intent is shown after passing through GeneralUtils.doUserName, not as
		// received.
		tvName.setText(GeneralUtils.doUserName(realName));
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
		// Trimming makes input of only spaces count as empty, so the button is disabled until a
		// non-blank character is typed.
		selfCard = etSelfCard.getText().toString().trim();
		if (GeneralUtils.isNotNullOrZeroLenght(selfCard) ) {
			btSubmit.setEnabled(true);
		} else {
			btSubmit.setEnabled(false);
		}
	}
	
	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			// Only the exact string "close_activity" closes this screen; no NotiTag.equalsTags
			// lookup is made here.
			if ("close_activity".equals(tag)) {
				finish();
			} else if ("TAG_MONEY_COMFIRM_CHECK_CARD".equals(tag)) {
				uploadIdPic();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.check_card_submit_bt://提交
				// No format check happens on click; the upload screen opens only once a notice
				// carrying this same tag arrives in onEventMainThread.
				DialogUtil.showUpLoadPicsComfirmDialog(mContext, "TAG_MONEY_COMFIRM_CHECK_CARD");
				break;
		}
	}
	
	/**
	* @Description: 上传照片
	*/
	private void uploadIdPic(){
		Intent intent = new Intent(mContext, UpLoadIdPicActivity.class);
		startActivity(intent);
		// Finishing after starting the upload screen removes this screen from the back stack, so
		// going back skips it.
		finish();
	}

}
