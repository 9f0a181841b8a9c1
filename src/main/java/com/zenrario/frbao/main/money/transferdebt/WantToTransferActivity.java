/*
 * Runs the screen where a user offers part of a held debt for transfer, prices it, previews the
 * outcome and submits it. On creation it asks the user service for the debt's terms; the reply
 * arrives through EventBus in onEventMainThread and fills the numeric fields and the
 * recent-transfer list. Watchers on the amount field and the adjustment field trim and clamp the
 * input. They then recompute the fee, the proceeds and two estimated yields in setBackMoneyInfo,
 * and checkCanClickBn decides whether confirm is enabled. The pricing dialog stores a mode in
 * priceDeal, which decides the sign of the adjustment and its cap in range. Confirm checks the
 * minimum and step rules and opens a password dialog; that event sends the transfer request, and a
 * success reply broadcasts refresh notices and closes the screen.
 */
package com.zenrario.frbao.main.money.transferdebt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.ComfirmTransferResponse;
import com.zenrario.frbao.bean.money.RecentTransferDebtBean;
import com.zenrario.frbao.bean.money.RecentTransferDebtResponse;
import com.zenrario.frbao.bean.money.RecentTransferDebtResult;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.DisplayUtil;
import com.zenrario.frbao.tools.DoubleUtils;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.RMBUtil;
import com.zenrario.frbao.tools.SecurityUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.TransferEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Serves as click listener for its own views and for the three options in the pricing dialog, and
 * onClick tells them apart by view id.
 */
public class WantToTransferActivity extends BaseActivity implements View.OnClickListener {
    private EditText etTransferAmount;//转让金额
    private LinearLayout llrecentRecord;
    private RelativeLayout llRoot;
    private CheckBox readCheckBox;
    private Button bnComfirm;
    /**
     * tvHuilong shows backMoney, tvPoundage the fee, and tvMyInterest and tvBuyerInterest the two
     * estimated yields that setBackMoneyInfo computes.
     */
    private TextView tvPoundage, tvHuilong, tvMyInterest, tvBuyerInterest, tvChineseAmount, tvYuan, tvYuan1;
    private TextView tvXieyi, tvCanTransferNum, tvTransferType;
    private TextView tvPj, tvYj, tvZj;//平价，溢价，折价
    /**
     * Raw string from the server reply, null until that reply arrives; it is parsed with
     * Double.parseDouble each time the amount is clamped or a share of it is taken.
     */
    private String canTransferNum;
    /**
     * Read from the launching intent and sent in both the initial request and the confirm request.
     */
    private String sinvestrecordno;
    private TransferEditText etZhejia;
    private ScrollView scrollView;

    private ListView lvRecentRecord;
    private ImageView arrow;
    private CommonAdapter<RecentTransferDebtBean> adapter;

