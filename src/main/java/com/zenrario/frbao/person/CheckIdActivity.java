/*
 * A real-name verification screen: it collects a name and an ID card number, checks the number's
 * format locally, then asks the server whether the two match. Both text watchers call checkInput,
 * which stores the trimmed values in name and selfCard and enables submit only when both are
 * non-empty; doCheckCard and the response handler later read those fields. On a status "0" reply,
 * the verified name and card are saved through Global and refresh notices are posted on EventBus.
 * The user is then sent to set a pay password if Global reports none is set. The screen also jumps
 * to UpLoadIdPicActivity when a "TAG_MONEY_COMFIRM_CHECK_CARD" notice arrives while it is the
 * current activity.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.CheckIdResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.IdcardUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

public class CheckIdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The button state depends on both fields together; either one being blank keeps submit
     * disabled.
     */
    private ClearEditText etSelfCard, etName;

    private Button btSubmit;

    /**
     * Trimmed inputs captured by checkInput; these exact values are sent to the server and, on
     * success, saved through Global.
     */
    private String selfCard;

    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_id);
        initTitle();
        init();
        addListener();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        View headView = findViewById(R.id.common_back);
        setImmerseLayout(headView);
        HeadView head = new HeadView((ViewGroup) headView);
        head.setTitleText(this.getResources().getString(R.string.check_card_title));
        head.setHiddenRight();
    }

    /**
     * 初始化布局
     */
    private void init() {


        etName = (ClearEditText) findViewById(R.id.check_id_name_et);
        etSelfCard = (ClearEditText) findViewById(R.id.check_id_card_et);
        btSubmit = (Button) findViewById(R.id.check_id_submit_bt);
        btSubmit.setOnClickListener(this);

    }

    /**
     * 添加监听事件
     */
    private void addListener() {
        // Each field gets its own watcher, so editing either one re-evaluates the button using the
        // current text of both.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSelfCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 照判断输入框是否为空，设置按钮是否可用
     */
    private void checkInput() {
        selfCard = etSelfCard.getText().toString().trim();
        name = etName.getText().toString().trim();
        // For example, name "A" with card "  " trims to an empty card, so the button stays
        // disabled.
        if (GeneralUtils.isNotNullOrZeroLenght(selfCard) && GeneralUtils.isNotNullOrZeroLenght(name)) {
            btSubmit.setEnabled(true);
        } else {
            btSubmit.setEnabled(false);
        }
    }

    /**
     * 判断身份证号和姓名是否匹配
     */
    private void doCheckCard() {
        // Only the card number is format-checked on the device; whether the name fits the card is
        // left to the server.
        if (!IdcardUtils.isCard(selfCard)) {
            ToastUtil.makeText(this, this.getResources().getString(R.string.check_id_self_card_right));
        } else {
            NetLoadingDialog.getInstance().loading(this);
            // The response class name is the request tag, matched again in onEventMainThread to
            // pick out this reply.
            UserServiceImpl.instance().checkId(name, selfCard, CheckIdResponse.class.getName());
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            } else if ("TAG_MONEY_COMFIRM_CHECK_CARD".equals(tag)) {
                // This branch acts only when BaseApplication.currentActivity equals this class's
                // name; CheckCardWithPicsActivity reacts to the same tag without such a check.
                if (BaseApplication.currentActivity.equals(this.getClass().getName())) {
                    Intent intent = new Intent(mContext, UpLoadIdPicActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        if (event instanceof NetResponseEvent) {
            // The dialog is dismissed before the tag is compared, so any network reply closes it.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();

            if (tag.equals(CheckIdResponse.class.getName())) {

                CheckIdResponse checkIdResponse = GsonHelper.toType(result, CheckIdResponse.class);
                // A null parse result shows a generic error toast instead of reading a status.
                if (GeneralUtils.isNotNull(checkIdResponse)) {
                    if ("0".equals(checkIdResponse.getStatus())) {

                        // The real-name flag, name and card are stored in Global before the
                        // refresh notices below are posted.
                        Global.saveIfRealName("1");
                        Global.saveRealName(name);
                        Global.saveRealIdCard(selfCard);
                        EventBus.getDefault().post(new NoticeEvent("web_view_refresh"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));

                        //如果没有设置过交易密码
                        if (Global.getIfsetPayPassword().equals("0")) {
                            Intent intentPayPassword = new Intent(this, SetPayPasswordActivity.class);
                            startActivity(intentPayPassword);
                        } else {
                            //刷新银行卡列表
                            EventBus.getDefault().post(new NoticeEvent("TAG_REFRESH_BANK_LIST"));
                        }
                        // Both pay-password branches end here, so this screen closes whether or
                        // not the pay-password screen was opened.
                        finish();
                    } else {
                        // Any status other than "0" is passed to ErrorCode.doCode with the
                        // server's error text, and the screen stays open for another try.
                        ErrorCode.doCode(this, checkIdResponse.getStatus(), checkIdResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_id_submit_bt://提交
                // The analytics event is recorded on every click before the format check, so
                // invalid submissions are counted too.
                MobclickAgent.onEvent(this, "C_SignUp_Successful_RealName_SubmitRealName(NEXT)");
                doCheckCard();
                break;
        }
    }

}
