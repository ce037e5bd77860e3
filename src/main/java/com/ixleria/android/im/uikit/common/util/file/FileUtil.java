package com.ixleria.android.im.uikit.common.util.file;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.Locale;

/**
 * File sizes for display and image checks.
 */
public class FileUtil {

    /** e.g. 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    /** True when the file at path decodes as an image (only its bounds are read). */
    public static boolean isValidImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
