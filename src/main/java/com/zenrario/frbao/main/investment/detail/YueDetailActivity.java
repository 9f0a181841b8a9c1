/*
 * Shows one investment project as a two-page vertical pager of detail and record fragments, with a
 * bottom bar for entering an amount and starting an investment. The launching intent supplies the
 * project id and type codes, which decide the fragments. The project's figures arrive later as a
 * YueDetailProjectEvent or RangDetailProjectEvent through onEventMainThread. That method stores
 * them in fields and calls doYueBottom or doDebtBottom to set the bottom bar, the hint and an
 * optional countdown. Clicks on the calculator, the submit button and the header pop-up menu read
 * those stored fields to open a calculator dialog or launch the matching purchase or main screen.
 */
package com.zenrario.frbao.main.investment.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.RangDetailProjectEvent;
import com.zenrario.frbao.bean.investment.YueDetailProjectEvent;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.NotiTag;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.investment.immediate.DingImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.FundImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.FundRangImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.RangImmediateActivity;
import com.zenrario.frbao.main.investment.immediate.YueImmediateActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;
import com.zenrario.frbao.view.MyPopWindow;
import com.zenrario.frbao.view.MyScrollView;
import com.zenrario.frbao.view.MyWebView;
import com.zenrario.frbao.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class YueDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page keys of the vertical pager. Index 0 gets a detail fragment and index 1 a record
     * fragment, and the array length is the page count.
     */
    private String[] arr = {"DETAIL", "RECORD"};

    private VerticalViewPager verticalViewPager;
    private RelativeLayout rlBottom;
    private Button tvBottomOver;
    private ClearEditText etMoney;
    private ImageView ivCalculator;
    private TextView tvSumbit;
    /**
     * Rows of the header pop-up menu, looked up in initTitle and routed to onClick.
     */
    private LinearLayout llPopHome, llPopInvestment, llPopMoney;

    /**
     * Header pop-up menu. It is built in initTitle and shown or dismissed when a do_right notice
     * arrives.
     */
    private MyPopWindow popWindow;

    /**
     * Screen bounds of the header's right image. It is refreshed in onWindowFocusChanged and used
     * as the x and y offsets when the pop-up menu is shown.
     */
    private Rect rect;

    private ImageView viewRight;

    /**
     * Countdown to the project opening, or null when none runs. startTime and cancelTime keep at
     * most one alive.
     */
    private MyTime myTime;

    private String uid;

    /**
     * Amount read from the input when submit is pressed. An empty entry becomes "0" before it is
     * passed on.
     */
    private String money;

    /**
     * projectType, ioriginalprojecttype, minStartMoney, debtId and pTitle come from the launching
     * intent in init. The rest are filled by the two project events in onEventMainThread and stay
     * null until one arrives.
     */
    private String iprojecttype, projectType, percent, time, cutDown, status, lastMoney, pMoney,
            oncePercent, newPerson, mName, ioriginalprojecttype, debtId, pTitle, iborrowtype, flsinvestamount,
            minStartMoney, startDate, endDate, returnDate, debtMoney, type, startMoney, totalMoney;

    /**
     * The three steps run in this order. init reads the intent extras that the pager adapter's
     * getItem needs to choose fragments, and addListener attaches to the pager and input field
     * that init looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_detail);

        initTitle();

        init();

        addListener();
    }

    /**
     * Sets up the header with back image, title and right image, then inflates the pop-up menu.
     * viewRight is kept as the anchor for showing the menu and as the source of rect.
     */
    private void initTitle() {
        View viewTop = findViewById(R.id.common_back);
        setImmerseLayout(viewTop);
        HeadView headView = new HeadView((ViewGroup) viewTop);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.investment_detail_title));
        headView.setRightImage(R.drawable.yue_detail_more_selector);
        viewRight = headView.getRightView();

        popWindow = new MyPopWindow(this, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setContentView(R.layout.yue_detail_pop_window);
        popWindow.setAnimationStyle(R.style.scale_show_bottom);

        llPopHome = (LinearLayout) popWindow.findViewById(R.id.pop_window_home_ll);
        llPopInvestment = (LinearLayout) popWindow.findViewById(R.id.pop_window_investment_ll);
        llPopMoney = (LinearLayout) popWindow.findViewById(R.id.pop_window_money_ll);

        llPopHome.setOnClickListener(this);
        llPopInvestment.setOnClickListener(this);
        llPopMoney.setOnClickListener(this);
    }

    private void init() {
        // Any of these extras may be absent and leave its field null. The type codes are compared
        // as literal.equals(field), so a missing code falls through to the final else branch of
        // each choice.
        uid = getIntent().getStringExtra(IntentCode.PROJECT_UID);
        ioriginalprojecttype = getIntent().getStringExtra(IntentCode.PROJECT_START_FUND);
        projectType = getIntent().getStringExtra(IntentCode.PROJECT_TYPE);
        minStartMoney = getIntent().getStringExtra(IntentCode.PROJECT_START_MONEY);
        debtId = getIntent().getStringExtra(IntentCode.PROJECT_UID_DEBT_ID);
        pTitle = getIntent().getStringExtra(IntentCode.PROJECT_START_TITLE);

        rlBottom = (RelativeLayout) findViewById(R.id.yue_detail_bottom_rl);
        tvBottomOver = (Button) findViewById(R.id.yue_detail_bottom_over_tv);
        verticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
        // The adapter is created only after uid, projectType, ioriginalprojecttype and debtId are
        // read, because getItem uses them when the pager asks for its pages.
        verticalViewPager.setAdapter(new ProjectAdapter(getSupportFragmentManager()));

        ivCalculator = (ImageView) findViewById(R.id.yue_detail_calculator_iv);
        etMoney = (ClearEditText) findViewById(R.id.yue_detail_money_et);
        tvSumbit = (TextView) findViewById(R.id.yue_detail_investment_now_tv);

        ivCalculator.setOnClickListener(this);
        tvSumbit.setOnClickListener(this);

        // Both bottom views stay hidden until a project event arrives and doDebtBottom or
        // doYueBottom decides which one shows.
        rlBottom.setVisibility(View.GONE);
        tvBottomOver.setVisibility(View.GONE);
        // First hint, taken from the intent's minimum amount. doDebtBottom or doYueBottom may
        // replace it once the project figures arrive.
        if (GeneralUtils.isNotNullOrZeroLenght(minStartMoney)) {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start,
                    GeneralUtils.textInt(minStartMoney)));
        } else {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint));
        }

        // With ioriginalprojecttype "5" the calculator icon is hidden. Every other value,
        // including null, shows it.
        if (GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype) && "5".equals(ioriginalprojecttype)) {
            ivCalculator.setVisibility(View.GONE);
        } else {
            ivCalculator.setVisibility(View.VISIBLE);
        }
    }

    private void addListener() {
        // Tracks the visible page and hides the keyboard during page changes.
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Publishes the selected page index through static fields on MyScrollView and
                // MyWebView. onDestroy resets both to 0 so a later screen does not start with a
                // stale index.
                MyScrollView.page = position;
                MyWebView.pageView = position;
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // hide the soft keyboard while the pager settles on a page
                if (position == 2) {
                    InputMethodManager imm = (InputMethodManager) YueDetailActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // isActive with no argument reports whether any view is taking soft-keyboard
                    // input. Only then is the keyboard closed, using the amount field's window
                    // token.
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(etMoney.getWindowToken(), 0);
                    }
                }
            }
        });

        // Keeps the amount field a plain decimal by rewriting the text as it changes. Each setText
        // fires this watcher again, and the rewritten text passes all three checks, so the
        // rewriting ends after one extra pass.
        etMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {

                    // at most two decimal places
                    if (s.toString().contains(".")) {
                        // Example: for "12.345" the dot is at index 2, and 6 - 1 - 2 = 3 digits
                        // follow it. The text is cut to its first 2 + 3 = 5 characters, "12.34",
                        // and the cursor moves to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            etMoney.setText(s);
                            etMoney.setSelection(s.length());
                        }
                    }
                    // a lone "." becomes "0."
                    if (s.toString().trim().substring(0).equals(".")) {
                        // Prefixing "0" turns "." into "0.", and the cursor is placed after the
                        // dot at index 2.
                        s = "0" + s;
                        etMoney.setText(s);
                        etMoney.setSelection(2);
                    }
                    // no further digits after a leading zero
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        // Example: "05" is reduced to "0" because its second character is not a
                        // dot. "0.5" is left alone.
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etMoney.setText(s.subSequence(0, 1));
                            etMoney.setSelection(1);
                            return;
                        }
                    }
                }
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
     * Creates the pager's two pages on demand from arr. Every fragment gets uid, and the record
     * page also gets projectType and debtId.
     */
    class ProjectAdapter extends FragmentPagerAdapter {

        public ProjectAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            String type = arr[position];
            // Detail page. projectType "1", "3" and "5" each have their own fragment. Any other
            // value, including null, gets a debt detail fragment, using the fund variant when
            // ioriginalprojecttype is "5".
            if (type.equals(arr[0])) {
                if ("1".equals(projectType)) {
                    fragment = YueDetailFragment.newInstance(uid);
                } else if ("3".equals(projectType)) {
                    fragment = DingDetailFragment.newInstance(uid);
                } else if ("5".equals(projectType)) {
                    fragment = FundDetailFragment.newInstance(uid);
                } else {
                    if (GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype)
                            && "5".equals(ioriginalprojecttype)) {
                        fragment = DebtFundDetailFragment.newInstance(uid);
                    } else {
                        fragment = DebtDetailFragment.newInstance(uid);
                    }
                }
            } else {
                // Record page. projectType "5" and debt projects with ioriginalprojecttype "5"
                // share FundDetailRecordFragment and are told apart by the last argument, "5" or
                // "6". Everything else uses YueDetailRecordFragment.
                if ("5".equals(projectType)) {
                    fragment = FundDetailRecordFragment.newInstance(uid, projectType, debtId, "5");
                } else {
                    if (GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype)
                            && "5".equals(ioriginalprojecttype)) {
                        fragment = FundDetailRecordFragment.newInstance(uid, projectType, debtId, "6");
                    } else {
                        fragment = YueDetailRecordFragment.newInstance(uid, projectType, debtId);
                    }
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String[] arr = YueDetailActivity.this.arr;
            // The modulo keeps any position inside the array. With two entries, position 3 maps to
            // "RECORD".
            return arr[position % arr.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return YueDetailActivity.this.arr.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The calculator needs the rate from a project event. Before any event arrives percent
            // is null, and an error toast is shown instead of the dialog.
            case R.id.yue_detail_calculator_iv:
                MobclickAgent.onEvent(YueDetailActivity.this, "investment_detail_sum");
                if (GeneralUtils.isNotNullOrZeroLenght(percent)) {
                    List<String> strings;
                    if ("3".equals(projectType)) {
                        // projectType "3" passes the per-period rate oncePercent instead of
                        // percent. Its term is computed from startDate to endDate by
                        // GeneralUtils.daysBetween and daysOfMonth.
                        String mPercent = oncePercent;
                        DialogUtil.moneyCalculatorDialog(YueDetailActivity.this,
                                mPercent, GeneralUtils.daysBetween(startDate, endDate), GeneralUtils.daysOfMonth(startDate,
                                        endDate), "365", "3", "3");
                    } else if ("5".equals(projectType)) {
                        // projectType "5" passes the stored time and an empty list in place of a
                        // date breakdown.
                        strings = new ArrayList<String>();
                        DialogUtil.moneyCalculatorDialog(YueDetailActivity.this,
                                percent, time, strings, "365", "3", "3");
                    } else {
                        // projectType "4" splits on ioriginalprojecttype the same way the pager
                        // does. Fund-based debt gets the same arguments as projectType "5". Other
                        // debt gets daysOfMonth from startDate to returnDate with trailing
                        // arguments "1" and "4".
                        if ("4".equals(projectType)) {
                            if (GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype) && "5".equals(ioriginalprojecttype)) {
                                strings = new ArrayList<String>();
                                DialogUtil.moneyCalculatorDialog(YueDetailActivity.this,
                                        percent, "" + time, strings, "365", "3", "3");
                            }else{
                                DialogUtil.moneyCalculatorDialog(YueDetailActivity.this,
                                        percent, "" + time, GeneralUtils.daysOfMonth(startDate,
                                                returnDate), "", "1", "4");
                            }
                        }else{
                            // Any other projectType, including "1" and null, uses daysOfMonth from
                            // startDate to returnDate with trailing arguments "1" and "1".
                            DialogUtil.moneyCalculatorDialog(YueDetailActivity.this,
                                    percent, "" + time, GeneralUtils.daysOfMonth(startDate,
                                            returnDate), "", "1", "1");
                        }
                    }
                } else {
                    ToastUtil.showError(this);
                }
                break;
            case R.id.yue_detail_investment_now_tv:
                MobclickAgent.onEvent(YueDetailActivity.this, "investment_detail_sumbit");
                MobclickAgent.onEvent(YueDetailActivity.this, "C_Invest_Introduce_NowInvest");
                // Whitespace is trimmed. An empty entry is sent on as "0", and a non-empty entry
                // is passed through without a minimum check here.
                money = etMoney.getText().toString().trim();
                if (GeneralUtils.isNullOrZeroLenght(money)) {
                    money = "0";
                }
                // Without a stored user token only the login screen is opened. This screen stays
                // open, and nothing else in the branch runs.
                if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                    Intent intentLogin = new Intent(YueDetailActivity.this, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    // VIP gate. For projectType "1" whose name contains "vip" in any letter case,
                    // a user whose VIP flag is "0" gets a one-button dialog tagged TAG_BEEN_VIP
                    // instead of the purchase screen. onEventMainThread handles that tag.
                    if ("1".equals(projectType) && GeneralUtils.isNotNullOrZeroLenght(mName) && mName.toLowerCase().contains("vip") && "0".equals(Global.getUserVip())) {
                        DialogUtil.showDialogOneButton(YueDetailActivity.this,
                                getResources().getString(R.string.investment_detail_vip_title),
                                getResources().getString(R.string.investment_detail_vip_detail),
                                getResources().getString(R.string.investment_detail_vip_been),
                                "TAG_BEEN_VIP");
                    } else {
                        // Each branch launches the purchase screen for its project kind and copies
                        // the stored fields into extras under fixed keys. Fields no event has set
                        // yet are sent as null.
                        if ("1".equals(projectType)) {
                            Intent intentYue = new Intent(YueDetailActivity.this, YueImmediateActivity.class);
                            intentYue.putExtra("YUE_IMMEDIATE_PROJECT_TYPE", iprojecttype);
                            intentYue.putExtra("YUE_IMMEDIATE_MONEY", money);
                            intentYue.putExtra(IntentCode.PROJECT_UID, uid);
                            intentYue.putExtra("YUE_IMMEDIATE_START_TIME", startDate);
                            intentYue.putExtra("YUE_IMMEDIATE_END_TIME", endDate);
                            intentYue.putExtra("YUE_IMMEDIATE_RETURN_TIME", returnDate);
                            intentYue.putExtra("YUE_IMMEDIATE_PERCENT", percent);
                            intentYue.putExtra("YUE_IMMEDIATE_LAST_MONEY", lastMoney);
                            intentYue.putExtra("YUE_IMMEDIATE_ONE_TYPE", pMoney);
                            intentYue.putExtra("YUE_IMMEDIATE_NEW_PERSON", newPerson);
                            intentYue.putExtra(IntentCode.PROJECT_START_MONEY, minStartMoney);
                            intentYue.putExtra(IntentCode.PROJECT_START_MONEY_TYPE, iborrowtype);
                            intentYue.putExtra(IntentCode.PROJECT_START_MONEY_MOST, flsinvestamount);
                            intentYue.putExtra(IntentCode.PROJECT_START_DATE_TIME, time);
                            startActivity(intentYue);
                        } else if ("5".equals(projectType)) {
                            Intent intentYue = new Intent(YueDetailActivity.this, FundImmediateActivity.class);
                            intentYue.putExtra("YUE_IMMEDIATE_PROJECT_TYPE", iprojecttype);
                            intentYue.putExtra("YUE_IMMEDIATE_MONEY", money);
                            intentYue.putExtra(IntentCode.PROJECT_UID, uid);
                            intentYue.putExtra("YUE_IMMEDIATE_START_TIME", startDate);
                            intentYue.putExtra("YUE_IMMEDIATE_END_TIME", endDate);
                            intentYue.putExtra("YUE_IMMEDIATE_RETURN_TIME", returnDate);
                            intentYue.putExtra("YUE_IMMEDIATE_PERCENT", percent);
                            intentYue.putExtra("YUE_IMMEDIATE_LAST_MONEY", lastMoney);
                            intentYue.putExtra("YUE_IMMEDIATE_ONE_TYPE", pMoney);
                            intentYue.putExtra("YUE_IMMEDIATE_NEW_PERSON", newPerson);
                            intentYue.putExtra(IntentCode.PROJECT_START_MONEY, minStartMoney);
                            intentYue.putExtra(IntentCode.PROJECT_START_MONEY_TYPE, iborrowtype);
                            intentYue.putExtra(IntentCode.PROJECT_START_MONEY_MOST, flsinvestamount);
                            intentYue.putExtra(IntentCode.PROJECT_START_DATE_TIME, time);
                            startActivity(intentYue);
                        } else if ("3".equals(projectType)) {
                            // This branch also sends oncePercent. Unlike the "1" and "5" branches,
                            // it sends no project type, borrow type or time.
                            Intent intentDing = new Intent(YueDetailActivity.this, DingImmediateActivity.class);
                            intentDing.putExtra("YUE_IMMEDIATE_MONEY", money);
                            intentDing.putExtra(IntentCode.PROJECT_UID, uid);
                            intentDing.putExtra("YUE_IMMEDIATE_START_TIME", startDate);
                            intentDing.putExtra("YUE_IMMEDIATE_END_TIME", endDate);
                            intentDing.putExtra("YUE_IMMEDIATE_RETURN_TIME", returnDate);
                            intentDing.putExtra("YUE_IMMEDIATE_PERCENT", percent);
                            intentDing.putExtra("YUE_IMMEDIATE_LAST_MONEY", lastMoney);
                            intentDing.putExtra("YUE_IMMEDIATE_ONE_TYPE", pMoney);
                            intentDing.putExtra("YUE_IMMEDIATE_ONCE_PERCENT", oncePercent);
                            intentDing.putExtra("YUE_IMMEDIATE_NEW_PERSON", newPerson);
                            intentDing.putExtra(IntentCode.PROJECT_START_MONEY, minStartMoney);
                            intentDing.putExtra(IntentCode.PROJECT_START_MONEY_MOST, flsinvestamount);
                            startActivity(intentDing);
                        } else {
                            // The two debt branches send the same extras and differ only in the
                            // target activity. totalMoney, type, debtMoney and startMoney come
                            // only from a RangDetailProjectEvent.
                            if (GeneralUtils.isNotNullOrZeroLenght(ioriginalprojecttype) && "5".equals(ioriginalprojecttype)) {
                                Intent intentDebt = new Intent(YueDetailActivity.this, FundRangImmediateActivity.class);
                                intentDebt.putExtra("YUE_IMMEDIATE_MONEY", money);
                                intentDebt.putExtra(IntentCode.PROJECT_UID, uid);
                                intentDebt.putExtra("YUE_IMMEDIATE_START_TIME", startDate);
                                intentDebt.putExtra("YUE_IMMEDIATE_END_TIME", endDate);
                                intentDebt.putExtra("YUE_IMMEDIATE_RETURN_TIME", returnDate);
                                intentDebt.putExtra("YUE_IMMEDIATE_PERCENT", percent);
                                intentDebt.putExtra("YUE_IMMEDIATE_LAST_MONEY", lastMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_TOTAL_MONEY", totalMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_TYPE", type);
                                intentDebt.putExtra("RANG_IMMEDIATE_MONEY", debtMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_START_MONEY", startMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_P_MONEY", pMoney);
                                intentDebt.putExtra(IntentCode.PROJECT_START_MONEY, minStartMoney);
                                intentDebt.putExtra(IntentCode.PROJECT_START_DATE_TIME, time);
                                startActivity(intentDebt);
                            }else{
                                Intent intentDebt = new Intent(YueDetailActivity.this, RangImmediateActivity.class);
                                intentDebt.putExtra("YUE_IMMEDIATE_MONEY", money);
                                intentDebt.putExtra(IntentCode.PROJECT_UID, uid);
                                intentDebt.putExtra("YUE_IMMEDIATE_START_TIME", startDate);
                                intentDebt.putExtra("YUE_IMMEDIATE_END_TIME", endDate);
                                intentDebt.putExtra("YUE_IMMEDIATE_RETURN_TIME", returnDate);
                                intentDebt.putExtra("YUE_IMMEDIATE_PERCENT", percent);
                                intentDebt.putExtra("YUE_IMMEDIATE_LAST_MONEY", lastMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_TOTAL_MONEY", totalMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_TYPE", type);
                                intentDebt.putExtra("RANG_IMMEDIATE_MONEY", debtMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_START_MONEY", startMoney);
                                intentDebt.putExtra("RANG_IMMEDIATE_P_MONEY", pMoney);
                                intentDebt.putExtra(IntentCode.PROJECT_START_MONEY, minStartMoney);
                                intentDebt.putExtra(IntentCode.PROJECT_START_DATE_TIME, time);
                                startActivity(intentDebt);
                            }

                        }
                    }
                }
                break;
            // Each menu row dismisses the pop-up and opens MainActivity with a YUE_DETAIL_POP
            // value naming the section to show.
            case R.id.pop_window_home_ll:
                MobclickAgent.onEvent(YueDetailActivity.this, "P_Invest_Introduce_UpperRightCorner_DropList1");
                popWindow.dismiss();
                Intent intentHome = new Intent(this, MainActivity.class);
                intentHome.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_HOME");
                startActivity(intentHome);
                break;
            case R.id.pop_window_investment_ll:
                MobclickAgent.onEvent(YueDetailActivity.this, "P_Invest_Introduce_UpperRightCorner_DropList2");
                popWindow.dismiss();
                Intent intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT");
                startActivity(intentInvestment);
                break;
            case R.id.pop_window_money_ll:
                MobclickAgent.onEvent(YueDetailActivity.this, "P_Invest_Introduce_UpperRightCorner_DropList3");
                popWindow.dismiss();
                Intent intentMoney = new Intent(this, MainActivity.class);
                intentMoney.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_MONEY");
                startActivity(intentMoney);
                break;
        }
    }

    /**
     * Handles events delivered on the main thread. A NoticeEvent's tag selects an action, and the
     * two project events fill the stored fields and rebuild the bottom bar. The tag checks are
     * separate ifs, so every one that matches runs.
     */
    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // close_activity is matched through NotiTag.equalsTags with this activity as context,
            // not by plain string equality.
            if (NotiTag.equalsTags(YueDetailActivity.this, "close_activity", tag)) {
                MobclickAgent.onEvent(YueDetailActivity.this, "C_Invest_Introduce_Return");
                finish();
            }

            // After a login, only a projectType "4" screen closes. Other project kinds stay open.
            if ("TAG_LOGIN_SUCCESS".equals(tag)) {
                if (GeneralUtils.isNotNullOrZeroLenght(projectType) && "4".equals(projectType)) {
                    finish();
                }
            }

            // Toggles the menu. It is shown at the offsets of rect, which onWindowFocusChanged
            // fills from viewRight's on-screen bounds.
            if (NotiTag.equalsTags(YueDetailActivity.this, "do_right", tag)) {
                MobclickAgent.onEvent(YueDetailActivity.this, "C_Invest_Introduce_UpperRightCorner_meau");
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                } else {
                    popWindow.showAtLocation(viewRight,
                            Gravity.TOP, rect.right, rect.bottom);
                }
            }
            if ("no_login_login".equals(tag)) {
                Intent intentLogin = new Intent(YueDetailActivity.this, LoginActivity.class);
                startActivity(intentLogin);
            }
            if ("no_login_register".equals(tag)) {
                Intent intentRegister = new Intent(YueDetailActivity.this, RegisterActivity.class);
                startActivity(intentRegister);
            }
            if ("TAG_BEEN_VIP".equals(tag)) {
                Intent intentNotice = new Intent(YueDetailActivity.this, CommonWebViewActivity.class);
                intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.investment_detail_vip_been));
                intentNotice.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.vendor.example/hd/hdjulyvip.html ");
                startActivity(intentNotice);
            }
            // The project could not be used. The event's text is shown as a toast, MainActivity is
            // opened with the investment-change value, and this screen finishes.
            if ("TAG_FAILED_PROJECT".equals(tag)) {
                String string = ((NoticeEvent) event).getText();
                ToastUtil.makeText(YueDetailActivity.this, string);
                Intent intentInvestment = new Intent(this, MainActivity.class);
                intentInvestment.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_INVESTMENT_CHANGE");
                startActivity(intentInvestment);
                finish();
            }
        }

        // Copies the project figures from the event. The debt-only fields totalMoney, type,
        // debtMoney and startMoney are left untouched. Then the bottom bar is rebuilt for
        // projectType "4" or for any other type.
        if (event instanceof YueDetailProjectEvent) {
            iprojecttype = ((YueDetailProjectEvent) event).getIprojecttype();
            mName = ((YueDetailProjectEvent) event).getmName();
            percent = ((YueDetailProjectEvent) event).getPercent();
            startDate = ((YueDetailProjectEvent) event).getStartDate();
            endDate = ((YueDetailProjectEvent) event).getEndDate();
            returnDate = ((YueDetailProjectEvent) event).getReturnDate();
            time = ((YueDetailProjectEvent) event).getTime();
            cutDown = ((YueDetailProjectEvent) event).getCutDown();
            status = ((YueDetailProjectEvent) event).getStatus();
            lastMoney = ((YueDetailProjectEvent) event).getLastMoney();
            pMoney = ((YueDetailProjectEvent) event).getpMoney();
            oncePercent = ((YueDetailProjectEvent) event).getOncePercent();
            newPerson = ((YueDetailProjectEvent) event).getNewPerson();
            iborrowtype = ((YueDetailProjectEvent) event).getIborrowtype();
            flsinvestamount = ((YueDetailProjectEvent) event).getFlsinvestamount();

            if ("4".equals(projectType)) {
                doDebtBottom();
            } else {
                doYueBottom();
            }
        }

        // Copies the debt-transfer figures. iprojecttype, mName, cutDown, oncePercent, newPerson,
        // iborrowtype and flsinvestamount are not touched and keep any earlier values.
        if (event instanceof RangDetailProjectEvent) {
            percent = ((RangDetailProjectEvent) event).getPercent();
            startDate = ((RangDetailProjectEvent) event).getStartDate();
            endDate = ((RangDetailProjectEvent) event).getEndDate();
            returnDate = ((RangDetailProjectEvent) event).getReturnDate();
            time = ((RangDetailProjectEvent) event).getTime();
            type = ((RangDetailProjectEvent) event).getType();
            debtMoney = ((RangDetailProjectEvent) event).getDebtMoney();
            totalMoney = ((RangDetailProjectEvent) event).getTotalMoney();

            status = ((RangDetailProjectEvent) event).getStatus();
            lastMoney = ((RangDetailProjectEvent) event).getLastMoney();
            startMoney = ((RangDetailProjectEvent) event).getStartMoney();
            pMoney = ((RangDetailProjectEvent) event).getpMoney();

            if ("4".equals(projectType)) {
                doDebtBottom();
            } else {
                doYueBottom();
            }
        }
    }

    /**
     * Bottom bar for projectType "4". It sets the hint and chooses between the input bar and the
     * finished button from status.
     */
    private void doDebtBottom() {
        // Only a positive startMoney replaces the hint set in init. Null, empty or zero keeps the
        // earlier hint.
        if (GeneralUtils.isNotNullOrZeroLenght(startMoney) && Double.valueOf(startMoney) > 0) {
            etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start,
                    GeneralUtils.textInt(startMoney)));
        }

        // Status "2" replaces the input bar with the finished button. Any other status shows the
        // input bar and leaves the submit button as it is.
        if ("2".equals(status)) {
            rlBottom.setVisibility(View.GONE);
            tvBottomOver.setVisibility(View.VISIBLE);
            tvBottomOver.setText(getResources().getString(R.string.investment_detail_over));
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            tvBottomOver.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom bar for every projectType other than "4". It sets the amount hint from the purchase
     * limit, then sets up the input bar, the submit state and an optional countdown from status
     * and cutDown.
     */
    private void doYueBottom() {
        // A missing countdown becomes "0". That value fails the later range check, so the branch
        // without a timer is taken.
        if (GeneralUtils.isNullOrZeroLenght(cutDown)) {
            cutDown = "0";
        }

        // Example: flsinvestamount "50000" is at least 10000, so it is divided by "10000" and
        // shown as 5 in the first hint form. "5000" is shown as 5000 in the second form. Null,
        // empty or zero keeps the earlier hint.
        if (GeneralUtils.isNotNullOrZeroLenght(flsinvestamount) && Double.valueOf(flsinvestamount) > 0) {
            if (Double.valueOf(flsinvestamount) >= 10000) {
                // projectType "5" uses its own hint strings and also shrinks the field text to 14
                // sp, since setTextSize without a unit uses scaled pixels.
                if ("5".equals(projectType)) {
                    etMoney.setHint(getResources().getString(R.string.money_per_trade_thousand, GeneralUtils.textInt(minStartMoney)
                            , GeneralUtils.textInt(GeneralUtils.divide(flsinvestamount, "10000"))));
                    etMoney.setTextSize(14);
                } else {
                    etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start_most,
                            GeneralUtils.textInt(minStartMoney), GeneralUtils.textInt(GeneralUtils.divide(flsinvestamount, "10000"))));
                }
            } else {
                if ("5".equals(projectType)) {
                    etMoney.setHint(getResources().getString(R.string.money_per_trade_yuan, GeneralUtils.textInt(minStartMoney)
                            , GeneralUtils.textInt(flsinvestamount)));
                    etMoney.setTextSize(14);
                } else {
                    etMoney.setHint(getResources().getString(R.string.investment_detail_now_hint_min_start_most_yuan,
                            GeneralUtils.textInt(minStartMoney), GeneralUtils.textInt(flsinvestamount)));
                }
            }
        }

        if (status.equals("0")) {
            // count down only when the project opens within the hour
            if (GeneralUtils.isNotNullOrZeroLenght(cutDown) && Double.valueOf(cutDown) < 3600 && Double.valueOf(cutDown) > 1) {
                // Only when cutDown is strictly between 1 and 3600 seconds is a timer started.
                // Example: "90" gives a 90-second countdown, with submit disabled until MyTime
                // finishes.
                rlBottom.setVisibility(View.VISIBLE);
                tvBottomOver.setVisibility(View.GONE);
                tvSumbit.setEnabled(false);
                startTime();
            } else {
                // When cutDown is 1 second or less, or 3600 or more, submit stays disabled with a
                // fixed label and no timer.
                rlBottom.setVisibility(View.VISIBLE);
                tvBottomOver.setVisibility(View.GONE);
                tvSumbit.setEnabled(false);
                tvSumbit.setText(getResources()
                        .getString(R.string.investment_all_tag_three_both));
            }
        } else if ("2".equals(status)) {
            // Status "2" hides the input bar, shows the finished button and disables submit.
            rlBottom.setVisibility(View.GONE);
            tvBottomOver.setVisibility(View.VISIBLE);
            tvBottomOver.setText(getResources()
                    .getString(R.string.investment_detail_over));
            tvSumbit.setEnabled(false);
        } else {
            // Any other status enables submit and shows the input bar.
            tvSumbit.setEnabled(true);
            rlBottom.setVisibility(View.VISIBLE);
            tvBottomOver.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        rect = new Rect();
        viewRight.getGlobalVisibleRect(rect);
    }

    @Override
    protected void onDestroy() {
        // Resets the static page indices shared with MyScrollView and MyWebView, and stops the
        // countdown so it cannot update views after the screen is gone.
        MyScrollView.page = 0;
        MyWebView.pageView = 0;
        cancelTime();
        super.onDestroy();
    }

    private void startTime() {
        // Any earlier timer is cancelled first, so only one counts down. Example: cutDown "120.7"
        // is truncated to 120, giving a 120000 ms timer ticking every 1000 ms.
        cancelTime();
        myTime = new MyTime(Double.valueOf(cutDown).longValue() * 1000, 1000);
        myTime.start();
    }

    private void cancelTime() {
        // Null-safe. The reference is cleared after cancelling, so a second call does nothing.
        if (myTime != null) {
            myTime.cancel();
            myTime = null;
        }
    }

    /**
     * Drives the submit button during the countdown. Each tick keeps it disabled and shows the
     * remaining time, and the end re-enables it with the investment_detail_now label.
     */
    private class MyTime extends CountDownTimer {

        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvSumbit.setEnabled(true);
            tvSumbit.setText(getResources().getString(R.string.investment_detail_now));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSumbit.setEnabled(false);
            // The remaining milliseconds become whole seconds before formatting. Example: 59999 ms
            // gives "59", which is passed to GeneralUtils.splitToSecondTime.
            tvSumbit.setText(GeneralUtils.splitToSecondTime("" + millisUntilFinished / 1000));
        }
    }
}
