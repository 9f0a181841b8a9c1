/*
 * Collects a real name, ID number, bank card number, bank and phone number, and submits them to
 * open a custodial (存管) account. Results come back as EventBus events. Text watchers cap each
 * field's length, group the phone digits, and recheck after every edit whether the submit button
 * may be enabled. Choosing a bank first fetches the bank list, caches it and shows it in a dialog;
 * the chosen bank then arrives as a BankList event that fills bankId, bankNum and the bank name.
 * Network replies are routed by a tag equal to the response class name sent with the request.
 * Pressing back logs the user out and opens the login screen.
 */
package com.zenrario.frbao.main.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.pay.BankListAdapter;
import com.zenrario.frbao.main.pay.WishActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.KeyBoardToUiUp;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SystemBarTintManager;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.CardClearEditText;
import com.zenrario.frbao.view.ClearEditText;
import com.zenrario.frbao.view.ClearPhoneEditText;
import com.zenrario.frbao.view.expand.ExpandTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 存管开户
 */
public class ForceOpenCunGuanActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout mLyRoot;
    private LinearLayout llNameId;
    private View hiddenView;
    private ScrollView mSvContent;
    private LinearLayout llInputNameId;
    private TextView tvRealName;
    private ClearEditText etRealName;
    private TextView tvRealId;
    private ClearEditText etIdNum;
    private CardClearEditText etBankNum;
    private ClearPhoneEditText etPhone;
    private TextView tvBankName;
    private Button btSubmit;
    private LinearLayout llBank;

    /**
     * The text watchers set these to whether each field is non-empty, but showButtonEnable reads
     * the field text directly rather than these flags.
     */
    private boolean nameFlag;
    private boolean idFlag;
    private boolean bankNumFlag;
    private boolean bankFlag;
    private boolean phoneFlag;

    /**
     * Becomes true once a bank list reply with status "0" has been stored in bankLists. Later taps
     * on the bank row then show the cached list instead of requesting it again.
     */
    private boolean getData;
    /**
     * Bank number of the selected bank, taken from a BankList event. Submit does nothing while it
     * is null or empty, so a bank must be chosen before the open-account request is sent.
     */
    private String bankNum;
    private ArrayList<BankList> bankLists;
    private BankListAdapter adapter;
    private String bankId;
    private BankList bank;
    private String bankCard;
    /**
     * Mirrors the phone field's focus, so the phone watcher shows the clear icon only while the
     * field is focused and non-empty.
     */
    private boolean etPhoneFocus;

    //不绑卡跳转过来
    private String intentGetStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_open_cun_guan);
        KeyBoardToUiUp.assistActivity(this);
        // This extra is non-empty when the screen is reached without binding a card. In that case
        // name and ID are prefilled from Global, then masked and locked, and submit sends the
        // stored values instead of the field text.
        intentGetStr = getIntent().getStringExtra("CG_FLAG_NO_BIND");
        mContext = this;
        initTitle();
        initUI();
    }


    private ViewGroup.LayoutParams originalParams;

    private SystemBarTintManager tintManager;

    private TextView tvProblemWeb;

    /**
     * 添加头部
     */
    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setTitleText(getResources().getString(R.string.cg_open_account));
        headView.setHiddenRight();
        headView.setLeftImage(R.drawable.header_view_back);
    }

    private ExpandTextView mExpandTextView;

    /**
     * 初始化布局view
     */
    private void initUI() {
        // The adapter is built once, before any list has loaded, using the bankId known at that
        // moment. The current list and bankId are passed to DialogUtil again each time the dialog
        // is shown.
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
        // The name/ID summary row starts hidden, so only the input rows are visible.
        llNameId.setVisibility(View.GONE);
        originalParams = hiddenView.getLayoutParams();
        // One shared filter on all four fields discards a space or newline typed on its own, so
        // keyboard whitespace does not end up in the submitted values.
        etBankNum.setFilters(new InputFilter[]{filter});
        etIdNum.setFilters(new InputFilter[]{filter});
        etPhone.setFilters(new InputFilter[]{filter});
        etRealName.setFilters(new InputFilter[]{filter});
        mExpandTextView = (ExpandTextView) findViewById(R.id.cg_etv);
        mExpandTextView.setContent(getString(R.string.money_open_cg));
        // hideUserInfo runs before addListener attaches the watchers. As a result, the masked text
        // triggers no flag updates and no length cut. If called after addListener, the
        // 18-character ID limit would cut the 22-character masked ID.
        if (GeneralUtils.isNotNullOrZeroLenght(intentGetStr)) {
            etIdNum.setText(Global.getRealIdCard());
            etRealName.setText(Global.getRealName());
            hideUserInfo();
        }
        addListener();
    }


    /**
     * listener
     */
    private void addListener() {
        btSubmit.setOnClickListener(this);
        etPhone.setOnClickListener(this);
        tvProblemWeb.setOnClickListener(this);
        EditText text = (EditText) findViewById(R.id.my_et);
        // Stores the focus state for the phone watcher. The clear icon is shown on gaining focus
        // only if text is present, and is always hidden on losing focus.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etPhoneFocus = hasFocus;
                if(hasFocus) {
                    if(etPhoneFocus) {
                        etPhone.setClearIconVisible(etPhone.getText().length() > 0 ? true : false);
                    }
                }else {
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
                nameFlag = GeneralUtils.isNotNullOrZeroLenght(etRealName.getText().toString());
                showButtonEnable();
            }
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
                // Updates the flag and button state, then draws non-empty text at size 18 with a
                // shadow of radius 1, and empty text at 17 with no shadow.
                idFlag = GeneralUtils.isNotNullOrZeroLenght(etIdNum.getText().toString());
                showButtonEnable();
                if (GeneralUtils.isNotNullOrZeroLenght(etIdNum.getText().toString())) {
                    etIdNum.setTextSize(18.0f);
                    etIdNum.setShadowLayer(1, 0, 0,
                            getResources().getColor(R.color.black_color));

                } else {
                    etIdNum.setTextSize(17.0f);
                    etIdNum.setShadowLayer(0, 0, 0,
                            getResources().getColor(R.color.black_color));
                }
                // Caps the ID at 18 characters. Longer text is cut and set back, which re-enters
                // this watcher at length 18 and stops there. The old cursor position is clamped to
                // the new end: pasting 20 characters with the cursor at 20 leaves 18 characters
                // and the cursor at 18.
                int len = editable.length();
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
                // Same flag, button and text-style handling as the ID field.
                bankNumFlag = GeneralUtils.isNotNullOrZeroLenght(etBankNum.getText().toString());
                showButtonEnable();
                if (GeneralUtils.isNotNullOrZeroLenght(etBankNum.getText().toString())) {
                    etBankNum.setTextSize(18.0f);
                    etBankNum.setShadowLayer(1, 0, 0,
                            getResources().getColor(R.color.black_color));

                } else {
                    etBankNum.setTextSize(17.0f);
                    etBankNum.setShadowLayer(0, 0, 0,
                            getResources().getColor(R.color.black_color));
                }
                // Same cut-and-restore-cursor logic as the ID field, but with a limit of 23
                // characters.
                int len = editable.length();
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 防止自身 setText 引起的重入
                if (etPhone.isRun()) {
                    etPhone.setRun(false);
                    return;
                } else {
                    etPhone.setRun(true);
                }
                Editable editable = etPhone.getText();
                int len = editable.length();
                // With a limit of 13, the field holds 11 digits plus the two separating spaces.
                // Longer text is cut and the cursor clamped, as in the ID field.
                if (len > maxPhoneLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // 截取新字符串
                    String newStr = str.substring(0, maxPhoneLength);
                    etPhone.setText(newStr);
                    editable = etPhone.getText();

                    // 新字符串的长度
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                } else {
                    int index = 0;
                    String finalString = "";
                    // Spaces are stripped first so old separators are not counted, then the digits
                    // are regrouped as 3 followed by blocks of 4. For "13812345678": length 11 > 3
                    // gives "138 " and index 3; 3+4 < 11 adds "1234 " and index 7; 7+4 < 11 fails,
                    // so "5678" is appended, giving "138 1234 5678".
                    String telString = s.toString().replace(" ", "");
                    // The check is strictly greater than 3, so exactly three digits get no
                    // trailing space, and "1234" becomes "123 4".
                    if (3 < telString.length()) {
                        finalString += telString.substring(index, 3) + " ";
                        index += 3;
                    }
                    // Using index + 4 < length keeps the final block out of the loop, so the text
                    // never ends in a space.
                    for (; index + 4 < telString.length(); index += 4) {
                        finalString += telString.substring(index, index + 4) + " ";
                    }
                    finalString += telString.substring(index, telString.length());
                    etPhone.setText(finalString);
                    // After reformatting, the cursor always moves to the end of the text, even
                    // when the edit was made in the middle of the number.
                    etPhone.setSelection(finalString.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after both the outer change and the nested setText. It refreshes the flag
                // and button, shows the clear icon only while focused and non-empty, and switches
                // text size and shadow as the other fields do.
                phoneFlag = GeneralUtils.isNotNullOrZeroLenght(etPhone.getText().toString());
                showButtonEnable();
                if(etPhoneFocus) {
                    etPhone.setClearIconVisible(etPhone.getText().length() > 0 ? true : false);
                }else {
                    etPhone.setClearIconVisible(false);
                }
                if (GeneralUtils.isNotNullOrZeroLenght(etPhone.getText().toString())) {
                    etPhone.setTextSize(18.0f);
                    etPhone.setShadowLayer(1, 0, 0,
                            getResources().getColor(R.color.black_color));

                } else {
                    etPhone.setTextSize(17.0f);
                    etPhone.setShadowLayer(0, 0, 0,
                            getResources().getColor(R.color.black_color));
                }
            }
        });
    }

    /**
     * Submit is enabled only when name, ID, phone and card number are all non-empty and a bank
     * name has been filled in by a BankList event. Any empty field disables it.
     */
    private void showButtonEnable() {
        if (GeneralUtils.isNotNullOrZeroLenght(etRealName.getText().toString())
                && GeneralUtils.isNotNullOrZeroLenght(etIdNum.getText().toString())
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
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // close_activity is acted on only while this class is the resumed activity, as
            // recorded in onResume, so other screens receiving the same tag are unaffected.
            if ("close_activity".equals(tag)
                    && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                MobclickAgent.onEvent(this, "C_Charge_step2_Close");
                confirmCloseActy();
            }
            if ("TAG_HOME_TOP".equals(tag)) {
                // A home-top notice removes focusability from the card and phone fields.
                if (etBankNum.isFocusable()) {
                    etBankNum.setFocusable(false);
                }
                if (etPhone.isFocusable()) {
                    etPhone.setFocusable(false);
                }
            }

            // This is the tag handed to the success dialog in the open-account reply branch below,
            // and it closes this screen.
            if ("TAG_OPEN_ACCOUNT_SUCCESS".equals(tag)) {
                finish();
            }

            // The tags from here on are matched through NotiTag.equalsTags with this activity,
            // unlike the plain equals checks above.
            if (NotiTag.equalsTags(this, "TAG_COMFIRM_CLOSE", tag)) {
                MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_LaterSet");
                finish();
            }

            if (NotiTag.equalsTags(this, "TAG_COMFIRM_CONTINUE", tag)) {
                MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_ContinueSet");
            }
            // Opens registration without finishing this screen.
            if (NotiTag.equalsTags(this, "do_right", tag)) {
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivity(intentRegister);
            }
            if (NotiTag.equalsTags(this, "TAG_CONTACT_US_DIALOG_CANCEL", tag)) {
                finish();
            }
            if (NotiTag.equalsTags(this, "TAG_CONTACT_US_DIALOG_SURE", tag)) {
                h5CommonProblems();
            }
        }
        // A BankList event is treated as the chosen bank. It supplies the id and number used on
        // submit and the name that showButtonEnable requires.
        if (event instanceof BankList) {
            bank = (BankList) event;
            bankId = bank.getBankid();
            bankNum = bank.getBanknum();
            tvBankName.setText(bank.getBankname());
            showButtonEnable();
        }
        if (event instanceof NetResponseEvent) {
            // The loading dialog is dismissed for every network reply, before the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // The tag is the class name that getBankList passed with its request, so only the bank
            // list reply takes this branch.
            if (tag.equals(BankResponse.class.getName())) {
                // 请求可绑卡列表
                BankResponse bankResponse = GsonHelper.toType(result, BankResponse.class);
                if (GeneralUtils.isNotNull(bankResponse)) {
                    // Status "0" means success; any other status goes to ErrorCode.doCode with the
                    // server's error text. A reply that parses to null shows a generic error
                    // toast.
                    if ("0".equals(bankResponse.getStatus())) {
                        getData = true;
                        // The list is cached and getData set, so the next tap on the bank row
                        // reuses it.
                        bankLists = (ArrayList<BankList>) bankResponse.getResult()
                                .getBanklist();
                        DialogUtil.showBankListDialog(this, adapter, bankLists, bankId);
                    } else {
                        ErrorCode.doCode(this, bankResponse.getStatus(),
                                bankResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
            // Matches the tag passed by openCGAccount2 in onClick.
            if (tag.equals(OpenCgAccountResponse.class.getName())) {
                OpenCgAccountResponse mOpenCgAccountResponse = GsonHelper.toType(result, OpenCgAccountResponse.class);
                if (GeneralUtils.isNotNull(mOpenCgAccountResponse)) {
                    if ("0".equals(mOpenCgAccountResponse.getStatus())) {
                        // On success, two stored user types are set to "2" and a list refresh
                        // notice is posted. The success dialog then receives the tag that the
                        // NoticeEvent branch above reacts to by finishing.
                        Global.saveUserOpenBankType("2");
                        Global.saveUserAmountType("2");
                        EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST_MORE"));
                        DialogUtil.showOpenAccountSuccessDialog(mContext,"TAG_OPEN_ACCOUNT_SUCCESS");
                    } else {
                        ErrorCode.doCode(this, mOpenCgAccountResponse.getStatus(),
                                mOpenCgAccountResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmCloseActy();
    }

    /**
     * Closing this screen by back press or close_activity logs the user out, clears the saved
     * bean, posts two profile-change notices and opens the login screen before finishing.
     */
    private void confirmCloseActy() {
        Global.loginOut(this);
        MyInfoSaveBean.clearInvestResultBean();
        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE_EXIT"));
        startActivity(new Intent(mContext,LoginActivity.class));
        finish();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            选择银行卡
            case R.id.choose_bank_ll:
                MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_SelectBack");
                // The first tap fetches the list, which the reply handler shows. Later taps show
                // the cached copy with the current bankId.
                if (getData) {
                    DialogUtil.showBankListDialog(this, adapter, bankLists, bankId);
                } else {
                    getBankList();
                }
                break;
            case R.id.phone_et:
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                    }
                };
                handler.postDelayed(runnable, 100);
                break;
//                开启存管开户
            case R.id.login_submit_bt:
                MobclickAgent.onEvent(this, "C_Charge_BindCard_NowJoin");
                // Without a selected bank number, the tap only records the analytics event and
                // sends nothing.
                if (GeneralUtils.isNotNullOrZeroLenght(bankNum)) {
                    // On the no-bind path the fields hold masked text, so the real name and ID are
                    // read from Global instead.
                    String name = GeneralUtils.isNotNullOrZeroLenght(intentGetStr)
                            ? Global.getRealName() : etRealName.getText().toString().trim();
                    String idno = GeneralUtils.isNotNullOrZeroLenght(intentGetStr)
                            ? Global.getRealIdCard() : etIdNum.getText().toString().trim();
                    String bankName = tvBankName.getText().toString().trim();
                    String bankNo = etBankNum.getText().toString().trim();
                    String mobile = etPhone.getText().toString().trim();
                    // The loading dialog stays up until the reply arrives as a NetResponseEvent.
                    // The last argument becomes that reply's tag.
                    NetLoadingDialog.getInstance().loading(mContext);
                    UserServiceImpl.instance().openCGAccount2(name,idno,bankName,bankNo,mobile,bankNum, OpenCgAccountResponse.class.getName());
                }
                break;
            case R.id.common_problem_tv:
                MobclickAgent.onEvent(this, "C_Charge_step3_SetCunGuanAccountPage_FAQ");
                // The FAQ row opens WishActivity only when a user token is stored.
                if(!Global.getUserToken().isEmpty()){
                    Intent intentScore = new Intent(ForceOpenCunGuanActivity.this, WishActivity.class);
                    startActivity(intentScore);
                }
                break;
        }
    }

    /**
     * 常见问题
     */
    private void h5CommonProblems() {
        // Reached from the contact-us dialog's confirm tag. It opens the common-problems page in
        // the shared web view, with its title from resources.
        Intent intentScore = new Intent(mContext,CommonWebViewActivity.class);
        intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,getResources().getString(R.string.person_common_problems));
        intentScore.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/explain/toExplain.do?type=commonPbm");
        startActivity(intentScore);
    }

    /**
     * 获取常见银行卡
     */
    private void getBankList() {
        // The reply is tagged with BankResponse's class name and handled in onEventMainThread.
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().doGetCGBankList(BankResponse.class.getName());
    }

    private int maxPhoneLength = 13;

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Returning "" discards the inserted text and null keeps it. The newline check
            // compares content, while the space check uses equals, which matches when the source
            // is the plain String " ".
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    /**
     * 用户帐号信息加密显示(在不需要编辑的时候显示)
     */
    private void hideUserInfo() {
        // 用户姓名加密显示
        if (etRealName.getText().toString().trim().length() > 0) {
            // Keeps only the last character. A two-character name becomes "*" plus that character,
            // and any other length, including one, becomes "**" plus it; so "ABC" shows "**C".
            String name = etRealName.getText().toString();
            String lastChar = name.substring(name.length() - 1);
            if (name.length() == 2) {
                name = "*" + lastChar;
            } else {
                name = "**" + lastChar;
            }
            etRealName.setText(name);
        }
        // 用户身份证加密显示
        if (etIdNum.getText().toString().trim().length() > 6) {
            String idNumStr = etIdNum.getText().toString();
            String tempLast3 = idNumStr.substring(idNumStr.length() - 3, idNumStr.length());
            String tempFirst3 = idNumStr.substring(0, 3);
            String newIdNum = tempFirst3 + " **** **** **** " + tempLast3;
            etIdNum.setText(newIdNum);
        }
        // Both fields are made unfocusable, so the masked values cannot be edited.
        etIdNum.setFocusable(false);
        etIdNum.setFocusableInTouchMode(false);

        etRealName.setFocusable(false);
        etRealName.setFocusableInTouchMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded here so the close_activity check can tell whether this screen is the one in
        // front. The same name is used for analytics page tracking.
        BaseApplication.currentActivity = this.getClass().getName();
        MobclickAgent.onPageStart(BaseApplication.currentActivity);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, using the same stored activity name.
        MobclickAgent.onPageEnd(BaseApplication.currentActivity);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Zero means the input area's top has not been recorded yet.
     */
    int marginTop = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 首次获得焦点时记录输入区域的顶部位置
        if (marginTop==0) {
            // getTop returns 0 before layout, so the value is read again on each focus change
            // until it is non-zero, then kept.
            marginTop = llInputNameId.getTop();
        }
    }
}
