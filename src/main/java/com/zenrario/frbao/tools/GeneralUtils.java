/*
 * Static helpers for checking, computing and formatting values shown on screen. Money methods take
 * and return strings: each operand goes through toDecimal, so null or blank counts as zero, and
 * results are rounded HALF_UP and printed with toPlainString, never in exponent form. Date methods
 * accept the long or short pattern through parseDate, day counts funnel into dateToDays, and
 * daysOfMonth combines showNextMonth with it. Formatters are created per call, so no formatter
 * state is shared.
 */
package com.zenrario.frbao.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具类：空值判断、金额计算（BigDecimal，字符串进出）、日期、格式化显示
 */
public class GeneralUtils {

    private static final String DATE_SHORT = "yyyy-MM-dd";
    private static final String DATE_LONG = "yyyy-MM-dd HH:mm:ss";

    /********************* 空值判断 *********************/

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isNullOrZeroLenght(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotNullOrZeroLenght(String str) {
        return !isNullOrZeroLenght(str);
    }

    public static boolean isNullOrZeroSize(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotNullOrZeroSize(Collection<?> collection) {
        return !isNullOrZeroSize(collection);
    }

    /********************* 格式校验 *********************/

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isTel(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 登录密码：6-16位，字母和数字的组合
     */
    public static boolean IsPassword(String password) {
        // The lookaheads demand at least one digit and one letter, and the character class allows
        // nothing else: "abc123" passes, while "abcdef" and "abc_123" fail.
        return password != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9A-Za-z]{6,16}$", password);
    }

    /**
     * 半角转全角，使中英文混排的文字换行整齐
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Space is mapped separately to U+3000 because it lies outside the 33–126 range
            // shifted below; for example 'A' becomes 'Ａ', and all other characters are left alone.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /********************* 金额计算 *********************/

    private static BigDecimal toDecimal(String value) {
        // Null, empty or whitespace-only text counts as zero, so a blank field adds nothing; any
        // other non-numeric text makes the constructor throw NumberFormatException.
        if (isNullOrZeroLenght(value) || value.trim().length() == 0) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    /**
     * 加法，保留两位小数
     */
    public static String add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 减法，保留两位小数
     */
    public static String subtract(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 乘法，保留两位小数
     */
    public static String multiply(String v1, String v2) {
        // HALF_UP rounds a trailing 5 away from zero: multiply("1.005", "1") gives "1.01".
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 乘法，保留十位小数（用于中间计算）
     */
    public static String multiplyTen(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(10, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 除法，保留两位小数
     */
    public static String divide(String v1, String v2) {
        // A zero or blank divisor becomes BigDecimal.ZERO and divide throws ArithmeticException,
        // so callers must check the divisor first. Example: divide("10", "3") gives "3.33".
        return toDecimal(v1).divide(toDecimal(v2), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static String round(double value, int scale) {
        // Double.toString makes round(2.675, 2) give "2.68"; new BigDecimal(2.675) would hold the
        // binary value just below it and give "2.67".
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留num位小数（四舍五入）
     */
    public static String retained2SignificantFigures(String value, int num) {
        return toDecimal(value).setScale(num, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留两位小数
     */
    public static String twoNumberEnd(Double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额显示为两位小数，空值显示0.00
     */
    public static String getDataIfWithZero(String value) {
        return retained2SignificantFigures(value, 2);
    }

    /**
     * 科学计数法转为普通数字字符串
     */
    public static String getStringOutE(String value) {
        // Null and "" are returned unchanged rather than turned into "0"; "1E+3" becomes "1000".
        if (isNullOrZeroLenght(value)) {
            return value;
        }
        return toDecimal(value).toPlainString();
    }

    /**
     * 去掉小数末尾的0："5.00"显示为"5"，"5.50"显示为"5.5"
     */
    public static String textInt(String value) {
        if (isNullOrZeroLenght(value)) {
            return value;
        }
        BigDecimal decimal = toDecimal(value);
        // Zero is handled here directly, so a zero of any scale, such as "0.00", prints as "0".
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.stripTrailingZeros().toPlainString();
    }

    /**
     * 利率转百分数：0.085显示为8.5
     */
    public static String doPercent(String rate) {
        // Example: "0.085" times 100 is "8.500", which textInt shortens to "8.5"; a blank rate
        // gives "0".
        return textInt(toDecimal(rate).multiply(new BigDecimal(100)).toPlainString());
    }

    /**
     * 按年化利率计算收益：本金*利率*天数/365，保留两位小数
     */
    public static String summerYearMoney(String money, String days, String percent) {
        // Both multiplications come before the single division, so only the last step rounds.
        // Example: money "10000", percent "0.085" and days "30" give 25500 / 365 = "69.86".
        return toDecimal(money).multiply(toDecimal(percent)).multiply(toDecimal(days))
                .divide(new BigDecimal(365), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /********************* 日期 *********************/

    private static Date parse(String date, String pattern) {
        try {
            // DateFormat.parse may stop before the end of the text; a failed parse yields null so
            // that parseDate can try the next pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseDate(String date) {
        if (isNullOrZeroLenght(date)) {
            return null;
        }
        // The long pattern is tried first: "2016-05-01" fails it and is read by the short pattern,
        // while a full timestamp keeps its time of day.
        Date d = parse(date, DATE_LONG);
        return d != null ? d : parse(date, DATE_SHORT);
    }

    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding the zone and daylight offsets turns UTC milliseconds into local time before
        // dividing by one day, so the result numbers local calendar days.
        return (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))
                / (24L * 3600 * 1000);
    }

    /**
     * 两个日期之间相差的天数
     */
    public static String dateToDays(String startDate, String endDate) {
        Date start = parseDate(startDate);
        Date end = parseDate(endDate);
        if (start == null || end == null) {
            return "0";
        }
        // Times are dropped: "2016-05-01 23:00:00" to "2016-05-02 01:00:00" counts 1. The result
        // is negative when end is before start, and "0" when either date cannot be parsed.
        return String.valueOf(dayNumber(end) - dayNumber(start));
    }

    /**
     * 两个日期之间相差的天数
     */
    public static String daysBetween(String startDate, String endDate) {
        return dateToDays(startDate, endDate);
    }

    /**
     * 两个日期之间相差的天数
     */
    public static int dayDiffString(String startDate, String endDate) {
        return Integer.parseInt(dateToDays(startDate, endDate));
    }

    /**
     * 从开始日期起每月一期到结束日期，依次为每期的天数
     */
    public static List<String> daysOfMonth(String startDate, String endDate) {
        List<String> days = new ArrayList<String>();
        Date start = parseDate(startDate);
        Date end = parseDate(endDate);
        if (start == null || end == null) {
            return days;
        }
        // Both ends become "yyyy-MM-dd" text, whose string order matches date order, so compareTo
        // can drive the loop and clamp the last period.
        String begin = new SimpleDateFormat(DATE_SHORT, Locale.CHINA).format(start);
        String last = new SimpleDateFormat(DATE_SHORT, Locale.CHINA).format(end);
        int period = 0;
        while (begin.compareTo(last) < 0) {
            // Each period end is computed from the original startDate, not from the previous end,
            // so month-end clamping does not drift: from "2016-01-31" the ends are 02-29, then
            // 03-31.
            String next = showNextMonth(startDate, ++period);
            if (next.compareTo(last) > 0) {
                next = last;
            }
            // Example: "2016-01-15" to "2016-03-01" yields ["31", "15"], with the last period cut
            // short at the end date; an end that is not after the start yields an empty list.
            days.add(dateToDays(begin, next));
            begin = next;
        }
        return days;
    }

    /**
     * 两个日期之间相差的月数
     */
    public static int differenceMonth(String startDate, String endDate) {
        Date start = parseDate(startDate);
        Date end = parseDate(endDate);
        if (start == null || end == null) {
            return 0;
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        int months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
        // A partly elapsed month counts as a whole one: "2016-01-15" to "2016-03-20" gives 3, and
        // to "2016-03-10" gives 2; time of day is ignored.
        if (e.get(Calendar.DAY_OF_MONTH) > s.get(Calendar.DAY_OF_MONTH)) {
            months++;
        }
        return months;
    }

    /**
     * 日期加上几个月，返回yyyy-MM-dd
     */
    public static String showNextMonth(String date, int months) {
        Date d = parseDate(date);
        if (d == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar clamps to the last valid day, so "2016-01-31" plus one month gives
        // "2016-02-29"; an unparsable date is returned as given.
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat(DATE_SHORT, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 截取日期部分："2016-05-01 12:00:00"显示为"2016-05-01"
     */
    public static String splitToshort(String date) {
        if (isNullOrZeroLenght(date)) {
            return "";
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * 当前时间，用于刷新完成的提示
     */
    public static String splitToLocalDate() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 时分："2016-05-01 12:30:00"显示为"12:30"
     */
    public static String hourMinute(String date) {
        Date d = parseDate(date);
        return d == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
    }

    /**
     * 月日："2016-05-01 12:30:00"显示为"05月01日"
     */
    public static String monthDay(String date) {
        Date d = parseDate(date);
        return d == null ? "" : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
    }

    /**
     * 秒数显示为倒计时"mm:ss"（超过一小时为"HH:mm:ss"）
     */
    public static String splitToSecondTime(String seconds) {
        // Parsing as a double accepts "125.7" and truncates it to 125; null or non-numeric text
        // throws. Example: "3725" gives "01:02:05" and "125" gives "02:05".
        long total = (long) Double.parseDouble(seconds);
        long hour = total / 3600;
        long minute = total % 3600 / 60;
        long second = total % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 毫秒数显示为秒数
     */
    public static String splitToSecondTimeMore(String millis) {
        return String.valueOf(Long.parseLong(millis) / 1000);
    }

    /********************* 显示 *********************/

    /**
     * 银行卡号只显示后四位
     */
    public static String doBankCardNumber(String card) {
        if (isNullOrZeroLenght(card) || card.length() < 4) {
            return card;
        }
        // Three masked groups are added whatever the real length: "6222021234567890" gives "****
        // **** **** 7890". Null or fewer than 4 characters are returned unchanged.
        return "**** **** **** " + card.substring(card.length() - 4);
    }

    /**
     * 银行卡号显示尾号
     */
    public static String doBankCardNumberOther(String card) {
        if (isNullOrZeroLenght(card) || card.length() < 4) {
            return card;
        }
        return "尾号" + card.substring(card.length() - 4);
    }

    /**
     * 姓名只显示最后一个字
     */
    public static String doUserName(String name) {
        if (isNullOrZeroLenght(name)) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        // One asterisk replaces each character except the last, so a three-character name becomes
        // "**" plus its last character, and a one-character name is unchanged.
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 手机号中间四位隐藏
     */
    public static String doUserPhone(String phone) {
        if (isNullOrZeroLenght(phone) || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7: "13800001234" gives
        // "138****1234". Text shorter than 11 is returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 通知文字显示为醒目的颜色
     */
    public static void setTextViewColor(TextView textView) {
        textView.setTextColor(Color.parseColor("#ff6a00"));
    }

    /**
     * 按所有子项的高度设置ListView高度（ListView放在ScrollView中时使用）
     */
    public static void setListViewHeightBasedOnChildrenExtend(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each freshly inflated row reports its
            // natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // Assumes the ListView already has layout params; count - 1 divider gaps are added.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /********************* 其它 *********************/

    /**
     * 参数按名称排序，返回排好序的参数名
     */
    public static ArrayList<String> doSort(Map<String, String> map) {
        ArrayList<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        return keys;
    }

    /**
     * 拨打电话
     */
    public static void setTel(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity Context start the dialer; ACTION_DIAL only fills in the
        // number and waits for the user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 版本名
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备标识：系统的ANDROID_ID，取不到时用保存的随机标识
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fallback UUID is saved under the same key it was read from, so a later call can read
        // it back instead of creating a new one.
        if (TextUtils.isEmpty(id)) {
            id = SharePref.getString("DEVICE_UUID", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharePref.saveString("DEVICE_UUID", id);
            }
        }
        return id;
    }
}
