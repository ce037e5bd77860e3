/*
 * Gives Weex pages a gallery pick and an image-size lookup. pick starts the gallery and holds the
 * callback in pending. onActivityResult matches REQUEST_PICK_IMAGE, turns the returned URI into a
 * file path and answers {"paths": [path]}. info reads only the file's header, so no pixels are
 * decoded.
 */
package com.ixleria.android.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weex module "nat/media/image": picks a picture from the gallery, and tells a picture's size.
 */
public class Image extends WXModule {
    static final int REQUEST_PICK_IMAGE = 0x302;
    private JSCallback pending;

    @JSMethod
    public void pick(JSCallback callback) {
        // The Weex context must be an Activity here, or the cast fails.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.invoke(Camera.error("no gallery"));
            return;
        }
        pending = callback;
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @JSMethod
    public void info(String path, JSCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills the out fields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth is set to -1 when the file cannot be decoded, for example a missing path or a
        // text file.
        if (options.outWidth <= 0) {
            callback.invoke(Camera.error("not an image: " + path));
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("width", options.outWidth);
        result.put("height", options.outHeight);
        result.put("type", options.outMimeType);
        callback.invoke(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || pending == null) {
            return;
        }
        JSCallback callback = pending;
        pending = null;
        // A cancel and a result without a URI both get the same "canceled" error.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.invoke(Camera.error("canceled"));
            return;
        }
        // A list of one path, since the pick returns a single image.
        List<String> paths = new ArrayList<>();
        paths.add(pathOf(data.getData()));
        Map<String, Object> result = new HashMap<>();
        result.put("paths", paths);
        callback.invoke(result);
    }

    /**
     * Looks up the MediaStore DATA column for the URI. When there is no cursor or no row, it falls
     * back to the URI's own path, which for a file: URI is the file path.
     */
    private String pathOf(Uri uri) {
        Cursor cursor = mWXSDKInstance.getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
