package com.ixleria.android.utils;

import android.content.Context;

import com.ixleria.android.BaseApplication;

import java.io.File;

/**
 * Files of the avatar flow: where the camera writes the photo and where the crop goes.
 */
public class FileUtils {

    private static File dir() {
        Context context = BaseApplication.getBaseApplication();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    public static File getCameraFile() {
        return new File(dir(), "avatar_camera.jpg");
    }

    public static File getCropFile() {
        return new File(dir(), "avatar_crop.jpg");
    }

    public static File getFileFromPath(String path, Context context) {
        return new File(path);
    }
}
