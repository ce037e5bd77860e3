// Stand-in for Tencent X5 (TBS) QbSdk (com.tencent.tbs), which no registry here serves and whose
// browser core can't run on the JVM. No X5 core is there: initialisation finishes at once and
// reports that the X5 view was not loaded, so pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static TbsListener tbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }
}
