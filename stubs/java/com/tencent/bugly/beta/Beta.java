// Stand-in for Tencent Bugly's Beta (com.tencent.bugly:crashreport_upgrade), the upgrade and
// hot-patch (Tinker) service, which no registry here serves. No upgrade service is there: a check
// finds no new version and no patch is installed.
package com.tencent.bugly.beta;

import android.content.Context;

public class Beta {
    private static boolean initialized;

    public static void installTinker(Object applicationLike) {}

    public static synchronized void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void checkUpgrade() {}

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
