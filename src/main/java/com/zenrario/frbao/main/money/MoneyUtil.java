/*
 * Static helpers with no shared state for the money screens. The four amount methods differ only
 * in the pattern and scale they pass to format. The date methods go through parseDate, which tries
 * patterns from the longest, and formatDate, which reprints the result. The rest are lookups from
 * server codes to text or icons, plus small view and network helpers.
 */
package com.zenrario.frbao.main.money;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenrario.frbao.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 资金页面共用的格式化和小工具：金额、日期、资金记录类型、产品图标等。
 * <p>
 * 金额格式：getFormatData 四舍五入到两位小数、至少保留一位(0 显示 "0.0"，12.5 显示 "12.5"，
 * 12.345 显示 "12.35")，getFormatDataWithZero 和 getFormat2Data 固定两位("0.00")，getFormatDataWithoutPoint
 * 四舍五入到整数；都不分千位，结果可以直接再转成数字。空值返回 ""，不是数字的原样返回。
 * 日期：服务端给出 "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"，无法解析的原样返回。
 */
public class MoneyUtil {

    /**
     * 资金记录的类型(筛选条件和记录的类型号)
     */
    public static final int MONEY_ALL = -1;
    public static final int MONEY_RECHARGE = 1;          // 充值
    public static final int MONEY_WITHDRAW = 2;          // 提现
    public static final int MONEY_SETTELE_INTEREST = 3;  // 回款收益
    public static final int MONEY_YHQ_CHANFE = 4;        // 优惠券兑换
    public static final int MONEY_FEE = 5;               // 手续费
    public static final int MONEY_INVEST = 6;            // 投资
    public static final int MONEY_JBJ = 7;               // 加息
    public static final int MONEY_OTHERS = 8;            // 其他

    /**
     * 展开/收起动画时长(毫秒)
     */
    public static final int animationDuration = 300;

