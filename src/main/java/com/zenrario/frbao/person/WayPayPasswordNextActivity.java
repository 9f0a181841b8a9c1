/*
 * Collects an ID-card number and a bank-card number to confirm the card picked on the previous
 * screen before the pay password is reset. onCreate binds the views, reads that card from the
 * intent and attaches text watchers. The watchers keep the submit button enabled only while both
 * fields are non-empty. doSubmit checks the ID format, shows a loading dialog and sends the check
 * request. onEventMainThread matches the reply by its tag and, on status "0", opens
 * SetPayPasswordActivity with the card id and both typed numbers.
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
import com.zenrario.frbao.bean.person.CheckIdAndBankResponse;
import com.zenrario.frbao.bean.person.CheckMoreCardResult;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.IdcardUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

/**
 * 找回支付密码：验证身份证号和银行卡号
 */
public class WayPayPasswordNextActivity extends BaseActivity implements View.OnClickListener {

    private Button btSubmit;

    private ClearEditText etBankCard;

    private ClearEditText etIdCard;

    /**
     * Trimmed ID-card text, refreshed by checkInput on every edit, so doSubmit and the success
     * branch use the last value typed.
     */
    private String idCard;

    /**
     * Trimmed bank-card text, kept current by checkInput in the same way as idCard.
     */
    private String bankCard;

    /**
     * Card chosen on the previous screen; its id goes out with the check request and is passed on
     * to SetPayPasswordActivity.
     */
    private CheckMoreCardResult checkMoreCardResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.way_pay_password_next);

        initTitle();
        init();
        addListener();
    }

    private void initTitle() {
        View tvBack = findViewById(R.id.common_back);
        setImmerseLayout(tvBack);
        HeadView headView = new HeadView((ViewGroup) tvBack);
        headView.setTitleText(getResources().getString(R.string.way_pay_password_next_check_title));
        headView.setHiddenRight();

    }

    /**
	 * 初始化相关页面控件
	 */
    private void init() {
        // The extra must be present, because the two labels below read its bank name and account
        // straight away.
        checkMoreCardResult = (CheckMoreCardResult) getIntent().getSerializableExtra("CHOISE_PAY_PASSWORD_WAY");
        TextView tvBankName = (TextView) findViewById(R.id.way_pay_password_next_name_tv);
        TextView tvBankNumber = (TextView) findViewById(R.id.way_pay_password_next_number_tv);
        etBankCard = (ClearEditText) findViewById(R.id.way_pay_password_next_number_et);
        etIdCard = (ClearEditText) findViewById(R.id.way_pay_password_next_id_card_tv);
        btSubmit = (Button) findViewById(R.id.way_pay_password_next_submit_bt);

        tvBankName.setText(checkMoreCardResult.getBankName());
        tvBankNumber.setText(checkMoreCardResult.getBankaccount());

        btSubmit.setOnClickListener(this);

    }


    /**
	 * 监听相关
	 */
    private void addListener() {

        // Both fields share checkInput, so an edit in either one re-evaluates the button against
        // the two current values.
        etBankCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
	 * 检查输入是否合法
	 */
    private void checkInput() {
        // Trimming means whitespace alone counts as empty: "  " becomes "" and keeps the button
        // disabled, and " 6222 " is stored as "6222".
        bankCard = etBankCard.getText().toString().trim();
		idCard = etIdCard.getText().toString().trim();

        if (GeneralUtils.isNotNullOrZeroLenght(bankCard)
                && GeneralUtils.isNotNullOrZeroLenght(idCard)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    /**
     * 进行提交
     */
    private void doSubmit() {

        // The format check runs before any network call, so a malformed ID only shows a toast and
        // never shows the loading dialog.
        if (!IdcardUtils.isCard(idCard)) {
            ToastUtil.makeText(this, getResources().getString(R.string.check_id_self_card_right));
            return;
        }
        NetLoadingDialog.getInstance().loading(this);
        // The response class name is the request tag, and onEventMainThread compares the reply's
        // tag against the same name to recognise it.
        UserServiceImpl.instance().checkIdCardAndBankCard(idCard, checkMoreCardResult.getId(), bankCard, CheckIdAndBankResponse.class.getName());


    }

    @Override
    public void onEventMainThread(final BaseResponse response) {
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            // A close notice whose tag NotiTag.equalsTags matches for this activity finishes the
            // screen.
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            }
        }
        if (response instanceof NetResponseEvent) {
            // The loading dialog is dismissed for every network event, before the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            String path = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();
            if (path.equals(CheckIdAndBankResponse.class.getName())) {
                // An empty or null body cannot be parsed, so it falls through to the generic error
                // toast.
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckIdAndBankResponse checkIdAndBankResponse = GsonHelper.toType(result, CheckIdAndBankResponse.class);
                    // Status "0" means the ID and card matched; any other status is handed to
                    // ErrorCode.doCode together with the server's error text.
                    if ("0".equals(checkIdAndBankResponse.getStatus())) {

                        // The reset screen gets the card id and both verified numbers, so it can
                        // carry them into the reset request.
                        Intent intentReset = new Intent(this, SetPayPasswordActivity.class);
                        intentReset.putExtra("RESET_PAY_PASSWORD_ID", checkMoreCardResult.getId());
                        intentReset.putExtra("RESET_PAY_PASSWORD_ID_CARD", idCard);
                        intentReset.putExtra("RESET_PAY_PASSWORD_BANK_CARD", bankCard);
                        startActivity(intentReset);
                    } else {
                        ErrorCode.doCode(this, checkIdAndBankResponse.getStatus(), checkIdAndBankResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.way_pay_password_next_submit_bt:
                doSubmit();
                break;
            default:
                break;
        }
    }


}
