/*
 * Lets a Weex page take a photo. captureImage asks the camera app to write a new JPEG in the
 * external cache dir and remembers the callback; onActivityResult then answers that callback with
 * the file's path or with an error. Only the latest call's callback and file are held, in pending
 * and output.
 */
package com.ixleria.android.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Weex module "nat/camera": takes a picture with the system camera and answers its path.
 */
public class Camera extends WXModule {
    /**
     * Differs from Image's 0x302, so each module's onActivityResult can tell its own result apart.
     */
    static final int REQUEST_CAPTURE_IMAGE = 0x301;
    private JSCallback pending;
    private File output;

    @JSMethod
    public void captureImage(JSCallback callback) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        output = new File(activity.getExternalCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        // Checked before pending is set, so with no camera app the callback is answered at once
        // and nothing is left waiting.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.invoke(error("no camera"));
            return;
        }
        pending = callback;
        activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE_IMAGE || pending == null) {
            return;
        }
        JSCallback callback = pending;
        // Cleared before the callback is invoked, so a repeated result cannot answer the same
        // callback twice.
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> result = new HashMap<>();
            result.put("path", output.getAbsolutePath());
            callback.invoke(result);
        } else {
            callback.invoke(error("canceled"));
        }
    }

    /**
     * Failure shape shared with Communication and Image: {"error": {"msg": msg}}.
     */
    static Map<String, Object> error(String msg) {
        Map<String, Object> error = new HashMap<>();
        error.put("msg", msg);
        Map<String, Object> result = new HashMap<>();
        result.put("error", error);
        return result;
    }
}
