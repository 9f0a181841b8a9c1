/*
 * Collects the bank and card number for binding a card to the user shown by Global's real name and
 * ID number. Tapping the bank row fetches the bank list once and then shows it in a dialog. The
 * chosen BankList comes back as an event and sets bank and bankId. Each keystroke and each bank
 * choice re-runs checkInput, which enables submit. On submit, banks whose cerchannel is "1" go
 * straight to CenterBindActivity. Others first pass a server card check before LianBindActivity
 * opens with the bank, the number and the bind type passed in.
 */
package com.zenrario.frbao.main.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.pay.BankList;
import com.zenrario.frbao.bean.pay.BankResponse;
import com.zenrario.frbao.bean.pay.CheckLianCardResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import java.util.ArrayList;

/**
 * 绑定银行卡界面
 *
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBankName;
    private ClearEditText etBankNumber;
    private Button btSubmit;
    /**
     * bindType comes from the launching intent and is forwarded only to LianBindActivity.
     */
    private String bankCard, bindType, bankId;
    private ArrayList<BankList> bankLists;
    private BankListAdapter adapter;
    /**
     * Set once the bank list has loaded, so later taps on the bank row reuse bankLists instead of
     * requesting again.
     */
    private boolean getData;
    private BankList bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_card);
        initTitle();
        init();
        addListener();
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.bind_card_title));
        headView.setHiddenRight();
    }

    private void init() {
        Intent intent = getIntent();
        bindType = intent.getStringExtra("BIND_CARD_BANK_RECHARGE_WISH");
        TextView tvName = (TextView) findViewById(R.id.bind_card_name_tv);
        TextView tvIdCard = (TextView) findViewById(R.id.bind_card_number_tv);
        tvBankName = (TextView) findViewById(R.id.bind_card_bank_name_tv);
        LinearLayout llBank = (LinearLayout) findViewById(R.id.bind_card_bank_ll);
        etBankNumber = (ClearEditText) findViewById(R.id.bind_card_bank_number_et);
        btSubmit = (Button) findViewById(R.id.bind_card_bank_submit_bt);
        llBank.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        // bankLists and bankId are still null here. The adapter turns the null list into an empty
        // one.
        adapter = new BankListAdapter(this, bankLists, bankId);
        tvName.setText(Global.getRealName());
        tvIdCard.setText(Global.getRealIdCard());
    }

    private void getBankList() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().doGetBankList(BankResponse.class.getName());
    }

    private void addListener() {
        etBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void checkInput() {
        bankCard = etBankNumber.getText().toString().trim();
        // Submit needs a chosen bank and a trimmed card number of at least 14 characters. For
        // example, 13 digits leave it disabled and 14 enable it.
        if (GeneralUtils.isNotNullOrZeroLenght(bankCard) && GeneralUtils.isNotNullOrZeroLenght(bankId)
                && bankCard.length() > 13) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        // 关闭所有activity
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                this.finish();
            }

            // These tags also close the screen, so a completed bind or recharge flow can dismiss
            // it.
            if ("TAG_BIND_CARD_FINISH".equals(tag) || tag.equals("TAG_MONEY_CHANGE_FINISH_RECHARGE")) {
                this.finish();
            }
        }

        // A bank picked in the dialog arrives as an event. Selecting it re-checks the input so
        // submit can enable without further typing.
        if (event instanceof BankList) {
            bank = (BankList) event;
            bankId = bank.getBankid();
            tvBankName.setText(bank.getBankname());
            checkInput();
        }

        if (event instanceof NetResponseEvent) {
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if (tag.equals(BankResponse.class.getName())) {
                BankResponse bankResponse = GsonHelper.toType(result, BankResponse.class);
                // A null parse result shows the generic error toast instead of a status-based
                // message.
                if (GeneralUtils.isNotNull(bankResponse)) {
                    if ("0".equals(bankResponse.getStatus())) {
                        this.getData = true;
                        bankLists = (ArrayList<BankList>) bankResponse.getResult().getBanklist();
                        // The dialog gets the adapter, the fresh list and the current bankId as
                        // the selected id.
                        DialogUtil.showBankListDialog(this, adapter, bankLists, bankId);
                    } else {
                        ErrorCode.doCode(this, bankResponse.getStatus(), bankResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
            if (tag.equals(CheckLianCardResponse.class.getName())) {
                CheckLianCardResponse checkLianCardResponse = GsonHelper.toType(result, CheckLianCardResponse.class);

                if (GeneralUtils.isNotNull(checkLianCardResponse)) {
                    if ("0".equals(checkLianCardResponse.getStatus())) {
                        Intent intentLian = new Intent(this, LianBindActivity.class);
                        intentLian.putExtra("BIND_CARD_BANK", bank);
                        intentLian.putExtra("BIND_CARD_BANK_NUMBER", bankCard);
                        intentLian.putExtra("BIND_CARD_BANK_RECHARGE_WISH", bindType);
                        startActivity(intentLian);
                    } else {
                        ErrorCode.doCode(this, checkLianCardResponse.getStatus(), checkLianCardResponse.getErrorInfo());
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
            case R.id.bind_card_bank_ll:
                // The first tap triggers a network fetch whose reply opens the dialog. Later taps
                // open it directly.
                if (getData) {
                    DialogUtil.showBankListDialog(this, adapter, bankLists, bankId);
                } else {
                    getBankList();
                }
                break;
            case R.id.bind_card_bank_submit_bt:
                MobclickAgent.onEvent(this, "bind_card_next");

                // bank is non-null here because submit enables only after a bank event has set
                // bankId.
                if ("1".equals(bank.getCerchannel())) {
                    Intent intentNext = new Intent(this, CenterBindActivity.class);
                    intentNext.putExtra("BIND_CARD_BANK", bank);
                    intentNext.putExtra("BIND_CARD_BANK_NUMBER", bankCard);
                    startActivity(intentNext);
                } else {
                    checkBankCard();
                }
                break;
        }
    }

    /**
     * Sends the card number with the bank's number. The reply is matched by the
     * CheckLianCardResponse class name, and on status "0" it opens LianBindActivity.
     */
    private void checkBankCard() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().checkLianBankCard(bankCard, bank.getBanknum(), CheckLianCardResponse.class.getName());
    }
}
