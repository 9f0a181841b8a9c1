/*
 * Shows one message received from the list screen and tells the server when an unread message is
 * opened. initView reads the Serializable "message" extra and fills the title, time and content,
 * building a title from the send time when there is none. setRead runs after initView because it
 * needs that bean, and it sends readMessage with the message's sguid only when bisread, after
 * MoneyUtil.getFormatDataWithoutPoint, equals "0". The response comes back through
 * onEventMainThread. It posts TAG_MESSAGE_NUM on success or TAG_MESSAGE_NUM_WRONG on failure, and
 * the second one makes MessageCenterActivity reload its list.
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
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.MessageBean;
import com.zenrario.frbao.bean.person.ReadMessageResponse;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 消息详情
 */
public class MessageContentActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    /**
     * Set once in initView from the intent extra. Both the view setup and setRead read it.
     */
    private MessageBean messageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message_content);
        initTitle();
        initView();
        setRead();
    }

    private void initView() {
        messageBean = (MessageBean) getIntent().getSerializableExtra("message");
        tvTitle = (TextView) findViewById(R.id.person_title_tv);
        tvTime = (TextView) findViewById(R.id.person_time_tv);
        tvContent = (TextView) findViewById(R.id.person_content_tv);
        tvTime.setText(messageBean.getDsenddatetime());
        if (GeneralUtils.isNotNullOrZeroLenght(messageBean.getStitle())) {
            tvTitle.setText(messageBean.getStitle());
        } else {
            String dataStr = MoneyUtil.formatDateString(messageBean.getDsenddatetime());
            // Matches the list row's fallback: formatted send date plus the person_message_notify
            // string.
            tvTitle.setText(dataStr + getResources().getString(R.string.person_message_notify));
        }

        tvContent.setText(messageBean.getScontext());
    }

    @Override
    public void onEventMainThread(BaseResponse baseResponse) throws Exception {

        if (baseResponse instanceof NoticeEvent) {
            String tag = ((NoticeEvent) baseResponse).getTag();
            // Only the instance that BaseApplication.currentActivity records as current finishes
            // on a close notice.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            }
        }
        if (baseResponse instanceof NetResponseEvent) {
            // The loading dialog is dismissed for every network event, whatever its tag, before
            // the tag is checked.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) baseResponse).getTag();
            String result = ((NetResponseEvent) baseResponse).getResult();
            if (tag.equals(ReadMessageResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ReadMessageResponse messageResponse = GsonHelper.toType(result, ReadMessageResponse.class);
                    if ("0".equals(messageResponse.getStatus())) {
                        // Listeners elsewhere receive TAG_MESSAGE_NUM after the server accepts the
                        // read mark.
                        EventBus.getDefault().post(new NoticeEvent("TAG_MESSAGE_NUM"));
                    } else {
                        ToastUtil.makeText(this, messageResponse.getErrorInfo());
                        // A rejected read mark shows the server's error text and posts
                        // TAG_MESSAGE_NUM_WRONG, which makes the message list fetch its first page
                        // again.
                        EventBus.getDefault().post(new NoticeEvent("TAG_MESSAGE_NUM_WRONG"));
                    }
                } else {
                    ToastUtil.showError(this);
                }
            }
        }
    }

    private void initTitle() {
        View title = findViewById(R.id.common_back);
        setImmerseLayout(title);
        HeadView headView = new HeadView((ViewGroup) title);
        headView.setTitleText(getResources().getString(R.string.money_main_detail));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setHiddenRight();
    }

    /**
     * 设置消息已读，通知服务端
     */
    private void setRead() {
        // The bisread value goes through MoneyUtil.getFormatDataWithoutPoint before the
        // comparison, and the request is sent only for "0", so opening an already read message
        // sends nothing.
        if (MoneyUtil.getFormatDataWithoutPoint(messageBean.getBisread()).equals("0")) {
            UserServiceImpl.instance().readMessage(messageBean.getSguid(), ReadMessageResponse.class.getName());
        }
    }


}
