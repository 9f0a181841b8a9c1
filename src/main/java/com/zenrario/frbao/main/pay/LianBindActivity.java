/*
 * Lets the user bind the chosen bank card through the Lian payment SDK while making a first
 * deposit. The bank, the card number and the bind type come from the launching intent. The submit
 * button is enabled only once the typed amount reaches a minimum that depends on the bind type.
 * Submitting sends a recharge request tagged with PrepositPayResponse's class name, and the reply
 * reaches onEventMainThread. The order info in that reply is copied into a PayOrder and handed to
 * MobileSecurePayer. The SDK's answer comes back on smHandler, which on success posts refresh
 * notices over EventBus and closes the screen.
 */
package com.zenrario.frbao.main.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.pay.BankList;
import com.zenrario.frbao.bean.pay.PrepositPayInfo;
import com.zenrario.frbao.bean.pay.PrepositPayResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.pay.lian.BaseHelper;
import com.zenrario.frbao.main.pay.lian.MobileSecurePayer;
import com.zenrario.frbao.main.pay.lian.PayOrder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 绑定连连银行卡
 */

public class LianBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 选中的银行
     */
    private BankList bank;

    /**
     * 输入的银行卡号
     */
    private String bankCard;

    /**
     * 金额
     */
    private String money;


    /**
     * 提交按钮
     */
    private Button btSubmit;


    /**
     * 金额
     */
    private ClearEditText etMoney;

    /**
     * 绑卡类型
     */
    private String bindType;

    /**
     * 最小充值金额
     */
    private String minMoney;

    /**
     * 绑定银行卡时需要的订单信息
     */
    private PrepositPayInfo prepositPayInfo;

    /**
     * Built when the field is initialized, so it already exists when doPay passes it to the SDK;
     * it receives the payment result as a message whose what is 1.
     */
    private Handler smHandler = createNewHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lian_bind);
        initTitle();
        init();
        addListener();
    }

    /**
     * 初始化titlebar
     */
    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.bind_card_title));
        headView.setHiddenRight();
    }

    /**
     * 初始化
     */
    private void init() {
        // The extras set the bank, card and bind type; bank must be present, because its name and
        // limits are read a few lines below and its number is sent in openFast.
        bank = (BankList) getIntent().getSerializableExtra("BIND_CARD_BANK");
        bankCard = getIntent().getStringExtra("BIND_CARD_BANK_NUMBER");
        bindType = getIntent().getStringExtra("BIND_CARD_BANK_RECHARGE_WISH");

        TextView tvRealName = (TextView) findViewById(R.id.lian_bind_name_tv);
        TextView tvIdCard = (TextView) findViewById(R.id.lian_bind_number_tv);

        TextView tvBankName = (TextView) findViewById(R.id.lian_bind_bank_name_tv);
        TextView tvOne = (TextView) findViewById(R.id.lian_bind_one_tv);
        TextView tvWishNotice = (TextView) findViewById(R.id.lian_bind_wish_notice_tv);
        etMoney = (ClearEditText) findViewById(R.id.lian_bind_money_et);
        btSubmit = (Button) findViewById(R.id.lian_bind_recharge_submit_bt);
        btSubmit.setOnClickListener(this);

        tvRealName.setText(Global.getRealName());
        tvIdCard.setText(Global.getRealIdCard());
        tvBankName.setText(bank.getBankname());
        // Both the single and the daily limits are divided by 10000 before they are formatted into
        // the limit text.
        tvOne.setText(getResources().getString(R.string.bind_card_bank_one_other, GeneralUtils.textInt(GeneralUtils.divide(bank.getSinglelimit(), "10000")),
                GeneralUtils.textInt(GeneralUtils.divide(bank.getSingledaylimit(), "10000"))));

        // Bind type "1" lowers the minimum to 1 and shows the wish notice; any other value,
        // including a missing extra, keeps the minimum at 100.
        if (GeneralUtils.isNotNullOrZeroLenght(bindType) && "1".equals(bindType)) {
            minMoney = "1";

            tvWishNotice.setVisibility(View.VISIBLE);
            etMoney.setHint(getResources().getString(R.string.bind_card_lian_money_hint, minMoney));
        } else {
            minMoney = "100";

            tvWishNotice.setVisibility(View.GONE);
            etMoney.setHint(getResources().getString(R.string.bind_card_lian_money_recharge_hint, minMoney));
        }
    }


    /**
     * 添加监听
     */
    private void addListener() {

        // Normalizes the amount as it is typed, then re-checks whether it can be submitted; each
        // setText inside this watcher fires it again with the corrected text.
        etMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() > 0) {
                    if (s.toString().contains(".")) {
                        // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6 - 1
                        // - 2 = 3 > 2, so the text is cut at index 5 to "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            etMoney.setText(s);
                            etMoney.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor placed after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etMoney.setText(s);
                        etMoney.setSelection(2);
                    }

                    // A leading zero may only be followed by a dot: "05" is reset to "0" and this
                    // pass returns early, and the re-fired watcher then checks "0".
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {

                            etMoney.setText(s.subSequence(0, 1));
                            etMoney.setSelection(1);
                            return;
                        }
                    }
                }
                // Runs for each accepted change, so the button state always follows the current
                // text.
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
     * 判断输入是否合法
     */
    private void checkInput() {
        // Stored in the field because openFast sends this value, not a fresh read of the box.
        money = etMoney.getText().toString().trim();

        // With a minimum of "100", "99.99" disables the button and "100" enables it; empty text
        // disables it without parsing.
        if (GeneralUtils.isNotNullOrZeroLenght(money) && Double.valueOf(money) >= Double.valueOf(minMoney)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }

    }

    /**
     * 开户连连
     */
    private void openFast() {
        // The dialog stays up until onEventMainThread receives a network reply.
        NetLoadingDialog.getInstance().loading(this);
        // The class-name tag is how onEventMainThread recognizes the reply to this request.
        UserServiceImpl.instance().lianRecharge(money, bankCard, bank.getBanknum(), "", PrepositPayResponse.class.getName());
    }


    @Override
    public void onEventMainThread(BaseResponse response) {
        // Closes the screen when a close_activity notice matches this activity through
        // NotiTag.equalsTags.
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            }
        }

        if (response instanceof NetResponseEvent) {
            // Dismissed for every network reply, including ones with tags this screen does not
            // handle.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();

            if (tag.equals(PrepositPayResponse.class.getName())) {
                PrepositPayResponse prepositPayResponse = GsonHelper.toType(result, PrepositPayResponse.class);
                if (GeneralUtils.isNotNull(prepositPayResponse)) {
                    // Status "0" is success; prepositPayInfo must be stored before doPay, because
                    // constructPreCardPayOrder reads it.
                    if ("0".equals(prepositPayResponse.getStatus())) {

                        prepositPayInfo = prepositPayResponse.getResult().getPaymentInfo();
                        doPay();
                    } else {
                        // Any other status goes to ErrorCode.doCode along with the server's error
                        // text.
                        ErrorCode.doCode(this, prepositPayResponse.getStatus(), prepositPayResponse.getErrorInfo());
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

            // Reachable only while checkInput has enabled the button.
            case R.id.lian_bind_recharge_submit_bt://连连充值
                MobclickAgent.onEvent(this, "lian_recharge_submit");
                openFast();
                break;
        }

    }

    /**
     * 开始连连支付
     */
    private void doPay() {
        PayOrder order = constructPreCardPayOrder();
        String content4Pay = BaseHelper.toJSONString(order);
        MobileSecurePayer msp = new MobileSecurePayer();
        // The what value 1 given here is the case handled in smHandler.
        msp.payAuth(content4Pay, smHandler, 1, LianBindActivity.this, false);
    }

    /**
     * 构造签名报文。
     */
    private PayOrder constructPreCardPayOrder() {
        // Every field, including sign_type and sign, is copied unchanged from the server's order
        // info, so the signature is not computed on the device.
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
     * 连连
     */
    private Handler createNewHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String strRet = (String) msg.obj;
                // Results are handled only while BaseApplication.currentActivity names this class;
                // otherwise the message is dropped without reaching super.handleMessage.
                if (BaseApplication.currentActivity.equals(LianBindActivity.this.getClass().getName())) {
                    switch (msg.what) {
                        case 1: {
                            JSONObject objContent = BaseHelper
                                    .string2JSON(strRet);
                            String retCode = objContent.optString("ret_code");
                            String retMsg = objContent.optString("ret_msg");
                            // Code "0000" with result_pay SUCCESS means the card is bound. "0000"
                            // with any other result shows ret_msg. "2008" with PROCESSING shows
                            // nothing and keeps the screen open. Every other code shows ret_msg.
                            if ("0000".equals(retCode)) {
                                String resulPay = objContent.optString("result_pay");
                                if ("SUCCESS".equalsIgnoreCase(resulPay)) {
                                    ToastUtil.makeText(LianBindActivity.this, getResources().getString(R.string.bind_card_success_lian));

                                    // These notices tell other screens to refresh;
                                    // TAG_REFRESH_BANK_LIST_MORE, for example, makes
                                    // MyBankListActivity reload its cards after a delay.
                                    EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
                                    EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST_MORE"));
                                    EventBus.getDefault().post(new NoticeEvent("TAG_BIND_CARD_FINISH"));
                                    EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE_MORE"));
                                    EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                                    EventBus.getDefault().post(new NoticeEvent("TAG_FLASH_HOME_SUCCESS"));

                                    // Bind type "2" also posts a notice to close the recharge
                                    // flow.
                                    if (GeneralUtils.isNotNullOrZeroLenght(bindType) && "2".equals(bindType)) {
                                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE_FINISH_RECHARGE"));
                                    }

                                    finish();
                                } else {
                                    ToastUtil.makeText(LianBindActivity.this, retMsg);
                                }
                            } else if ("2008".equals(retCode)) {
                                String resulPay = objContent.optString("result_pay");
                                if ("PROCESSING".equalsIgnoreCase(resulPay)) {

                                }

                            } else {
                                ToastUtil.makeText(LianBindActivity.this, retMsg);
                            }
                            break;
                        }

                        default:
                            break;
                    }

                    super.handleMessage(msg);
                }
            }
        };
    }


}
