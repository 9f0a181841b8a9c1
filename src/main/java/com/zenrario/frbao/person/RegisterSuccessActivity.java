/*
 * Shows the outcome of registration from the RegisterResult passed in the intent: a success
 * message and image, a recommended project with its rate, term and amount, and a coupon prompt
 * whose digits are highlighted. onCreate must bind the views in initView before initViewData fills
 * them. Tapping either suggestion layout or the more-info text opens the project detail screen.
 * Closing, backing out or opening the project posts a "close" NoticeEvent, which
 * RegisterCodeActivity also uses to finish itself.
 */
package com.zenrario.frbao.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.RegisterProject;
import com.zenrario.frbao.bean.person.RegisterResult;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.investment.detail.YueDetailActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBaseInterest;
    private TextView tvProjectName;
    private TextView tvMoneyAmount;
    private TextView tvMonthCount;
    private TextView tvMoreInterest;
    private TextView tvMoreInfo;
    private TextView tvInfo;
    private ImageView ivSuccessImg;
    private LinearLayout llNew;
    /**
     * Read from the intent in initView and used by onClick to build the detail intent;
     * initViewData works on its own local copy.
     */
    private RegisterResult registerResult;
    private TextView tvType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_success);
        initData();
        initTitle();
        initView();
        // Must stay after initView, which binds every view written here.
        initViewData();
    }

    private void initData() {
    }

    private LinearLayout llSuggestMid;
    private LinearLayout llSuggestTop;

    private void initTitle() {
        View topView = findViewById(R.id.common_back);
        setImmerseLayout(topView);
        HeadView mHeadView = new HeadView((ViewGroup) topView);
        mHeadView.setLeftImage(R.drawable.header_view_close);
        mHeadView.setTitleText(getResources().getString(R.string.register_success));
        mHeadView.setRightText(getResources().getString(R.string.main_tab_one));
    }

    private void initViewData() {
        // Any exception in here, such as a missing extra or field or a non-numeric rate or amount,
        // is printed, and the remaining views are left unfilled.
        try {
            RegisterResult registerResult = (RegisterResult) (getIntent()
                    .getSerializableExtra(IntentCode.REGISTER_SUCCESS_CODE));
            tvInfo.setText(registerResult.getSuccessMsg());
            ImageLoaderUtil.getInstance().removeImage(URLUtil.REGISTER_IMAGE_CODE);
            ImageLoaderUtil.getInstance()
                    .initImage(this, registerResult.getSuccessImg(),
                            ivSuccessImg, "register_success_fifty_reward");
            RegisterProject registerProject = registerResult.getRecommendProject();
            // Only "1" shows the new-user section.
            if (registerProject.getNoviceProject().trim().equals("1"))
                llNew.setVisibility(View.VISIBLE);
            else
                llNew.setVisibility(View.GONE);
            // Types "1", "2" and "3" each pick a label; any other value leaves tvType unchanged.
            if (registerProject.getIprojecttype().trim().equals("1")) { // 月盈
                tvType.setText(getResources().getString(R.string.project_item_month));
            } else if (registerProject.getIprojecttype().trim().equals("2")) {
                tvType.setText(getResources().getString(R.string.project_item_huo));
            } else if (registerProject.getIprojecttype().trim().equals("3")) {
                tvType.setText(getResources().getString(R.string.project_item_ding));
            }
            // Names over 15 characters after trimming are cut to their first 15 characters plus
            // "...", so a 20-character name shows 15 characters and the ellipsis.
            if (registerProject.getSprojectname().trim().length() <= 15) {
                tvProjectName.setText(registerProject.getSprojectname());
            } else {
                String projectName = registerProject.getSprojectname().trim().substring(0, 15) + "...";
                tvProjectName.setText(projectName);
            }
            DecimalFormat df1 = new DecimalFormat("0.0");
            DecimalFormat df2 = new DecimalFormat("#.#");
            // Rates arrive as fractions. With a yearly rate of "0.12" and an increase of "0.02",
            // the base shows 12 - 2 = "10.0%" and the extra shows "+2.0%", so the base figure is
            // the yearly rate minus the increase.
            float baseInterest = Float.parseFloat(registerProject.getFyearincomerate().trim()) * 100;
            float moreInterest = Float.parseFloat(registerProject.getFincreaserate().trim()) * 100;
            String showBaseInterest = df1.format(baseInterest - moreInterest) + "%";
            tvBaseInterest.setText(showBaseInterest);
            String showMoreBaseInterest = "+" + df1.format(moreInterest) + "%";
            tvMoreInterest.setText(showMoreBaseInterest);
            tvMonthCount.setText(registerProject.getImonthcount().trim());
            String all = registerProject.getFpregrossamount().trim();
            // The amount is shown in units of ten thousand with at most one decimal: "500000"
            // shows "50" and "15000" shows "1.5".
            float amount = Float.parseFloat(all) / 10000;
            tvMoneyAmount.setText("" + df2.format(amount));
            // An empty prompt hides the coupon row with INVISIBLE, so the row still takes its
            // space.
            if (!GeneralUtils.isNotNullOrZeroLenght(registerResult.getCouponPrompt().trim()))
                findViewById(R.id.register_success_discount_ll).setVisibility(View.INVISIBLE);
            else {
                // Both fields must be set before initInvestInfo, which adds spans to styledText
                // and searches specialShowNumStr.
                styledText = new SpannableString(registerResult.getCouponPrompt().trim());
                specialShowNumStr = registerResult.getCouponPrompt().trim();
                initInvestInfo(specialShowNumStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定义一个变量，存放带有数字的文字的字符串
     */
    String specialShowNumStr;
    /**
     * 将解析到的数字的字符串形式存放到intStr中
     */
    static List<String> intStr = new ArrayList<>();

    /**
     * 将解析完成的字符串设置到TextView当中
     */
    private TextView tvOver;

    /**
     * The spans are exclusive at both ends, so text later inserted at either edge of a number does
     * not take on the red style.
     */
    public void setTextStyle(int startNumber, int endNumber) {
        styledText.setSpan(new TextAppearanceSpan(this, R.style.regist_success_redStyle), startNumber, endNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 解析优惠券文字中的数字，并为这些数字设置突出显示的样式
     *
     * @param info 要解析的数据
     */
    private void initInvestInfo(String info) {
        // This pattern also matches empty strings between non-digits; those matches are skipped
        // below, so only real digit runs are styled.
        String regex = "\\d*";
        /**
         * 将要解析的字符串转成模式
         */
        Pattern pt = Pattern.compile(regex);
        Matcher mt = pt.matcher(info);
        intStr.clear();
        /**
         * 依次取出解析到的字符存放到一个list中
         */
        while (mt.find()) {
            intStr.add(mt.group().trim());
        }
        // 存放每个数字的开始位置和结束的位置
        int[][] positions = new int[intStr.size()][2];
        int lastPos = 0;
        for (int i = 0; i < intStr.size(); i++) {
            if (!intStr.get(i).trim().equals("")) {
                // Searching from the end of the previous run ties each run to its own place. In
                // "Get 50 off over 1000", the runs become [4,6) and [16,20).
                int firstPos = specialShowNumStr.indexOf(intStr.get(i), lastPos);
                lastPos = firstPos + intStr.get(i).length();
                positions[i][0] = firstPos;
                positions[i][1] = lastPos;
                setTextStyle(firstPos, lastPos);
            }
        }
        tvOver.setText(styledText);
    }


    private SpannableString styledText;

    private void initView() {
        MobclickAgent.onEvent(this, "C_SignUp_Successful");
        registerResult = (RegisterResult) getIntent().getSerializableExtra(IntentCode.REGISTER_SUCCESS_CODE);
        tvBaseInterest = (TextView) findViewById(R.id.regist_success_baseInterestTV);
        tvType = (TextView) findViewById(R.id.register_success_type_tv);
        tvInfo = (TextView) findViewById(R.id.register_success_infoTV);
        tvMoreInterest = (TextView) findViewById(R.id.regist_success_moreInterestTV);
        tvMonthCount = (TextView) findViewById(R.id.regist_success_monthCountTV);
        tvMoneyAmount = (TextView) findViewById(R.id.regist_success_moneyAmountTV);
        tvMoreInfo = (TextView) findViewById(R.id.regist_success_moreInfoTV);
        tvProjectName = (TextView) findViewById(R.id.regist_success_projectNameTV);
        tvOver = (TextView) findViewById(R.id.regist_success_overTV);
        ivSuccessImg = (ImageView) findViewById(R.id.regist_success_imgIV);
        llNew = (LinearLayout) findViewById(R.id.register_new_ll);
        llSuggestTop = (LinearLayout) findViewById(R.id.register_suggest_middle_ll);
        llSuggestMid = (LinearLayout) findViewById(R.id.register_suggest_top_ll);
        // Both suggestion layouts and the more-info text share one click handler, so all three
        // open the same detail screen.
        llSuggestTop.setOnClickListener(this);
        llSuggestMid.setOnClickListener(this);
        tvMoreInfo.setOnClickListener(this);
    }

    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Posts "close" first so the registration step screen finishes too, then finishes this
            // screen.
            if ("close_activity".equals(tag)) {
                MobclickAgent.onEvent(this, "register_success_close");
                EventBus.getDefault().post(new NoticeEvent("close"));// 退出
                finish();
            }
            // The right header button opens the home screen without finishing this one.
            if ("do_right".equals(tag)) {
                MobclickAgent.onEvent(this, "register_success");
                // 跳到首页
                Intent intentHome = new Intent(this, MainActivity.class);
                startActivity(intentHome);
            }
            // Handles the plain "close" tag, which this class itself posts from onClick and
            // onBackPressed.
            if ("close".equals(tag)) {
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_suggest_top_ll:
            case R.id.register_suggest_middle_ll:
            case R.id.regist_success_moreInfoTV:
                MobclickAgent.onEvent(this, "register_success_see");
                MobclickAgent.onEvent(this, "C_SignUp_Successful_NowCoupon");
                // 查看产品
                Intent intentYueDetail = new Intent(mContext, YueDetailActivity.class);
                intentYueDetail.putExtra(IntentCode.PROJECT_UID,
                        registerResult.getRecommendProject().getSguid());
                intentYueDetail.putExtra(IntentCode.PROJECT_TYPE,
                        registerResult.getRecommendProject().getIprojecttype());
                intentYueDetail.putExtra(IntentCode.PROJECT_START_MONEY,
                        registerResult.getRecommendProject().getFmininvestamount());
                intentYueDetail.putExtra(IntentCode.PROJECT_START_TITLE,
                        registerResult.getRecommendProject().getSprojectname());
                startActivity(intentYueDetail);
                EventBus.getDefault().post(new NoticeEvent("close"));// 退出
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Posting "close" before the default back handling makes RegisterCodeActivity finish as
        // well, so back does not return to code entry.
        EventBus.getDefault().post(new NoticeEvent("close"));// 退出
        super.onBackPressed();
    }
}
