/*
 * Measures free space under the download root, creates, sizes, empties and deletes folders, copies
 * files and formats byte counts as text. Both space checks compare with a strict greater-than
 * against MIN_FREE_SPACE. Deletion works depth-first through the private delete, which
 * ensureDirectory and clearDirectory share.
 */
package com.ixleria.android.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;

/**
 * Space and folder helpers for the download root (AppPrefs.getDownloadRootPath).
 */
public class StorageUtils {
    /** Downloads need at least this much free space on the download root. */
    public static final long MIN_FREE_SPACE = 100L * 1024 * 1024;

    /**
     * Bytes free on the file system that holds the download root (or external storage when no
     * root is set yet).
     */
    public static long getAvailableSize() {
        return getAvailableSize(AppPrefs.getDownloadRootPath());
    }

    private static long getAvailableSize(String path) {
        // StatFs needs an existing path, so a folder not made yet is measured at its nearest
        // existing ancestor. For example, root/downloads/video is measured at root/downloads, or
        // at root if that is missing too.
        File dir = TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory() : new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            // No existing ancestor gives 0, which fails every space check.
            return 0;
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            // If StatFs rejects the path, the usable space that File reports is used instead.
            return dir.getUsableSpace();
        }
    }

    public static boolean hasFreeSpace() {
        // Strictly more than the minimum is needed, so exactly 100 MiB free counts as not enough.
        return getAvailableSize() > MIN_FREE_SPACE;
    }

    public static boolean hasEnoughSpace(String path) {
        return getAvailableSize(path) > MIN_FREE_SPACE;
    }

    /**
     * True when the folder exists (or can be made) and can be written.
     */
    public static boolean isPathWritable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // mkdirs runs only when the folder is missing, and the write check follows either way.
        return (dir.exists() || dir.mkdirs()) && dir.canWrite();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 1536 gives "1.50KB", 0 gives "0B".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each unit starts at 1024 of the one below. For example, 5242880 gives "5.00MB". A
        // negative size falls into the bytes case.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static void ensureDirectory(String path) {
        ensureDirectory(path, false);
    }

    /**
     * Makes the folder; with recreate, what was in it is removed first.
     */
    public static void ensureDirectory(String path, boolean recreate) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (recreate) {
            // The folder itself is removed too, and then made again below, so it ends up empty.
            delete(dir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // An unreadable folder lists as null and counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Empties the folder; with deleteSelf the folder itself goes too.
     */
    public static void clearDirectory(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // listFiles gives null for a missing path or a plain file, so nothing inside is touched
        // then. With deleteSelf, a plain file at the path is still deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    private static void delete(File file) {
        // Children go first because File.delete removes only empty folders. Return values are not
        // checked, so anything that could not be removed stays.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * A failed copy throws UncheckedIOException.
     */
    public static void copyFile(String from, String to) {
        File target = new File(to);
        // Parent folders are made first so the output stream can open. An existing target is
        // overwritten.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop. With a non-empty buffer
            // it never returns 0 before that.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The shared folder for a kind of file: "picture" is the pictures folder.
     */
    public static String getDirByType(String type) {
        // Any type other than "picture" is passed on unchanged as the public folder's name.
        String dirType = "picture".equals(type) ? Environment.DIRECTORY_PICTURES : type;
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
