/*
 * Shows the user's bound bank cards and lets the user pick one for the screen that opened this
 * list. The launching intent may supply the list; if it supplies none, the first window focus
 * change requests the list from the server. Replies and notices both arrive through
 * onEventMainThread, where an empty list or an error fills a header empty view whose button
 * retries or leads to recharge. Picking a card posts TAG_BANK_LIST_ITEM with its position, either
 * at once or after a confirmation dialog when type is "2". A TAG_REFRESH_BANK_LIST_MORE notice
 * reloads the list after ten seconds under a separate reply tag.
 */
package com.zenrario.frbao.main.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.NoticeInfoEvent;
import com.zenrario.frbao.bean.pay.MyBankList;
import com.zenrario.frbao.bean.pay.MyBankListDelayedResponse;
import com.zenrario.frbao.bean.pay.MyBankListResponse;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.MyEmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的银行卡
 */

public class MyBankListActivity extends BaseActivity {

    /**
     * 数据
     */
    private ArrayList<MyBankList> myBankLists;

    /**
     * 列表
     */
    private ListView listView;

    /**
     * 列表适配器
     */
    private MyBankListAdapter adapter;


    /**
     * 银行卡信息点击标记，非空时不响应列表点击
     */
    private String bankInfoClick;

    /**
     * 空的view
     */
    private MyEmptyView emptyView;

    /**
     * Focus changes repeat during the screen's life, so this flag keeps the first-focus load from
     * running more than once.
     */
    private boolean isAlreadyLoadData = false;

    /**
     * 装在界面所需要的类型，默认0
     */
    private String type;

