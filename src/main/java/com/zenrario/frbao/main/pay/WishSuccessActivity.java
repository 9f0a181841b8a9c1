/*
 * Shows the result screen after a wish payment completes, with the finish time taken from the
 * launching Intent under "WISH_FINISH_TIME". On creation it sets up the header, wires the submit
 * and share controls, logs an analytics event and posts a TAG_MONEY_CHANGE notice on the EventBus.
 * The screen closes on the submit button, on back, or when a "close_activity" or "do_right" notice
 * reaches onEventMainThread. Results returned from other activities are passed on to UMShareAPI.
 */
package com.zenrario.frbao.main.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.tools.ShareDialog;

import de.greenrobot.event.EventBus;

public class WishSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wish_success);

        initTitle();
        init();
    }

    /**
     * setImmerseLayout receives the header before HeadView wraps it. Only the right-hand text is
     * set here, and a "do_right" notice is one of the signals that closes this screen.
     */
    private void initTitle() {
        View headerView = findViewById(R.id.common_back);
        setImmerseLayout(headerView);
        HeadView headView = new HeadView((ViewGroup) headerView);
        headView.setLeftImage(R.drawable.header_view_back);
        String title = getResources().getString(R.string.wish_title);
        headView.setTitleText(title);
        String right = getResources().getString(R.string.main_tab_three);
        headView.setRightText(right);
    }

    private void init() {
        MobclickAgent.onEvent(this, "wish_success_finish");
        Button btnSubmit = (Button) findViewById(R.id.wish_success_submit_bt);
        TextView sharetv = (TextView) findViewById(R.id.share_tv);
        sharetv.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        TextView tvTime = (TextView) findViewById(R.id.wish_success_time_tv);
        // The extra is formatted into pay_wish_success_time. If the extra is absent,
        // getStringExtra returns null and that null is passed to the format.
        tvTime.setText(getString(R.string.pay_wish_success_time, getIntent().getStringExtra("WISH_FINISH_TIME")));
        // This is posted once per creation, after all views are wired.
        EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wish_success_submit_bt:
                // The wish_success_finish event is logged here as well as in init, followed by
                // wish_money, before the screen closes.
                MobclickAgent.onEvent(this, "wish_success_finish");
                MobclickAgent.onEvent(this, "wish_money");
                finish();
                break;
            case R.id.share_tv:
                ShareDialog.shareDialog(this, getString(R.string.share_title),
                        getString(R.string.share_content), "https://m.lending.example/?from=wap", null);
                break;
        }
    }


    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent){
            String tag = ((NoticeEvent) event).getTag();
            // The two tags are checked independently. A match on either one finishes the activity,
            // and only close_activity also logs wish_back.
            if (NotiTag.equalsTags(this, "close_activity", tag)){
                MobclickAgent.onEvent(this, "wish_back");
                finish();
            }
            if (NotiTag.equalsTags(this, "do_right", tag)){
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this, "wish_back");
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after the base handling so that UMShareAPI receives the results of
        // the share dialog opened by onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
