/*
 * Lets the user enter an amount to redeem from the holding named by the recordId extra. The amount
 * is bounded by the redeemAbleAmount and fmininvestamount extras, which initView reads. A text
 * watcher keeps the input at two decimals, clamps it to the redeemable balance and switches the
 * confirm button on or off. On click, the button checks the balance left after redeeming against
 * the minimum before opening the password dialog through DialogUtil. The entered password comes
 * back on the EventBus and triggers the redeem request; a successful reply opens
 * RedemptionSuccessActivity and finishes this screen.
 */
package com.zenrario.frbao.main.money.redemptionofhuolibao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.RedeemResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.RMBUtil;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class RedemptionActivity extends BaseActivity {

    private TextView chineseWithDrawtv, mostRedemptiontv;
    private Button redemptionbn;
    private ClearEditText withDrawcet;
    /**
     * Upper bound for the input; stays 0 when the extra is missing or not a number.
     */
    private double redeenAbleAmount;     // 可用余额
    private String recordId;    //记录Id
    /**
     * Password dialog handed over with the password event, kept so it can be dismissed once the
     * redeem reply arrives.
     */
    private Dialog dialog;
    private String minInvestAmountStr;
    /**
     * Smallest balance that may remain after a partial redeem; stays 0 when the extra is absent,
     * so any partial amount then passes.
     */
    private double minInvestAmount;

    /**
     * initView attaches the watcher and click listener and then disables the button, so the screen
     * opens with the confirm button off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_redemption);
        initTitle();
        initView();
    }

    /**
     * Dispatches bus events by type: header notices, the password from the dialog, and network
     * replies. The close_activity and do_right tags act only while BaseApplication.currentActivity
     * names this class, so other open screens ignore them; TAG_MONEY_INVEST_CLOSE finishes this
     * screen regardless.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                /** 返回 */
                finish();
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // Right header action opens the redeem explanation page in the shared web view.
                Intent intentExplain = new Intent(mContext, CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_shuhui_explain));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.finance.example/explain/toExplain.do?type=hlbRedeem");
                startActivity(intentExplain);
            } else if ("TAG_MONEY_INVEST_CLOSE".equals(tag)) {
                this.finish();
            }
        } else if (event instanceof NoticeDialogInfoEvent) {
            String tag = ((NoticeDialogInfoEvent) event).getTag();
            if ("TAG_SURE_PAY_PASSWORD".equals(tag)) {
                NoticeDialogInfoEvent mNoticeInfoEvent = (NoticeDialogInfoEvent) event;
                String psd = mNoticeInfoEvent.getText();
                // The dialog stays open under the loading spinner and is dismissed only when the
                // reply arrives.
                dialog = mNoticeInfoEvent.getmDialog();
                NetLoadingDialog.getInstance().loading(mContext);
                // The password goes through SecurityUtils.get32MD5Str before sending. The reply
                // tag is RedeemResponse's class name, which the NetResponseEvent branch below
                // matches on.
                UserServiceImpl.instance().redeemString(recordId, withDrawcet.getText().toString().trim(), SecurityUtils.get32MD5Str(psd), RedeemResponse.class.getName());
            }
        }if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // The loading dialog is dismissed for every network reply, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();
            if (tag.equals(RedeemResponse.class.getName())) {
                if(dialog!=null){
                    dialog.dismiss();
                }

                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    RedeemResponse myResponse = GsonHelper.toType(result, RedeemResponse.class);
                    // Status "0" means success; any other status goes to ErrorCode.doCode with the
                    // server's error text.
                    if ("0".equals(myResponse.getStatus())) {
                        // Tells other screens to reload their balances before this one finishes.
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_REDEEM_REFRESH"));

                        Intent intent = new Intent(mContext, RedemptionSuccessActivity.class);
                        // The success screen gets the remaining balance from the reply and the
                        // amount exactly as typed in the field.
                        intent.putExtra("redeemAbleAmount",myResponse.getResult().getRedeemAbleAmount());
                        intent.putExtra("fredeemamount", withDrawcet.getText().toString());
                        startActivity(intent);
                        finish();
                    } else {
                        ErrorCode.doCode(mContext, myResponse.getStatus(), myResponse.getErrorInfo());
                    }
                } else {
                    // An empty reply body shows a generic error toast.
                    ToastUtil.showError(mContext);
                }

            }
        }
    }

    /**
     * An empty field counts as -1. A partial redeem must leave at least minInvestAmount, while
     * redeeming the whole balance always goes on to the password dialog. Example: with balance
     * 1000 and minimum 100, input 950 leaves 50 < 100, so the hint toast shows; input 1000 equals
     * the balance and passes.
     */
    private void initComfirmBn() {
        redemptionbn.setEnabled(true);
        redemptionbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double withDrawFloat = -1;
                if (GeneralUtils.isNotNullOrZeroLenght(withDrawcet.getText().toString())) {
                    withDrawFloat = Double.parseDouble(withDrawcet.getText().toString());
                }
                // BigDecimal subtraction avoids double artifacts such as 0.3 - 0.1 giving
                // 0.19999999999999998.
                double withDrawLeft = substract(RedemptionActivity.this.redeenAbleAmount, withDrawFloat);
                if (withDrawLeft < minInvestAmount && withDrawFloat != redeenAbleAmount) {
                    ToastUtil.makeText(mContext, getResources().getString(R.string.money_redemption_set, MoneyUtil.getFormatDataWithoutPoint(minInvestAmount + "")));
                } else {
                    DialogUtil.showInputDialog(mContext);
                }
            }
        });
    }

    /**
     * onTextChanged cuts the text to two decimals, turns a lone dot into "0." and blocks digits
     * after a leading 0. afterTextChanged then clamps the amount to the balance and updates the
     * amount label and the button. Each setText here fires the watcher again on the new text.
     */
    private void addTextWatcher() {
        withDrawcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //拼接输入法联想的字符小数点后限制输入两位
                if (s.toString().contains(".")) {
                    // Example: "12.345" has its dot at index 2 and length 6, so 6 - 1 - 2 = 3 > 2,
                    // and the text is cut to "12.34" (dot index + 3).
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        withDrawcet.setText(s);
                        withDrawcet.setSelection(s.length());
                    }
                }
                //限制开头如果有小数点的话在开头自动输入0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withDrawcet.setText(s);
                    withDrawcet.setSelection(2);
                }

                //输入0后面再输入数字的时候不支持的
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withDrawcet.setText(s.subSequence(0, 1));
                        withDrawcet.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!GeneralUtils.isNullOrZeroLenght(withDrawcet.getText().toString())) {
                    double withDrawFloat = -1;
                    if (GeneralUtils.isNotNullOrZeroLenght(withDrawcet.getText().toString())) {
                         withDrawFloat = Double.parseDouble(withDrawcet.getText().toString());
                    }
                    // Above the balance, the text is replaced by the balance in plain decimal
                    // form. For example, balance 1000.5 with input 2000 becomes "1000.5".
                    // toPlainString keeps exponent notation such as "1.0E7" out of the field.
                    if (withDrawFloat > redeenAbleAmount) {
                        withDrawcet.setText(new BigDecimal(Double.toString(redeenAbleAmount)).toPlainString());
                        redemptionbn.setEnabled(true);
                    } else {
                        double input = 0;
                        if(GeneralUtils.isNotNullOrZeroLenght(withDrawcet.getText().toString())){
                            input = Double.parseDouble(withDrawcet.getText().toString().trim());
                        }
                        // A zero amount such as "0" or "0.00" shows the zero label and disables
                        // the button.
                        if (input == 0) {
                            chineseWithDrawtv.setText(getResources().getString(R.string.yue_immediate_money_zero));
                            redemptionbn.setClickable(false);
                            redemptionbn.setEnabled(false);
                        } else {
                            // A nonzero amount is shown through RMBUtil.toBigAmt in
                            // chineseWithDrawtv.
                            chineseWithDrawtv.setText(RMBUtil.toBigAmt(Double.valueOf(withDrawcet.getText().toString())));
                            redemptionbn.setClickable(true);
                            redemptionbn.setEnabled(true);
                        }
                    }

                }else{
                    // A cleared field disables the button.
                    redemptionbn.setEnabled(false);
                }
            }
        });
    }

    private void initView() {
        // The extras are read before the views are looked up, because the maximum label below uses
        // redeenAbleAmount.
        recordId = getIntent().getStringExtra("recordId");
        String redeenAbleAmountStr = getIntent().getStringExtra("redeemAbleAmount");
        if(GeneralUtils.isNotNullOrZeroLenght(redeenAbleAmountStr)){
            try {
                 redeenAbleAmount = Double.parseDouble(redeenAbleAmountStr);
            } catch (NumberFormatException e) {
                 redeenAbleAmount = 0;
                e.printStackTrace();
            }
        }
        minInvestAmountStr = getIntent().getStringExtra("fmininvestamount");
        if(GeneralUtils.isNotNullOrZeroLenght(minInvestAmountStr)){
            minInvestAmount = Double.parseDouble(minInvestAmountStr);
        }
        withDrawcet = (ClearEditText) findViewById(R.id.money_withdrawAmount_cet);
        chineseWithDrawtv = (TextView) findViewById(R.id.money_showInChinese_tv);
        mostRedemptiontv = (TextView) findViewById(R.id.money_mostRedemption_tv);
        redemptionbn = (Button) findViewById(R.id.money_comfirmRedemption_bn);
        // The label uses the double's default string form followed by the unit string, so 1000
        // prints as "1000.0".
        mostRedemptiontv.setText(redeenAbleAmount + getResources().getString(R.string.yue_immediate_money_yuan));
        addTextWatcher();
        initComfirmBn();
        // initComfirmBn enables the button, so disabling it after that call keeps it off until the
        // watcher sees a nonzero amount.
        redemptionbn.setEnabled(false);
    }

    /**
     * Builds the shared header on common_back with a back image, the redeem title and a right
     * image.
     */
    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.money_shuhui));
        headView.setRightImage(R.drawable.investment_detail_selector);
    }

    /**
     * 提供（相对）精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double substract(double v1, double v2) {
        // Going through Double.toString takes the shortest decimal form, so 0.3 becomes exactly
        // 0.3 instead of the long binary expansion that new BigDecimal(0.3) would hold.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
