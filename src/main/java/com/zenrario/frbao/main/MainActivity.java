/*
 * Hosts three tab fragments in one container and switches between them by hiding and showing, so a
 * fragment keeps its state once created. onCreate first picks up fragments the FragmentManager
 * restored under their tags, shows home, then applies the launching intent; onNewIntent applies
 * later intents the same way. It also requests the startup advertisement and stores a good reply
 * for the next launch. Home-page notices arriving on the EventBus switch it to the investment tab.
 */
package com.zenrario.frbao.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.home.AdvertisementResponse;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.home.HomeFragment;
import com.zenrario.frbao.main.investment.InvestmentFragment;
import com.zenrario.frbao.main.money.MoneyFragment;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.GeneralUtils;

import de.greenrobot.event.EventBus;

/**
 * 主页面：首页、投资、我的 三个Tab
 * The tab is picked from the YUE_DETAIL_POP extra (and guide_jump from the guide's last page);
 * myHandler is shared by the tab fragments for their timers: each message is handed back to the
 * fragment that sent it as a NoticeEvent with that fragment's tag.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_INVESTMENT = 1;
    public static final int TAB_MONEY = 2;

    /**
     * Index-aligned with the TAB_ constants; these tags are how restored fragments are found again
     * after recreation, so renaming one stops that fragment from being reused.
     */
    private static final String[] FRAGMENT_TAGS = {"main_tab_home", "main_tab_investment", "main_tab_money"};

    private TextView[] tvTabs;

    /**
     * An entry stays null until its tab is first shown or a restored fragment is found under its
     * tag.
     */
    private Fragment[] fragments = new Fragment[3];

    /**
     * Starts at -1 so the first showTab call is never skipped as a repeat of the current tab.
     */
    private int currentTab = -1;

    /**
     * 公用handler: 101 首页广告轮播, 102 余额宝倒计时, 103 定期倒计时, 105 活利宝进度动画,
     * 106 全部列表倒计时, 107 基金倒计时
     */
    public Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tag = null;
            // Each known message code becomes a NoticeEvent with the tag its fragment listens for;
            // unknown codes post nothing.
            switch (msg.what) {
                case Constants.CHANGE_WHAT:
                    tag = "home_banner";
                    break;
                case Constants.CHANGE_WHAT_YUE:
                    tag = "yue_cut_down";
                    break;
                case Constants.CHANGE_WHAT_DING:
                    tag = "ding_cut_down";
                    break;
                case Constants.CHANGE_WHAT_HUO_PROCESS:
                    tag = "TAG_HUO_PROCESS_ANIM";
                    break;
                case Constants.CHANGE_WHAT_ALL:
                    tag = "yue_all_down";
                    break;
                case Constants.CHANGE_WHAT_FUND:
                    tag = "fund_cut_down";
                    break;
                default:
                    break;
            }
            if (tag != null) {
                EventBus.getDefault().post(new NoticeEvent(tag));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvTabs = new TextView[3];
        tvTabs[TAB_HOME] = (TextView) findViewById(R.id.main_tab_home_tv);
        tvTabs[TAB_INVESTMENT] = (TextView) findViewById(R.id.main_tab_investment_tv);
        tvTabs[TAB_MONEY] = (TextView) findViewById(R.id.main_tab_money_tv);
        for (TextView tv : tvTabs) {
            tv.setOnClickListener(this);
        }
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragments are already in the manager; keeping them here
        // means showTab shows them instead of adding duplicates.
        for (int i = 0; i < FRAGMENT_TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
        }
        // Home is shown first so the screen always has a tab; doIntent may then switch to another
        // one.
        showTab(TAB_HOME);
        doIntent(getIntent());

        // 启动广告，下次启动时显示
        UserServiceImpl.instance().advertisement(AdvertisementResponse.class.getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so a later getIntent returns this intent, not the one that first started the
        // activity.
        setIntent(intent);
        doIntent(intent);
    }

    /**
     * 根据其他页面传来的参数选择Tab
     */
    private void doIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing or unknown value leaves the current tab unchanged; the guide check below runs
        // either way.
        String pop = intent.getStringExtra(IntentCode.YUE_DETAIL_POP);
        if (IntentCode.YUE_DETAIL_POP_HOME.equals(pop)) {
            showTab(TAB_HOME);
        } else if (IntentCode.YUE_DETAIL_POP_INVESTMENT.equals(pop)) {
            showTab(TAB_INVESTMENT);
        } else if (IntentCode.YUE_DETAIL_POP_INVESTMENT_CHANGE.equals(pop)) {
            // 项目失败返回投资列表，刷新列表
            showTab(TAB_INVESTMENT);
            // Posted after showTab, which executes the transaction at once, so the investment
            // fragment is already added when the notice goes out.
            EventBus.getDefault().post(new NoticeEvent("TAG_ARRIVE_NEW_LIST"));
        } else if (IntentCode.YUE_DETAIL_POP_MONEY.equals(pop)) {
            showTab(TAB_MONEY);
        } else if (IntentCode.YUE_DETAIL_POP_MONEY_DETAIL.equals(pop)) {
            // 转让页面返回我的，刷新资产
            showTab(TAB_MONEY);
            EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_CHANGE"));
        }
        // 引导页最后一页的"立即注册"
        if (IntentCode.GUIDE_JUMP.equals(intent.getStringExtra(IntentCode.GUIDE_JUMP))) {
            // The extra is removed so the same intent, if handled again, does not open
            // registration a second time.
            intent.removeExtra(IntentCode.GUIDE_JUMP);
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    /**
     * 切换Tab
     */
    public void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        // A tab's fragment is created only on first use and added under its tag so it can be found
        // after recreation.
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            ft.add(R.id.main_content_fl, fragments[index], FRAGMENT_TAGS[index]);
        } else {
            ft.show(fragments[index]);
        }
        // Allowing state loss lets a switch that arrives after the state is saved, for example
        // through onNewIntent, go through instead of throwing.
        ft.commitAllowingStateLoss();
        // Runs the transaction now, so the fragment is added before this method returns and before
        // any event posted right after it.
        fm.executePendingTransactions();
        currentTab = index;
        for (int i = 0; i < tvTabs.length; i++) {
            tvTabs[i].setSelected(i == index);
            tvTabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_text_selected : R.color.main_tab_text_normal));
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Any index other than TAB_INVESTMENT or TAB_MONEY yields a HomeFragment.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case TAB_INVESTMENT:
                return new InvestmentFragment();
            case TAB_MONEY:
                return new MoneyFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home_tv:
                showTab(TAB_HOME);
                break;
            case R.id.main_tab_investment_tv:
                showTab(TAB_INVESTMENT);
                break;
            case R.id.main_tab_money_tv:
                showTab(TAB_MONEY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // 首页项目、快捷键进入投资：活力宝(第3个)、月息宝(第2个)；投资页还未打开时按此位置打开
            if ("TAG_ARRIVE_HUO".equals(tag) || "TAG_GO_TO_HUO".equals(tag)) {
                // The position is set before switching so it is in place if the tab's fragment is
                // created by this call; both huo notices use 2, the yue notice uses 1.
                BaseApplication.investmentPositon = 2;
                showTab(TAB_INVESTMENT);
            } else if ("TAG_ARRIVE_YUE".equals(tag)) {
                BaseApplication.investmentPositon = 1;
                showTab(TAB_INVESTMENT);
            }
        }
        if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // The tag equals the class name used as the request tag in onCreate, which pairs this
            // reply with that request; empty results are ignored.
            if (AdvertisementResponse.class.getName().equals(tag) && GeneralUtils.isNotNullOrZeroLenght(result)) {
                AdvertisementResponse response = GsonHelper.toType(result, AdvertisementResponse.class);
                // 保存广告，下次启动页显示
                if (response != null && "0".equals(response.getStatus())) {
                    Global.saveAdvertisement(result);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so delayed timer messages are
        // not delivered after the activity is gone.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
