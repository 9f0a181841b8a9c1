/*
 * Shows the "about" menu, where each of the five rows opens the shared web-view screen with its
 * own title and page address. initView registers this activity as the click listener for every
 * row. onClick turns the clicked row id into a call to jumpToWebActivity. onEventMainThread
 * finishes the screen on a close notice aimed at it and reports failures for replies tagged
 * SetPayPasswordResponse.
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
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llAboutUs;
    private LinearLayout llIntroduce;
    private LinearLayout llSafe;
    private LinearLayout llExplain;
    private LinearLayout llConnectUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_about);
        initTitle();
        initView();

        getData();
    }

    @Override
    public void onClick(View v) {
        // Each case pairs a string-resource title with a fixed page address; the title comes from
        // resources so it follows the app's locale.
        switch (v.getId()) {
            case R.id.person_about_us_ll:
                //跳转到关于我们
                jumpToWebActivity(getResources().getString(R.string.person_about_us), "https://m.finance.example/aboutUs/toLink.do");
                break;
            case R.id.person_introduce_project_ll:
                //跳转到项目介绍
                jumpToWebActivity(getResources().getString(R.string.investment_detail_title), "https://m.finance.example/explain/toExplain.do?type=pj");
                break;
            case R.id.person_safe_ll:
                //跳转到安全保障
                jumpToWebActivity(getResources().getString(R.string.person_safe), "https://m.finance.example/insurance/show.do");
                break;
            case R.id.person_explain_ll:
                //跳转到合作说明
                jumpToWebActivity(getResources().getString(R.string.person_explain), "https://www.finance.example/");
                break;
            case R.id.person_connect_us_ll:
                //跳转到联系我们
                jumpToWebActivity(getResources().getString(R.string.person_contact_us), "https://m.finance.example/explain/toExplain.do?type=contact");
                break;

        }
    }


    /**
     * 基础意图跳转H5Activity
     */
    public void jumpToWebActivity(String title, String url) {
        // The title and address travel as extras under the IntentCode keys, which
        // CommonWebViewActivity reads to label and load the page.
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, title);
        intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, url);
        startActivity(intent);
    }

    private void initView() {
        llAboutUs = (LinearLayout) findViewById(R.id.person_about_us_ll);
        llIntroduce = (LinearLayout) findViewById(R.id.person_introduce_project_ll);
        llSafe = (LinearLayout) findViewById(R.id.person_safe_ll);
        llExplain = (LinearLayout) findViewById(R.id.person_explain_ll);
        llConnectUs = (LinearLayout) findViewById(R.id.person_connect_us_ll);

        // Every row shares this activity as its listener, so onClick must give each row id its own
        // case; an id without a case does nothing.
        llAboutUs.setOnClickListener(this);
        llIntroduce.setOnClickListener(this);
        llSafe.setOnClickListener(this);
        llExplain.setOnClickListener(this);
        llConnectUs.setOnClickListener(this);
    }

    public void getData() {
    }

    @Override
    public void onEventMainThread(final BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            // The close notice acts only when BaseApplication.currentActivity names this class, so
            // screens further back in the stack ignore it.
            if ("close_activity".equals(tag) &&
                    BaseApplication.currentActivity.equals(this.getClass().getName())) {
                finish();
            }
        }
        if (response instanceof NetResponseEvent) {
            // The loading dialog is dismissed for any network event, whatever its tag.
            NetLoadingDialog.getInstance().dismissDialog();
            String path = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();
            if (path.equals(SetPayPasswordResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    SetPayPasswordResponse setPayPasswordResponse = GsonHelper.toType(result, SetPayPasswordResponse.class);
                    // Only a non-"0" status shows the server's error text, and a success reply
                    // produces no visible change.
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
        headView.setTitleText(getResources().getString(R.string.person_about_frb));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

}
