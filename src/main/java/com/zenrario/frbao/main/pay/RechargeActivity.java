/*
 * Drives a recharge screen where the user picks one of their bound cards, types an amount, and
 * submits it along one of several server-backed payment paths. On create it either refreshes
 * account state first (when the stored amount type is "0") or loads the card list directly. Server
 * replies and dialog button taps all arrive through onEventMainThread as EventBus events keyed by
 * tag strings; each reply updates Global and the shared fields myBankLists, myBankList, money and
 * cardTag. checkInput keeps the submit button disabled until both a selected card and an amount at
 * or above minMoney exist. One path returns order data that doPay hands to MobileSecurePayer,
 * whose result comes back through mHandler.
 */
package com.zenrario.frbao.main.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.investment.immediate.CheckStateResponse;
import com.zenrario.frbao.bean.pay.BankRechargeSmsResponse;
import com.zenrario.frbao.bean.pay.CenterRechargeSmsResponse;
import com.zenrario.frbao.bean.pay.MyBankList;
import com.zenrario.frbao.bean.pay.MyBankListDelayedResponse;
import com.zenrario.frbao.bean.pay.MyBankListResponse;
import com.zenrario.frbao.bean.pay.OpenThreeAmountResponse;
import com.zenrario.frbao.bean.pay.PrepositPayInfo;
import com.zenrario.frbao.bean.pay.PrepositPayResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.OpenCunGuanActivity;
import com.zenrario.frbao.main.pay.bank.BankRechargeActivity;
import com.zenrario.frbao.main.pay.lian.BaseHelper;
import com.zenrario.frbao.main.pay.lian.MobileSecurePayer;
import com.zenrario.frbao.main.pay.lian.PayOrder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.CheckIdActivity;
import com.zenrario.frbao.person.SetPayPasswordActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    // 为1时通过存管开户页绑卡
    private int cardTag = 0;
    /**
     * Card list from the latest bank-list reply, null until one arrives; the TAG_BANK_LIST_ITEM
     * handler indexes into it by position.
     */
    private ArrayList<MyBankList> myBankLists;

    /**
     * Selected card, set to the first card by getState or by a pick from the list screen, and read
     * by checkInput and by every submit request.
     */
    private MyBankList myBankList;
    private TextView tvBankName, tvBankNumber, tvOne;
    private ImageView ivIcon;
    private ClearEditText etMoney;
    private Button btSubmit;
    /**
     * money is the trimmed amount text as last read by checkInput, and is what the submit requests
     * send; minMoney is the inclusive lower bound, "0" when an amount was passed in and "100"
     * otherwise.
     */
    private String money, minMoney;
    /**
     * Built when the activity is constructed so doPay can hand it to MobileSecurePayer; payment
     * results arrive on it as message what 1.
     */
    private Handler mHandler = createHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        initTitle();
        // init runs before addListener, so its prefill setText does not go through the watcher;
        // init calls checkInput itself for that reason.
        init();
        addListener();
        // With amount type "0", account state is fetched first and its reply calls doTypeDialog to
        // decide whether cards load; any other type loads cards at once with the loading dialog
        // shown.
        if (Global.getUserAmountType().equals("0")) {
            checkPayState();
        } else {
            initBanks(true);
        }
    }

    private void initTitle() {
        View view = this.findViewById(R.id.common_back);
        this.setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.recharge_title));
        headView.setRightImage(R.drawable.investment_detail_selector);
    }

    private void init() {
        // Amount handed in by the caller; when present it prefills the field and drops the minimum
        // to "0", so a passed "35.5" is accepted as soon as a card is selected.
        String diffMoney = getIntent().getStringExtra("RECHARGE_LAST_MONEY");
        LinearLayout llBank = (LinearLayout) findViewById(R.id.recharge_bank_ll);
        tvBankName = (TextView) findViewById(R.id.recharge_bank_name_tv);
        ivIcon = (ImageView) findViewById(R.id.recharge_bank_icon_iv);
        tvBankNumber = (TextView) findViewById(R.id.recharge_bank_number_tv);
        tvOne = (TextView) findViewById(R.id.recharge_bank_one_tv);
        etMoney = (ClearEditText) findViewById(R.id.recharge_bank_money_et);
        btSubmit = (Button) findViewById(R.id.recharge_bank_submit_bt);
        llBank.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        // Both limits show as "0" until initView fills in the selected card's real limits.
        tvOne.setText(getResources().getString(R.string.bind_card_bank_one, "0", "0"));

        if (GeneralUtils.isNotNullOrZeroLenght(diffMoney)) {
            etMoney.setText(diffMoney);
            etMoney.setSelection(diffMoney.length());
            minMoney = "0";
            etMoney.setHint(getResources().getString(R.string.recharge_center_monty_hint));
        } else {
            minMoney = "100";
            etMoney.setHint(getResources().getString(R.string.bind_card_lian_money_recharge_hint, minMoney));
        }
        // Button stays disabled here in any case, since no card has been selected yet.
        checkInput();
    }

    private void addListener() {
        etMoney.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Normalises the text as it is typed; each setText below re-enters this callback with
            // the corrected text, and that nested call runs checkInput.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    if (s.toString().contains(".")) {
                        // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6-1-2
                        // = 3 > 2, so the text is cut to index 5, giving "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            etMoney.setText(s);
                            etMoney.setSelection(s.length());
                        }
                    }
                    // A lone "." is turned into "0." with the cursor placed after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etMoney.setText(s);
                        etMoney.setSelection(2);
                    }

                    // A leading zero not followed by a dot collapses to "0", so typing "05" leaves
                    // "0" while "0.5" is kept; the return skips checkInput because the nested call
                    // from setText already ran it.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etMoney.setText(s.subSequence(0, 1));
                            etMoney.setSelection(1);
                            return;
                        }
                    }
                }
                checkInput();
            }
        });
    }

    /**
     * Example with minMoney "100": "99.99" keeps the button disabled and "100" enables it,
     * provided a card is selected.
     */
    private void checkInput() {
        money = etMoney.getText().toString().trim();
        if (GeneralUtils.isNotNullOrZeroLenght(money)
                && GeneralUtils.isNotNull(myBankList)
                && Double.valueOf(money) >= Double.valueOf(minMoney)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    /**
     * isOpen only controls whether the loading dialog is shown; the reply is tagged with
     * MyBankListResponse and handled in onEventMainThread, which dismisses the dialog.
     */
    private void initBanks(boolean isOpen) {
        if (isOpen) NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().getMyBankList("2", MyBankListResponse.class.getName());
    }

    /**
     * Reply is tagged OpenThreeAmountResponse; on status "0" the stored amount type becomes "1".
     */
    private void openThree() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().openThreeAmount(OpenThreeAmountResponse.class.getName());
    }

    /**
     * Sends the same list request after 10000 ms under a separate reply tag, so its reply shows a
     * delayed-binding notice instead of the no-card dialog when the list is still empty; the
     * loading dialog stays up during the wait.
     */
    private void initBanksDelayed() {
        NetLoadingDialog.getInstance().loading(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                UserServiceImpl.instance().getMyBankList("2", MyBankListDelayedResponse.class.getName());
            }
        }, 10000);
    }

    /**
     * Reply lands in the CheckStateResponse branch, which stores the account flags and then calls
     * doTypeDialog(false).
     */
    private void checkPayState() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());
    }

    /**
     * Single EventBus entry point on the main thread. Branches are separate ifs, not else-ifs, so
     * each tag test runs for every event. Reply branches guarded by
     * BaseApplication.currentActivity act only while this activity's class name is stored there.
     */
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Both close tags finish the screen; "close_activity" is also the tag given to the
            // real-name check dialog below.
            if (NotiTag.equalsTags(this, "close_activity", tag) || tag.equals("TAG_MONEY_CHANGE_FINISH_RECHARGE")) {
                MobclickAgent.onEvent(this, "C_Charge_step3_Return");
                finish();
            }
            if ("TAG_RECHARGE_DROP".equals(tag)) {
                MobclickAgent.onEvent(this, "C_Charge_step1_NoBindCardPOP_NoNow");
                finish();
            }
            // Opens the recharge explanation page in CommonWebViewActivity, titled from
            // recharge_info.
            if (NotiTag.equalsTags(this, "do_right", tag)) {
                Intent intentExplain = new Intent(this,
                        CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,
                        getResources().getString(R.string.recharge_info));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                        "https://m.payhub.example/explain/toExplain.do?type=recharge");
                startActivity(intentExplain);
            }

            // Both tags lead to the same flow: with pay-password flag "0" the user goes to
            // SetPayPasswordActivity with the CG_FLAG extra, otherwise straight to
            // OpenCunGuanActivity.
            if (NotiTag.equalsTags(this, "TAG_OPEN_BANK", tag) || NotiTag.equalsTags(this, "TAG_BANK_ONEY_SURE", tag)) {
                MobclickAgent.onEvent(this, "C_Charge_step1_ChargePage_POP_SelectAccountType_CunGuan");
                if ("0".equals(Global.getIfsetPayPassword())) {
                    Intent intentPayPassword = new Intent(RechargeActivity.this, SetPayPasswordActivity.class);
                    intentPayPassword.putExtra("CG_FLAG", "CG_FLAG");
                    startActivity(intentPayPassword);
                } else {
                    Intent intentCg = new Intent(this, OpenCunGuanActivity.class);
                    startActivity(intentCg);
                }
            }

            if (NotiTag.equalsTags(this, "TAG_OPEN_THREE", tag)) {
                MobclickAgent.onEvent(this, "C_Charge_step1_ChargePage_POP_SelectAccountType_Third");
                openThree();
            }

            // Posted by the BankRechargeSmsResponse branch when the status is NO_USE_BANK_CARD;
            // setting cardTag to 1 makes the TAG_RECHARGE_NOW answer open OpenCunGuanActivity
            // instead of BindCardActivity.
            if (tag.equals("TAG_FENG_NO_CARD")) {
                cardTag = 1;
                DialogUtil.showTwoBnttonDialog(this, getResources().getString(R.string.money_no_bind_card), getResources().getString(R.string.money_no_bind_card_tip),
                        getResources().getString(R.string.money_no_drop_bind_card), getResources().getString(R.string.money_no_add_bind_card), "TAG_RECHARGE_DROP", "TAG_RECHARGE_NOW");
            }

            // Real-name flag "2" shows the check-name dialog instead of binding; otherwise cardTag
            // picks the binding screen.
            if (NotiTag.equalsTags(RechargeActivity.this, "TAG_RECHARGE_NOW", tag)) {
                MobclickAgent.onEvent(this, "C_Charge_step1_NoBindCardPOP_AddNow");
                if ("2".equals(Global.getIfRealName())) {
                    DialogUtil.showCheckNameStateDialog(this, "close_activity");
                } else {
                    if (cardTag == 1) {
                        Intent intentCg = new Intent(this, OpenCunGuanActivity.class);
                        intentCg.putExtra("CG_FLAG_NO_BIND", "CG_FLAG_NO_BIND");
                        startActivity(intentCg);
                    } else {
                        Intent intentBindCard = new Intent(RechargeActivity.this, BindCardActivity.class);
                        intentBindCard.putExtra("BIND_CARD_BANK_RECHARGE_WISH", "2");
                        startActivity(intentBindCard);
                    }
                }
            }

            // Reloads the card list at once; the _MORE tag below reloads after the 10000 ms delay.
            if ("TAG_REFRESH_BANK_LIST".equals(tag)) {
                initBanks(true);
            }

            if ("TAG_REFRESH_BANK_LIST_MORE".equals(tag)) {
                initBanksDelayed();
            }
        }


        if (event instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) event).getTag();
            // The event text is the card's position in myBankLists as a string, parsed and used
            // directly, so it must refer to the list last sent to MyBankListActivity.
            if ("TAG_BANK_LIST_ITEM".equals(tag)) {
                String pos = ((NoticeInfoEvent) event).getText();
                myBankList = myBankLists.get(Integer.parseInt(pos));
                initView();
            }
        }

        if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // On success only the stored amount type changes; the card list is not reloaded here.
            if (tag.equals(OpenThreeAmountResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                OpenThreeAmountResponse openThreeAmountResponse = GsonHelper.toType(result, OpenThreeAmountResponse.class);
                if (GeneralUtils.isNotNull(openThreeAmountResponse)) {
                    if ("0".equals(openThreeAmountResponse.getStatus())) {
                        ToastUtil.makeText(this, getResources().getString(R.string.recharge_bank_three_success));
                        Global.saveUserAmountType("1");
                    } else {
                        ErrorCode.doCode(this, openThreeAmountResponse.getStatus(), openThreeAmountResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }


            if (tag.equals(MyBankListResponse.class.getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                MyBankListResponse myBankListResponse = GsonHelper.toType(result, MyBankListResponse.class);
                if (GeneralUtils.isNotNull(myBankListResponse)) {
                    if ("0".equals(myBankListResponse.getStatus())) {
                        // Profile flags are saved to Global before getState runs, because getState
                        // reads the real-name and pay-password flags just stored.
                        myBankLists = (ArrayList<MyBankList>) myBankListResponse.getResult().getCardlist();
                        Global.saveIfRealName(myBankListResponse.getResult().getBisauthenticate());
                        Global.saveIfsetPayPassword(myBankListResponse.getResult().getHasTradePW());
                        Global.saveRealName(myBankListResponse.getResult().getSname());
                        Global.saveRealIdCard(myBankListResponse.getResult().getSidno());
                        Global.saveAccount(GeneralUtils.getStringOutE(myBankListResponse.getResult().getUsableAmount()));
                        String cerChannel = myBankListResponse.getResult().getCerchannel();
                        // cerchannel "3" sets cardTag to 1; nothing here resets it to 0.
                        if (GeneralUtils.isNotNullOrZeroLenght(cerChannel) && "3".equals(cerChannel)) {
                            cardTag = 1;
                        }
                        getState();
                    } else {
                        ErrorCode.doCode(this, myBankListResponse.getStatus(), myBankListResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            // Same handling as the immediate list reply, except that a failed, unparsable or empty
            // reply shows the delayed-binding notice instead, and an empty list does not reach
            // getState.
            if (tag.equals(MyBankListDelayedResponse.class.getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                MyBankListDelayedResponse myBankListDelayedResponse = GsonHelper.toType(result, MyBankListDelayedResponse.class);
                if (GeneralUtils.isNotNull(myBankListDelayedResponse)) {
                    if ("0".equals(myBankListDelayedResponse.getStatus())) {
                        myBankLists = (ArrayList<MyBankList>) myBankListDelayedResponse.getResult().getCardlist();
                        Global.saveIfRealName(myBankListDelayedResponse.getResult().getBisauthenticate());
                        Global.saveIfsetPayPassword(myBankListDelayedResponse.getResult().getHasTradePW());
                        Global.saveRealName(myBankListDelayedResponse.getResult().getSname());
                        Global.saveRealIdCard(myBankListDelayedResponse.getResult().getSidno());
                        Global.saveAccount(GeneralUtils.getStringOutE(myBankListDelayedResponse.getResult().getUsableAmount()));
                        String cerChannel = myBankListDelayedResponse.getResult().getCerchannel();
                        if (GeneralUtils.isNotNullOrZeroLenght(cerChannel) && "3".equals(cerChannel)) {
                            cardTag = 1;
                        }
                        if (GeneralUtils.isNotNullOrZeroSize(myBankLists)) {
                            getState();
                        } else {
                            ToastUtil.makeText(this, getResources().getString(R.string.bind_card_success_delayed_info_notice));
                        }
                    } else {
                        ToastUtil.makeText(this, getResources().getString(R.string.bind_card_success_delayed_info_notice));
                    }
                } else {
                    ToastUtil.makeText(this, getResources().getString(R.string.bind_card_success_delayed_info_notice));
                }
            }

            if (tag.equals(PrepositPayResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                PrepositPayResponse prepositPayResponse = GsonHelper.toType(result, PrepositPayResponse.class);
                if (GeneralUtils.isNotNull(prepositPayResponse)) {
                    if ("0".equals(prepositPayResponse.getStatus())) {
                        // Stores the payment info that constructPreCardPayOrder reads, so it must
                        // be set before doPay runs.
                        prepositPayInfo = prepositPayResponse.getResult().getPaymentInfo();
                        doPay();
                    } else {
                        ErrorCode.doCode(this, prepositPayResponse.getStatus(), prepositPayResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            if (tag.equals(CenterRechargeSmsResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                CenterRechargeSmsResponse centerRechargeSmsResponse = GsonHelper.toType(result, CenterRechargeSmsResponse.class);
                if (GeneralUtils.isNotNull(centerRechargeSmsResponse)) {
                    if ("0".equals(centerRechargeSmsResponse.getStatus())) {
                        // Hands the selected card, the amount, the card's id and applyno, and the
                        // order and payment numbers from the reply to the code-entry screen.
                        Intent intentCode = new Intent(this, CenterRechargeCodeActivity.class);
                        intentCode.putExtra("RECHARGE_MONEY_CARD", myBankList);
                        intentCode.putExtra("RECHARGE_MONEY", money);
                        intentCode.putExtra("RECHARGE_BANK_ID", myBankList.getId());
                        intentCode.putExtra("RECHARGE_APPLY_NO", myBankList.getApplyno());
                        intentCode.putExtra("RECHARGE_ORDER_NO_ID", centerRechargeSmsResponse.getResult().getOrderNoid());
                        intentCode.putExtra("RECHARGE_PAY_NO", centerRechargeSmsResponse.getResult().getPaymentNo());
                        startActivity(intentCode);
                    } else {
                        ErrorCode.doCode(RechargeActivity.this, centerRechargeSmsResponse.getStatus(), centerRechargeSmsResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            // Sent by sendBankSmsCode; on success the validate sequence from the reply goes to
            // BankRechargeActivity with the card and amount.
            if (tag.equals(BankRechargeSmsResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                BankRechargeSmsResponse bankRechargeSmsResponse = GsonHelper.toType(result, BankRechargeSmsResponse.class);
                if (GeneralUtils.isNotNull(bankRechargeSmsResponse)) {
                    if ("0".equals(bankRechargeSmsResponse.getStatus())) {
                        Intent intentBank = new Intent(this, BankRechargeActivity.class);
                        intentBank.putExtra("bank_recharge_bank", myBankList);
                        intentBank.putExtra("bank_recharge_money", money);
                        intentBank.putExtra("bank_recharge_code", bankRechargeSmsResponse.getResult().getValidateSeq());
                        startActivity(intentBank);

                    } else if (ErrorCode.NO_USE_BANK_CARD.equals(bankRechargeSmsResponse.getStatus())) {
                        // Re-posted as an event so the NoticeEvent branch above shows the no-card
                        // dialog with cardTag set to 1.
                        EventBus.getDefault().post(new NoticeEvent("TAG_FENG_NO_CARD"));
                    } else {
                        ErrorCode.doCode(this, bankRechargeSmsResponse.getStatus(), bankRechargeSmsResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            if (tag.equals(CheckStateResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // Empty, unparsable and non-"0" replies each dismiss the loading dialog here; a
                // successful reply with an amount leaves it up for doTypeDialog, which dismisses
                // it or passes on to initBanks, whose reply dismisses it.
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateResponse checkStateResponse = GsonHelper.toType(result, CheckStateResponse.class);
                    if (checkStateResponse == null) {
                        NetLoadingDialog.getInstance().dismissDialog();
                        ToastUtil.showError(this);
                        return;
                    }
                    if ("0".equals(checkStateResponse.getStatus())) {
                        String amount = checkStateResponse.getResult().getUsableAmount();
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            Global.saveAccount(GeneralUtils.getStringOutE(amount));
                            Global.saveIfRealName(checkStateResponse.getResult().getBisauthenticate());
                            Global.saveIfsetPayPassword(checkStateResponse.getResult().getHasTradePW());
                            Global.saveNewPerson(checkStateResponse.getResult().getIsNovice());
                            // Amount type and open-bank type are saved before doTypeDialog because
                            // it decides from exactly these two values.
                            Global.saveUserAmountType(checkStateResponse.getResult().getCustomerType());
                            Global.saveUserOpenBankType(checkStateResponse.getResult().getAccountType());
                            doTypeDialog(false);
                        } else {
                            NetLoadingDialog.getInstance().dismissDialog();
                        }
                    } else {
                        NetLoadingDialog.getInstance().dismissDialog();
                        ErrorCode.doCode(this, checkStateResponse.getStatus(), checkStateResponse.getErrorInfo());
                    }
                } else {
                    NetLoadingDialog.getInstance().dismissDialog();
                    ToastUtil.showError(this);
                }
            }
        }
    }

    /**
     * With amount type "0", open-bank type "0" shows the open-bank dialog and "1" shows a
     * two-button dialog whose right button posts TAG_BANK_ONEY_SURE; every other combination loads
     * the card list. The checkState reply passes false because the loading dialog is already
     * showing.
     */
    private void doTypeDialog(boolean isOpen) {
        if (Global.getUserAmountType().equals("0")) {
            if (Global.getUserOpenBankType().equals("0")) {
                NetLoadingDialog.getInstance().dismissDialog();
                DialogUtil.showOpenBankDialog(this);
            } else if (Global.getUserOpenBankType().equals("1")) {
                NetLoadingDialog.getInstance().dismissDialog();
                DialogUtil.showTwoBnttonDialog(this, getResources().getString(R.string.recharge_bank_only_title),
                        getResources().getString(R.string.recharge_bank_only_content), getResources().getString(R.string.recharge_bank_only_left),
                        getResources().getString(R.string.recharge_bank_only_right), "TAG_BANK_ONEY_CANCEL", "TAG_BANK_ONEY_SURE");
            } else {
                initBanks(isOpen);
            }
        } else {
            initBanks(isOpen);
        }
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.recharge_bank_ll://点击银行
                // With no cards loaded, a tap on the card row reruns the account-type check so the
                // user gets an open-account or no-card dialog; otherwise it opens the list, and
                // the pick returns as TAG_BANK_LIST_ITEM.
                if (GeneralUtils.isNullOrZeroSize(myBankLists)) {
                    doTypeDialog(true);
                } else {
                    MobclickAgent.onEvent(this, "C_Charge_step1_AddCard");
                    Intent intentMyBank = new Intent(this, MyBankListActivity.class);
                    intentMyBank.putExtra("MY_BANK_LIST", myBankLists);
                    intentMyBank.putExtra("BIND_CARD_BANK_RECHARGE_WISH", "2");
                    startActivity(intentMyBank);
                }
                break;
            case R.id.recharge_bank_submit_bt:
                MobclickAgent.onEvent(this, "C_Charge_step3_ChargeNow");
                MobclickAgent.onEvent(this, "C_Charge_step1_ChargePage_NowCharge");
                // Checks run in order: real name, then pay password, then amount type "2" for the
                // bank SMS path; otherwise the selected card's cerchannel "2" takes the openFast
                // path and any other value the centre SMS path.
                if ("0".equals(Global.getIfRealName())) {
                    MobclickAgent.onEvent(this, "real_name_next");
                    Intent intentReal = new Intent(this, CheckIdActivity.class);
                    startActivity(intentReal);
                } else if ("0".equals(Global.getIfsetPayPassword())) {
                    Intent intentPayPassword = new Intent(this, SetPayPasswordActivity.class);
                    startActivity(intentPayPassword);
                } else if (Global.getUserAmountType().equals("2")) {
                    sendBankSmsCode();
                } else {
                    // myBankList is set whenever the button can be pressed, since checkInput
                    // enables it only after a card is selected.
                    if ("2".equals(myBankList.getCerchannel())) {
                        MobclickAgent.onEvent(this, "C_Charge_BindCard_NowJoin");
                        openFast();
                    } else {
                        MobclickAgent.onEvent(this, "recharge_sms");
                        MobclickAgent.onEvent(this, "C_Charge_BindCard_Bind(NEXT)");
                        sendSmsCode();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same real-name and pay-password gating as the submit button; after that the first card is
     * auto-selected, or with no cards the no-card dialog posts TAG_RECHARGE_DROP or
     * TAG_RECHARGE_NOW.
     */
    private void getState() {
        if ("0".equals(Global.getIfRealName())) {
            MobclickAgent.onEvent(this, "real_name_next");
            Intent intentReal = new Intent(this, CheckIdActivity.class);
            startActivity(intentReal);
        } else if ("0".equals(Global.getIfsetPayPassword())) {
            Intent intentPayPassword = new Intent(this, SetPayPasswordActivity.class);
            startActivity(intentPayPassword);
        } else {
            if (GeneralUtils.isNotNullOrZeroSize(myBankLists)) {
                myBankList = myBankLists.get(0);
                initView();
            } else {
                DialogUtil.showTwoBnttonDialog(this, getResources().getString(R.string.money_no_bind_card), getResources().getString(R.string.money_no_bind_card_tip),
                        getResources().getString(R.string.money_no_drop_bind_card), getResources().getString(R.string.money_no_add_bind_card), "TAG_RECHARGE_DROP", "TAG_RECHARGE_NOW");
            }
        }
    }

    /**
     * Fills the card row from myBankList and ends with checkInput, since a card now exists and the
     * button may become enabled.
     */
    private void initView() {
        tvBankName.setText(myBankList.getBankname());
        tvBankNumber.setText(GeneralUtils.doBankCardNumberOther(myBankList.getBankaccount()));
        tvBankNumber.setVisibility(View.VISIBLE);
        ImageLoaderUtil.getInstance().initImage(this, myBankList.getUrl(), ivIcon, "bank_default_icon");
        // Limits are divided by "10000" before formatting, so a single limit of "50000" becomes 5
        // before textInt.
        tvOne.setText(getResources().getString(R.string.bind_card_bank_one_other,
                GeneralUtils.textInt(GeneralUtils.divide(myBankList.getSinglelimit(), "10000")),
                GeneralUtils.textInt(GeneralUtils.divide(myBankList.getSingledaylimit(), "10000"))));
        checkInput();
    }

    /**
     * Reply is tagged CenterRechargeSmsResponse and opens the code-entry screen on success.
     */
    private void sendSmsCode() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().centerRechargeSms(money, myBankList.getApplyno(), CenterRechargeSmsResponse.class.getName());
    }

    /**
     * Reply is tagged BankRechargeSmsResponse; a NO_USE_BANK_CARD status there leads to the
     * no-card dialog.
     */
    private void sendBankSmsCode() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().bankRechargeSms(money, myBankList.getApplyno(), BankRechargeSmsResponse.class.getName());
    }

    /**
     * Sends the amount with the card's account, banknum and id; the reply's payment info is stored
     * and passed to doPay.
     */
    private void openFast() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().lianRecharge(money, myBankList.getBankaccount(), myBankList.getBanknum(),
                myBankList.getId(), PrepositPayResponse.class.getName());
    }

    /**
     * Set by the PrepositPayResponse branch and null until that reply succeeds.
     */
    private PrepositPayInfo prepositPayInfo;

    /**
     * Serialises the order with BaseHelper and passes mHandler with request code 1, which the
     * handler's case 1 matches.
     */
    private void doPay() {
        PayOrder order = constructPreCardPayOrder();
        final String content4Pay = BaseHelper.toJSONString(order);
        MobileSecurePayer msp = new MobileSecurePayer();
        msp.payAuth(content4Pay, mHandler, 1, RechargeActivity.this, false);
    }

    /**
     * Copies each field from prepositPayInfo unchanged, including sign and sign_type; no value is
     * computed on the device.
     */
    private PayOrder constructPreCardPayOrder() {
        PayOrder order = new PayOrder();
        order.setBusi_partner(prepositPayInfo.getBusi_partner());
        order.setNo_order(prepositPayInfo.getNo_order());
        order.setDt_order(prepositPayInfo.getDt_order());
        order.setName_goods(prepositPayInfo.getName_goods());
        order.setNotify_url(prepositPayInfo.getNotify_url());
        order.setSign_type(prepositPayInfo.getSign_type());
        order.setValid_order(prepositPayInfo.getValid_order());
        order.setUser_id(prepositPayInfo.getUser_id());
        order.setId_no(prepositPayInfo.getId_no());
        order.setAcct_name(prepositPayInfo.getAcct_name());
        order.setMoney_order(prepositPayInfo.getMoney_order());
        order.setCard_no(prepositPayInfo.getCard_no());
        order.setNo_agree(prepositPayInfo.getNo_agree());
        order.setRisk_item(prepositPayInfo.getRisk_item());
        order.setOid_partner(prepositPayInfo.getOid_partner());
        order.setSign(prepositPayInfo.getSign());
        return order;
    }

    /**
     * Results are processed only while this screen is current. ret_code "0000" with result_pay
     * SUCCESS shows a toast, posts four refresh events and finishes; other result_pay values, and
     * any ret_code other than "0000" and "2008", toast ret_msg.
     */
    private Handler createHandler() {
        return new Handler() {
            public void handleMessage(Message msg) {
                String strRet = (String) msg.obj;
                if (BaseApplication.currentActivity.equals(RechargeActivity.this.getClass().getName())) {
                    switch (msg.what) {
                        case 1: {
                            JSONObject objContent = BaseHelper.string2JSON(strRet);
                            String retCode = objContent.optString("ret_code");
                            String retMsg = objContent.optString("ret_msg");
                            if ("0000".equals(retCode)) {
                                String resulPay = objContent.optString("result_pay");
                                if ("SUCCESS".equalsIgnoreCase(resulPay)) {
                                    ToastUtil.makeText(RechargeActivity.this, getResources().getString(R.string.bind_card_success_lian));
                                    EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                                    EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
                                    EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE_MORE"));
                                    EventBus.getDefault().post(new NoticeEvent("TAG_FLASH_HOME_SUCCESS"));
                                    finish();
                                } else {
                                    ToastUtil.makeText(RechargeActivity.this, retMsg);
                                }
                            } else if ("2008".equals(retCode)) {
                                String resulPay = objContent.optString("result_pay");
                                if ("PROCESSING".equalsIgnoreCase(resulPay)) {

                                }
                            } else {
                                ToastUtil.makeText(RechargeActivity.this, retMsg);
                            }
                        }
                        break;
                    }
                    // Reached only when this screen is current, since it sits inside the
                    // currentActivity check.
                    super.handleMessage(msg);
                }
            }
        };
    }


}