    /**
     * 选中的item
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_list);

        initTitle();
        init();
        addListener();
    }


    /**
     * 初始化titlebar
     */
    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.my_bank_list_title));
        headView.setRightImage(R.drawable.investment_detail_selector);
    }

    /**
     * 初始化
     */
    private void init() {
        // The list may be absent, in which case onWindowFocusChanged requests it from the server.
        myBankLists = (ArrayList<MyBankList>) getIntent().getSerializableExtra("MY_BANK_LIST");
        bankInfoClick = getIntent().getStringExtra("MY_BANK_LIST_INFO");
        // Uses the same extra key as LianBindActivity's bind type; it defaults to "0", selects the
        // click behaviour, and is sent as the list request type.
        type = getIntent().getStringExtra("BIND_CARD_BANK_RECHARGE_WISH");
        if (GeneralUtils.isNullOrZeroLenght(type)) {
            type = "0";//默认0
        }
        listView = (ListView) findViewById(R.id.my_bank_list_all_lv);

        // The empty view is added as a header here, before setAdapter, which older Android
        // releases require.
        initEmptyView();

        adapter = new MyBankListAdapter(this,myBankLists);
        listView.setAdapter(adapter);

    }

    /**
     * 初始化空view
     */
    private void initEmptyView() {
        emptyView = new MyEmptyView(mContext);
        // Starts blank; a reply later fills it with an empty-card message or a no-network state.
        emptyView.initViewData(0, "", "", "");
        emptyView.setIButtonClick(new MyEmptyView.IButtonClick() {

            @Override
            public void buttonClick(boolean isNoNet) {
                // With no network the button retries the load. Otherwise a real-name state or
                // pay-password state of "0" opens recharge, and an authentication state of "2"
                // from either source shows the check-name dialog. Anything else opens recharge.
                if (isNoNet) {
                    initBanks();
                } else {
                    if ("0".equals(Global.getIfRealName())) {
                        toRechargeActivity();
                    } else if ("0".equals(Global.getIfsetPayPassword())) {
                        toRechargeActivity();
                    } else if (SharePref.getString(MyInfoSaveBean.BISAUTHENTICATE, "").trim().equals("2") || "2".equals(Global.getIfRealName())) {
                        DialogUtil.showCheckNameStateDialog(mContext, "close_activity");
                    } else {
                        toRechargeActivity();
                    }
                }
            }
        });

        // Added as a non-selectable header, so every card's list position is one higher than its
        // index in the data.
        listView.addHeaderView(emptyView, null, false);
    }

    /**
     * 跳转到充值界面
     */
    private void toRechargeActivity() {
        Intent intentBindCard = new Intent(mContext, RechargeActivity.class);
        startActivity(intentBindCard);
    }

    /**
     * 添加监听
     */
    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts the header, so the first card is 0; the value is kept in a field
                // because the dialog confirmation posts it later.
                position = i -1 ;
                // A non-empty MY_BANK_LIST_INFO extra turns the list into display only.
                if (GeneralUtils.isNullOrZeroLenght(bankInfoClick)) {
                    // For type "2" the choice waits for the dialog; its confirm tag is handled in
                    // onEventMainThread, which posts the saved position and closes the screen.
                    if (type.equals("2")) {
                        DialogUtil.showTwoBnttonDialog(MyBankListActivity.this,getResources().getString(R.string.my_bank_list_card_dialog_title),
                                getResources().getString(R.string.my_bank_list_card_dialog_content),getResources().getString(R.string.my_bank_list_card_dialog_left),
                                getResources().getString(R.string.my_bank_list_card_dialog_right),"TAG_CONTACT_US_DIALOG_CANCEL","TAG_CONTACT_US_DIALOG_SURE");
                    }else{
                        EventBus.getDefault().post(new NoticeInfoEvent("TAG_BANK_LIST_ITEM",position+""));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void initBanks() {
        NetLoadingDialog.getInstance().loading(this);
        UserServiceImpl.instance().getMyBankList(type, MyBankListResponse.class.getName());
    }

    /**
     * 延时请求数据
     */
    private void initBanksDelayed() {
        NetLoadingDialog.getInstance().loading(this);
        // The loading dialog shows at once and stays for the ten-second wait until the reply
        // dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The separate response class name routes this reply to the delayed branch in
                // onEventMainThread.
                UserServiceImpl.instance().getMyBankList(type, MyBankListDelayedResponse.class.getName());
            }
        }, 10000);
    }

    /**
     * 更新银行卡列表
     */
    private void updateBankList() {
        adapter.update(myBankLists);
    }

    @Override
    public void onEventMainThread(BaseResponse response) {
        if (response instanceof NoticeEvent) {
            String tag = ((NoticeEvent) response).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            }
            if ("TAG_REFRESH_BANK_LIST".equals(tag)) {
                initBanks();
            }
            if ("TAG_REFRESH_BANK_LIST_MORE".equals(tag)) {
                initBanksDelayed();
            }
            if (NotiTag.equalsTags(this,"TAG_CONTACT_US_DIALOG_SURE",tag)) {
                EventBus.getDefault().post(new NoticeInfoEvent("TAG_BANK_LIST_ITEM",position+""));
                finish();
            }
            // Acts only when this screen is the current one, since the same do_right notice may
            // reach other screens; it opens the bank-card explanation page.
            if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                //点击右侧按钮
                Intent intentExplain = new Intent(mContext, CommonWebViewActivity.class);
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE,getResources().getString(R.string.person_bank_explain));
                intentExplain.putExtra(IntentCode.COMMON_WEB_VIEW_URL,"https://m.wealth.example/explain/toExplain.do?type=bankcard");
                startActivity(intentExplain);

            }
        }
        if (response instanceof NetResponseEvent) {
            // Dismissed for every network reply, whichever request it answers.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) response).getTag();
            String result = ((NetResponseEvent) response).getResult();
            if (tag.equals(MyBankListResponse.class.getName())) {
                MyBankListResponse myBankListResponse = GsonHelper.toType(result, MyBankListResponse.class);
                if (GeneralUtils.isNotNull(myBankListResponse)) {
                    if ("0".equals(myBankListResponse.getStatus())) {
                        myBankLists = (ArrayList<MyBankList>) myBankListResponse.getResult().getCardlist();
                        // An empty list clears the adapter data and shows the bind-card empty
                        // state.
                        if (GeneralUtils.isNullOrZeroSize(myBankLists)) {
                            updateBankList();
                            MobclickAgent.onEvent(MyBankListActivity.this, "C_Fortune_CardListPage_BindCardEarnMoney");
                            emptyView.initViewData(R.mipmap.empty_bank, getResources().getString(R.string.my_bank_list_title_no), "",getResources().getString(R.string.my_bank_list_title_no_submit));
                        } else {
                            emptyView.hideEmptyView();
                            updateBankList();
                        }
                    } else {
                        // A non-zero status shows the same empty-card state as an empty list and
                        // also passes the error to ErrorCode.doCode.
                        MobclickAgent.onEvent(MyBankListActivity.this, "C_Fortune_CardListPage_BindCardEarnMoney");
                        emptyView.initViewData(R.mipmap.empty_bank, getResources().getString(R.string.my_bank_list_title_no), "",getResources().getString(R.string.my_bank_list_title_no_submit));
                        ErrorCode.doCode(this, myBankListResponse.getStatus(), myBankListResponse.getErrorInfo());
                    }
                } else {
                    // An unparseable reply shows the no-network view, whose button then retries
                    // through initBanks.
                    emptyView.showNoNetView();
                    ToastUtil.showError(this);
                }
            }

            /**
             * 延时请求
             */
            if (tag.equals(MyBankListDelayedResponse.class.getName())) {
                MyBankListDelayedResponse myBankListDelayedResponse = GsonHelper.toType(result, MyBankListDelayedResponse.class);
                if (GeneralUtils.isNotNull(myBankListDelayedResponse)) {
                    if ("0".equals(myBankListDelayedResponse.getStatus())) {
                        // The field is overwritten even when the new list is empty, but the
                        // displayed rows change only for a non-empty list.
                        myBankLists = (ArrayList<MyBankList>) myBankListDelayedResponse.getResult().getCardlist();
                        if (GeneralUtils.isNotNullOrZeroSize(myBankLists)) {
                            emptyView.hideEmptyView();
                            updateBankList();
                        } else {
                            // An empty, failed or unparseable delayed reply shows the same notice
                            // and leaves the earlier rows on screen.
                            ToastUtil.makeText(MyBankListActivity.this, getResources().getString(R.string.bind_card_success_delayed_info_notice));
                        }
                    } else {
                        ToastUtil.makeText(MyBankListActivity.this, getResources().getString(R.string.bind_card_success_delayed_info_notice));
                    }
                } else {
                    ToastUtil.makeText(MyBankListActivity.this, getResources().getString(R.string.bind_card_success_delayed_info_notice));
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus change only; a list supplied by the intent just hides the empty
        // view, with no request.
        if (!isAlreadyLoadData) {
            isAlreadyLoadData = true;
            if (GeneralUtils.isNullOrZeroSize(myBankLists)) {
                initBanks();
            } else {
                emptyView.hideEmptyView();
            }
        }
    }
}
