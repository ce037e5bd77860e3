// Stand-in for StringUtil of Alibaba Cloud's ams common library (shipped with the push SDK), which no
// registry here serves.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
