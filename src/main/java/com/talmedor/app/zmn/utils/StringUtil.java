/*
 * Format checks and date conversions for the account screens. Both checks return true for
 * malformed input, so callers test for failure.
 */
package com.talmedor.app.zmn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Descr: 字符串工具
 */
public class StringUtil {

    /** 不是大陆手机号时返回 true */
    public static boolean isPhoneNumber(String phone) {
        // null counts as malformed. The anchored pattern needs exactly 11 digits, the first 1 and
        // the second 3 to 9, so 12800000001 or a leading space fail.
        return phone == null || !phone.matches("^1[3-9]\\d{9}$");
    }

    /** 不是 6-12 位字母或数字时返回 true */
    public static boolean isPassWord(String password) {
        return password == null || !password.matches("^[A-Za-z0-9]{6,12}$");
    }

    /** 毫秒 -> yyyy-MM */
    public static String longToDate2(long time) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(time));
    }

    /** yyyy-MM-dd -> yyyy年MM月dd日，无法解析时原样返回 */
    public static String DateToStirng2(String date) {
        if (date == null) {
            return null;
        }
        try {
            // parse reads from the start of the string and ignores trailing text. The format is
            // lenient by default, so out-of-range fields roll over instead of failing.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
