/*
 * Shows the customer-service menu: phone, online chat, the official account screen and feedback.
 * onCreate binds the views and then subscribes to unread-message count changes from the Unicorn
 * chat library. Those changes drive an unread badge, and onDestroy calls the same method with
 * false against the same listener. Row clicks open a call dialog, start a consult through QYUtils,
 * or launch the account and feedback screens. onEventMainThread finishes on a close notice aimed
 * at this screen and reports errors for replies tagged SetPayPasswordResponse.
 */
package com.zenrario.frbao.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.SetPayPasswordResponse;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.tools.qiyu.QYUtils;

public class ConnectServiceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llCall;
    private LinearLayout llOnlineService;
    private LinearLayout llwx;
    private LinearLayout llFeedBack;
    private TextView tvTel;
    private TextView tvUnread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_connect_service);
        initTitle();
        initView();

        getData();
        // Registration comes after initView, so tvUnread is already bound when the first count
        // update arrives.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
    }

    /**
     * The listener is created with the object, so the same instance exists for both the true call
     * in onCreate and the false call in onDestroy.
     */
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            updateUnreadCount(count);
        }
    };

    /**
     * A count of 0 or less hides the badge and leaves its text as it was; for example 5 shows "5"
     * and 150 shows "99+".
     */
    private void updateUnreadCount(int count) {
        tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped to "99+" so the text stays short enough for the badge.
        if (count > 99) {
            tvUnread.setText("99+");
        } else if (count > 0) {
            tvUnread.setText(String.valueOf(count));
        }

    }

    private void initView() {
        llCall = (LinearLayout) findViewById(R.id.person_call_ll);
        llOnlineService = (LinearLayout) findViewById(R.id.person_online_service_ll);
        llwx = (LinearLayout) findViewById(R.id.person_wx_ll);
        llFeedBack = (LinearLayout) findViewById(R.id.person_send_feedback_ll);
        tvTel = (TextView) findViewById(R.id.person_call_tv);
        tvUnread = (TextView) findViewById(R.id.tv_unread);

        // tvTel is only looked up, and the four rows are the clickable parts of this screen.
        llCall.setOnClickListener(this);
        llwx.setOnClickListener(this);
        llOnlineService.setOnClickListener(this);
        llFeedBack.setOnClickListener(this);
    }

    @Override
    public void onEventMainThread(final BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            // The close notice acts only when BaseApplication.currentActivity names this class.
            if ("close_activity".equals(tag) &&
                    BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();
            }
        }
        if (response instanceof NetResponseEvent) {
            // The loading dialog is dismissed for every network event; a non-"0" status then shows
            // the server's error text.
            NetLoadingDialog.getInstance().dismissDialog();
            String path = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();
            if (path.equals(SetPayPasswordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SetPayPasswordResponse setPayPasswordResponse = GsonHelper.toType(result, SetPayPasswordResponse.class);
                    if (!"0".equals(setPayPasswordResponse.getStatus())) {
                        ToastUtil.makeText(this, setPayPasswordResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }


    private void initTitle() {
        View tvBack = findViewById(R.id.common_back);
        setImmerseLayout(tvBack);
        HeadView headView = new HeadView((ViewGroup) tvBack);
        headView.setTitleText(getResources().getString(R.string.person_set_user_name_tip_ask_kefu));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

    @Override
    public void onClick(View v) {
        // Phone opens a dialog instead of dialling directly; online service hands the context to
        // QYUtils to open the chat.
        switch (v.getId()) {
            case R.id.person_call_ll:
                //弹出联系客服对话框
                DialogUtil.showConnectServiceDialog(mContext);
                break;
            case R.id.person_online_service_ll:
                QYUtils.consultService(mContext);
                break;
            case R.id.person_wx_ll:
                startActivity(new Intent(mContext, OfficialWinXinActivity.class));
                break;
            case R.id.person_send_feedback_ll:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;

        }
    }
  @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener and the flag mirror the call in onCreate, so this call ends the
        // subscription when the screen is destroyed.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);

   }

    public void getData() {
    }
}
