/*
 * Shows the stored mobile number, masked, on the bind-phone screen. The screen closes on the
 * shared close notice while it is the current activity.
 */
package com.zenrario.frbao.person.info;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.tools.SharePref;

/**
 * 绑定手机号
 */
public class PhoneNumSetActivity extends BaseActivity {

    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_phone_num_set);
        initTitle();
        initView();
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setTitleText(getResources().getString(R.string.person_phone_num));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

    private void initView() {
        tvPhone = (TextView) findViewById(R.id.person_phone_num_tv);
        // 与设置页相同：保留前3位和后4位，中间4位显示为*
        String phoneStr = SharePref.getString(MyInfoSaveBean.SMOBILE, "");
        // Masking needs at least 11 characters. "13812345678" becomes "138****5678". A
        // 12-character value also keeps only its first 3 and last 4, so its 5 middle characters
        // become 4 stars.
        if (phoneStr.length() >= 11) {
            tvPhone.setText(phoneStr.substring(0, 3) + "****" + phoneStr.substring(phoneStr.length() - 4));
        } else {
            // Shorter values, the empty default included, are shown unmasked.
            tvPhone.setText(phoneStr);
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Finishes only while BaseApplication.currentActivity holds this class's name.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            }
        }
    }
}
