package com.ixleria.android.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks and formats for what users type in: mainland mobile numbers, SMS codes, names, QQ
 * numbers.
 */
public class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·. ]{1,20}$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /** An SMS code: 4 to 6 digits. */
    public static boolean isVerifyCode(String text) {
        return text != null && VERIFY_CODE.matcher(text.trim()).matches();
    }

    /** A real name: 1-20 Chinese or Latin letters (with · . or space). */
    public static boolean isValidName(String text) {
        return text != null && NAME.matcher(text.trim()).matches();
    }

    /** A user name: 2-16 characters, not starting with a digit. */
    public static boolean isValidUserName(String text) {
        return text != null && text.matches("^\\D.{1,15}$");
    }

    /** A QQ number: 5-12 digits, not starting with 0. */
    public static boolean isValidQq(String text) {
        return text != null && QQ.matcher(text.trim()).matches();
    }

    /** "13812345678" gives "138****5678"; shorter text is returned as it is. */
    public static String maskMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Only letters, digits, Chinese characters and spaces (no symbols or emoji). */
    public static boolean isValid(String text) {
        return text != null && text.matches("^[\\u4e00-\\u9fa5A-Za-z0-9 ]*$");
    }
}
