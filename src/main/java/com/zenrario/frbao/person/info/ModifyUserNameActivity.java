/*
 * Shows the stored nickname and lets the user change it once the screen is unlocked. The title bar
 * and tip text depend on the ISMODIFY flag in SharePref: "0" keeps the field read-only with no
 * confirm button, and "1" offers an edit action whose "do_right" notice unlocks the field and
 * reveals the button. Confirm validates the trimmed text, shows a loading dialog and sends the
 * request. The reply comes back through onEventMainThread as a NetResponseEvent tagged with the
 * EditUserNameResponse class name. On success the name is saved, the flag is reset to "0" and a
 * TAG_PERSON_INFO_CHANGE notice is posted.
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
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.EditUserNameResponse;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 修改用户昵称
 *
 */
public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private ClearEditText cetName;              //昵称
    private HeadView headView;
    private boolean isEdited = true;
    private Button bnComfirm;                  // 确定修改按钮
    private TextView tvTip;                    //提示文字
    /**
     * Trimmed value taken at confirm time, kept so the success handler can store exactly what
     * passed validation.
     */
    private String newName;                    //新的昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_modify_user_name);
        // findView must run before initTitle, which sets bnComfirm visibility and tvTip text and
        // would hit null views otherwise.
        findView();
        initTitle();
        initViewData();
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        // The text watcher is already attached by findView, so this setText also runs
        // afterTextChanged and enables the confirm button when a stored name exists; the field is
        // empty when none is saved.
        String userName = SharePref.getString(MyInfoSaveBean.USERNAME, "");
        cetName.setText(userName);

    }

    private void findView() {
        cetName = (ClearEditText) findViewById(R.id.person_email_cet);
        tvTip = (TextView) findViewById(R.id.person_has_name_tip_tv);
        // Starts non-focusable so the name stays read-only until the "do_right" notice makes it
        // editable.
        cetName.setFocusableInTouchMode(false);
        cetName.setFocusable(false);
        bnComfirm = (Button) findViewById(R.id.person_comfirm_bn);
        llBack = (LinearLayout) findViewById(R.id.person_background_ll);
        MoneyUtil.hideKeyBoard(llBack,this);
        addTextListener();
        getCurrentFocus();
    }

    private void addTextListener() {
        cetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; the length and letter rules are enforced when
                // the button is clicked.
                if (GeneralUtils.isNotNullOrZeroLenght(cetName.getText().toString())) {
                    bnComfirm.setEnabled(true);
                } else {
                    bnComfirm.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Every subscribed screen receives the notice, so comparing with
            // BaseApplication.currentActivity limits closing to the foreground screen.
            if ("close_activity".equals(tag)
                    && BaseApplication.currentActivity.equals(getClass().getName())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // isActive() without a view reports whether the input method is active at all, so
                // the hide is attempted only then.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    try {
                        // getCurrentFocus() can return null and make this throw; the catch
                        // swallows it and the finally still closes the screen.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//强制隐藏键盘
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        finish();
                    }
                } else {
                    finish();
                }
            } else if ("do_right".equals(tag)
                    && BaseApplication.currentActivity.equals(getClass().getName())){
                // Edit mode: show confirm, remove the header's right action and let the field take
                // focus and the keyboard.
                bnComfirm.setVisibility(View.VISIBLE);
                headView.setHiddenRight();
                cetName.setFocusableInTouchMode(true);
                cetName.setFocusable(true);
                headView.setRightText("");
            }
        } else if (event instanceof NetResponseEvent) {
            // Dismissed for any network reply before the tag is checked, so the spinner does not
            // stay up.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event)
                    .getTag();
            String result = ((NetResponseEvent) event)
                    .getResult();
            if (tag.equals(
                    EditUserNameResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    EditUserNameResponse editUserNameResponse = GsonHelper.toType(result,
                            EditUserNameResponse.class);
                    // Status "0" means success; any other status shows the server's error text and
                    // keeps the screen open.
                    if ("0".equals(editUserNameResponse.getStatus())) {
                        SharePref.saveString(MyInfoSaveBean.USERNAME, newName);
                        // Resetting the flag to "0" makes the next visit open in read-only mode
                        // without the edit action.
                        SharePref.saveString(MyInfoSaveBean.ISMODIFY, "0");
                        // MyInfoActivity listens for this tag and reloads its profile data.
                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                        ToastUtil.makeText(mContext, this.getResources().getString(R.string.person_change_user_name_success));
                        finish();
                    } else {
                        ToastUtil.makeText(this, editUserNameResponse.getErrorInfo());

                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        headView = new HeadView((ViewGroup) view);
        headView.setTitleText(this.getResources().getString(R.string.person_set_user_name));
        headView.setLeftImage(R.drawable.header_view_back);
        // A missing flag defaults to "0", the read-only layout; values other than "0" and "1"
        // leave the layout defaults untouched.
        String edit = SharePref.getString(MyInfoSaveBean.ISMODIFY, "0");
        if (edit.trim().equals("0")) {
            headView.setHiddenRight();
            bnComfirm.setVisibility(View.GONE);
            tvTip.setText(this.getResources().getString(R.string.person_set_user_name_tip));
        } else if (edit.trim().equals("1")) {
            headView.setRightText(this.getResources().getString(R.string.person_edit));
            bnComfirm.setVisibility(View.GONE);
            // The click listener is attached only in this branch, so in read-only mode the button
            // has no handler.
            bnComfirm.setOnClickListener(this);
            cetName.setFocusableInTouchMode(false);
            cetName.setFocusable(false);
            tvTip.setText(this.getResources().getString(R.string.person_set_user_name_common_tip));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_comfirm_bn:            // 确定修改
                newName = cetName.getText().toString().trim();
                // Length counts the trimmed text: "abc12" (5) fails, "12345678" passes length but
                // has no letter and fails the next check, and "user1234" passes both.
                if (newName.length() < 6 || newName.length() > 16) {
                    ToastUtil.makeText(mContext, this.getResources().getString(R.string.person_change_user_name_tip2));
                } else if (newName != null && !Pattern.compile("(?i)[a-z]").matcher(newName).find()) {
                    ToastUtil.makeText(mContext, this.getResources().getString(R.string.person_change_user_name_need_character));
                } else {
                    NetLoadingDialog.getInstance().loading(mContext);
                    // The tag passed here is what onEventMainThread compares against to route the
                    // reply.
                    UserServiceImpl.instance().editUserName(cetName.getText().toString(),
                            EditUserNameResponse.class.getName());
                }
                break;
        }
    }
}
