package com.chivox;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Chivox SDK's helper (com.chivox.AIEngineHelper): the files folder of the app,
 * and an asset (such as the engine's provision file) copied there once.
 */
public class AIEngineHelper {

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /** The engine's cache: the recordings the app has it score (files folder/record). */
    public static File getCacheDir(Context context) {
        return new File(getFilesDir(context), "record");
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context).getPath();
    }

    /** Copies the asset into the files folder unless it is there; its path, or null if none. */
    public static String extractResourceOnce(Context context, String name, boolean unzip) {
        File file = new File(getFilesDir(context), name);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                return null;
            }
        }
        return file.getPath();
    }
}
