/*
 * Each method builds a system intent and hands it to start. start adds FLAG_ACTIVITY_NEW_TASK when
 * the Weex context is not an Activity. If no app can handle the intent, it answers with the shared
 * error map; otherwise it launches the app and answers null. The callback may be null.
 */
package com.ixleria.android.weex.module;

import android.content.Intent;
import android.net.Uri;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Weex module "nat/communication": opens the dialer, the SMS or the mail app for a page.
 */
public class Communication extends WXModule {

    @JSMethod
    public void call(String tel, JSCallback callback) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)), callback);
    }

    @JSMethod
    public void sms(String tel, String text, JSCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
        intent.putExtra("sms_body", text);
        start(intent, callback);
    }

    @JSMethod
    public void mail(String mail, String subject, String body, JSCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(intent, callback);
    }

    private void start(Intent intent, JSCallback callback) {
        if (!(mWXSDKInstance.getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(mWXSDKInstance.getContext().getPackageManager()) == null) {
            if (callback != null) {
                callback.invoke(Camera.error("no app for " + intent.getData()));
            }
            return;
        }
        mWXSDKInstance.getContext().startActivity(intent);
        if (callback != null) {
            // Success means only that the app was launched, not that anything was sent.
            callback.invoke(null);
        }
    }
}
