/*
 * isCard trims and upper-cases the input first, so a lowercase x check character is accepted. It
 * then routes by length to validate18 or the 15-digit check, and both share isBirthday.
 */
package com.zenrario.frbao.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验：18位(17位数字加校验位，校验位可为X)按GB 11643校验码检查，15位老号只检查出生日期
 */
public class IdcardUtils {

    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否为有效的身份证号
     */
    public static boolean isCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim().toUpperCase(Locale.US);
        if (card.length() == 18) {
            return validate18(card);
        } else if (card.length() == 15) {
            // Characters 6 to 11 are read as yyMMdd with "19" prepended, so 15-character numbers
            // pass only for birth years 1900–1999.
            return card.matches("\\d{15}") && isBirthday("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean validate18(String card) {
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isBirthday(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits; the sum modulo 11 indexes CHECK_CODES, and that
            // character must equal the 18th.
            sum += (card.charAt(i) - '0') * POWER[i];
        }
        return CHECK_CODES[sum % 11] == card.charAt(17);
    }

    /**
     * yyyyMMdd 是否为存在的、不晚于今天的日期
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as "19990230" instead of rolling them
        // into March; future dates and years before 1900 are also refused.
        sdf.setLenient(false);
        try {
            Date birthday = sdf.parse(yyyyMMdd);
            return !birthday.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
