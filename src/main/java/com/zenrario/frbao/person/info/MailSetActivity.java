/*
 * Shows the saved email masked and lets the user replace it. onCreate runs initTitle before
 * initView, because initView may hide the header's right item through headView. The field is
 * read-only and the confirm button hidden while an email is saved; a do_right notice unlocks them,
 * and with no saved email they start unlocked. A click that passes isEmail calls editEMAIL, and a
 * status "0" response saves the submitted address, posts TAG_PERSON_INFO_CHANGE and closes.
 */
package com.zenrario.frbao.person.info;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.EditEMailResponse;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 设置邮箱
 */
public class MailSetActivity extends BaseActivity implements View.OnClickListener{
    private ClearEditText cetMail;   // 输入邮箱
    private Button bnComfirm;        // 点击确认按钮
    private LinearLayout llBack;     // 点击键盘消失
    private HeadView headView;
    /**
     * Holds the text sent in the request, so the success handler saves that value even if the
     * field changed in the meantime.
     */
    private String editMailStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_mail_set);
        initTitle();
        initView();
    }

    /**
     * 接收eventbus的消息
     * @param event
     * @throws Exception
     */
    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // The keyboard is hidden when the input method is active, and the finally block closes
            // the activity even if that throws.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    try {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        finish();
                    }
                } else {
                    finish();
                }
            }else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // The button is only made visible here; its enabled state changes when the text
                // watcher next runs.
                headView.setHiddenRight();
                bnComfirm.setVisibility(View.VISIBLE);
                cetMail.setFocusableInTouchMode(true);
                cetMail.setFocusable(true);
            }
        } else if (event instanceof NetResponseEvent) {
            // Dismissed before the tag check, for any network response.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            NetLoadingDialog.getInstance().dismissDialog();
            if (tag.equals(EditEMailResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    EditEMailResponse response = GsonHelper.toType(result, EditEMailResponse.class);
                    // Status "0" stores editMailStr rather than the current field text.
                    if ("0".equals(response.getStatus())) {
                        SharePref.saveString(MyInfoSaveBean.EMAIL, editMailStr);
                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                        ToastUtil.makeText(mContext, getResources().getString(R.string.person_change_user_email_success));
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                        finish();
                    } else {
                        ToastUtil.makeText(MailSetActivity.this, response.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(MailSetActivity.this);
                }
            }
        }
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        headView = new HeadView((ViewGroup) view);
        headView.setTitleText(getResources().getString(R.string.person_set_mail));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setRightText(getResources().getString(R.string.person_edit));
    }

    /**
     * 点击确定按钮
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_comfirmRedemption_bn:
                // Invalid input only shows a toast. The masked "***..." text loaded from storage
                // fails the check because the pattern must start with a letter or digit, so an
                // unchanged field cannot be resubmitted.
                if (isEmail(cetMail.getText().toString())) {
                    NetLoadingDialog.getInstance().loading(mContext);
                    editMailStr=cetMail.getText().toString();
                    UserServiceImpl.instance().editEMAIL(cetMail.getText().toString(), EditEMailResponse.class.getName());
                }
                else
                    ToastUtil.makeText(mContext,"请输入正确的邮箱号");
                break;
        }
    }
    //判断是否是正确的邮箱格式
    public boolean isEmail(String email){
        String check = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    private void initView() {
        bnComfirm = (Button) this.findViewById(R.id.money_comfirmRedemption_bn);
        llBack = (LinearLayout) this.findViewById(R.id.person_background_ll);
        cetMail = (ClearEditText) this.findViewById(R.id.person_mail_cet);
        if(SharePref.getString(MyInfoSaveBean.EMAIL,"").length()>4)
            cetMail.setText("***" + SharePref.getString(MyInfoSaveBean.EMAIL, "").substring(3, SharePref.getString(MyInfoSaveBean.EMAIL, "").length()));
        else
            cetMail.setText(SharePref.getString(MyInfoSaveBean.EMAIL, ""));
        // The screen starts locked with the button hidden; the block below unlocks both only when
        // the saved email is blank after trim.
        cetMail.setFocusableInTouchMode(false);
        cetMail.setFocusable(false);
        bnComfirm.setVisibility(View.GONE);
        if (SharePref.getString(MyInfoSaveBean.EMAIL, "").trim().length() == 0) {
            headView.setHiddenRight();
            bnComfirm.setVisibility(View.VISIBLE);
            cetMail.setFocusableInTouchMode(true);
            cetMail.setFocusable(true);
        }
        MoneyUtil.hideKeyBoard(llBack, this);


        bnComfirm.setOnClickListener(this);
        cetMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled only while the text matches isEmail, the same test onClick
                // repeats before sending.
                if (isEmail(cetMail.getText().toString())) {
                    bnComfirm.setEnabled(true);
                } else {
                    bnComfirm.setEnabled(false);
                }
            }
        });
    }
}
