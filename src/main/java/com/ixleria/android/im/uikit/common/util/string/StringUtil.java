package com.ixleria.android.im.uikit.common.util.string;

/**
 * String helpers of the IM kit.
 */
public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
