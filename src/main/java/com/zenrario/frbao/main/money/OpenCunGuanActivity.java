/*
 * Runs the form for opening a custodial account: real name, ID number, bank card, phone and a bank
 * picked from a server list, with submit enabled only when all are filled. Text watchers format
 * and cap the inputs and refresh the button. A layout listener grows a spacer under the form while
 * the soft keyboard is up, so the form can scroll above it. Network replies and dialog button
 * presses arrive as events in onEventMainThread, keyed by tag. For the bank list and account-open
 * requests, the tag is the response class name, and that handler parses the reply by that tag.
 */
package com.zenrario.frbao.main.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.OpenCgAccountResponse;
import com.zenrario.frbao.bean.pay.BankList;
import com.zenrario.frbao.bean.pay.BankResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.pay.BankListAdapter;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SystemBarTintManager;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.CardClearEditText;
import com.zenrario.frbao.view.ClearEditText;
import com.zenrario.frbao.view.ClearPhoneEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OpenCunGuanActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout mLyRoot;
	private View hiddenView;
	private ScrollView mSvContent;
	private LinearLayout llBank, llNameId, llInputNameId;
	private CardClearEditText etBankNum;
	private ClearPhoneEditText etPhone;
	private TextView tvBankName, tvRealName, tvRealId, tvProblemWeb;
	private ClearEditText etIdNum;
	private ClearEditText etRealName;
	private Button btSubmit;
	private android.view.ViewGroup.LayoutParams originalParams;
	private Context mContext;
	private boolean nameFlag, idFlag, phoneFlag, bankNumFlag, bankFlag;
	int marginTop = 0;
	private BankList bank;
	private ArrayList<BankList> bankLists;
	private BankListAdapter adapter;
	private String bankId, bankCard, bankNum;
	
	/**
	 * Extra from the starting intent; when non-empty, name and ID are prefilled from Global,
	 * masked and locked, and submit sends the Global values instead of the field text.
	 */
	private String intentGetStr;
	/**
	 * Set once a bank list reply with status "0" arrives, so later taps on the bank row reuse
	 * bankLists instead of requesting again.
	 */
	private boolean getData;
	
	private SystemBarTintManager tintManager;
	private boolean etPhoneFocus;
	
	/**
	 * 11 phone digits plus the two spaces the 3-4-4 formatting inserts.
	 */
	private int maxPhoneLength = 13;
	
	/**
	 * Drops an insert that is exactly one space or one newline; longer inserts pass even if they
	 * contain spaces, so the phone formatting's own setText is not stripped.
	 */
	private InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source.equals(" ") || source.toString().contentEquals("\n")) {
				return "";
			}
			
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_cun_guan);
		
		intentGetStr = getIntent().getStringExtra("CG_FLAG_NO_BIND");
		mContext = this;
		
		initTitle();
		initUI();
	}
	
	private void initTitle() {
		View view = findViewById(R.id.common_back);
		setImmerseLayout(view);
		HeadView headView = new HeadView((ViewGroup) view);
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setTitleText(getResources().getString(R.string.cg_open_account));
		headView.setHiddenRight();
	}

	private void initUI() {
		// bankLists and bankId are still null here; the list is passed again to the dialog each
		// time it is shown.
		adapter = new BankListAdapter(this, bankLists, bankId);
		findViewById(R.id.choose_bank_ll).setOnClickListener(this);
		
		mLyRoot = (RelativeLayout) findViewById(R.id.ly_root);
		hiddenView = findViewById(R.id.hidden_view_test_view);
		mSvContent = (ScrollView) findViewById(R.id.sv_content);
		etBankNum = (CardClearEditText) findViewById(R.id.bank_et);
		etPhone = (ClearPhoneEditText) findViewById(R.id.phone_et);
		tvBankName = (TextView) findViewById(R.id.bank_name_tv);
		tvProblemWeb = (TextView) findViewById(R.id.common_problem_tv);
		
		tvRealName = (TextView) findViewById(R.id.real_name_tv);
		tvRealId = (TextView) findViewById(R.id.id_num_tv);
		etRealName = (ClearEditText) findViewById(R.id.real_name_et);
		etIdNum = (ClearEditText) findViewById(R.id.id_num_et);
		
		btSubmit = (Button) findViewById(R.id.login_submit_bt);
		
		llNameId = (LinearLayout) findViewById(R.id.name_id_ll);
		llInputNameId = (LinearLayout) findViewById(R.id.input_name_id_ll);
		llBank = (LinearLayout) findViewById(R.id.bank_ll);
		
		llNameId.setVisibility(View.GONE);
		originalParams = hiddenView.getLayoutParams();
		
		etBankNum.setFilters(new InputFilter[] { filter });
		etIdNum.setFilters(new InputFilter[] { filter });
		etPhone.setFilters(new InputFilter[] { filter });
		etRealName.setFilters(new InputFilter[] { filter });
		
		// Prefill and masking run before addListener, so the watchers are not yet attached: the
		// 22-character masked ID is not cut back to 18 and no flags or button state change here.
		if (GeneralUtils.isNotNullOrZeroLenght(intentGetStr)) {
			etIdNum.setText(Global.getRealIdCard());
			etRealName.setText(Global.getRealName());
			hideUserInfo();
		}
		
		addListener();
	}

	/**
	 * Starts at -1 so the first layout pass always sets the spacer height.
	 */
	private int lastHeightDifference = -1;

	private void addListener() {
		btSubmit.setOnClickListener(this);
		etPhone.setOnClickListener(this);
		tvProblemWeb.setOnClickListener(this);
		
		EditText text = (EditText) findViewById(R.id.my_et);
		ViewTreeObserver viewObserver = findViewById(R.id.ly_login).getViewTreeObserver();
		viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				// The visible frame's bottom shrinks when the keyboard opens; the gap to the root
				// view height is taken as the keyboard height.
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				// 获取屏幕的高度
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				// 计算出键盘的高度
				int heightDifference = screenHeight - r.bottom;
				// Only a change of the keyboard height resizes the spacer; resizing lays the screen
				// out again, which would call this listener without end.
				if (heightDifference == lastHeightDifference) {
					return;
				}
				lastHeightDifference = heightDifference;
				
				if (r.bottom < screenHeight) {
					// Integer math: with marginTop 500 and an 800 px keyboard, 500*3 = 1500, /5 =
					// 300, so the spacer is 1100 px tall.
					originalParams.height = marginTop * 3/5 + heightDifference;
					hiddenView.setLayoutParams(originalParams);
                } else {  
                	// Keyboard closed: the spacer collapses and the form scrolls back so the bank
                	// section stays at the top.
                	originalParams.height = 0;
					hiddenView.setLayoutParams(originalParams);
					mSvContent.scrollTo(0, marginTop);
                }

			}
		});
		
		// Tracks focus for the clear icon shown by afterTextChanged below; the delayed scroll
		// waits for the keyboard and layout to settle before moving the bank section to the top.
		etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@SuppressLint("NewApi")
			public void onFocusChange(View v, boolean hasFocus) {
				etPhoneFocus = hasFocus;
				if (hasFocus) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							mSvContent.scrollTo(0, marginTop);
						}
					}, 200);
				if (etPhoneFocus) {
					etPhone.setClearIconVisible(etPhone.getText().length() > 0);
				}

				} else {
					etPhone.setClearIconVisible(false);
				}
			}
		});
		
			etRealName.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Only the flag is stored here; showButtonEnable re-reads all four fields
					// directly.
					nameFlag = GeneralUtils.isNotNullOrZeroLenght(etRealName.getText().toString());
					showButtonEnable();					}

			});
		
			etIdNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					idFlag = GeneralUtils.isNotNullOrZeroLenght(etIdNum.getText().toString());
					showButtonEnable();		

					// A non-empty field is drawn at 18 with a 1 px black shadow; empty reverts to
					// 17 with no shadow, so the hint keeps its smaller look.
					if (GeneralUtils.isNotNullOrZeroLenght(etIdNum.getText().toString())) {
						etIdNum.setTextSize(18.0F);
						etIdNum.setShadowLayer(1.0F, 0.0F, 0.0F, getResources().getColor(R.color.black_color));
					} else {
						etIdNum.setTextSize(17.0F);
						etIdNum.setShadowLayer(0.0F, 0.0F, 0.0F, getResources().getColor(R.color.black_color));
					}
					
					int len = editable.length();
					// Text over 18 characters is cut to 18 and the cursor is clamped to the new
					// end; the setText re-enters this watcher, but then the length is at most 18
					// and the branch is skipped.
					if (len > 18) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String str = editable.toString();
						
						String newStr = str.substring(0, 18);
						etIdNum.setText(newStr);
						
						editable = etIdNum.getText();
		                
		                int newLen = editable.length();
		                if (selEndIndex > newLen) {
		                    selEndIndex = editable.length();
		                }
		                Selection.setSelection(editable, selEndIndex);
					}
				}

			});
		
		etBankNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				bankNumFlag = GeneralUtils.isNotNullOrZeroLenght(etBankNum.getText().toString());
				showButtonEnable();
				
				if (GeneralUtils.isNotNullOrZeroLenght(etBankNum.getText().toString())) {
					etBankNum.setTextSize(18.0F);
					etBankNum.setShadowLayer(1.0F, 0.0F, 0.0F, getResources().getColor(R.color.black_color));
				} else {
					etBankNum.setTextSize(17.0F);
					etBankNum.setShadowLayer(0.0F, 0.0F, 0.0F, getResources().getColor(R.color.black_color));
				}
				
				int len = editable.length();
				// Same cut-and-clamp as the ID field, with a cap of 23 characters.
				if (len > 23) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					
					String newStr = str.substring(0, 23);
					etBankNum.setText(newStr);
					
					editable = etBankNum.getText();
	                
	                int newLen = editable.length();
	                if (selEndIndex > newLen) {
	                    selEndIndex = editable.length();
	                }
	                Selection.setSelection(editable, selEndIndex);
				}				
				
			}
		});
		
		etPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// isRun guards against recursion: setText below fires onTextChanged again, and
				// that nested call only flips the flag back to false, so each user edit is
				// formatted once.
				if (etPhone.isRun()) {
					etPhone.setRun(false);
				} else {
					etPhone.setRun(true);
					Editable editable = etPhone.getText();
					
					int len = editable.length();
					// Over-long text (for example after a paste) is cut to 13 characters without
					// regrouping, keeping the cursor where it was if still in range.
					if (len > maxPhoneLength) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String str = editable.toString();
						
						String newStr = str.substring(0, maxPhoneLength);
						etPhone.setText(newStr);
						editable = etPhone.getText();
		                
		                int newLen = editable.length();
		                if (selEndIndex > newLen) {
		                    selEndIndex = editable.length();
		                }
		                Selection.setSelection(editable, selEndIndex);
					} else {

					    String str = "";  
					    int index = 0;  
					    // Trace for 13812345678: length 11 > 3 gives "138 ", index 3; 7 < 11 adds
					    // "1234 ", index 7; 11 < 11 stops; the rest gives "138 1234 5678". Short
					    // input such as 138 is left as is.
					    String tel = s.toString().replace(" ", "");  
					    if (3 < tel.length()) {  
					        str = str + tel.substring(index, 3) + " ";
					        index += 3;  
					    }  
					    while (index + 4 < tel.length()) {  
					        str = str + tel.substring(index, index + 4) + " "; 
					        index = index + 4;  
					    }  
					    str = str + tel.substring(index, tel.length());  
					    etPhone.setText(str);
					    // The cursor is put at the end, since the rebuilt text shifts positions
					    // when spaces are added or removed.
					    etPhone.setSelection(str.length());
					}
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the bank section at the top while the user edits the phone.
				mSvContent.scrollTo(0, marginTop);				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				phoneFlag = GeneralUtils.isNotNullOrZeroLenght(etPhone.getText().toString());
				showButtonEnable();
				/*
				 * 清除按钮显示
				 */
				if (etPhoneFocus) {
					etPhone.setClearIconVisible(etPhone.getText().length() > 0);
				} else {
					etPhone.setClearIconVisible(false);
				}
				
				if (GeneralUtils.isNotNullOrZeroLenght(etPhone.getText().toString())) {
					etPhone.setTextSize(18.0F);
					etPhone.setShadowLayer(1.0F, 0.0F, 0.0F, getResources().getColor(R.color.black_color));
				} else {
					etPhone.setTextSize(17.0F);
					etPhone.setShadowLayer(0.0F, 0.0F, 0.0F, getResources().getColor(R.color.black_color));
				}
				
				
			}
		});
		
	}
	
	private void showButtonEnable() {
			// Enabling needs all four inputs non-empty and a bank name shown; the bank name is
			// only set when a BankList event arrives.
			if (GeneralUtils.isNotNullOrZeroLenght(etRealName.getText().toString()) && GeneralUtils.isNotNullOrZeroLenght(etIdNum.getText().toString())
					&& GeneralUtils.isNotNullOrZeroLenght(etPhone.getText().toString())
					&& GeneralUtils.isNotNullOrZeroLenght(etBankNum.getText().toString())) {
				if (GeneralUtils.isNotNullOrZeroLenght(tvBankName.getText().toString())) {
					btSubmit.setEnabled(true);
				} else {
					btSubmit.setEnabled(false);
				}
			} else {
				btSubmit.setEnabled(false);
			}
	}
	
	@Override
	public void onEventMainThread(BaseResponse event) {

		// Dialog buttons post NoticeEvents with the tags they were given, so each tag here matches
		// a dialog shown by this screen or a shared one.
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			if ("close_activity".equals(tag)) {
				// currentActivity is set in onResume; the check limits the close request to the
				// screen in front.
				if (BaseApplication.currentActivity.equals(this.getClass().getName())) {
					MobclickAgent.onEvent(this, "C_Charge_step2_Close");
					confirmCloseActy();
				}
			}
			if (NotiTag.equalsTags(this, "TAG_COMFIRM_CLOSE", tag)) {
				MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_LaterSet");
				finish();
			}
			
			if (NotiTag.equalsTags(this, "TAG_COMFIRM_CONTINUE", tag)) {
				MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_ContinueSet");
			}
			
			// 重新登录
			if(NotiTag.equalsTags(this, "do_right", tag)) {
				Intent intentRegister = new Intent(this, RegisterActivity.class);
				startActivity(intentRegister);
			}
			// 客服联系信息
			if (NotiTag.equalsTags(this, "TAG_CONTACT_US_DIALOG_CANCEL", tag)) {
				finish();
			}
			if (NotiTag.equalsTags(this, "TAG_CONTACT_US_DIALOG_SURE", tag)) {
				h5CommonProblems();
			}
		}
		// A BankList event is the bank picked in the list dialog; bankNum from it is what submit
		// requires.
		if (event instanceof BankList) {
			bank = (BankList) event;
			bankId = bank.getBankid();
			bankNum = bank.getBanknum();
			tvBankName.setText(bank.getBankname());
			showButtonEnable();
		}
		// Every network reply closes the loading dialog first, then is routed by tag to the
		// matching parser.
		if (event instanceof NetResponseEvent) {
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			if (tag.equals(BankResponse.class.getName())) {
				BankResponse bankResponse = GsonHelper.toType(result, BankResponse.class);
				if (GeneralUtils.isNotNull(bankResponse)) {
					// Status "0" means success; other codes go to ErrorCode, and an unparsable
					// reply gives a generic error toast.
					if ("0".equals(bankResponse.getStatus())) {
						getData = true;
						bankLists = (ArrayList<BankList>) bankResponse.getResult().getBanklist();
						DialogUtil.showBankListDialog(this, adapter, bankLists, bankId);
					} else {
						ErrorCode.doCode(this, bankResponse.getStatus(), bankResponse.getErrorInfo());
					}
				} else {
					ToastUtil.showError(this);
				}
			}
			if (tag.equals(OpenCgAccountResponse.class.getName())) {
				OpenCgAccountResponse mOpenCgAccountResponse = GsonHelper.toType(result, OpenCgAccountResponse.class);
				if (GeneralUtils.isNotNull(mOpenCgAccountResponse)) {
					if ("0".equals(mOpenCgAccountResponse.getStatus())) {
						
						// On success the saved account type values are updated and other screens
						// are told to refresh their bank lists before this one closes.
						Global.saveUserOpenBankType("2");
		        		Global.saveUserAmountType("2");
		        		EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST_MORE"));
		        		
		        		ToastUtil.makeText(mContext, "开通成功");
		        		
		        		finish();
					} else {
						ErrorCode.doCode(this, mOpenCgAccountResponse.getStatus(), mOpenCgAccountResponse.getErrorInfo());
					}
				} else {
					ToastUtil.showError(this);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the confirm dialog; the method returns false for every key, the back key
		// included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmCloseActy();
		}
		return false;
	}

	/**
	 * 确认关闭页面
	 */
	private void confirmCloseActy() {
		// The two buttons post TAG_COMFIRM_CLOSE and TAG_COMFIRM_CONTINUE, handled in
		// onEventMainThread: the first finishes the screen, the second only logs.
		DialogUtil.showTwoBnttonDialog(mContext, getString(R.string.no_cg_account), getString(R.string.no_cg_account_exit_tip),
				getString(R.string.do_not_open_cg_account), getString(R.string.continue_open_cg_account), "TAG_COMFIRM_CLOSE",
				"TAG_COMFIRM_CONTINUE");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_bank_ll:
			MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_SelectBack");
			// The first tap fetches the list and the dialog opens when the reply arrives; later
			// taps show the cached list with the current bankId.
			if (getData) {
				DialogUtil.showBankListDialog(this, adapter, bankLists, bankId);
			} else {
				getBankList();
			}
			break;
		case R.id.phone_et:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mSvContent.scrollTo(0, marginTop);
				}
			}, 100);
			break;
			
		case R.id.login_submit_bt:
        	MobclickAgent.onEvent(this, "C_Charge_BindCard_NowJoin");
        	// Nothing is sent until a bank has been picked, even if the button is enabled.
        	if (GeneralUtils.isNotNullOrZeroLenght(bankNum)) {
        		// In prefill mode the fields hold masked text, so the real values come from
        		// Global.
        		String name = GeneralUtils.isNotNullOrZeroLenght(intentGetStr) ? Global.getRealName() : etRealName.getText().toString().trim();
    			String idno = GeneralUtils.isNotNullOrZeroLenght(intentGetStr) ? Global.getRealIdCard() : etIdNum.getText().toString().trim();
    			String bankName = tvBankName.getText().toString().trim();
    			String bankNo = etBankNum.getText().toString().trim();
    			// trim only removes outer whitespace; the mobile keeps the inner spaces added by
    			// the 3-4-4 formatting.
    			String mobile = etPhone.getText().toString().trim();
    			
    			// The loading dialog stays up until the OpenCgAccountResponse reply reaches
    			// onEventMainThread.
    			NetLoadingDialog.getInstance().loading(mContext);
    			UserServiceImpl.instance().openCGAccount(name, idno, bankName, bankNo, mobile, 
    					bankNum, OpenCgAccountResponse.class.getName());
        	}
			break;
		case R.id.common_problem_tv:
			MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_FAQ");
			h5CommonProblems();
			break;
		}
	}
	
	/**
	 * 跳转到H5页面，常见问题
	 */
	private void h5CommonProblems() {
		// Opens the shared web view screen with the FAQ title and a fixed page address.
		Intent intentScore = new Intent(mContext, CommonWebViewActivity.class);
		intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.person_common_problems));
		intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.sample-finance.example/explain/toExplain.do?type=commonPbm");
		startActivity(intentScore);
	}
	
	private void getBankList() {
		NetLoadingDialog.getInstance().loading(this);
		// The tag is the response class name, which onEventMainThread matches to parse the reply
		// as a BankResponse.
		UserServiceImpl.instance().doGetCGBankList(BankResponse.class.getName());
	}
	
	/*
	 * 遮挡显示真实姓名和身份证号，并禁止编辑
	 */
	private void hideUserInfo() {
		// A name of 2 characters becomes "*" plus its last character; any other non-empty name,
		// one character included, becomes "**" plus its last character, so "ABC" shows "**C".
		if (etRealName.getText().toString().trim().length() > 0) {
			String name = etRealName.getText().toString();
			String lastChar = name.substring(name.length() - 1);
			if(name.length()==2){
                name="*"+lastChar;
            }else{
                name="**"+lastChar;
            }
			etRealName.setText(name);
		}
		// An ID longer than 6 characters keeps its first and last 3: an 18-character ID shows as
		// first3 + " **** **** **** " + last3, 22 characters.
		if (etIdNum.getText().toString().trim().length() > 6) {
			String idNumStr = etIdNum.getText().toString();
			String first3 = idNumStr.substring(0, 3);
			String last3 = idNumStr.substring(idNumStr.length() - 3, idNumStr.length());
		    etIdNum.setText(first3 + " **** **** **** " + last3);
		}
		
		// Both fields lose focus in any mode, so the masked text cannot be edited.
		etIdNum.setFocusable(false);
		etIdNum.setFocusableInTouchMode(false);
		etRealName.setFocusable(false);
		etRealName.setFocusableInTouchMode(false);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen as current for the close_activity check and starts page analytics;
		// onPause ends them.
		BaseApplication.currentActivity = getClass().getName();
		MobclickAgent.onPageStart(BaseApplication.currentActivity);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(BaseApplication.currentActivity);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Read once, on the first window focus, when layout has given the bank section its
		// position; later scrolls and the spacer height use this offset.
		if (marginTop == 0) {
			marginTop = llBank.getTop();
		}
	}
}
