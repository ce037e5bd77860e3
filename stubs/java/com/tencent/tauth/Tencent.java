// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth), the QQ sign-in and share service,
// which no registry here serves. No QQ client is there: a share sends nothing and reports nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {}

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {}
}
