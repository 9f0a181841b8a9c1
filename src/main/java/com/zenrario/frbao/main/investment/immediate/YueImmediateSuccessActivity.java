/*
 * Shows the result screen after a successful payment. It reads a YuePayResult and optional strings
 * from the launching intent, fills text views with the amount, rate, expected income and time, and
 * posts three EventBus notices so that subscribers can react to the purchase. Each way out (the
 * two buttons, the three pop-up rows, the back key and a "close_activity" notice) starts
 * MainActivity with a YUE_DETAIL_POP extra whose value is HOME, INVESTMENT or MONEY. The right
 * header icon's pop-up menu is toggled by a "do_right" notice and placed using bounds captured in
 * onWindowFocusChanged.
 */
package com.zenrario.frbao.main.investment.immediate;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.immediate.YuePayResult;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.view.MyPopWindow;

import de.greenrobot.event.EventBus;

/**
 * 支付成功页面
 *
 */
public class YueImmediateSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in initTitle; its three menu rows report clicks to onClick, which dismisses it before
     * navigating.
     */
    private MyPopWindow popWindow;
    /**
     * Right icon's on-screen bounds, replaced on every window focus change; the pop-up toggle
     * reads it, so it relies on a focus change having happened first.
     */
    private Rect rect;
    private ImageView viewRight;
    private YuePayResult yuePaySuccess;
    private TextView tvHint, tvHintMoney, tvGetHint, tvTimeBuy, tvTimeStart, tvTimeArrive, tvTimeMoney, tvOne, tvTwo, tvThree;
    /**
     * When non-empty, this string replaces the result object's amount in the second hint line.
     */
    private String anticipatedIncome;// 支付成功之后的预估收益

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.immediate_success);
        // init must run before initView, because initView reads yuePaySuccess and the text view
        // fields that init assigns.
        initTitle();
        init();
        initView();
    }

    private void initTitle() {
        View viewTop = findViewById(R.id.common_back);
        setImmerseLayout(viewTop);
        HeadView headView = new HeadView((ViewGroup) viewTop);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.investment_detail_success_title));
        headView.setRightImage(R.drawable.yue_detail_more_selector);
        viewRight = headView.getRightView();
        popWindow = new MyPopWindow(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setContentView(R.layout.yue_detail_pop_window);
        popWindow.setAnimationStyle(R.style.scale_show_bottom);
        LinearLayout llPopHome = (LinearLayout) popWindow.findViewById(R.id.pop_window_home_ll);
        LinearLayout llPopInvestment = (LinearLayout) popWindow.findViewById(R.id.pop_window_investment_ll);
        LinearLayout llPopMoney = (LinearLayout) popWindow.findViewById(R.id.pop_window_money_ll);
        // Each row uses this activity as listener, so the choice is handled in the same onClick
        // switch as the page buttons.
        llPopHome.setOnClickListener(this);
        llPopInvestment.setOnClickListener(this);
        llPopMoney.setOnClickListener(this);
    }

    private void init() {
        // initView dereferences this object without a null check, so the launching intent must
        // carry it under this key.
        yuePaySuccess = (YuePayResult) getIntent().getSerializableExtra("YUE_IMMEDIATE_PAY_SUCCESS");
        anticipatedIncome = getIntent().getStringExtra("HUO_IMMEDIATE_INCOME");
        tvHint = (TextView) findViewById(R.id.immediate_estimate_success_hint_tv);
        tvHintMoney = (TextView) findViewById(R.id.immediate_estimate_success_total_hint_tv);
        tvGetHint = (TextView) findViewById(R.id.immediate_estimate_success_get_tv);
        tvTimeBuy = (TextView) findViewById(R.id.immediate_estimate_success_time_one_tv);
        tvTimeStart = (TextView) findViewById(R.id.immediate_estimate_success_time_two_tv);
        tvTimeArrive = (TextView) findViewById(R.id.immediate_estimate_success_time_three_tv);
        tvTimeMoney = (TextView) findViewById(R.id.immediate_estimate_success_time_four_tv);
        TextView tvGoOn = (TextView) findViewById(R.id.immediate_estimate_success_go_on_tv);
        tvOne = (TextView) findViewById(R.id.immediate_estimate_success_one);
        tvTwo = (TextView) findViewById(R.id.immediate_estimate_success_two);
        tvThree = (TextView) findViewById(R.id.immediate_estimate_success_three);
        Button btSubmit = (Button) findViewById(R.id.immediate_estimate_success_submit_bt);
        btSubmit.setOnClickListener(this);
        tvGoOn.setOnClickListener(this);
        // Posted once per creation, before any user action, so subscribers matching these tags
        // learn of the completed payment.
        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
        EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
        EventBus.getDefault().post(new NoticeEvent("TAG_FLASH_HOME_SUCCESS"));

        LinearLayout llBank = (LinearLayout) findViewById(R.id.immediate_estimate_success_bank_ll);
        // The bank row shows only when the amount type is exactly "2"; any other value hides it.
        if (Global.getUserAmountType().equals("2")) {
            llBank.setVisibility(View.VISIBLE);
        } else {
            llBank.setVisibility(View.GONE);
        }
    }

    private void initView() {
        tvHintMoney.setText(yuePaySuccess.getForigininvest());
        // Both branches set tvOne the same way; only tvTwo differs. With an income of "12.50",
        // tvTwo shows "12.50"; with null or empty, it falls back to Fnotamount formatted by
        // textInt.
        if (GeneralUtils.isNotNullOrZeroLenght(anticipatedIncome)) {
            tvOne.setText(getResources().getString(R.string.immediate_estimate_success_one_more, GeneralUtils.doPercent(yuePaySuccess.getFrepayrate())));
            tvTwo.setText(getResources().getString(R.string.immediate_estimate_success_two_more, anticipatedIncome));
        } else {
            tvOne.setText(getResources().getString(R.string.immediate_estimate_success_one_more, GeneralUtils.doPercent(yuePaySuccess.getFrepayrate())));
            tvTwo.setText(getResources().getString(R.string.immediate_estimate_success_two_more, GeneralUtils.textInt(yuePaySuccess.getFnotamount())));
        }
        tvThree.setText(GeneralUtils.splitToshort(yuePaySuccess.getDapplyinvesttime()));
        // A non-empty RANG_IMMEDIATE_P_MONEY extra hides the predicted-income block; an absent or
        // empty one shows it.
        if (GeneralUtils.isNotNullOrZeroLenght(getIntent().getStringExtra("RANG_IMMEDIATE_P_MONEY"))) {
            findViewById(R.id.ll_predict_income).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_predict_income).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intentInvestment;
        // Only the pop-up cases call dismiss, since the window is open only when one of its rows
        // is clicked.
        switch (view.getId()) {
            case R.id.immediate_estimate_success_submit_bt:
                // The Umeng event ids tell apart the two bottom actions in analytics.
                MobclickAgent.onEvent(this, "investment_success_more");
                startActivity(new Intent(this, MainActivity.class).putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT"));
                break;
            case R.id.immediate_estimate_success_go_on_tv:
                MobclickAgent.onEvent(this, "investment_success_mine");
                startActivity(new Intent(this, MainActivity.class).putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY"));
                break;
            case R.id.pop_window_home_ll:
                popWindow.dismiss();
                intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_HOME");
                startActivity(intentInvestment);
                break;
            case R.id.pop_window_investment_ll:
                popWindow.dismiss();
                intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                startActivity(intentInvestment);
                break;
            case R.id.pop_window_money_ll:
                popWindow.dismiss();
                intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                startActivity(intentInvestment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // This opens MainActivity with the INVESTMENT value, like the back key, but does not
            // go on to the default back handling.
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                Intent intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                startActivity(intentInvestment);
            }
            // Toggles the menu. It is shown over the right icon at Gravity.TOP, using rect's right
            // and bottom as x and y offsets; for bounds with right 1080 and bottom 200, the
            // offsets are 1080 and 200.
            if (NotiTag.equalsTags(this, "do_right", tag)) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                } else {
                    popWindow.showAtLocation(viewRight, Gravity.TOP, rect.right, rect.bottom);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A fresh Rect is filled on both gaining and losing focus, so it follows the icon's
        // position after layout.
        rect = new Rect();
        viewRight.getGlobalVisibleRect(rect);
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started first, and then the default back handling closes this screen.
        Intent intentInvestment = new Intent(this, MainActivity.class);
        intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
        startActivity(intentInvestment);
        super.onBackPressed();
    }
}
