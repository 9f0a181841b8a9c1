/*
 * Offers the ways to recover a password for one bank card. The card's id, account and bank name
 * arrive as intent extras and are passed unchanged to FindWayActivity when the "find by number"
 * row is tapped. onEventMainThread finishes the screen on a close notice aimed at it and shows
 * errors for replies tagged SetPayPasswordResponse.
 */
package com.zenrario.frbao.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.SetPayPasswordResponse;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

public class ChooseFindWayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llFindByNum;
    private LinearLayout llFindByService;
    /**
     * Card id, account and bank name copied from the incoming intent by getData; any of them is
     * null if the caller left that extra out.
     */
    private String bankId;
    private String bankAccount;
    private String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_choose_find_way);

        initTitle();
        initView();

        // getData runs inside onCreate, so the card fields are filled before any click can reach
        // onClick.
        getData();
    }

    private void initView() {
        llFindByNum = (LinearLayout) findViewById(R.id.person_find_by_num_rl);
        llFindByNum.setOnClickListener(this);
        llFindByService = (LinearLayout) findViewById(R.id.person_find_by_service_rl);
    }

    @Override
    public void onEventMainThread(final BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            // The close notice is applied only when BaseApplication.currentActivity names this
            // class.
            if ("close_activity".equals(tag) &&
                    BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();

            }
        }
        if (response instanceof NetResponseEvent) {
            // The loading dialog is dismissed for every network event, and a non-"0" status then
            // shows the server's error text.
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
        headView.setTitleText(getResources().getString(R.string.person_choose_find_way));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_find_by_num_rl:
                // The extras use the same keys this screen reads in getData, so FindWayActivity
                // receives the card exactly as it arrived here.
                Intent intent = new Intent(mContext, FindWayActivity.class);
                intent.putExtra("id", bankId);
                intent.putExtra("bankaccount", bankAccount);
                intent.putExtra("bankName", bankName);
                startActivity(intent);
                break;
        }
    }

    public void getData() {
        bankId = getIntent().getStringExtra("id");
        bankAccount = getIntent().getStringExtra("bankaccount");
        bankName = getIntent().getStringExtra("bankName");
    }
}
