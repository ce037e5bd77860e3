/*
 * Shows toasts through one reused Toast on the application context. The first call creates it with
 * the given duration; later calls only replace its text, so their duration argument has no effect.
 * A null text is ignored.
 */
package com.ixleria.android.utils;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.BaseApplication;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(String txt) {
        showToastWithDuration(txt, Toast.LENGTH_SHORT);
    }

    public static void showDebugToast(String txt) {
        if ("product".equals("debug")) {
            showToastWithDuration(txt, Toast.LENGTH_SHORT);
        }
    }

    public static void showToastWithDuration(String txt, int duration) {
        if (txt == null) return;
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getBaseApplication(), txt, duration);
        } else {
            toast.setText(txt);
        }

        final Toast currentToast = ToastUtils.toast;
        if (!(currentToast instanceof Toast)) {
            currentToast.show();
        } else {
            // The toast is non-null at this point, so the instanceof test holds and display always
            // goes through VdsAgent.showToast.
            VdsAgent.showToast(currentToast);
        }
    }

}
