/*
 * Shows the result of a finished redeem: the amount redeemed and the remaining redeemable balance.
 * Both values arrive as string extras from the launching intent and are formatted with
 * MoneyUtil.getFormatData. The see-more button opens MainActivity with a flag and then posts
 * TAG_MONEY_INVEST_CLOSE, which both this screen and RedemptionActivity finish on. A network reply
 * tagged with MyInvestResponse's class name is parsed as a TransferDebtResponse for error
 * handling.
 */
package com.zenrario.frbao.main.money.redemptionofhuolibao;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.MyInvestResponse;
import com.zenrario.frbao.bean.money.TransferDebtResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

public class RedemptionSuccessActivity extends BaseActivity implements View.OnClickListener {

    private Button seeMoreBn;
    private TextView leftCanUsetv, successRedemptiontv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_redemption_success);
        initTitle();
        initView();
        // Must run after initView, which looks up the text views this fills.
        getIntentData();
    }

    /**
     * Both extras are read before either view is set. If either one is missing, the trim call
     * throws inside the try, the exception is only printed, and both text views keep their layout
     * text.
     */
    private void getIntentData() {
        try {
            String withDrawcet = getIntent().getStringExtra("fredeemamount").trim();
            String leftInvest = getIntent().getStringExtra("redeemAbleAmount").trim();
            successRedemptiontv.setText(MoneyUtil.getFormatData(withDrawcet));
            leftCanUsetv.setText(MoneyUtil.getFormatData(leftInvest));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the right header action posts TAG_MONEY_INVEST_CLOSE instead of opening a page, so it
     * closes this screen along with every other screen that listens for that tag.
     */
    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                /** 返回 */
                finish();
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
               EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_INVEST_CLOSE"));
            } else if ("TAG_MONEY_INVEST_CLOSE".equals(tag)) {
                this.finish();
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // The spinner is dismissed for any network reply.
            NetLoadingDialog.getInstance().dismissDialog();
            if (tag.equals(MyInvestResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    TransferDebtResponse transferDebtResponse = GsonHelper.toType(result,TransferDebtResponse.class);
                    // Only a non-zero status leads to any action: ErrorCode.doCode with the
                    // server's error text.
                    if ("0".equals(transferDebtResponse.getStatus())) {
                    } else {
                        ErrorCode.doCode(mContext, transferDebtResponse.getStatus(), transferDebtResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_close);
        headView.setTitleText( getResources().getString(R.string.money_want_get_back));
        headView.setRightText(getResources().getString(R.string.investment_detail_pop_money));
    }

    private void initView() {
        successRedemptiontv = (TextView) findViewById(R.id.money_successRedemption_tv);
        leftCanUsetv = (TextView) findViewById(R.id.money_LeftCanUse_tv);
        seeMoreBn = (Button) findViewById(R.id.money_seeMore_Bn);
        seeMoreBn.setOnClickListener(this);
    }

    /**
     * Starts MainActivity with YUE_DETAIL_POP set, then posts the close tag so the redeem screens
     * still on the bus finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_seeMore_Bn:
                Intent intentMoney = new Intent(this, MainActivity.class);
                intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                startActivity(intentMoney);
                EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_INVEST_CLOSE"));
                break;
        }


    }
}
