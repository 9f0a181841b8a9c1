/*
 * Confirmation screen shown after a public debt transfer, with buttons to view the transfer list
 * or the investments and a pop-up menu that jumps to tabs of the main screen. The intent extra
 * read in onCreate selects both the tip texts and which list the first button opens. The header's
 * right image toggles the pop-up through a "do_right" notice. The pop-up is placed using bounds
 * captured in onWindowFocusChanged, and initTitle must have created the pop-up before the notice
 * arrives.
 */
package com.zenrario.frbao.main.money.transferdebt;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.moneyinvest.MyInvestActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.view.MyPopWindow;

import de.greenrobot.event.EventBus;

/**
 * 公开转让成功页
 *
 */
public class PublicTransferSuccessActivity extends BaseActivity implements View.OnClickListener {
    private Button bnSeeTransfer;

    private TextView tvSeeInvest;
    private TextView tvTitle;
    private TextView tvTip1;
    private TextView tvTip2;
    private LinearLayout llPopHome;
    private LinearLayout llPopInvestment;
    private LinearLayout llPopMoney;
    private MyPopWindow popWindow;
    private Rect rect;
    private ImageView viewRight;
    /**
     * Null or empty for an ordinary transfer. "1" sends the first button to the transferred-debt
     * list.
     */
    private String fromAsset = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_public_transferscuccess_acty);
        fromAsset = getIntent().getStringExtra("TANSFER_ASSET_PROJECT_SUCCESS");
        initView();
        initTitle();
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if(event instanceof NoticeEvent){
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(PublicTransferSuccessActivity.this, "close_activity", tag)) {
                finish();
            }else if (NotiTag.equalsTags(PublicTransferSuccessActivity.this, "do_right", tag)) {
                // The same notice both opens and closes the pop-up. It is shown at the right
                // header view's screen position stored in rect.
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                } else {
                    popWindow.showAtLocation(viewRight, Gravity.TOP, rect.right, rect.bottom);
                }
            }
        }
    }
    @Override
    public void onWindowFocusChanged( boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Recomputed on each focus change so the bounds reflect the header view as it is laid out
        // on screen.
        rect = new Rect();
        viewRight.getGlobalVisibleRect(rect);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_seeMore_Bn:
                // Only the exact value "1" opens the transferred list; any other value, including
                // null, opens the transfer list. Finishing keeps this page out of the back stack.
                if (GeneralUtils.isNotNullOrZeroLenght(fromAsset)
                        && fromAsset.equals("1")) {
                    startActivity(new Intent(mContext, TransferedDebtActivity.class));
                }else {
                    startActivity(new Intent(mContext, TransferDebtActivity.class));
                }
                finish();
                break;

            case R.id.money_transferSuccessBottom_tv:
                // Broadcasts a close notice for screens listening on that tag before opening the
                // investment list.
                EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_CLOSE"));
                startActivity(new Intent(mContext, MyInvestActivity.class));
                finish();
                break;

            // 首页
            case R.id.pop_window_home_ll:
                // Each pop-up entry dismisses the menu and opens MainActivity with a
                // "YUE_DETAIL_POP" extra naming the tab to show. This page is not finished.
                popWindow.dismiss();
                Intent intentHome = new Intent(this,MainActivity.class);
                intentHome.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_HOME");
                startActivity(intentHome);
                break;
            // 投资
            case R.id.pop_window_investment_ll:
                popWindow.dismiss();
                Intent intentInvestment = new Intent(this,MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                startActivity(intentInvestment);
                break;
            case R.id.pop_window_money_ll:
                popWindow.dismiss();
                Intent intentMoney = new Intent(this,MainActivity.class);
                intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                startActivity(intentMoney);
                break;
            default:
                break;
        }

    }

    private void initTitle(){
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup)topView);
        headView.setTitleText(getResources().getString(R.string.money_main_publicTransfer));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setRightImage(R.drawable.yue_detail_more_selector);
        viewRight = headView.getRightView();

        // The pop-up and its three entry listeners are set up here. onClick dispatches on the
        // entries' ids, so the ids in the pop-up layout must match the cases there.
        popWindow = new MyPopWindow(this, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        popWindow.setContentView(R.layout.yue_detail_pop_window);
        popWindow.setAnimationStyle(R.style.scale_show_bottom);
        llPopHome = (LinearLayout) popWindow.findViewById(R.id.pop_window_home_ll);
        llPopInvestment = (LinearLayout) popWindow.findViewById(R.id.pop_window_investment_ll);
        llPopMoney = (LinearLayout) popWindow.findViewById(R.id.pop_window_money_ll);
        llPopHome.setOnClickListener(this);
        llPopInvestment.setOnClickListener(this);
        llPopMoney.setOnClickListener(this);
    }

    private void initView() {
        bnSeeTransfer = (Button) findViewById(R.id.money_seeMore_Bn);
        tvSeeInvest = (TextView) findViewById(R.id.money_transferSuccessBottom_tv);
        tvTitle = (TextView) findViewById(R.id.money_transfer_ok_tv);
        tvTip1 = (TextView) findViewById(R.id.money_transfer_okTip1_tv);
        tvTip2 = (TextView) findViewById(R.id.money_transfer_okTip2_tv);

        bnSeeTransfer.setOnClickListener(this);
        tvSeeInvest.setOnClickListener(this);

        bnSeeTransfer.setText(getResources().getString(R.string.money_main_seeMyTransfer));
        tvTitle.setText(getResources().getString(R.string.money_main_publicTransferTip));
        // Any non-empty extra, not only "1", selects the third and fourth tips, while the button
        // target checks for "1" alone.
        if (GeneralUtils.isNullOrZeroLenght(fromAsset)) {
            tvTip1.setText(getResources().getString(R.string.money_main_publicTransferTip1));
            tvTip2.setText(getResources().getString(R.string.money_main_publicTransferTip2));
        }else {
            tvTip1.setText(getResources().getString(R.string.money_main_publicTransferTip3));
            tvTip2.setText(getResources().getString(R.string.money_main_publicTransferTip4));
        }

    }
}
