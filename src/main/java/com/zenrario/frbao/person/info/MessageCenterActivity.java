/*
 * Shows the signed-in user's message list and keeps it in step with server responses that arrive
 * as events. firstLoadData and onHeaderRefresh both set pageNo to 1 and call initData, which
 * requests messages with the response tag set to MessageBeanResponse's class name.
 * onEventMainThread matches that tag, parses the result and rebuilds datas for the shared adapter,
 * or calls noDataShow to show an empty or no-network view. A tap on a row opens
 * MessageContentActivity with the chosen MessageBean. When that screen posts
 * TAG_MESSAGE_NUM_WRONG, the list reloads from page one.
 */
package com.zenrario.frbao.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.MessageBean;
import com.zenrario.frbao.bean.person.MessageBeanResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    private ListView projectlv;
    /**
     * The list the adapter shows. The response handler replaces it when pageNo is 1 and then
     * appends the page's beans.
     */
    private ArrayList<MessageBean> datas = new ArrayList<MessageBean>();
    /**
     * Holds the beans from the latest response before they are appended to datas.
     */
    private ArrayList<MessageBean> datasMore;
    private CommonAdapter<MessageBean> adapter;
    /**
     * The page counter. It is reset to 1 before every request and raised by one only after a load
     * made while isLoadingMoreData is true succeeds.
     */
    private int pageNo = 1;
    private String pageSize = "10";


    private PullToRefreshView mPullToRefreshView;
    private View loadingView;
    private LinearLayout llLoading;//加载更多布局-子布局
    private int lastVisibileItem;//最后显示的条目
    /**
     * firstLoadData sets this to true, so the first successful response moves pageNo from 1 to 2
     * and clears the flag.
     */
    private boolean isLoadingMoreData = false;//是否正在加载更多数据
    private boolean needToScrollToBack = false;
    private MyEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a layout that this screen shares with another list. initView hides that layout's
        // money_transferred_tv.
        setContentView(R.layout.activity_money_transfered_debt);
        // initView must run before initAdapter, because the adapter is set on projectlv and the
        // item listener reads emptyView, and both are created in initView.
        initTitle();
        initView();
        initAdapter();
        firstLoadData();
    }

    @Override
    public void onEventMainThread(BaseResponse baseResponse) {
        if (baseResponse instanceof NoticeEvent) {
            String tag = ((NoticeEvent) baseResponse).getTag();
            // Finishes only if BaseApplication.currentActivity names this class, so a close notice
            // sent while another screen is on top leaves this one alone.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            } else if ("TAG_MESSAGE_NUM_WRONG".equals(tag)) {
                // Posted by MessageContentActivity when marking a message read fails, so the whole
                // list is fetched again from page one.
                firstLoadData();
            }
        } else if (baseResponse instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) baseResponse).getTag();
            String result = ((NetResponseEvent) baseResponse).getResult();
            // Requests carry the response class name as their tag, and only the event that comes
            // back with MessageBeanResponse's name is handled here.
            if (tag.equals(MessageBeanResponse.class.getName())) {
                // Stops the pull-to-refresh header and closes the loading dialog for every
                // outcome, including an empty result, so neither is left spinning.
                mPullToRefreshView.onHeaderRefreshComplete();
                NetLoadingDialog.getInstance().dismissDialog();
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    MessageBeanResponse messageBeanResponse = GsonHelper.toType(result, MessageBeanResponse.class);
                    if ("0".equals(messageBeanResponse.getStatus())) {
                        // On page one the list is replaced with a fresh one. The adapter still
                        // holds the old list until setmDatas is called further down.
                        if (pageNo == 1) {
                            datas = new ArrayList<MessageBean>();
                            datasMore = new ArrayList<MessageBean>();
                        }
                        datasMore.clear();
                        // The server's list replaces datasMore, and a null list becomes an empty
                        // one so that addAll does not fail.
                        datasMore = (ArrayList<MessageBean>) messageBeanResponse.getResult().getMessageBeans();

                        if (datasMore == null) {
                            datasMore = new ArrayList<MessageBean>();
                        }

                        datas.addAll(datasMore);

                        // An empty page-one result shows the "no messages" view instead of an
                        // empty list. For example, zero beans on page one leads to
                        // noDataShow(false).
                        if (datas != null && datas.size() == 0) {
                            noDataShow(false);
                        } else {
                            adapter.setmDatas(datas);
                            adapter.notifyDataSetChanged();
                            // After firstLoadData, a response with three beans fills datas with
                            // three items, raises pageNo to 2, hides the footer spinner and clears
                            // the flag.
                            if (isLoadingMoreData) {// 在刷新到底部的情况下，如果刷新成功，页面+1
                                pageNo += 1;
                                llLoading.setVisibility(View.GONE);
                                isLoadingMoreData = false;
                            }

                            if (needToScrollToBack) {
                                needToScrollToBack = false;
                            }
                            emptyView.hideEmptyView();
                        }
                    } else {
                        // A status other than "0" clears the list and hands the status and error
                        // text to ErrorCode.doCode.
                        noDataShow(false);
                        ErrorCode.doCode(mContext, messageBeanResponse.getStatus(), messageBeanResponse.getErrorInfo());
                    }
                } else {
                    // A null or empty response body is treated as a network failure and shows the
                    // no-network view with an error toast.
                    noDataShow(true);
                    ToastUtil.showError(mContext);
                }
            }
        }
    }

    private void initAdapter() {
        // The adapter starts with the current datas instance. Later replacements of datas reach it
        // only through setmDatas.
        adapter = new CommonAdapter<MessageBean>(mContext, datas, R.layout.person_message_item) {
            @Override
            public void convert(final ViewHolder helper, final MessageBean item) {
                // A message with no title gets one built from its formatted send time followed by
                // the person_message_notify string.
                if (GeneralUtils.isNotNullOrZeroLenght(item.getStitle())) {
                    helper.setText(R.id.person_message_title_tv, item.getStitle());
                } else {
                    String dataStr = MoneyUtil.formatDateString(item.getDsenddatetime());
                    helper.setText(R.id.person_message_title_tv, dataStr + getResources().getString(R.string.person_message_notify));
                }
                helper.setText(R.id.person_message_tv, item.getScontext());
                helper.setText(R.id.person_message_time_tv, item.getDsenddatetime());
                // A bisread of "0" shows the red unread marker and "1" shows the plain marker. Any
                // other value leaves the views as a recycled row last set them.
                if (item.getBisread().trim().equals("0")) {
                    helper.getView(R.id.person_message_flag_red_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.person_message_flag_iv).setVisibility(View.GONE);
                    TextView tvTitle = (TextView) helper.getView(R.id.person_message_title_tv);
                    tvTitle.setTextColor(getResources().getColor(R.color.register_text));
                } else if (item.getBisread().trim().equals("1")) {
                    helper.getView(R.id.person_message_flag_red_iv).setVisibility(View.GONE);
                    helper.getView(R.id.person_message_flag_iv).setVisibility(View.VISIBLE);
                    TextView tvTitle = (TextView) helper.getView(R.id.person_message_title_tv);
                    tvTitle.setTextColor(getResources().getColor(R.color.register_text));
                }
                // The row layout has its own click handler. It switches the visible marker to read
                // and opens the detail screen, but it leaves item's bisread unchanged.
                helper.getView(R.id.person_message_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getBisread().trim().equals("0")) {

                            helper.getView(R.id.person_message_flag_red_iv).setVisibility(View.GONE);
                            helper.getView(R.id.person_message_flag_iv).setVisibility(View.VISIBLE);
                            TextView tvTitle = (TextView) helper.getView(R.id.person_message_title_tv);
                            tvTitle.setTextColor(getResources().getColor(R.color.register_text));
                        }
                        Intent intent = new Intent(mContext, MessageContentActivity.class);
                        intent.putExtra("message", item);
                        startActivity(intent);
                    }
                });

            }
        };

        projectlv.setAdapter(adapter);

        projectlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty view is a list header, so positions count it. Clicks are ignored while
                // emptyView reports that it is showing.
                if (!emptyView.isShowing()) {
                    // getItem is called on the ListView's own adapter, not on the field adapter,
                    // because that adapter accounts for the added header and footer when it maps
                    // positions.
                    MessageBean messageBean = (MessageBean) projectlv.getAdapter().getItem(position);
                    // Marks the bean as read on the client before the detail opens, so the next
                    // bind draws it with the read marker.
                    messageBean.setBisread("1");
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(mContext, MessageContentActivity.class);
                    intent.putExtra("message", messageBean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载页面数据
     */
    private void initData() {
        // Sends "-1" as the only request argument. The response tag routes the result back to
        // onEventMainThread.
        UserServiceImpl.instance().messageCenterData("-1", MessageBeanResponse.class.getName());
    }

    /*
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // A pull-down always reloads from page one. isLoadingMoreData stays unchanged, so pageNo
        // is not raised by this response unless a first load is still pending.
        pageNo = 1;
        needToScrollToBack = true;
        initData();
    }

    /**
     * 将数据清空
     */
    public void noDataShow(boolean isNoNet) {
        // Resets both flags so that a later success cannot raise pageNo because of a request that
        // already ended here.
        needToScrollToBack = false;
        isLoadingMoreData = false;
        datas.clear();
        if (datasMore != null) {
            datasMore.clear();
        }
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        if (isNoNet) {
            emptyView.showNoNetView();
        } else {
            // Shows the no-message picture and text with empty strings for the remaining two
            // arguments.
            emptyView.initViewData(R.mipmap.empty_no_msg, getResources().getString(R.string.person_no_msg), "", "");
        }
    }


    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(getResources().getString(R.string.person_user_info));
        headView.setHiddenRight();
        headView.setLeftImage(R.drawable.header_view_back);
    }

    /**
     * 第一次加载消息列表中的数据
     */
    private void firstLoadData() {
        // The loading dialog shown here is closed in the response handler when the
        // MessageBeanResponse event arrives.
        NetLoadingDialog.getInstance().loading(mContext);
        isLoadingMoreData = true;
        pageNo = 1;
        initData();
    }

    private void initView() {
        findViewById(R.id.money_transferred_tv).setVisibility(View.GONE);
        projectlv = (ListView) findViewById(R.id.money_transfered_lv);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The footer is inflated without a parent and starts hidden. The response handler hides it
        // again after a successful load.
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        projectlv.addFooterView(loadingView);
        initEmptyView();
    }

    private void initEmptyView() {
        emptyView = new MyEmptyView(mContext);
        emptyView.initViewData(0,"", "", "");
        // The empty view sits in the list as a header, not as the ListView's empty view, so it
        // scrolls with the list and shifts item positions by one.
        projectlv.addHeaderView(emptyView);
    }

}