    public static final String DATE_PATTERN1 = "yyyy-MM-dd";
    private static final String DATE_PATTERN_HM = "yyyy-MM-dd HH:mm";
    private static final String DATE_PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Rounds with BigDecimal HALF_UP before formatting, so 2.345 becomes 2.35 rather than
     * DecimalFormat's own half-even 2.34; US symbols keep the decimal point a dot whatever the
     * device locale.
     */
    private static String format(String data, String pattern, int scale) {
        if (data == null || data.trim().length() == 0) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(data.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP);
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        } catch (NumberFormatException e) {
            return data;
        }
    }

    /**
     * 金额/利率显示：两位小数四舍五入，末尾的0去掉但至少留一位小数，如 1000 显示 "1000.0"
     */
    public static String getFormatData(String data) {
        return format(data, "0.0#", 2);
    }

    /**
     * 固定两位小数，如 0 显示 "0.00"
     */
    public static String getFormatDataWithZero(String data) {
        return format(data, "0.00", 2);
    }

    /**
     * 体验金金额：固定两位小数，如 88 显示 "88.00"
     */
    public static String getFormat2Data(String data) {
        return format(data, "0.00", 2);
    }

    /**
     * 四舍五入到整数，如 "12.5" 显示 "13"，"0.2" 显示 "0"
     */
    public static String getFormatDataWithoutPoint(String data) {
        return format(data, "0", 0);
    }

    private static Date parseDate(String date) {
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        String d = date.trim();
        // Longest pattern first, so text with seconds keeps them instead of being read only up to
        // the minutes.
        String[] patterns = {DATE_PATTERN_FULL, DATE_PATTERN_HM, DATE_PATTERN1};
        for (String pattern : patterns) {
            // A pattern is tried only if the text is at least its length minus two, so a
            // 10-character date skips both time patterns (thresholds 17 and 14) and reaches
            // yyyy-MM-dd.
            if (d.length() < pattern.length() - 2) {
                continue;
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                sdf.setLenient(false);
                return sdf.parse(d);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    private static String formatDate(String date, String pattern) {
        if (date == null) {
            return "";
        }
        Date d = parseDate(date);
        if (d == null) {
            return date;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /**
     * 只显示日期：yyyy-MM-dd
     */
    public static String formatDateString(String date) {
        return formatDate(date, DATE_PATTERN1);
    }

    /**
     * 日期加时分：yyyy-MM-dd HH:mm
     */
    public static String formatDateHMString(String date) {
        return formatDate(date, DATE_PATTERN_HM);
    }

    /**
     * 月日：MM-dd
     */
    public static String formatMonthDayString(String date) {
        return formatDate(date, "MM-dd");
    }

    /**
     * 记录时间：yyyy-MM-dd HH:mm:ss(只有日期的按日期显示)
     */
    public static String getDateString(String date) {
        // A trimmed string of 10 characters or fewer has no time part, so it is shown as a date;
        // anything longer is printed with seconds, which are 00 if the input had only hours and
        // minutes.
        if (date != null && date.trim().length() <= DATE_PATTERN1.length()) {
            return formatDate(date, DATE_PATTERN1);
        }
        return formatDate(date, DATE_PATTERN_FULL);
    }

    /**
     * 按格式把文字转成日期，无法解析时返回null
     */
    public static Date formatString(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // Parsing here is lenient and uses only the caller's pattern; a ParseException becomes
            // null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日期加上若干天
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        // Calendar rolls over months and years, and a negative count goes back.
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * 当前时间是否还在给定时间之前(即给定时间还没到)；空或无法解析的时间返回false
     */
    public static boolean isBefore(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return false;
        }
        // True only when the parsed time is still in the future; a time equal to now gives false.
        return new Date().before(date);
    }

    /**
     * 从给定日期(yyyy-MM-dd)到今天经过的天数，当天为0
     */
    public static int getBetweenDayStr(String date) throws ParseException {
        if (date == null) {
            // Null is reported as a ParseException, the same as text that does not parse.
            throw new ParseException("null", 0);
        }
        String day = date.trim();
        // Only the first 10 characters are used, so a full date-time string is cut to its date.
        if (day.length() > DATE_PATTERN1.length()) {
            day = day.substring(0, DATE_PATTERN1.length());
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN1, Locale.CHINA);
        Date start = sdf.parse(day);
        // Formatting and reparsing now strips the time, so both values are midnight in the default
        // time zone.
        Date today = sdf.parse(sdf.format(new Date()));
        // Rounding absorbs daylight-saving days of 23 or 25 hours, e.g. 23 h is 0.96 and rounds to
        // 1; a future date gives a negative count.
        return (int) Math.round((today.getTime() - start.getTime()) / (24.0 * 60 * 60 * 1000));
    }

    /**
     * 资金记录类型号对应的文字
     */
    public static String getTypeByNumber(Context context, String type) {
        if (type == null) {
            return "";
        }
        int resId;
        // Trimmed codes 1 to 7 match MONEY_RECHARGE to MONEY_JBJ; every other code, including 8
        // and empty text, maps to the others text.
        switch (type.trim()) {
            case "1":
                resId = R.string.money_record_type_recharge;
                break;
            case "2":
                resId = R.string.money_record_type_withdraw;
                break;
            case "3":
                resId = R.string.money_record_type_interest;
                break;
            case "4":
                resId = R.string.money_record_type_coupon;
                break;
            case "5":
                resId = R.string.money_record_type_fee;
                break;
            case "6":
                resId = R.string.money_record_type_invest;
                break;
            case "7":
                resId = R.string.money_record_type_increase;
                break;
            default:
                resId = R.string.money_record_type_others;
                break;
        }
        return context.getString(resId);
    }

    /**
     * 回款列表的提示语，按还款方式和项目类型(同我的投资列表)
     */
    public static String getListTipString(Context context, String repayMethod, String projectType) {
        String method = repayMethod == null ? "" : repayMethod.trim();
        String type = projectType == null ? "" : projectType.trim();
        // Methods 0 and 1 pick text by project type, with types 1 and 4 sharing one text; method 2
        // ignores the type. Any other combination, e.g. method 0 with type 5, gives an empty
        // string.
        if (method.equals("0")) {
            if (type.equals("1") || type.equals("4")) {
                return context.getString(R.string.money_method1);
            } else if (type.equals("2")) {
                return context.getString(R.string.money_method2);
            } else if (type.equals("3")) {
                return context.getString(R.string.money_method3);
            }
        } else if (method.equals("1")) {
            if (type.equals("1") || type.equals("4")) {
                return context.getString(R.string.money_method4);
            } else if (type.equals("2")) {
                return context.getString(R.string.money_method5);
            } else if (type.equals("3")) {
                return context.getString(R.string.money_method6);
            }
        } else if (method.equals("2")) {
            return context.getString(R.string.money_asset_pay_weekly);
        }
        return "";
    }

    /**
     * 安稳计划(钱包)的套餐类型对应的图标
     */
    public static int getIpackageTypeResource(String ipackagetype) {
        String type = ipackagetype == null ? "" : ipackagetype.trim();
        // Codes other than 1 to 3, including null and empty text, get the fourth icon.
        switch (type) {
            case "1":
                return R.mipmap.money_package_type1;
            case "2":
                return R.mipmap.money_package_type2;
            case "3":
                return R.mipmap.money_package_type3;
            default:
                return R.mipmap.money_package_type4;
        }
    }

    /**
     * 文字过长(11个字符及以上)时缩小字号
     */
    public static void initInvestMoneyTextSize(TextView... tvs) {
        for (TextView mTextView : tvs) {
            // Text of 11 or more characters is set to 12 sp; shorter text keeps whatever size the
            // view already has.
            if (mTextView.getText().length() >= 11) {
                mTextView.setTextSize(12);
            }
        }
    }

    /**
     * 旋转控件(箭头的展开/收起)，停在结束角度
     */
    public static void rotateView(View view, float fromDegrees, float toDegrees, long duration) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        // Fill-after keeps the view at toDegrees after the animation; rotating back needs another
        // call with the angles swapped.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * 点击给定的背景控件时收起软键盘
     */
    public static void hideKeyBoard(View view, final Activity activity) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nothing happens when no view has focus.
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                // Returning false lets the view handle the touch as it normally would.
                return false;
            }
        });
    }

    /**
     * 是否有可用的网络
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
