package com.ixleria.android.im.uikit.business.session.helper;

import android.content.Context;

import com.ixleria.android.im.uikit.common.media.picker.model.PhotoInfo;

import java.io.File;
import java.util.List;

/**
 * Hands each photo picked in the session's own picker to the callback as a file to send.
 */
public class SendImageHelper {

    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    public static void sendImageAfterSelfImagePicker(Context context, List<PhotoInfo> photos, boolean isOrig, Callback callback) {
        for (PhotoInfo photo : photos) {
            File image = new File(photo.getAbsolutePath());
            if (image.exists()) {
                callback.sendImage(image, isOrig);
            }
        }
    }
}
