/*
 * Does decimal arithmetic on doubles by passing each operand through BigDecimal. A quotient such
 * as an amount divided by its increment then comes back as an exact whole number when it should be
 * one, and isPositiveInteger can test it.
 */
package com.zenrario.frbao.tools;

import java.math.BigDecimal;

/**
 * 金额的精确运算(用BigDecimal避免double的误差)，用于检查投资/转让金额是否为递增金额的整数倍
 */
public class DoubleUtils {

    /**
     * 除法保留的小数位数
     */
    private static final int DIVIDE_SCALE = 10;

    /**
     * 精确除法，四舍五入保留10位小数；除数为0时返回NaN
     */
    public static double divide(double v1, double v2) {
        if (v2 == 0) {
            return Double.NaN;
        }
        // Double.toString gives the short decimal text, so 0.1 becomes exactly 0.1 rather than the
        // long binary expansion; divide(0.3, 0.1) yields 3.0.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DIVIDE_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 精确减法 v1 - v2
     */
    public static double substract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 是否为不小于0的整数(0也算：金额正好等于起投金额时差额为0，倍数为0)
     */
    public static boolean isPositiveInteger(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value < 0) {
            return false;
        }
        return value == Math.floor(value);
    }
}
