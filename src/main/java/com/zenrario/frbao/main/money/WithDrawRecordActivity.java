/*
 * Shows the progress of one withdrawal using the state and date passed in the starting Intent,
 * under a title bar with a back image. onCreate calls initView before initWithDraw because
 * initWithDraw writes into the text views that initView looks up. A close notice finishes the
 * screen only when it is the current activity, and any network reply not tagged with
 * DingResponse's class name shows an error toast.
 */
package com.zenrario.frbao.main.money;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.DingResponse;
import com.zenrario.frbao.tools.ToastUtil;

public class WithDrawRecordActivity extends BaseActivity {

    /**
     * Text views for the withdrawal step, the bank step and their dates, and the date the money
     * reached the account.
     */
    private TextView tvWithdrawProgress, tvBankProgress, tvwdProgressDate, tvBankProgressDate, tvAccountDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_withdraw);
        initView();
        initTitle();
        // The keys match those put by RecordActivity's row click; getStringExtra gives null for a
        // missing extra.
        initWithDraw(getIntent().getStringExtra("state"), getIntent().getStringExtra("ddate"));
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent)event).getTag();
            if("close_activity".equals(tag) && BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent)event).getTag();
            ((NetResponseEvent)event).getResult();
            // Replies tagged with DingResponse's class name are ignored here; every other reply
            // shows the error toast.
            if (!tag.equals(DingResponse.class.getName())) {
                ToastUtil.showError(mContext);
            }
        }
    }

    private void initWithDraw(String state, String date) {
        tvWithdrawProgress.setText(state);
        tvwdProgressDate.setText(date);
    }

    /**
     * Fills the bank step's text and date.
     */
    private void initBank(String state, String date) {
        tvBankProgress.setText(state);
        tvBankProgressDate.setText(date);
    }

    /**
     * Fills the account-arrival date.
     */
    private void initAccount(String date) {
        tvAccountDate.setText(date);
    }

    private void initTitle() {
        final View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.money_record_withdraw));
        headView.setHiddenRight();
        headView.setLeftImage(R.drawable.header_view_back);
    }

    private void initView() {
        tvWithdrawProgress = (TextView) findViewById(R.id.withdrwa_tx_progressInfo);
        tvBankProgress = (TextView) findViewById(R.id.withdrwa_bank_progressInfo);

        tvwdProgressDate = (TextView) findViewById(R.id.withdraw_progressDate_tv);
        tvBankProgressDate = (TextView) findViewById(R.id.withdraw_bank_progressDate);
        tvAccountDate = (TextView) findViewById(R.id.withdraw_inAccountDate_tv);
    }
}
