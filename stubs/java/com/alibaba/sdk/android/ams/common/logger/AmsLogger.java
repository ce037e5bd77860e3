// Stand-in for AmsLogger of Alibaba Cloud's ams common library (shipped with the push SDK), which no
// registry here serves: a tagged logger that writes to the Android log.
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {
    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
