/*
 * Drives the withdrawal screen: it shows the stored balance and a chosen bank card, limits the
 * typed amount, and sends the wish request after a confirmation dialog and a pay-password dialog.
 * Server replies and dialog button presses both come back through onEventMainThread. Replies are
 * tagged with a response class name and button presses with a string tag, so each step is a
 * request method paired with a branch in that handler. On start the account state may be checked
 * first; doTypeDialog then either shows an account-opening prompt or calls initBanks. The
 * bank-list reply fills the fee fields, canUseMoney and the selected card, which the text watcher,
 * checkInput and the submit handler all read.
 */
package com.zenrario.frbao.main.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.investment.immediate.CheckStateResponse;
import com.zenrario.frbao.bean.pay.MyBankList;
import com.zenrario.frbao.bean.pay.MyBankListDelayedResponse;
import com.zenrario.frbao.bean.pay.MyBankListResponse;
import com.zenrario.frbao.bean.pay.OpenThreeAmountResponse;
import com.zenrario.frbao.bean.pay.WishResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.OpenCunGuanActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.CheckIdActivity;
import com.zenrario.frbao.person.SetPayPasswordActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 提现账户
 *
 */
public class WishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Enabled only by checkInput, so a withdrawal can be started only after a card is selected and
     * a positive amount within canUseMoney is typed.
     */
    private Button btSubmit;
    private ClearEditText etMoney;
    private TextView tvBankName, tvBankNumber, tvUseAble, tvCut, tvTip;
    private ImageView ivIcon;
    /**
     * Replaced on every bank-list reply; null until the first reply arrives, and the
     * TAG_BANK_LIST_ITEM branch indexes into it directly.
     */
    private ArrayList<MyBankList> myBankLists;
    /**
     * The card whose name, number and icon are shown and whose account, number and id go into the
     * wish request; checkInput keeps submit disabled while it is null.
     */
    private MyBankList myBankList;
    /**
     * All amounts are kept as decimal strings and parsed with Double.valueOf where compared, so an
     * empty or non-numeric value from the server would throw on parse; minMoney and noFreeTotal
     * are reset to "0" when empty before use.
     */
    private String money, maxMoney, minMoney, percent, mTips, noFreeTotal;
    /**
     * Upper bound for the typed amount: stored account minus minMoney, floored at "0". The text
     * watcher clamps to it and checkInput tests against it.
     */
    private String canUseMoney;
    /**
     * Set to 1 when the bank list reports cerChannel "3" or when TAG_FENG_NO_CARD arrives, and
     * never reset here; it decides whether TAG_WISH_NOW opens OpenCunGuanActivity or
     * BindCardActivity.
     */
    private int cardTag = 0;
    /**
     * The password dialog that produced the pending wish request, kept so the WishResponse branch
     * can close it once the reply arrives.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wish);

        initTitle();
        //初始化
        init();
        //事件监听
        addListener();
        // When the stored amount type is "0", the account state is queried first and the bank list
        // is fetched only if doTypeDialog lets it through; otherwise the list is fetched at once
        // with the loading dialog shown.
        if (Global.getUserAmountType().equals("0")) {
            checkPayState();
        } else {
            initBanks(true);
        }
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        View v = findViewById(R.id.common_back);
        setImmerseLayout(v);
        HeadView headView = new HeadView((ViewGroup) v);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.wish_title));
        headView.setRightImage(R.drawable.investment_detail_selector);
    }

    /**
     * 初始化
     */
    private void init() {
        LinearLayout llBank = (LinearLayout) findViewById(R.id.wish_bank_ll);
        tvBankName = (TextView) findViewById(R.id.wish_bank_name_tv);
        ivIcon = (ImageView) findViewById(R.id.wish_bank_icon_iv);
        tvBankNumber = (TextView) findViewById(R.id.wish_bank_number_tv);
        tvUseAble = (TextView) findViewById(R.id.wish_bank_use_able_tv);
        tvCut = (TextView) findViewById(R.id.wish_bank_cut_tv);
        tvTip = (TextView) findViewById(R.id.wish_bank_tip_tv);
        etMoney = (ClearEditText) findViewById(R.id.wish_bank_money_et);
        btSubmit = (Button) findViewById(R.id.wish_bank_submit_bt);

        llBank.setOnClickListener(this);
        btSubmit.setOnClickListener(this);

        minMoney = "0";
        // Before any server data arrives, minMoney is "0", so the shown available amount is just
        // the stored account; e.g. account 150 gives canUseMoney 150 until the bank-list reply
        // subtracts the real minimum fee.
        canUseMoney = GeneralUtils.subtract(GeneralUtils.getDataIfWithZero(Global.getAccount()), minMoney);
        // A minimum fee larger than the balance would give a negative limit; flooring at zero
        // keeps the clamp in the text watcher from writing a negative number into the field.
        if (Double.valueOf(canUseMoney) < 0) {
            canUseMoney = "0";
        }
        tvUseAble.setText(getResources().getString(R.string.wish_money_can, canUseMoney));
        tvCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, "0"));
    }

    private void addListener() {
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each setText below fires onTextChanged again with the new text, so every
                // correction is rechecked by a nested call before this one continues.
                if (charSequence.toString().length() > 0) {
                    if (charSequence.toString().contains(".")) {
                        // Keeps at most two decimals: for "12.345", length 6 minus 1 minus dot
                        // index 2 is 3, which is more than 2, so the text is cut to subSequence(0,
                        // 5) = "12.34".
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                            etMoney.setText(charSequence);
                            etMoney.setSelection(charSequence.length());
                        }
                    }
                    // A field holding only "." becomes "0." with the caret after the dot, so the
                    // value can still be parsed as a number.
                    if (charSequence.toString().trim().substring(0).equals(".")) {
                        charSequence = "0" + charSequence;
                        etMoney.setText(charSequence);
                        etMoney.setSelection(2);
                    }

                    // Blocks leading zeros: "05" is cut back to "0". The return skips checkInput
                    // here because the setText has already re-entered this method with "0", and
                    // that nested call runs checkInput.
                    if (charSequence.toString().startsWith("0")
                            && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            etMoney.setText(charSequence.subSequence(0, 1));
                            etMoney.setSelection(1);
                            return;
                        }
                    }

                    // An amount above canUseMoney is replaced by canUseMoney itself; e.g. limit
                    // "98" and input "120" leaves "98" with the caret at the end.
                    if (Double.valueOf(canUseMoney) < Double.valueOf(charSequence.toString().trim())) {
                        etMoney.setText(canUseMoney);
                        etMoney.setSelection(canUseMoney.length());
                    }

                }
                // Runs even for empty input, so clearing the field disables submit and hides the
                // tip.
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    /**
     * Recomputes the submit button state and the tip line from the current field text; called
     * after every text change.
     */
    private void checkInput() {
        money = etMoney.getText().toString().trim();
        if (GeneralUtils.isNullOrZeroLenght(minMoney)) {
            minMoney = "0";
        }
        // Submit is enabled only when all of these hold: the amount is non-empty, a card is
        // selected, and 0 < amount <= canUseMoney.
        if (GeneralUtils.isNotNullOrZeroLenght(money) && GeneralUtils.isNotNull(myBankList)
                && Double.valueOf(money) <= Double.valueOf(canUseMoney) && Double.valueOf(money) > 0) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
        // The tip text mTips comes from the bank-list reply and is shown only while a card is
        // selected and an amount is typed.
        if (GeneralUtils.isNotNull(myBankList) && GeneralUtils.isNotNullOrZeroLenght(money) && GeneralUtils.isNotNullOrZeroLenght(mTips)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(mTips);
        } else {
            tvTip.setVisibility(View.GONE);
            tvTip.setText("");
        }
    }


    /**
     * isOpen only controls the loading dialog; when called from the account-state path the loading
     * dialog from checkPayState is still showing, and the bank-list reply dismisses it.
     */
    private void initBanks(boolean isOpen) {
        if (isOpen) {
            NetLoadingDialog.getInstance().loading(this);
        }
        UserServiceImpl.instance().getMyBankList("1", MyBankListResponse.class.getName());
    }


    private void checkPayState() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().checkState(CheckStateResponse.class.getName());
    }

    /**
     * Its reply is handled in the OpenThreeAmountResponse branch, which on status "0" saves amount
     * type "1" so later doTypeDialog calls go straight to initBanks.
     */
    private void openThree() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().openThreeAmount(OpenThreeAmountResponse.class.getName());
    }


    /**
     * Waits 10000 ms on the main thread's handler before fetching. The reply uses the
     * MyBankListDelayedResponse tag, so it goes to its own branch, which shows a notice instead of
     * the no-card flow when the list is still empty.
     */
    private void initBanksDelayed() {
        NetLoadingDialog.getInstance().loading(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserServiceImpl.instance().getMyBankList("1", MyBankListDelayedResponse.class.getName());
            }
        }, 10000); //10秒后重新拉取银行卡
    }

    /**
     * Reached only from the TAG_SURE_PAY_PASSWORD event. The password passes through
     * SecurityUtils.get32MD5Str, so the typed text itself is not placed in the request.
     */
    private void wishMoney(String payPassword) {
    	NetLoadingDialog.getInstance().loading(this);
    	UserServiceImpl.instance().wish(money, myBankList.getBankaccount(), myBankList.getBanknum(),
                SecurityUtils.get32MD5Str(payPassword), myBankList.getId(), WishResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse responseEvent) {
        if (responseEvent instanceof NoticeEvent) {
            String tag = ((NoticeEvent) responseEvent).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                MobclickAgent.onEvent(this, "C_Fortune_Cash_Close");
                finish();
            }
            if (NotiTag.equalsTags(this, "TAG_WISH_DROP", tag)) {
                finish();
            }
            // Both the open-bank prompt and the sure button of the bank-only dialog lead here: pay
            // password first if it is unset ("0"), otherwise straight to OpenCunGuanActivity.
            if (NotiTag.equalsTags(this, "TAG_OPEN_BANK", tag) || NotiTag.equalsTags(this, "TAG_BANK_ONEY_SURE", tag)) {
                if ("0".equals(Global.getIfsetPayPassword())) {
                    Intent intent = new Intent(this, SetPayPasswordActivity.class);
                    intent.putExtra("CG_FLAG", "CG_FLAG");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, OpenCunGuanActivity.class);
                    startActivity(intent);
                }
            }
            if (NotiTag.equalsTags(this, "TAG_OPEN_THREE", tag)) {
                openThree();
            }
            // Raised by this screen's own WishResponse branch; it marks cardTag so the add-card
            // button of the dialog opens OpenCunGuanActivity with the no-bind flag.
            if (tag.equals("TAG_FENG_NO_CARD")) {
                cardTag = 1;
                DialogUtil.showTwoBnttonDialog(this, getResources().getString(R.string.money_no_bind_card),
                        getResources().getString(R.string.wish_money_tip),
                        getResources().getString(R.string.wish_money_drop), getResources().getString(R.string.wish_money_add),
                        "TAG_WISH_DROP", "TAG_WISH_NOW");
            }

            // Real-name flag "2" takes priority over both card flows and shows the name-check
            // dialog instead.
            if (NotiTag.equalsTags(this, "TAG_WISH_NOW", tag)) {
                if ("2".equals(Global.getIfRealName())) {
                    DialogUtil.showCheckNameStateDialog(this, "close_activity");
                } else if (cardTag == 1) {
                    Intent intent = new Intent(this, OpenCunGuanActivity.class);
                    intent.putExtra("CG_FLAG_NO_BIND", "CG_FLAG_NO_BIND");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BindCardActivity.class);
                    intent.putExtra("BIND_CARD_BANK_RECHARGE_WISH", "1");
                    startActivity(intent);
                }
            }

            // The plain tag reloads immediately with a loading dialog; the MORE variant waits ten
            // seconds first through initBanksDelayed.
            if ("TAG_REFRESH_BANK_LIST".equals(tag)) {
                initBanks(true);
            }
            if ("TAG_REFRESH_BANK_LIST_MORE".equals(tag)) {
                initBanksDelayed();
            }

            // Second step of the submit chain: confirm dialog sure, then the pay-password input
            // dialog, then TAG_SURE_PAY_PASSWORD, then wishMoney.
            if ("TAG_SURE_WISH_SURE".equals(tag)) {
                DialogUtil.showInputDialog(this);
            }


            if (NotiTag.equalsTags(this, "do_right", tag)) {
                MobclickAgent.onEvent(this, "C_Fortune_Cash_QuestionMark");
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,getResources().getString(R.string.wish_money_info));
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lending.example/explain/toExplainModel.do?type=withdraw");
                startActivity(intent);
            }

        }

        if (responseEvent instanceof NoticeInfoEvent) {
            String tag = ((NoticeInfoEvent) responseEvent).getTag();
            if ("TAG_BANK_LIST_ITEM".equals(tag)) {
                // The event text is the position in myBankLists as a string; parseInt and get
                // assume the list is loaded and the index is in range.
                String pos = ((NoticeInfoEvent) responseEvent).getText();
                myBankList = myBankLists.get(Integer.parseInt(pos));
                // initView only redraws the card views; submit stays in its last state until the
                // next text change runs checkInput.
                initView();
            }
        }
        if (responseEvent instanceof NoticeDialogInfoEvent) {
            String tag = ((NoticeDialogInfoEvent) responseEvent).getTag();
            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD", tag)) {
                String payPassword = ((NoticeDialogInfoEvent)responseEvent).getText();
                // Kept so the dialog stays open while the request runs and is closed only when the
                // WishResponse arrives.
                mDialog = ((NoticeDialogInfoEvent)responseEvent).getmDialog();
                wishMoney(payPassword);
            }
        }

        if (responseEvent instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) responseEvent).getTag();
            String result = ((NetResponseEvent) responseEvent).getResult();
            /**
             * 三方资金池开通
             */
            if (tag.equals(OpenThreeAmountResponse.class.getName()) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                OpenThreeAmountResponse response = GsonHelper.toType(result, OpenThreeAmountResponse.class);
                if (GeneralUtils.isNotNull(response)) {
                    if ("0".equals(response.getStatus())) {
                        ToastUtil.makeText(this, getResources().getString(R.string.recharge_bank_three_success));
                        Global.saveUserAmountType("1");
                    } else {
                        ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
            /**
             * 拉取银行卡
             */
            if (tag.equals(MyBankListResponse.class.getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                MyBankListResponse response = GsonHelper.toType(result, MyBankListResponse.class);
                if (GeneralUtils.isNotNull(response)) {
                    if ("0".equals(response.getStatus())) {
                        // The cast requires getCardlist to return an ArrayList, the type
                        // MyBankListActivity receives as an extra.
                        myBankLists = (ArrayList<MyBankList>) response.getResult().getCardlist();
                        mTips = response.getResult().getOutTips();
                        Global.saveIfRealName(response.getResult().getBisauthenticate());
                        Global.saveIfsetPayPassword(response.getResult().getHasTradePW());
                        Global.saveRealName(response.getResult().getSname());
                        Global.saveRealIdCard(response.getResult().getSidno());
                        // Later balance reads use this saved value, so the next line and
                        // canUseMoney below reflect the server's usable amount.
                        Global.saveAccount(GeneralUtils.getStringOutE(response.getResult().getUsableAmount()));
                        String cerChannel = response.getResult().getCerchannel();
                        if (GeneralUtils.isNotNullOrZeroLenght(cerChannel)) {
                            if ("3".equals(cerChannel)) {
                                cardTag = 1;
                            }
                        }

                        tvUseAble.setText(getResources().getString(R.string.wish_money_can, GeneralUtils.getDataIfWithZero(Global.getAccount())));

                        noFreeTotal = response.getResult().getNoFeeTotal();
                        minMoney = response.getResult().getOutFeeMin();
                        maxMoney = response.getResult().getOutFeeMax();
                        percent = response.getResult().getOutFeeScale();
                        // Example: saved account 100 and OutFeeMin 2 give canUseMoney 98. The
                        // subtraction uses the new minMoney, so the limit in the hint and in the
                        // watcher now leaves room for the minimum fee.
                        canUseMoney = GeneralUtils.subtract(Global.getAccount(), minMoney);
                        if (Double.valueOf(canUseMoney) < 0) {
                            canUseMoney = "0";
                        }
                        etMoney.setHint(getResources().getString(R.string.wish_money_hint_more, canUseMoney));

                        // Picks the first card, or routes the user to real-name, pay-password or
                        // add-card steps when the list is empty.
                        getState();

                    } else {
                        ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }

            // Same parsing as the immediate branch, except mTips is not refreshed. An empty list,
            // a status other than "0" or an unparsable reply all end in the same delayed-bind
            // notice rather than the no-card routing.
            if (tag.equals(MyBankListDelayedResponse.class.getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                MyBankListDelayedResponse response = GsonHelper.toType(result, MyBankListDelayedResponse.class);
                if (GeneralUtils.isNotNull(response)) {
                    if ("0".equals(response.getStatus())) {
                        myBankLists = (ArrayList<MyBankList>) response.getResult().getCardlist();
                        Global.saveIfRealName(response.getResult().getBisauthenticate());
                        Global.saveIfsetPayPassword(response.getResult().getHasTradePW());
                        Global.saveRealName(response.getResult().getSname());
                        Global.saveRealIdCard(response.getResult().getSidno());
                        Global.saveAccount(GeneralUtils.getStringOutE(response.getResult().getUsableAmount()));
                        String cerChannel = response.getResult().getCerchannel();
                        if (GeneralUtils.isNotNullOrZeroLenght(cerChannel)) {
                            if ("3".equals(cerChannel)) {
                                cardTag = 1;
                            }
                        }

                        tvUseAble.setText(getResources().getString(R.string.wish_money_can, GeneralUtils.getDataIfWithZero(Global.getAccount())));

                        noFreeTotal = response.getResult().getNoFeeTotal();
                        minMoney = response.getResult().getOutFeeMin();
                        maxMoney = response.getResult().getOutFeeMax();
                        percent = response.getResult().getOutFeeScale();
                        canUseMoney = GeneralUtils.subtract(Global.getAccount(), minMoney);
                        if (Double.valueOf(canUseMoney) < 0) {
                            canUseMoney = "0";
                        }
                        etMoney.setHint(getResources().getString(R.string.wish_money_hint_more, canUseMoney));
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


            if (tag.equals(WishResponse.class.getName())) {
                NetLoadingDialog.getInstance().dismissDialog();
                // Closes the pay-password dialog whatever the outcome, so a failed request leaves
                // the user back on the form.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                WishResponse wishResponse = GsonHelper.toType(result, WishResponse.class);
                if (GeneralUtils.isNotNull(wishResponse)) {
                    // Status "0" opens the success screen with the apply date and closes this one.
                    // A NO_USE_BANK_CARD status broadcasts TAG_FENG_NO_CARD and closes this
                    // screen. Every other status goes to ErrorCode.doCode.
                    if ("0".equals(wishResponse.getStatus())) {
                        Intent intent = new Intent(this, WishSuccessActivity.class);
                        intent.putExtra("WISH_FINISH_TIME", wishResponse.getResult().getApplyDate());
                        startActivity(intent);
                        finish();
                    } else if (ErrorCode.NO_USE_BANK_CARD.equals(wishResponse.getStatus())) {
                        EventBus.getDefault().post(new NoticeEvent("TAG_FENG_NO_CARD"));
                        finish();
                    } else {
                        ErrorCode.doCode(this, wishResponse.getStatus(), wishResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
            /***
             * 帐户状态查询
             */
            if (tag.equals(CheckStateResponse.class.getName()) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckStateResponse response = GsonHelper.toType(result, CheckStateResponse.class);
                    if (response == null) {
                        NetLoadingDialog.getInstance().dismissDialog();
                        ToastUtil.showError(this);
                        return;
                    }
                    if ("0".equals(response.getStatus())) {
                        String amount = response.getResult().getUsableAmount();
                        // On success with a usable amount, the loading dialog is left open on
                        // purpose: doTypeDialog either dismisses it before a prompt or hands off
                        // to initBanks(false), whose reply dismisses it.
                        if (GeneralUtils.isNotNullOrZeroLenght(amount)) {
                            Global.saveAccount(GeneralUtils.getStringOutE(amount));
                            Global.saveIfRealName(response.getResult().getBisauthenticate());
                            Global.saveIfsetPayPassword(response.getResult().getHasTradePW());
                            Global.saveNewPerson(response.getResult().getIsNovice());
                            // The saved customer and account types are what doTypeDialog reads
                            // right after, so they must be stored before that call.
                            Global.saveUserAmountType(response.getResult().getCustomerType());
                            Global.saveUserOpenBankType(response.getResult().getAccountType());
                            doTypeDialog(false);
                        } else {
                            NetLoadingDialog.getInstance().dismissDialog();
                        }
                    } else {
                        NetLoadingDialog.getInstance().dismissDialog();
                        ErrorCode.doCode(this, response.getStatus(), response.getErrorInfo());
                    }
                } else {
                    NetLoadingDialog.getInstance().dismissDialog();
                    ToastUtil.showError(this);
                }


            }
        }
    }


    /**
     * Gates bank-list loading on the stored types. Amount type "0" with open-bank type "0" shows
     * the open-bank dialog, and with "1" shows the two-button bank-only dialog. Any other
     * combination fetches the list; isOpen is passed through to initBanks.
     */
    private void doTypeDialog(boolean isOpen) {
        if (Global.getUserAmountType().equals("0")) {
            if (Global.getUserOpenBankType().equals("0")) {
                NetLoadingDialog.getInstance().dismissDialog();
                DialogUtil.showOpenBankDialog(this);
            } else if (Global.getUserOpenBankType().equals("1")) {
                NetLoadingDialog.getInstance().dismissDialog();
                DialogUtil.showTwoBnttonDialog(this, getResources().getString(R.string.recharge_bank_only_title),
                        getResources().getString(R.string.recharge_bank_only_content),
                        getResources().getString(R.string.recharge_bank_only_left),
                        getResources().getString(R.string.recharge_bank_only_right),
                        "TAG_BANK_ONEY_CANCEL",
                        "TAG_BANK_ONEY_SURE");

            } else {
                initBanks(isOpen);
            }
        } else {
            initBanks(isOpen);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wish_bank_ll: {
                // With no cards loaded, tapping the card row reruns the account-type gate with a
                // loading dialog; otherwise it opens the card picker, whose choice returns as
                // TAG_BANK_LIST_ITEM.
                if (GeneralUtils.isNullOrZeroSize(myBankLists)) {
                    doTypeDialog(true);
                } else {
                    Intent intent = new Intent(this, MyBankListActivity.class);
                    intent.putExtra("MY_BANK_LIST", myBankLists);
                    intent.putExtra("BIND_CARD_BANK_RECHARGE_WISH", "1");
                    startActivity(intent);
                }

            }
            break;
            case R.id.wish_bank_submit_bt: {
                MobclickAgent.onEvent(this, "wish");
                MobclickAgent.onEvent(this, "C_Fortune_Cash_WithDraw");
                // Submit does nothing if minMoney is empty; checkInput resets it to "0" on each
                // edit, so this guards only a reply that set it empty after the last edit.
                if (GeneralUtils.isNotNullOrZeroLenght(minMoney)) {
                    // With a minimum fee, the dialog shows amount, fee and amount minus fee, e.g.
                    // 100, 2 and 98, and leaves the tip line blank. Without one, the fee line
                    // shows 0, the tip line shows mTips and the net amount equals the typed
                    // amount.
                    if (Double.valueOf(minMoney) > 0) {
                        DialogUtil.showSureWishDialog(this, getResources().getString(R.string.wish_sure_dialog_title),
                                getResources().getString(R.string.wish_sure_dialog_one, money),
                                getResources().getString(R.string.wish_sure_dialog_two, minMoney), "",
                                getResources().getString(R.string.wish_sure_dialog_four, GeneralUtils.subtract(money, minMoney)),
                                getResources().getString(R.string.wish_sure_dialog_left), getResources().getString(R.string.wish_sure_dialog_right),
                                "TAG_SURE_WISH_CANCEL", "TAG_SURE_WISH_SURE");
                    } else {
                        DialogUtil.showSureWishDialog(this, getResources().getString(R.string.wish_sure_dialog_title),
                                getResources().getString(R.string.wish_sure_dialog_one, money),
                                getResources().getString(R.string.wish_sure_dialog_two, "0"),
                                getResources().getString(R.string.wish_sure_dialog_three, mTips),
                                getResources().getString(R.string.wish_sure_dialog_four, money),
                                getResources().getString(R.string.wish_sure_dialog_left), getResources().getString(R.string.wish_sure_dialog_right),
                                "TAG_SURE_WISH_CANCEL", "TAG_SURE_WISH_SURE");
                    }
                }

            }
            break;

        }
    }

    /**
     * Order of checks: first an existing card, then the real-name flag, then the pay-password
     * flag; only when both flags pass does it offer to add a card.
     */
    private void getState() {
        if (GeneralUtils.isNotNullOrZeroSize(myBankLists)) {
            // The first card in the server's list becomes the default selection on every bank-list
            // load, replacing any earlier pick.
            myBankList = myBankLists.get(0);
            initView();
        } else if ("0".equals(Global.getIfRealName())) {
            MobclickAgent.onEvent(this, "wish_real_name"); //未实名
            Intent intent = new Intent(this, CheckIdActivity.class);
            startActivity(intent);
        } else if ("0".equals(Global.getIfsetPayPassword())) {
            MobclickAgent.onEvent(this, "wish_pay_password"); //无交易密码
            Intent intent = new Intent(this, SetPayPasswordActivity.class);
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(this, "wish_bind"); //无银行卡
            DialogUtil.showTwoBnttonDialog(this, getResources().getString(R.string.money_no_bind_card),
                    getResources().getString(R.string.wish_money_tip),
                    getResources().getString(R.string.wish_money_drop), getResources().getString(R.string.wish_money_add),
                    "TAG_WISH_DROP", "TAG_WISH_NOW");
        }
    }

    private void initView() {
        tvBankName.setText(myBankList.getBankname());
        // The account number is passed through GeneralUtils.doBankCardNumber before display rather
        // than shown raw.
        tvBankNumber.setText(GeneralUtils.doBankCardNumber(myBankList.getBankaccount()));
        tvBankNumber.setVisibility(View.VISIBLE);
        ImageLoaderUtil.getInstance().initImage(this, myBankList.getUrl(), ivIcon, "bank_default_icon");
    }


    /**
     * Fee estimate: the part above noFreeTotal is multiplied by percent and clamped to [minMoney,
     * maxMoney]. With amount 1000, noFreeTotal 200, percent 0.001, min 2 and max 50, that is 800 x
     * 0.001 = 0.8, raised to 2. An amount at or below noFreeTotal leaves the fee at "0".
     */
    private void sumCutMoney() {
        money = etMoney.getText().toString().trim();
        if (GeneralUtils.isNullOrZeroLenght(money)) {
            money = "0";
        }
        String cutMoney = "0";
        if (GeneralUtils.isNullOrZeroLenght(noFreeTotal)) {
            noFreeTotal = "0";
        }
        if (GeneralUtils.isNotNullOrZeroLenght(money)) {
            if (Double.valueOf(money) > Double.valueOf(noFreeTotal)) {
                double finalMoney = (Double.valueOf(money) - Double.valueOf(noFreeTotal));
                String moneyMore = GeneralUtils.multiply(finalMoney + "", percent);
                // maxMoney and percent are not defaulted like minMoney and noFreeTotal, so they
                // must have been set by a bank-list reply before this runs.
                if (Double.valueOf(moneyMore) >= Double.valueOf(maxMoney)) {
                    cutMoney = maxMoney;
                } else {
                    if (Double.valueOf(moneyMore) <= Double.valueOf(minMoney)) {
                        cutMoney = minMoney;
                    } else {
                        cutMoney = moneyMore;
                    }
                }
            }
        }
        tvCut.setText(getResources().getString(R.string.yue_immediate_pay_monty, cutMoney));
    }


}
