package com.ixleria.android.util;

import com.ixleria.android.utils.StringUtils;

/**
 * The old controllers' checks of what the user typed, by the app's rules (utils.StringUtils): a
 * user name of 2-16 characters not starting with a digit, a password of 6-16 characters, an SMS
 * code of 4 to 6 digits.
 */
public class Validator {

    public static boolean isUserNameBlank(String userName) {
        return StringUtils.isBlank(userName);
    }

    public static boolean isUserNameLengthInvalid(String userName) {
        return userName.length() < 2 || userName.length() > 16;
    }

    public static boolean isUserNameCharsInvalid(String userName) {
        return Character.isDigit(userName.charAt(0));
    }

    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isAuthCodeInvalid(String authCode) {
        return !StringUtils.isVerifyCode(authCode);
    }
}
