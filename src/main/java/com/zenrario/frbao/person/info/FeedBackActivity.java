/*
 * Feedback screen. The submit button sends the trimmed text through UserServiceImpl.feedback,
 * tagged with FeedBackResponse's class name, and shows a loading dialog while it waits. The reply
 * arrives as a NetResponseEvent on the main thread, where the dialog is closed and the tag picks
 * out this request. Status "0" shows a success toast and closes the screen; any other status shows
 * the server's error text.
 */
package com.zenrario.frbao.person.info;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.FeedBackResponse;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;     // 反馈内容
    private Button bnSubmit;        // 提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_feedback);
        initTitle();
        initView();
    }

    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setTitleText(getResources().getString(R.string.person_feedback));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.person_feedback_et);
        bnSubmit = (Button) findViewById(R.id.person_feedback_submit_bn);
        bnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_feedback_submit_bn:
                // The text is trimmed first, so input of only spaces counts as empty and sends
                // nothing.
                String content = etContent.getText().toString().trim();
                if (GeneralUtils.isNullOrZeroLenght(content)) {
                    ToastUtil.makeText(mContext, getResources().getString(R.string.person_feedback_empty));
                } else {
                    // The dialog opens before the request and is closed in onEventMainThread when
                    // a response event arrives.
                    NetLoadingDialog.getInstance().loading(mContext);
                    // The class name comes back as the tag of the response event, which lets
                    // onEventMainThread tell this reply apart from others.
                    UserServiceImpl.instance().feedback(content, FeedBackResponse.class.getName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            }
        } else if (event instanceof NetResponseEvent) {
            // The dialog is closed for every network event before the tag check, so a reply to any
            // request ends the loading state here.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if (tag.equals(FeedBackResponse.class.getName())) {
                // A null or empty result skips parsing and shows the generic error toast.
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    FeedBackResponse response = GsonHelper.toType(result, FeedBackResponse.class);
                    // Only the exact string "0" counts as success. The screen then closes, so the
                    // same text cannot be sent again from it.
                    if ("0".equals(response.getStatus())) {
                        ToastUtil.makeText(mContext, getResources().getString(R.string.person_feedback_success));
                        finish();
                    } else {
                        ToastUtil.makeText(this, response.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }
}
