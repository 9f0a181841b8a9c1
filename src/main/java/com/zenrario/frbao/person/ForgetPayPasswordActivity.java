/*
 * Offers two ways to recover the payment password and shows the nickname held by Global. The first
 * row opens RememberPayPasswordActivity directly. The second row asks the server for the user's
 * bound cards, and on status 0 forwards the result to WayPayPasswordActivity. The screen finishes
 * on a "close_activity" notice, or when an existing instance receives a new intent whose
 * "CLOSE_FORGET_PAY_PASSWORD" extra holds that same string.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.CheckMoreCardResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

/**
 * 找回支付密码
 *
 */
public class ForgetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pay_password);
        initTitle();
        init();
    }

    private void initTitle() {
        View headLayout = findViewById(R.id.common_back);
        setImmerseLayout(headLayout);
        HeadView headView = new HeadView((ViewGroup) headLayout);
        headView.setTitleText(getResources().getString(R.string.forget_pay_password_title));
        // Unlike the other recovery screens, this header also sets an explicit back icon.
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

    private void init() {
        TextView tvNickName = (TextView) findViewById(R.id.forget_pay_password_name_tv);
        LinearLayout llRemember = (LinearLayout) findViewById(R.id.forget_pay_password_one_ll);
        LinearLayout llForget = (LinearLayout) findViewById(R.id.forget_pay_password_two_ll);
        llRemember.setOnClickListener(this);
        llForget.setOnClickListener(this);
        // The nickname is read once at creation and is not refreshed afterwards.
        tvNickName.setText(Global.getNickName());
    }

    private void checkMoreCard() {
        NetLoadingDialog.getInstance().loading(this);
        // The request takes no arguments besides the tag. The CheckMoreCardResponse class name
        // routes the reply in onEventMainThread.
        UserServiceImpl.instance().checkMoreCard(CheckMoreCardResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse response) {
        // 关闭本页面
        if (response instanceof NoticeEvent) {
            String tags = ((NoticeEvent) response).getTag();
            // Only tags that NotiTag matches against "close_activity" close this screen; a plain
            // "close" does not.
            if (NotiTag.equalsTags(this, "close_activity", tags)) {
                finish();
            }
        }
        if (response instanceof NetResponseEvent) {
            // 根据tag查看是哪一个接口回调,进行处理
            NetLoadingDialog.getInstance().dismissDialog();
            NetResponseEvent event = (NetResponseEvent) response;
            String tag = event.getTag();
            String result = event.getResult();
            if (tag.equals(CheckMoreCardResponse.class.getName())) {
                // 查询当前用户绑定的银行卡
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckMoreCardResponse response1 = GsonHelper.toType(result, CheckMoreCardResponse.class);
                    // Status "0" passes the response's result to WayPayPasswordActivity under the
                    // "CHOISE_PAY_PASSWORD_WAY" key. The name of that key must match the one the
                    // receiving screen reads.
                    if ("0".equals(response1.getStatus())) {
                        // 选择找回方式
                        Intent intentWay = new Intent(this, WayPayPasswordActivity.class);
                        intentWay.putExtra("CHOISE_PAY_PASSWORD_WAY", response1.getResult());
                        startActivity(intentWay);
                    } else {
                        ErrorCode.doCode(this, response1.getStatus(), response1.getErrorInfo());
                    }
                } else {
                    // An empty or null body produces only the generic error toast.
                    ToastUtil.showError(this);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_pay_password_one_ll:
                // 点击记起支付密码
                Intent intentRemember = new Intent(this, RememberPayPasswordActivity.class);
                // The remembered-password path needs no server call.
                startActivity(intentRemember);
                break;
            case R.id.forget_pay_password_two_ll:
                // 点击忘记密码
                checkMoreCard();
                break;
        }
    }

    /* 用于关闭 */
    @Override
    protected void onNewIntent(Intent intent) {
        // Android calls onNewIntent only when an existing instance is relaunched, so another
        // screen can close this one by starting it with the matching extra.
        super.onNewIntent(intent);
        String tags = intent.getStringExtra("CLOSE_FORGET_PAY_PASSWORD");
        // The extra must equal its own key name. A missing extra gives null, and the screen stays
        // open.
        if ("CLOSE_FORGET_PAY_PASSWORD".equals(tags)) {
            finish();
        }
    }
}
