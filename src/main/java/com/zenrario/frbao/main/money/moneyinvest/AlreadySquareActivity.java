/*
 * Shows a paged list of the user's investment records, requested with status "2", and lets the
 * user filter them by project type through a drop-down under the title. Requests go out through
 * UserServiceImpl.myInvestSelect, tagged with MyInvestSelectResponse's class name. Answers come
 * back as EventBus events to onEventMainThread, which appends each page to datas and redraws the
 * adapter. pageNo, isLoadingMoreData and initType hold the paging state: a filter change or
 * pull-down resets pageNo to 1 before initData, and the scroll listener asks for the next page
 * once the list bottom is reached. Tapping a row opens one of three detail screens, picked by
 * project type.
 */
package com.zenrario.frbao.main.money.moneyinvest;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.MyInvestBean;
import com.zenrario.frbao.bean.money.MyInvestSelectResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.main.money.moneyinvest.fund.MyInvestAssetDetailActicity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.MyPopWindow;
import com.zenrario.frbao.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlreadySquareActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Holds the progress row inside the list footer; it is made visible only while a
     * scroll-triggered page is loading, and hidden again when that page arrives or fails.
     */
    private LinearLayout llLoading;
    private LinearLayout llHeadLoading;
    private LinearLayout llPopMoney, llPopHome, llPopInvestment;
    /**
     * Menu opened from the header's right icon, toggled by the "do_right" notice; its three
     * entries jump to tabs of MainActivity.
     */
    private MyPopWindow popWindow;
    /**
     * Footer view added to the list once; llLoading lives inside it.
     */
    private View loadingView;
    //是否需要回退
    private boolean needToScrollToBack = false;
    /**
     * Full-screen, non-focusable drop-down holding the type filters; it is shown and hidden from
     * the title tap and dismissed by topClick or by touching its content.
     */
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Filter labels inside popupWindow, each routed to onClick; tvAsset is made invisible in
     * initPopupWindow but keeps its listener.
     */
    private TextView allType_yv, tvYue, tvHuo, tvDing, tvTransfer, tvAsset;
    private TextView titleTV, redPopipWindowTag;
    private ImageView viewRight;
    /**
     * Every filter label, in the order added by initPopupWindow; initTagRed resets all of them
     * before highlighting the chosen one.
     */
    private List<TextView> poptvList = new ArrayList<>();
    /**
     * On-screen bounds of the header's right icon, captured on each window focus change and used
     * to place popWindow.
     */
    private Rect rect;
    /**
     * Sits as the list's header view rather than replacing the list, so the scroll listener asks
     * it whether the empty state is showing.
     */
    private MyEmptyView emptyView;


    private PullToRefreshView mPullToRefreshView;
    private ListView lvRecord;
    //用于判断是否继续上啦加载
    private int lastVisibileItem;
    //用于装载数据
    private ArrayList<MyInvestBean> datas = new ArrayList<>();
    //用于临时装载上啦刷新数据
    private ArrayList<MyInvestBean> datasMore;
    /**
     * 1-based page number sent with every request; reset to 1 by topClick and onHeaderRefresh, and
     * increased only after a successful, non-empty response.
     */
    private int pageNo = 1;
    /**
     * Sent as text because myInvestSelect takes every paging argument as a String.
     */
    private String pageSize = "10";
    //用于判断是否是上啦刷新
    private boolean isLoadingMoreData = true;
    //状态
    private String STATUS = "2";

    /**
     * Created in initAdapter over datas; after a first page replaces datas, it must be handed the
     * new list through setmDatas.
     */
    private CommonAdapter<MyInvestBean> adapter;
    /**
     * Filter code sent to the server: 1 all, 2 yue, 3 ding, 4 transfer, 5 huo (asset also sets 5).
     */
    private int initType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before initAdapter so the header and footer are on the
        // ListView before setAdapter, and initTitle must run before initView's later calls touch
        // titleTV or popupWindow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_already_square);
        initTitle();
        initView();
        initAdapter();
        initData();
    }


    /**
     * Receives both local notices and network answers on the main thread; notices close the screen
     * or toggle the right-icon menu, and network answers fill the list.
     */
    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if (NotiTag.equalsTags(this, "close_activity", tag)) {
                finish();
            } else if (NotiTag.equalsTags(this, "do_right", tag)) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                } else {
                    // rect comes from onWindowFocusChanged, so the menu is placed at the right
                    // icon's bottom-right corner in screen coordinates.
                    popWindow.showAtLocation(viewRight, Gravity.TOP, rect.right, rect.bottom);
                }
            } else if ("TAG_MONEY_INVEST_CLOSE".equals(tag)) {
                finish();
            }
        } else if (event instanceof NetResponseEvent) {
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Runs for every network answer, whatever its tag, so the pull-down header and the
            // blocking dialog from initData are always closed once any answer arrives.
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            NetLoadingDialog.getInstance().dismissDialog();
            // Both the tag and the current screen must match; an answer that comes back while
            // another screen is in front falls to the last branch.
            if (tag.equals(MyInvestSelectResponse.class.getName()) && BaseApplication.currentActivity.equals(getClass().getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    MyInvestSelectResponse myInvestResponse = GsonHelper.toType(result, MyInvestSelectResponse.class);
                    if ("0".equals(myInvestResponse.getStatus())) {
                        // A first page starts fresh lists, so rows from an earlier filter or
                        // before a pull-down are dropped instead of appended to.
                        if (pageNo == 1) {
                            datas = new ArrayList<>();
                            datasMore = new ArrayList<>();
                        }
                        // Clears the previous response's list object before the reference is
                        // replaced; datas is not affected because it only received copies through
                        // addAll.
                        datasMore.clear();
                        datasMore = (ArrayList<MyInvestBean>) myInvestResponse.getResult().getRecordBeans();
                        // A response with no record list counts as an empty page, so a first page
                        // with no records reaches noDataShow.
                        if (datasMore == null) {
                            datasMore = new ArrayList<>();
                        }
                        datas.addAll(datasMore);
                        // An empty later page still goes to the else branch, because datas keeps
                        // the earlier rows; pageNo still advances there.
                        if (datas != null && datas.size() == 0) {
                            noDataShow();
                        } else {
                            // setmDatas is needed because a first page assigns a new datas object
                            // that the adapter does not yet hold.
                            adapter.setmDatas(datas);
                            adapter.notifyDataSetChanged();
                            // The page number advances only while isLoadingMoreData is set. It
                            // starts true, and topClick, onHeaderRefresh and the scroll listener set it again. With
                            // pageSize 10, a first load makes pageNo 2, so the next scroll request
                            // asks for rows 11–20.
                            if (isLoadingMoreData) {
                                pageNo++;
                                llLoading.setVisibility(View.GONE);
                                isLoadingMoreData = false;
                            }
                            if (needToScrollToBack) {
                                needToScrollToBack = false;
                            }

                            // Removes the empty-state content from the header so the scroll
                            // listener starts requesting further pages again.
                            emptyView.hideEmptyView();
                        }
                    } else {
                        // A non-"0" status on a first page clears the list, on a later page keeps
                        // the rows shown and hides the footer; ErrorCode decides how to report the
                        // server's error.
                        showLoadFailure();
                        ErrorCode.doCode(mContext, myInvestResponse.getStatus(), myInvestResponse.getErrorInfo());
                    }
                } else {
                    showLoadFailure();
                    ToastUtil.showError(mContext);
                }
            } else if (tag.equals(MyInvestSelectResponse.class.getName())) {
                // A page that came back while another screen was in front is asked for again on
                // the next scroll to the bottom.
                isLoadingMoreData = false;
            }
        }

    }

    /**
     * Empties both lists, redraws the now-empty adapter and fills the header view with the "no
     * finished investment" image, text and a button label, which turns the empty state on for the
     * scroll listener.
     */
    public void noDataShow() {
        // isLoadingMoreData is cleared so a later scroll is not blocked, but the emptyView check
        // in the scroll listener still stops requests until a reload fills the list.
        needToScrollToBack = false;
        isLoadingMoreData = false;
        datas.clear();
        if (datasMore != null) {
            datasMore.clear();
        }
        adapter.setmDatas(datas);
        adapter.notifyDataSetChanged();
        emptyView.initViewData(R.mipmap.empty_can_transfer, getResources().getString(R.string.money_no_finish_invest), "", getResources().getString(R.string.money_see_invest));

    }

    /**
     * A failed later page keeps the rows shown and only hides the footer; a failed first page
     * shows the empty view.
     */
    private void showLoadFailure() {
        if (pageNo > 1) {
            llLoading.setVisibility(View.GONE);
            isLoadingMoreData = false;
        } else {
            noDataShow();
        }
    }


    /**
     * Builds the row binder; convert is called for each visible row and derives every icon, label
     * and amount from the item's project type, borrow type, status and repay method.
     */
    private void initAdapter() {
        lvRecord.setAdapter(adapter = new CommonAdapter<MyInvestBean>(mContext, datas, R.layout.money_invest_square_item) {
            @Override
            public void convert(ViewHolder helper, final MyInvestBean item) {
                // Type codes used below: "1" yue, "2" huo, "3" ding, "4" transfer, and "5", or "4"
                // whose original type is "5", the asset layout.
                helper.setText(R.id.money_investDays_tv, item.getSprojectname());
                String type = item.getIprojecttype();
                //隐藏
                helper.getView(R.id.money_investYue_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_investHuo_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_investDing_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_investTransfer_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_predictIncome_ll).setVisibility(View.GONE);
                helper.getView(R.id.money_company_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_person_iv).setVisibility(View.GONE);
                helper.getView(R.id.money_transfer_iv).setVisibility(View.GONE);
                helper.getView(R.id.type_fl).setVisibility(View.GONE);
                helper.getView(R.id.ll_time).setVisibility(View.GONE);
                ImageView ivJewel = (ImageView) helper.getView(R.id.money_asset_iv);
                ImageView ivRightBottom = (ImageView) helper.getView(R.id.money_investitemTime_iv);
                ivJewel.setVisibility(View.GONE);
                ivRightBottom.setImageResource(R.mipmap.timecircle);
                // Type strings are compared with equals on the value, so a null project type,
                // borrow type or status would throw here; borrow type is trimmed but project type
                // is not.
                if (type.equals("1")) {
                    helper.getView(R.id.money_investYue_iv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.type_fl).setVisibility(View.VISIBLE);
                    helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.money_invest_amount_yue));
                    if (item.getIborrowtype().trim().equals("1")) {
                        helper.getView(R.id.money_company_iv).setVisibility(View.VISIBLE);
                    } else if (item.getIborrowtype().trim().equals("2")) {
                        helper.getView(R.id.money_person_iv).setVisibility(View.VISIBLE);
                    }
                    // Status "10" swaps in the predicted-income block and hides the earned block
                    // for yue rows.
                    if (item.getIstatus().equals("10")) {
                        helper.getView(R.id.money_predictIncome_ll).setVisibility(View.VISIBLE);
                        helper.getView(R.id.ll_earn).setVisibility(View.GONE);

                    }
                } else if (type.equals("2")) {
                    helper.getView(R.id.money_investHuo_iv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.money_invest_amount_yue));
                } else if (type.equals("3")) {
                    helper.getView(R.id.money_investDing_iv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.investment_detail_now_hint));
                } else if (type.equals("5") || (type.equals("4") && item.getIoriginalprojecttype().equals("5"))) {
                    helper.setText(R.id.money_investDays_tv, item.getSprojectname());
                    helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.investment_detail_now_hint));
                    helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                    helper.setText(R.id.money_time_tv, item.getIholddays());
                    ((ImageView) helper.getView(R.id.money_asset_iv)).setImageResource(MoneyUtil.getIpackageTypeResource(item.getIpackagetype()));
                    ivJewel.setVisibility(View.VISIBLE);
                    if (type.equals("4") && item.getIoriginalprojecttype().equals("5")) {
                        helper.getView(R.id.money_transfer_iv).setVisibility(View.VISIBLE);
                    }
                    ivRightBottom.setImageResource(R.mipmap.asset_end_time);
                } else if (type.equals("4")) {
                    helper.getView(R.id.money_investTransfer_iv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.money_huo_investAllName_tv, getResources().getString(R.string.investment_detail_now_hint));
                }
                // Types 1, 2, 4 and 5 show the original amount invested, and type 3 shows the
                // invest amount field.
                if (type.equals("1") || type.equals("2") || type.equals("4") || type.equals("5")) {
                    helper.setText(R.id.money_investMoney_tv, MoneyUtil.getFormatData(item.getForigininvest()));
                } else {

                    helper.setText(R.id.money_investMoney_tv, MoneyUtil.getFormatData(item.getFinvestamount()));
                }

                helper.setText(R.id.money_earnInterest_tv, MoneyUtil.getFormatData(item.getFamount()));
                // The rate is stored as a fraction and shown as a percentage: "0.25" becomes 25.0,
                // is formatted by MoneyUtil and gets a "%" suffix.
                helper.setText(R.id.money_projectInterest_tv, MoneyUtil.getFormatData((Float.parseFloat(item.getFrepayrate()) * 100) + "") + "%");
                //还款方式
                String repayMethod = item.getIrepaymethod();
                String methodShow = "";
                // Repay method "0" and "1" each map to a text that depends on the project type;
                // type 5 gets no text for either. Method "2" is the weekly text for every type,
                // and any other value leaves the label blank.
                if (repayMethod.equals("0")) {
                    if (type.equals("1") || type.equals("4")) {
                        methodShow = getResources().getString(R.string.money_method1);
                    } else if (type.equals("2")) {
                        methodShow = getResources().getString(R.string.money_method2);
                    } else if (type.equals("3")) {
                        methodShow = getResources().getString(R.string.money_method3);
                    }
                } else if (repayMethod.equals("1")) {
                    if (type.equals("1") || type.equals("4")) {
                        methodShow = getResources().getString(R.string.money_method4);
                    } else if (type.equals("2")) {
                        methodShow = getResources().getString(R.string.money_method5);
                    } else if (type.equals("3")) {
                        methodShow = getResources().getString(R.string.money_method6);
                    }
                } else if (repayMethod.equals("2")) {
                    methodShow = getResources().getString(R.string.money_asset_pay_weekly);
                }
                helper.setText(R.id.money_projectDescription_tv, methodShow);

                try {
                    // Parsing with yyyy-MM-dd reads only the leading date, so reformatting drops
                    // any trailing time part; a value that does not parse leaves the deadline text
                    // as it was.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(item.getDplanenddate());
                    helper.setText(R.id.money_deadLine_tv, sdf.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                helper.getView(R.id.money_myInvestItemAll_ll).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each detail screen is picked by project type. Type "2" opens the
                        // HuoLiBao detail. Type "5", and type "4" with original type "5", open the
                        // asset detail. Everything else opens the project detail.
                        if (item.getIprojecttype().trim().equals("2")) {
                            Intent intent = new Intent(mContext, MyInvestHuoLiBaoDetailActivity.class);
                            // The HuoLiBao screen receives this screen's STATUS rather than the
                            // item's own status, plus a fixed "0" → "1" extra.
                            intent.putExtra("status", STATUS);
                            intent.putExtra("recordId", item.getSguid());
                            intent.putExtra("0", "1");
                            startActivity(intent);

                        } else if (item.getIprojecttype().trim().equals("5") || (item.getIprojecttype().equals("4") && item.getIoriginalprojecttype().equals("5"))) {
                            Intent intent = new Intent(mContext, MyInvestAssetDetailActicity.class);
                            // The asset screen receives the item's own status; a transferred asset
                            // is sent as type "6" so it can be told apart from a direct type "5"
                            // record.
                            intent.putExtra("INVEST_TRANSFER", "0");
                            intent.putExtra("status", item.getIstatus());
                            if (item.getIprojecttype().equals("4") && item.getIoriginalprojecttype().equals("5")) {
                                intent.putExtra("type", "6");
                            } else {
                                intent.putExtra("type", item.getIprojecttype());
                            }
                            intent.putExtra("recordId", item.getSguid());
                            intent.putExtra("sinvestprojectid", item.getSinvestprojectid());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, AlreadySquareProjectDetailActivity.class);
                            intent.putExtra("status", STATUS);
                            intent.putExtra("type", item.getIprojecttype());
                            intent.putExtra("recordId", item.getSguid());
                            intent.putExtra("sinvestprojectid", item.getSinvestprojectid());
                            // Transfers also pass the project id as the debt id extra.
                            if (item.getIprojecttype().trim().equals("4")) {
                                intent.putExtra("sinvestprojectdebtid", item.getSinvestprojectid());
                            }
                            startActivity(intent);
                        }
                    }
                });

            }
        });
    }


    /**
     * Filter taps set initType first, because topClick reads it to choose the title, and initData
     * then sends it with pageNo already reset to 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allType_yv:
                initType = 1;
                topClick(allType_yv, MoneyUtil.MONEY_ALL);
                initData();
                break;
            case R.id.yue_tv:
                initType = 2;
                topClick(tvYue, MoneyUtil.MONEY_ALL);
                initData();
                break;
            // Both the huo and the asset filter send type 5, and topClick shows the huo title for
            // it.
            case R.id.huo_tv:
                initType = 5;
                topClick(tvHuo, MoneyUtil.MONEY_ALL);
                initData();
                break;
            case R.id.ding_tv:
                initType = 3;
                topClick(tvDing, MoneyUtil.MONEY_ALL);
                initData();
                break;
            case R.id.transfer_tv:
                initType = 4;
                topClick(tvTransfer, MoneyUtil.MONEY_ALL);
                initData();
                break;
            case R.id.asset_tv:
                initType = 5;
                topClick(tvAsset, MoneyUtil.MONEY_ALL);
                initData();

                break;
            case R.id.pop_window_home_ll:
                // Each menu entry dismisses the menu, opens MainActivity with a YUE_DETAIL_POP
                // extra naming the tab, and posts TAG_MONEY_TRANSFER_CLOSE for other subscribers;
                // this class's own handler does not act on that tag.
                popWindow.dismiss();
                Intent intentHome = new Intent(this, MainActivity.class);
                intentHome.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_HOME");
                startActivity(intentHome);
                EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_CLOSE"));
                break;
            case R.id.pop_window_investment_ll:
                popWindow.dismiss();
                Intent intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                startActivity(intentInvestment);
                EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_CLOSE"));
                break;
            case R.id.pop_window_money_ll:
                popWindow.dismiss();
                Intent intentMoney = new Intent(this, MainActivity.class);
                intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                startActivity(intentMoney);
                EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_CLOSE"));
                break;
        }
    }

    /**
     * Sets up the header bar, the right-icon menu and the title drop-down; popupWindow must exist
     * before the title tap listener can run.
     */
    private void initTitle() {
        final View topView = findViewById(R.id.common_back);
        this.setImmerseLayout(topView);
        HeadView headView = new HeadView((ViewGroup) topView);
        headView.setTitleText(this.getResources().getString(R.string.money_main_investDone));
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setRightImage(R.drawable.yue_detail_more_selector);
        viewRight = headView.getRightView();
        // The menu's entries are looked up from its inflated layout and routed back to this
        // activity's onClick.
        popWindow = new MyPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setContentView(R.layout.yue_detail_pop_window);
        popWindow.setAnimationStyle(R.style.scale_show_bottom);
        llPopHome = (LinearLayout) popWindow.findViewById(R.id.pop_window_home_ll);
        llPopInvestment = (LinearLayout) popWindow.findViewById(R.id.pop_window_investment_ll);
        llPopMoney = (LinearLayout) popWindow.findViewById(R.id.pop_window_money_ll);
        llPopHome.setOnClickListener(this);
        llPopInvestment.setOnClickListener(this);
        llPopMoney.setOnClickListener(this);
        titleTV = headView.getTvTitle();
        // The title starts with a down arrow; initPopupWindow also needs the title and top bar to
        // attach its touch handling.
        initTitleImg(R.drawable.arrow_down, titleTV);
        initPopupWindow(titleTV, topView);
        titleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The arrow drawable follows the drop-down's state: up while it is open, down
                // after it closes.
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(topView, Gravity.BOTTOM, 0, 0);
                    initTitleImg(R.drawable.arrow_up, titleTV);
                } else {
                    popupWindow.dismiss();
                    initTitleImg(R.drawable.arrow_down, titleTV);

                }

            }
        });

    }

    /**
     * Adds the loading footer and the empty-state header, then installs the scroll listener that
     * drives paging.
     */
    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        lvRecord = (ListView) findViewById(R.id.money_record_lv);
        initMyEmptyView();
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
        llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
        llLoading.setVisibility(View.GONE);
        // The footer is counted by getCount, which the bottom test in the scroll listener relies
        // on.
        lvRecord.addFooterView(loadingView);

        lvRecord.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // More data is requested once scrolling stops with the last adapter position
                // visible. Header and footer are included in that count. Nothing is requested
                // while the empty view is showing or a page is still loading.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (lastVisibileItem + 1 == lvRecord.getCount()) && !isLoadingMoreData) {
                    if (!emptyView.isShowing()) {
                        llLoading.setVisibility(View.VISIBLE);
                        // The load request uses the current pageNo, which the last successful page
                        // has already advanced.
                        lvRecord.setSelection(lvRecord.getBottom());
                        // Setting the flag before the request blocks repeated idle events from
                        // sending the same page twice.
                        isLoadingMoreData = true;
                        UserServiceImpl.instance().myInvestSelect(STATUS, initType + "", pageNo + "", pageSize, MyInvestSelectResponse.class.getName());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Index of the last visible position including header and footer: with 10 rows,
                // header and footer there are 12 positions, so showing up to index 11 gives 11 + 1
                // == 12 and counts as the bottom.
                lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initMyEmptyView() {
        emptyView = new MyEmptyView(mContext);
        // Starts with no image or text; noDataShow fills it in when a first page comes back empty.
        emptyView.initViewData(0, "", "", "");
        emptyView.setIButtonClick(new MyEmptyView.IButtonClick() {
            @Override
            public void buttonClick(boolean isNoNet) {
                // The button opens MainActivity's investment tab only when the empty state is not
                // the no-network case.
                if (!isNoNet) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                    startActivity(intent);
                    EventBus.getDefault().post(new NoticeEvent("TAG_MONEY_TRANSFER_CLOSE"));
                }
            }
        });
        // Added as a list header, so it scrolls with the list and takes part in getCount.
        lvRecord.addHeaderView(emptyView);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Setting isLoadingMoreData lets the first-page response advance pageNo to 2, which
        // next-page loading depends on.
        pageNo = 1;
        needToScrollToBack = true;
        isLoadingMoreData = true;
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputed on every focus change, so the menu position follows the icon's current place
        // on screen.
        rect = new Rect();
        viewRight.getGlobalVisibleRect(rect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key finishes the screen; the event is still passed
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取数据
    private void initData() {
        // Shows the blocking loading dialog; it is dismissed in onEventMainThread when any network
        // answer arrives. Scroll-triggered loads skip this dialog.
        NetLoadingDialog.getInstance().loading(mContext);
        UserServiceImpl.instance().myInvestSelect(STATUS, initType + "", pageNo + "", pageSize, MyInvestSelectResponse.class.getName());
    }

    /**
     * Highlights the tapped label, sets the title from initType and resets paging so the next
     * response replaces the list. The type argument is not read by this method.
     */
    public void topClick(TextView tv, int mytype) {
        initTagRed(tv);

        if (initType == 1) {//全部
            titleTV.setText(getResources().getString(R.string.money_main_my_investment));
        } else if (initType == 2) {//约定
            titleTV.setText(getResources().getString(R.string.investment_yue_title));
        } else if (initType == 5) {//活期
            titleTV.setText(getResources().getString(R.string.investment_huo_title));
        } else if (initType == 3) {//定期
            titleTV.setText(getResources().getString(R.string.investment_ding_title));
        } else if (initType == 4) {//债权
            titleTV.setText(getResources().getString(R.string.money_main_bought_debt));
        }
        pageNo = 1;
        needToScrollToBack = true;
        isLoadingMoreData = true;
        initCommonArrow();

    }

    private void initCommonArrow() {
        // The white down arrow replaces the one set by the title tap, and the drop-down is closed
        // after a choice.
        initTitleImg(R.mipmap.arrow_down_white, titleTV);
        popupWindow.dismiss();
    }

    private void initTitleImg(int resId, TextView titleTV) {
        Drawable downArrow = getResources().getDrawable(resId);
        // setCompoundDrawables draws by the drawable's bounds, so they are set from its minimum
        // size first; 18 is pixels between title text and arrow.
        downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
        titleTV.setCompoundDrawablePadding(18);
        titleTV.setCompoundDrawables(null, null, downArrow, null);

    }

    /**
     * 文字的风格设置
     *
     * @param tv
     */
    public void initTagRed(TextView tv) {
        // Every label goes back to the plain colour and background before the chosen one is
        // marked, so only one stays highlighted.
        for (int i = 0; i < poptvList.size(); i++) {
            poptvList.get(i).setTextColor(getResources().getColor(R.color.register_text));
            poptvList.get(i).setBackgroundResource(R.drawable.money_record_background);
        }
        tv.setBackgroundResource(R.drawable.money_record_redbackground);
        tv.setTextColor(getResources().getColor(R.color.register_success_redText));
    }


    private void initPopupWindow(final TextView titleTV, final View topView) {
        contentView = LayoutInflater.from(this).inflate(R.layout.money_invest_popupwindow, null);
        allType_yv = (TextView) contentView.findViewById(R.id.allType_yv);
        tvYue = (TextView) contentView.findViewById(R.id.yue_tv);
        tvHuo = (TextView) contentView.findViewById(R.id.huo_tv);
        tvDing = (TextView) contentView.findViewById(R.id.ding_tv);
        tvTransfer = (TextView) contentView.findViewById(R.id.transfer_tv);
        tvAsset = (TextView) contentView.findViewById(R.id.asset_tv);
        // Hidden with INVISIBLE rather than GONE, so the label keeps its space in the layout.
        tvAsset.setVisibility(View.INVISIBLE);
        poptvList.add(allType_yv);
        poptvList.add(tvYue);
        poptvList.add(tvHuo);
        poptvList.add(tvDing);
        poptvList.add(tvTransfer);
        poptvList.add(tvAsset);
        allType_yv.setOnClickListener(this);
        tvAsset.setOnClickListener(this);
        tvYue.setOnClickListener(this);
        tvHuo.setOnClickListener(this);
        tvDing.setOnClickListener(this);
        tvTransfer.setOnClickListener(this);
// 显示的View 宽 高  显示的布局
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches that reach the content view close the drop-down and restore the down
                // arrow; returning false leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                initTitleImg(R.drawable.arrow_down, titleTV);
                return false;
            }
        });
        // The "all" filter is highlighted on start, matching the initial initType of 1.
        redPopipWindowTag = allType_yv;
        initTagRed(redPopipWindowTag);
    }
}
