/*
 * Treats null, empty and whitespace-only strings alike as empty, so "  " counts as empty.
 */
package com.zenrario.frbao.tools;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
