// Stand-in for Tencent Beacon's UserAction (shipped with Tencent's HTTP DNS SDK), which no registry
// here serves. Nothing is reported.
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {
    public static boolean initUserAction(Context context) {
        return true;
    }
}