    private Dialog priceDialog, payPasswordDialog;
    /**
     * Mode codes 1, 2 and 3; priceDeal holds the selected one and is sent as text in the confirm
     * request. It starts at pingJia, where setBackMoneyInfo forces the adjustment to zero.
     */
    private int pingJia = 1;
    private int yiJia = pingJia + 1;
    private int zheJia = pingJia + 2;
    private int priceDeal = pingJia;
    private ArrayList<RecentTransferDebtBean> datas = new ArrayList<RecentTransferDebtBean>();
    /**
     * Toggled only by showRecentData, so the arrow rotation and the list visibility stay in step.
     */
    private boolean isShowRecentList = false;
    /**
     * Set once the debt reply has been handled; until then the amount watcher does not clamp
     * against canTransferNum, which would still be null.
     */
    private boolean isGetData = false;
    /**
     * isTransferMoneyOk, isDiscountMoneyOk and isReadDetailOk are combined in checkCanClickBn. The
     * last two start true, so only an unchecked box or a changeDiscount run can clear them.
     */
    private boolean isTransferMoneyOk = false;
    private boolean isDiscountMoneyOk = true;
    private boolean isReadDetailOk = true;
    /**
     * Upper bound for the adjustment field. It is 0 in pingJia, notinterest scaled by the share of
     * the debt being sent in yiJia, and interest in zheJia; it is shown in the hint and enforced
     * by changeDiscount.
     */
    private double range = 0;
    private String mSinvestrecordid;
    /**
     * interest is not read from the server; setBackMoneyInfo recomputes it from the current
     * amount.
     */
    private double interest, notinterest, frepayrate;
    private String sinvestprojectid = "";
    private int ilistdays;//待转让债权的剩余天数
    private int iinvesteddays;// 已持有天数
    private int iinvestterm;//债权总期限
    private double foriginrepayrate;//原始年化收益率
    private double chargeratio;//转让费率
    private double debtmultiple;//债转折扣2份平价
    private double getInterest;//待收利息
    /**
     * Last trimmed adjustment text that scheduled a recompute, so retyping the same value does not
     * queue another one.
     */
    private String oldZhejia;
    /***************************债权信息*************************************************************/
    private double debtaddmoney;//金额差
    private double mintransferamount;//最小转让金额
    /**
     * Rewritten on every setBackMoneyInfo call; discount carries the sign of the mode, negative
     * for zheJia.
     */
    private double transfer, discount, backMoney;//转让金额，终止金额（折价额或溢价额），转让所得
    private double poundage;//手续费
    private double unPayInterest;//应收待收-转让方
    private double interestDifference;//利差
    /***************************债权预估***********************************************************/
    private double zrfInterest = 0;
    private boolean isFirstEdit = true;
    private RotateAnimation animation = null;
    /**
     * Read from the intent extra TRANSFER_RECORD_TYPE and passed with the initial request.
     */
    private String projecttype = "";
    private double rgfInterest;//受让方预计利率
    private int isurplusdays;

