/*
 * Offers a static blank check for strings.
 */
package com.quanolin.andy.yuyangeducation.utils;

/**
 * 字符串操作工具包
 */
public class QuanoLinEducationStringUtils {

    /**
     * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回true
     *
     * @param input
     * @return boolean
     */
    public static boolean isEmpty(String input) {
        // trim strips leading and trailing whitespace, so a string of only tabs and spaces gives
        // true while " a " gives false.
        if (input == null || "".equals(input.trim()))
            return true;

        return false;
    }

}
