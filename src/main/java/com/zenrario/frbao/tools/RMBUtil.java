/*
 * Converts a yuan amount into upper-case Chinese financial numerals. The value is rounded half-up
 * to fen and split into whole yuan, jiao and fen. The integer part is built in four-digit
 * sections: each is read by sectionToChinese and given its section unit. Zeros are collapsed so
 * that any run of zero digits, within or between sections, reads as a single 零.
 */
package com.zenrario.frbao.tools;

import java.math.BigDecimal;

/**
 * 人民币金额转中文大写，如 1001.5 转为 "壹仟零壹元伍角"，100 转为 "壹佰元整"
 */
public class RMBUtil {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * 四位一节内的单位
     */
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    /**
     * 节的单位
     */
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    /**
     * 金额四舍五入到分后转为大写；负数前加"负"，0 为"零元整"
     */
    public static String toBigAmt(double amount) {
        // Going through Double.toString rounds the decimal text: 1.005 becomes 1.01, while the
        // binary double alone, slightly below 1.005, would round to 1.00. An amount such as -0.001
        // rounds to zero, whose signum is 0, so no 负 is added.
        BigDecimal value = new BigDecimal(Double.toString(amount)).setScale(2, BigDecimal.ROUND_HALF_UP);
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        // longValue drops the fraction, and cents holds the two digits after the point. Example:
        // 1001.50 gives yuan 1001 and cents 50, so jiao 5 and fen 0.
        long yuan = value.longValue();
        int cents = value.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        int jiao = cents / 10;
        int fen = cents % 10;

        // yuan must stay below 10^16, since SECTIONS only has units for four sections.
        if (yuan > 0) {
            sb.append(integerPart(yuan)).append("元");
        }
        if (jiao == 0 && fen == 0) {
            if (yuan == 0) {
                sb.append("零元");
            }
            sb.append("整");
            return sb.toString();
        }
        // With no yuan and no jiao, no 零 is added, so 0.05 reads 伍分.
        if (jiao > 0) {
            sb.append(DIGITS[jiao]).append("角");
        } else if (yuan > 0) {
            // 有元无角有分：元后补零，如 "壹元零伍分"
            sb.append("零");
        }
        if (fen > 0) {
            sb.append(DIGITS[fen]).append("分");
        }
        return sb.toString();
    }

    /**
     * 整数部分：每四位一节，节内和节间的连续零只读一个"零"
     */
    private static String integerPart(long number) {
        StringBuilder result = new StringBuilder();
        int sectionIndex = 0;
        boolean needZero = false;
        while (number > 0) {
            // Sections are taken from the low four digits upward and prepended. Example: 100010000
            // gives sections 0, 1 and 1, which build 壹万 and then 壹亿零, joined as 壹亿零壹万.
            int section = (int) (number % 10000);
            if (section != 0) {
                String text = sectionToChinese(section) + SECTIONS[sectionIndex];
                // The 零 goes at the end of this higher section, between it and the lower text
                // already in result.
                if (needZero) {
                    text = text + "零";
                }
                result.insert(0, text);
                // 本节不满千位时，与更高一节之间要读"零"
                needZero = section < 1000;
            } else {
                // An all-zero section only needs a 零 if a lower section was already written. Zero
                // sections at the bottom, as in 10000, add nothing.
                needZero = result.length() > 0;
            }
            number /= 10000;
            sectionIndex++;
        }
        String s = result.toString();
        // A last guard on the joins: a stray leading or trailing 零 is stripped, and a doubled one
        // is merged.
        if (s.startsWith("零")) {
            s = s.substring(1);
        }
        if (s.endsWith("零")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.replace("零零", "零");
    }

    private static String sectionToChinese(int section) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // Digits are read from thousands down. zero is set only after a nonzero digit, so leading
        // zeros vanish and trailing ones are never written. For example, 1001 gives 壹仟零壹 and 1010
        // gives 壹仟零壹拾.
        for (int i = 3; i >= 0; i--) {
            int pow = (int) Math.pow(10, i);
            int d = section / pow % 10;
            if (d == 0) {
                if (sb.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(DIGITS[d]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