    /**
     * Message code for the delayed recompute that the adjustment watcher schedules.
     */
    private static final int TRIGGER_SERACH = 111111;
    /**
     * Built on the thread that creates the activity, so changeDiscount runs on the UI thread once
     * the 100 ms delay ends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRIGGER_SERACH:
                    changeDiscount();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_want_transfer);

        // initView must come before initAdapter, which needs lvRecentRecord. initData comes last,
        // so the reply handler finds the views and the adapter ready.
        initTitle();
        initView();
        initAdapter();
        initData();
    }

    @Override
    public void onEventMainThread(final BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Hides the keyboard before finishing. finish sits in finally, so it still runs when
            // getCurrentFocus returns null and the token lookup throws.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    try {
                        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        finish();
                    }

                } else {
                    this.finish();
                }
            } else if ("TAG_MONEY_TRANSFER_CLOSE".equals(tag)) {
                this.finish();
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                //跳到帮助中心地址
                Intent intentExplain = new Intent(mContext, CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_transfer_ques));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.p2p-lending.example/explain/toExplain.do?type=debt");
                startActivity(intentExplain);
            }
        } else if (event instanceof NoticeDialogInfoEvent) {
            String tag = ((NoticeDialogInfoEvent) event).getTag();
            // Keeps the password dialog so it can be dismissed on success. Sends the amount, the
            // mode code and the unsigned adjustment as text built from doubles, e.g. "1000.0",
            // with the password as an MD5 string; the sign of the adjustment is implied by the
            // mode code.
            if (NotiTag.equalsTags(this, "TAG_SURE_PAY_PASSWORD", tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                payPasswordDialog = ((NoticeDialogInfoEvent) event).getmDialog();
                String payPassword = ((NoticeDialogInfoEvent) event).getText();
                NetLoadingDialog.getInstance().loading(mContext);
                UserServiceImpl.instance().comfirmTransferDebt(sinvestrecordno, "" + getInputTransferData(),
                        "" + priceDeal, "" + getInputDiscountData(),
                        SecurityUtils.get32MD5Str(payPassword), ComfirmTransferResponse.class.getName());
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // An empty reply for any tag only shows the generic error toast.
            if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                if (tag.equals(ComfirmTransferResponse.class.getName())) {
                    ComfirmTransferResponse response = GsonHelper.toType(result, ComfirmTransferResponse.class);
                    // Status "0" means success: refresh notices go out before this screen opens
                    // the success page and finishes.
                    if ("0".equals(response.getStatus())) {
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_REFRESH"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
                        this.startActivity(new Intent(mContext, PublicTransferSuccessActivity.class));
                        // Both dialogs are closed before finish so they do not outlive the
                        // activity window.
                        if (priceDialog.isShowing()) {
                            priceDialog.dismiss();
                        }
                        if (payPasswordDialog.isShowing()) {
                            payPasswordDialog.dismiss();
                        }
                        this.finish();
                    } else {
                        ErrorCode.doCode(mContext, response.getStatus(), response.getErrorInfo());
                    }
                } else if (tag.equals(RecentTransferDebtResponse.class.getName())) {
                    RecentTransferDebtResponse myResponse = GsonHelper.toType(result, RecentTransferDebtResponse.class);
                    if ("0".equals(myResponse.getStatus())) {
                        RecentTransferDebtResult myResult = myResponse.getResult();
                        // Each field falls back to 0 when the reply omits it. The rates parsed
                        // through Float.parseFloat are widened to double, so they carry float
                        // rounding, e.g. "0.1" becomes 0.10000000149011612.
                        mSinvestrecordid = myResult.getSinvestrecordid();
                        sinvestprojectid = myResult.getSinvestprojectid();
                        canTransferNum = myResponse.getResult().getDebtamount();
                        ilistdays = GeneralUtils.isNullOrZeroLenght(myResult.getIlistdays()) ? 0 : Integer.parseInt(myResult.getIlistdays());
                        getInterest = GeneralUtils.isNullOrZeroLenght(myResult.getReceiveinterest()) ? 0 : Float.parseFloat(myResult.getReceiveinterest());
                        foriginrepayrate = GeneralUtils.isNullOrZeroLenght(myResult.getForiginrepayrate()) ? 0 : Float.parseFloat(myResult.getForiginrepayrate());
                        debtmultiple = GeneralUtils.isNullOrZeroLenght(myResult.getDebtmultiple()) ? 0 : Float.parseFloat(myResult.getDebtmultiple());
                        notinterest = GeneralUtils.isNullOrZeroLenght(myResult.getNotinterest()) ? 0 : Double.parseDouble(myResult.getNotinterest());
                        frepayrate = GeneralUtils.isNullOrZeroLenght(myResult.getFrepayrate()) ? 0 : Double.parseDouble(myResult.getFrepayrate());
                        iinvesteddays = GeneralUtils.isNullOrZeroLenght(myResult.getIinvesteddays()) ? 0 : Integer.parseInt(myResult.getIinvesteddays());
                        iinvestterm = GeneralUtils.isNullOrZeroLenght(myResult.getIinvestterm()) ? 0 : Integer.parseInt(myResult.getIinvestterm());
                        isurplusdays = GeneralUtils.isNullOrZeroLenght(myResult.getIsurplusdays()) ? 0 : Integer.parseInt(myResult.getIsurplusdays());
                        chargeratio = GeneralUtils.isNullOrZeroLenght(myResult.getChargeratio()) ? 0 : Double.parseDouble(myResult.getChargeratio());
                        /*****************************************************************************************************/
                        mintransferamount = GeneralUtils.isNullOrZeroLenght(myResult.getFmintransferamount()) ? 0 : Double.parseDouble(myResult.getFmintransferamount());
                        debtaddmoney = GeneralUtils.isNullOrZeroLenght(myResult.getDebtaddmoney()) ? 0 : Double.parseDouble(myResult.getDebtaddmoney());
                        tvCanTransferNum.setText(MoneyUtil.getFormatData(canTransferNum));
                        // The hint shows the current range, which is still 0 unless the user
                        // already picked a mode.
                        etZhejia.setHint(getResources().getString(R.string.money_selection) + range);
                        // Also sets isGetData, which turns on clamping of the amount field.
                        initRecentListData(myResult);
                    } else {
                        ErrorCode.doCode(mContext, myResponse.getStatus(), myResponse.getErrorInfo());
                    }
                }
            } else {
                ToastUtil.showError(mContext);
            }
        }
    }


    /**
     * Must run after the views are bound; initView calls it.
     */
    private void addTextWatcher() {
        etTransferAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: "12.345" is cut at indexOf('.') + 3 to "12.34".
                // setText re-enters this watcher with the shorter text, and the cursor moves to
                // the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etTransferAmount.setText(s);
                        etTransferAmount.setSelection(s.length());
                    }
                }
                //first is dot
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etTransferAmount.setText(s);
                    etTransferAmount.setSelection(2);
                }

                //one more  zero  beyong dot
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etTransferAmount.setText(s.subSequence(0, 1));
                        etTransferAmount.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field parses to 0 as well, so both cases reset the summary and disable
                // confirm.
                if (MoneyUtil.getFormatDataWithoutPoint(getInputTransferData() + "").equals("0")) {
                    initNoTransferShow();
                    bnComfirm.setEnabled(false);
                } else {
                    //已获取数据时，输入超过可转让金额则改为可转让金额
                    if (isGetData && GeneralUtils.isNotNullOrZeroLenght(getInputTransferData() + "") && getInputTransferData() > Double.parseDouble(canTransferNum)) {
                        etTransferAmount.setText(MoneyUtil.getFormatData(canTransferNum));
                    }

                    if (GeneralUtils.isNotNullOrZeroLenght(getInputTransferData() + "")) {
                        tvChineseAmount.setText(RMBUtil.toBigAmt(getInputTransferData()));//转换中文金额
                        tvYuan1.setTextColor(getResources().getColor(R.color.register_success_reward));
                        // Fee is amount times chargeratio: 1000 × 0.005 = 5, shown rounded to two
                        // places.
                        poundage = getInputTransferData() * chargeratio;//计算手续费
                        tvPoundage.setText(GeneralUtils.round(poundage, 2) + getResources().getString(R.string.yue_immediate_money_yuan));
                        // Runs before the mode branch below, so interest is already current when
                        // zheJia copies it into range.
                        setBackMoneyInfo();
                        isTransferMoneyOk = true;
                        // A new amount resets the adjustment. yiJia caps it at notinterest ×
                        // amount ÷ transferable, e.g. 30 × 2500 ÷ 5000 = 15. Clearing the field
                        // fires its watcher, which returns early on empty text.
                        if (priceDeal == pingJia) {
                            range = 0;
                            etZhejia.setText("0");
                        } else if (priceDeal == yiJia) {
                            range = notinterest * getInputTransferData() / Double.parseDouble(canTransferNum);
                            etZhejia.setText("");
                            etZhejia.setHint(getResources().getString(R.string.money_selection) + GeneralUtils.round(range, 2));
                        } else if (priceDeal == zheJia) {
                            range = interest;
                            etZhejia.setText("");
                            etZhejia.setHint(getResources().getString(R.string.money_selection) + GeneralUtils.round(range, 2));
                        }
                        // Puts the cursor back at the end, because the setText calls above move
                        // it.
                        etTransferAmount.setSelection(etTransferAmount.getText().length());
                    } else {
                        initNoTransferShow();
                    }
                    checkCanClickBn();
                }
            }
        });

        etZhejia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etZhejia.setText(s);
                        etZhejia.setSelection(s.length());
                    }
                }

                //first is dot
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etZhejia.setText(s);
                    etZhejia.setSelection(2);
                }

                //one more  zero  beyong dot
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etZhejia.setText(s.subSequence(0, 1));
                        etZhejia.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit cancels a pending recompute, so changeDiscount runs only after 100 ms
                // with no further change. Empty text cancels and returns without scheduling
                // anything.
                if (handler.hasMessages(TRIGGER_SERACH)) {
                    handler.removeMessages(TRIGGER_SERACH);
                }
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // The comparison stops a rewrite to the same text, such as changeDiscount setting
                // the capped value, from scheduling another round.
                if (!etZhejia.getText().toString().trim().equals(oldZhejia)) {
                    oldZhejia = etZhejia.getText().toString().trim();
                    handler.sendEmptyMessageDelayed(TRIGGER_SERACH, 100);   //延迟时间100ms
                }
            }
        });

        //折价输入完成时重新计算
        etZhejia.setOnImputCompleteListener(new TransferEditText.OnImputCompleteListener() {
            @Override
            public void onImputComplete() {
                changeDiscount();
            }
        });

        //checkbox
        readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the box disables confirm whatever the amounts are.
                isReadDetailOk = b;
                checkCanClickBn();
            }
        });
    }

    /**
     * Resets the summary texts and range to 0 and marks the amount as not ready. The adjustment
     * field's text is left as it is.
     */
    private void initNoTransferShow() {
        tvYuan1.setTextColor(getResources().getColor(R.color.white_grey));
        isTransferMoneyOk = false;
        tvHuilong.setText(getResources().getString(R.string.money_zero_yuan));
        tvPoundage.setText(getResources().getString(R.string.money_zero_yuan_zero));
        tvChineseAmount.setText(getResources().getString(R.string.yue_immediate_money_zero));
        tvMyInterest.setText(getResources().getString(R.string.money_zr_no_interest));
        tvBuyerInterest.setText(getResources().getString(R.string.money_rg_no_interest));
        range = 0;
        etZhejia.setHint(getResources().getString(R.string.money_selection) + "0");
    }

    /**
     * Caps the adjustment at range: with range 15, typing 20 rewrites the field to the rounded
     * range. Otherwise it only refreshes the hint. It then marks the unit label and
     * isDiscountMoneyOk, recomputes the proceeds and re-checks the button.
     */
    private void changeDiscount() {
        if (GeneralUtils.isNotNullOrZeroLenght(getInputDiscountData() + "") && getInputDiscountData() > range) {
            etZhejia.setText("" + GeneralUtils.round(range, 2));
            etZhejia.setSelection(etZhejia.getText().length());
        } else {
            etZhejia.setHint(getResources().getString(R.string.money_selection) + GeneralUtils.round(range, 2));
        }
        if (GeneralUtils.isNotNullOrZeroLenght(getInputDiscountData() + "")) {
            tvYuan.setTextColor(getResources().getColor(R.color.register_success_reward));
            isDiscountMoneyOk = true;
        } else {
            tvYuan.setTextColor(getResources().getColor(R.color.white_grey));
            isDiscountMoneyOk = false;
        }
        setBackMoneyInfo();
        checkCanClickBn();
    }

    /**
     * Proceeds are amount plus signed adjustment minus fee. With 1000, an adjustment of 10 in
     * zheJia (so -10) and a fee of 5, that gives 985. poundage is not recomputed here; it keeps
     * the value set by the amount watcher.
     */
    private void setBackMoneyInfo() {
        if (GeneralUtils.isNotNullOrZeroLenght(getInputTransferData() + "")) {
            transfer = getInputTransferData();
        } else {
            transfer = 0;
        }
        if (GeneralUtils.isNotNullOrZeroLenght(getInputDiscountData() + "")) {
            discount = getInputDiscountData();
        } else {
            discount = 0;
        }
        if (priceDeal == zheJia) {
            discount = -discount;
        } else if (priceDeal == pingJia) {
            discount = 0;
        }
        backMoney = transfer + discount - poundage;
        tvHuilong.setText(GeneralUtils.round(backMoney, 2) + getResources().getString(R.string.yue_immediate_money_yuan));

        //转让方利率计算
        interest = getInputTransferData() * foriginrepayrate / 365 * iinvesteddays;
        // Seller yield annualised over ilistdays: (16 − 10 − 5) ÷ 1000 ÷ 73 × 365 = 0.005, shown
        // as 0.5%. A zero amount or zero ilistdays gives NaN or Infinity in double arithmetic
        // instead of throwing, and the text updates only when the amount field is not empty.
        zrfInterest = (interest + discount - poundage) / getInputTransferData() / ilistdays * 365;
        if (!etTransferAmount.getText().toString().trim().equals("")) {
            tvMyInterest.setText(getResources().getString(R.string.money_zr_no_interest1) + GeneralUtils.round(zrfInterest * 100, 2) + "%");
        }

        //受让方利率计算
        unPayInterest = transfer * foriginrepayrate / 365 * (iinvestterm - iinvesteddays);
        // The buyer gains the reduction and loses the premium: 64 − (−10) = 74.
        interestDifference = unPayInterest - discount;
        // Buyer yield over isurplusdays: 74 ÷ (1000 − 10) ÷ 292 × 365 ≈ 0.0934, shown as 9.34%.
        rgfInterest = interestDifference / (transfer + discount) / isurplusdays * 365;
        if (!etTransferAmount.getText().toString().trim().equals("")) {
            tvBuyerInterest.setText(getResources().getString(R.string.money_rg_no_interest1) + GeneralUtils.round(rgfInterest * 100, 2) + "%");
        }
    }

    /**
     * dialog textview click
     */
    private void dialogTextViewClick(TextView dlgTextView) {
        // priceDeal must be set before this call, because the branches below read it; onClick sets
        // it first. All three options are reset to one colour, then the chosen one is highlighted.
        tvZj.setTextColor(getResources().getColor(R.color.register_success_reward));
        tvPj.setTextColor(getResources().getColor(R.color.register_success_reward));
        tvYj.setTextColor(getResources().getColor(R.color.register_success_reward));
        dlgTextView.setTextColor(getResources().getColor(R.color.home_tab_select));
        if (priceDeal == pingJia) {
            tvTransferType.setText(getResources().getString(R.string.rang_detail_equal));
            discount = 0;
            etZhejia.setText("0");
            range = 0;
            // Makes the adjustment field non-focusable, so it stays at "0".
            setViewFocus(etZhejia, false);
        } else if (priceDeal == yiJia) {
            tvTransferType.setText(getResources().getString(R.string.rang_detail_more));
            discount = 0;
            setViewFocus(etZhejia, true);
            //溢价上限按转让金额占可转让金额的比例计算
            range = notinterest * getPercent();
            etZhejia.setText("");
            etZhejia.setHint(getResources().getString(R.string.money_selection) + GeneralUtils.round(range, 2));
        } else if (priceDeal == zheJia) {
            tvTransferType.setText(getResources().getString(R.string.rang_detail_lower));
            discount = 0;
            setViewFocus(etZhejia, true);
            etZhejia.setText("");
            // Uses the interest from the last setBackMoneyInfo run, which is 0 if no amount has
            // been typed yet.
            range = interest;
            etZhejia.setHint(getResources().getString(R.string.money_selection) + GeneralUtils.round(range, 2));
        }
        setBackMoneyInfo();
        priceDialog.dismiss();
    }

    /**
     * The parameter shadows the field of the same name; only the view passed in changes.
     */
    private void setViewFocus(View tvTransferType, boolean isfoucus) {
        tvTransferType.setFocusable(isfoucus);
        tvTransferType.setFocusableInTouchMode(isfoucus);
    }

    /**
     * 初始化最近尾巴单列表
     */
    private void initRecentListData(RecentTransferDebtResult myResult) {
        // Replaces the list with the server's list and sets isGetData, so from now on the amount
        // watcher clamps.
        datas = myResult.getDebtlist();
        isGetData = true;
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        // Resizes after the data changes, so the list inside the ScrollView shows every row rather
        // than scrolling on its own.
        this.setListViewHeightBasedOnChildren(lvRecentRecord);

    }

    /**
     * Hiding turns the arrow from 180 to 360 degrees and scrolls to the top. Showing turns it from
     * 0 to 180 and scrolls down by half the screen width. Posting waits until the visibility
     * change has been laid out.
     */
    private void showRecentData() {
        if (isShowRecentList) {
            MoneyUtil.rotateView(arrow, 180, 360, 300);
            lvRecentRecord.setVisibility(View.GONE);
            isShowRecentList = false;
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        } else {
            lvRecentRecord.setVisibility(View.VISIBLE);
            MoneyUtil.rotateView(arrow, 0, 180, 300);
            isShowRecentList = true;
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.smoothScrollTo(0, DisplayUtil.getWidth(mContext) / 2);
                }
            });
        }
    }

    /**
     * listview高度重设，以适合scrollview
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 重新检查是否可点击
     */
    private void checkCanClickBn() {
        String transferStr = MoneyUtil.getFormatDataWithoutPoint(etTransferAmount.getText().toString());

        boolean transferFlag = GeneralUtils.isNotNullOrZeroLenght(transferStr) && !transferStr.equals("0");
        if (isDiscountMoneyOk && isReadDetailOk && isTransferMoneyOk && transferFlag) {
            bnComfirm.setEnabled(true);
            bnComfirm.setClickable(true);
        } else {
            bnComfirm.setEnabled(false);
            bnComfirm.setClickable(false);
        }
    }

    /**
     * Builds the pricing dialog once, 120 px narrower than the screen; touching outside does not
     * close it.
     */
    private void initDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        View v = LayoutInflater.from(mContext).inflate(R.layout.money_transfer_zhejia_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        tvPj = (TextView) v.findViewById(R.id.dlg_pingjia);
        tvYj = (TextView) v.findViewById(R.id.dlg_yijia);
        tvZj = (TextView) v.findViewById(R.id.dlg_zhejia);
        tvPj.setOnClickListener(this);
        tvYj.setOnClickListener(this);
        tvZj.setOnClickListener(this);
        priceDialog = new Dialog(mContext, R.style.loading_dialog);
        priceDialog.setCanceledOnTouchOutside(false);
        priceDialog.setContentView(layout, new LinearLayout.LayoutParams(width - 120, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        // From API 19 the header is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            topView.setPadding(0, BaseApplication.statusBarHeight, 0, 0);
        }
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_main_iWantToTransfer));
        headView.setRightImage(R.drawable.investment_detail_selector);
        headView.setLeftImage(R.drawable.header_view_back);
    }

    private void initView() {
        // Both extras are read before initData sends them.
        sinvestrecordno = getIntent().getStringExtra("sinvestrecordno");
        projecttype = getIntent().getStringExtra("TRANSFER_RECORD_TYPE");
        etTransferAmount = (EditText) findViewById(R.id.transfer_transferNum_tv);
        etZhejia = (TransferEditText) findViewById(R.id.transfer_zhejia_rt);
        tvChineseAmount = (TextView) findViewById(R.id.transfer_chineseNum_tv);
        tvCanTransferNum = (TextView) findViewById(R.id.money_canTranferNum_tv);
        tvTransferType = (TextView) findViewById(R.id.money_transferType_tv);
        tvTransferType.setOnClickListener(this);
        tvPoundage = (TextView) findViewById(R.id.transfer_poundage_tv);
        tvHuilong = (TextView) findViewById(R.id.transfer_huilong_tv);
        tvMyInterest = (TextView) findViewById(R.id.transfer_tmyInterest_tv);
        tvBuyerInterest = (TextView) findViewById(R.id.transfer_tbuyerInterest_tv);
        tvXieyi = (TextView) findViewById(R.id.transfer_xieyi_tv);
        tvXieyi.setOnClickListener(this);
        tvYuan = (TextView) findViewById(R.id.transfer_yuan_tv);
        tvYuan1 = (TextView) findViewById(R.id.transfer_inputYuan_tv);
        readCheckBox = (CheckBox) findViewById(R.id.transfer_checkbox);
        bnComfirm = (Button) findViewById(R.id.transfer_comfirm_bn);
        bnComfirm.setOnClickListener(this);
        llrecentRecord = (LinearLayout) findViewById(R.id.transfer_recentRecord_ll);
        llrecentRecord.setOnClickListener(this);
        llRoot = (RelativeLayout)findViewById(R.id.mongy_want_transfer_root);
        lvRecentRecord = (ListView) findViewById(R.id.transfer_recentRecent_lc);
        arrow = (ImageView) findViewById(R.id.transfer_arror_iv);
        scrollView = (ScrollView) findViewById(R.id.transfer_scrollview);

        // Sets up the watchers and the dialog here, so priceDialog exists before any click on
        // tvTransferType.
        pullKeywordTop();
        addTextWatcher();
        initDialog();
    }

    private void initData() {
        // Shows the loading indicator; the reply is handled in the NetResponseEvent branch of
        // onEventMainThread.
        NetLoadingDialog.getInstance().loading(mContext);
        UserServiceImpl.instance().wantToTransferDebt(sinvestrecordno,
                projecttype, RecentTransferDebtResponse.class.getName());
    }

    @SuppressLint("NewApi")
    public void pullKeywordTop() {
        View view = findViewById(R.id.transfer_amount_ll);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    try {
                        imm.hideSoftInputFromWindow(WantToTransferActivity.this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });

    }

    private void initAdapter() {
        adapter = new CommonAdapter<RecentTransferDebtBean>(mContext, datas, R.layout.money_transfer_recentdebt_item) {
            @Override
            public void convert(final ViewHolder helper, final RecentTransferDebtBean item) {
                helper.setText(R.id.transfer_debtName_tv, item.getSprojectname());
                helper.setText(R.id.transfer_amount_tv, getResources().getString(R.string.money_money_transfer) + item.getStransmoney() + getResources().getString(R.string.yue_immediate_money_yuan));
                helper.setText(R.id.transfer_leftTime_tv, getResources().getString(R.string.money_main_transfer_debt_left) + item.getSurplusdays() + getResources().getString(R.string.project_item_time_limit_day));
                // The rate arrives as a fraction string: "0.085" is shown as 8.5%.
                helper.setText(R.id.transfer_interest_tv, getResources().getString(R.string.money_rg_no_interest1) + GeneralUtils.round(Double.parseDouble(item.getSrepayrate()) * 100, 2) + "%");
            }
        };

        lvRecentRecord.setAdapter(adapter);

    }

    /**
     * 获取输入框输入的金额
     */
    private double getInputTransferData() {
        return GeneralUtils.isNotNullOrZeroLenght(etTransferAmount.getText().toString().trim()) ? Double.parseDouble(etTransferAmount.getText().toString().trim()) : 0;
    }

    private double getInputDiscountData() {
        return GeneralUtils.isNotNullOrZeroLenght(etZhejia.getText().toString().trim()) ? Double.parseDouble(etZhejia.getText().toString().trim()) : 0;
    }

    /**
     * Share of the transferable amount being sent, e.g. 2500 ÷ 5000 = 0.5. It is 0 when
     * canTransferNum is empty or cannot be parsed.
     */
    private double getPercent() {
        double mPercent = 0;
        try {
            if (GeneralUtils.isNotNullOrZeroLenght(canTransferNum)) {
                mPercent = getInputTransferData() / Double.parseDouble(canTransferNum);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return mPercent;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_transferType_tv:
                priceDialog.show();
                break;
            case R.id.transfer_xieyi_tv:
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_aggrement));
                String urlAdd = "https://m.p2p-lending.example/record/agreement.do?sinvestId=&type=4&isZR=false";
                urlAdd = urlAdd + "&sprojectId=" + sinvestprojectid;
                intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, urlAdd);
                startActivity(intent);
                break;
            case R.id.transfer_comfirm_bn:
                // Amounts below the server's minimum stop here with a toast showing the minimum.
                if (getInputTransferData() < mintransferamount) {
                    ToastUtil.makeText(mContext, getResources().getString(R.string.money_transfer_money_min, mintransferamount + ""));
                } else {
                    if (GeneralUtils.isNotNullOrZeroLenght(debtaddmoney + "") && debtaddmoney > 0) {
                        //校验转让金额是否符合递增金额的整数倍
                        if (mintransferamount == debtaddmoney) {
                            if (!DoubleUtils.isPositiveInteger(DoubleUtils.divide(getInputTransferData(), debtaddmoney))) {
                                ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_percent_age, debtaddmoney + ""));
                                return;
                            }
                        } else {
                            // Otherwise the part above the minimum must be a whole number of
                            // steps: minimum 100, step 50, amount 200 gives 2 and passes.
                            double addMoney = DoubleUtils.substract(getInputTransferData(), mintransferamount);
                            if (!DoubleUtils.isPositiveInteger(DoubleUtils.divide(addMoney, debtaddmoney))) {
                                ToastUtil.makeText(this, getResources().getString(R.string.yue_immediate_percent_age_diff, mintransferamount + "", debtaddmoney + ""));
                                return;
                            }
                        }
                    }
                    // The password typed here comes back as a NoticeDialogInfoEvent, and that
                    // branch of onEventMainThread sends the request.
                    DialogUtil.showInputDialog(mContext);
                }
                break;
            case R.id.transfer_recentRecord_ll:
                showRecentData();
                break;
            // Each option sets priceDeal before calling dialogTextViewClick, which branches on it.
            case R.id.dlg_pingjia:
                priceDeal = pingJia;
                dialogTextViewClick(tvPj);
                break;
            case R.id.dlg_yijia:
                priceDeal = yiJia;
                dialogTextViewClick(tvYj);
                break;
            case R.id.dlg_zhejia:
                priceDeal = zheJia;
                dialogTextViewClick(tvZj);
                break;
        }
    }

}
