/*
 * Static helpers shared by the screens: connectivity checks, signature and permission checks,
 * storage and screen facts, view focus and position, clipboard and intents, killing a named
 * process, Gson JSON and list copying, gzip-plus-Base64 text packing, Chinese numerals, an
 * appended video error log and the signed local-login query. Methods that take no context reach
 * the application through context(), and the network checks share activeNetwork(). The class keeps
 * no state of its own.
 */
package com.ixleria.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;

import net.ixleria.lib.net.NetworkManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Device, network and text helpers shared by the screens.
 */
public class AppUtils {

    /**
     * Every context-free helper below goes through the application instance, so no activity has to
     * be passed in.
     */
    private static Context context() {
        return BaseApplication.getBaseApplication();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager is treated as no network: null, which both checks below turn into
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiReady() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Hash of the certificate the installed package is signed with, 0 when it can't be read.
     */
    public static int getAppSignatureHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return 0;
            }
            // Only the first signer counts, hashed with Signature.hashCode; a package with several
            // signers is judged by that one.
            return signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean hasPermission(String permission) {
        // Checked against this process's own pid and uid, so it answers whether the app itself
        // holds the permission.
        return context().checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasEnoughSpace(long needed, long available) {
        // Strictly less: needing exactly what is available, say 500 of 500 bytes, counts as not
        // enough.
        return needed < available;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * The middle of the view in screen coordinates.
     */
    public static Point getViewAnchorPoint(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // E.g. a 50×30 view whose top-left is at (100, 200) gives (125, 215); halves round down
        // for odd sizes.
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    public static void focusView(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        // Focusable in touch mode is set too, since requestFocus fails in touch mode for a view
        // that is focusable only by keys.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void openUrlForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void killProcessByName(String processName) {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Every process with that name is killed except the calling one, so the app can't kill
            // itself this way.
            if (processName.equals(info.processName) && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> List<T> deepCopyList(List<T> list) {
        if (list == null) {
            return null;
        }
        List<T> copy = new ArrayList<>(list.size());
        Gson gson = new Gson();
        for (T item : list) {
            // Each item makes a JSON round trip as its runtime class, giving a new object; null
            // items stay null, and a null list gives null.
            copy.add(item == null ? null : (T) gson.fromJson(gson.toJson(item), item.getClass()));
        }
        return copy;
    }

    /**
     * Gzips the text and gives it back as Base64, so it can be kept in a text column.
     */
    public static String gzipCompress(String text) {
        if (text == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            // The stream is closed before the bytes are read because closing writes the gzip
            // trailer; without it the output is incomplete.
            gzip.close();
            // NO_WRAP keeps the Base64 on one line; an IOException yields null.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    public static String gzipDecompress(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Both layers of gzipCompress are undone here; bad Base64 throws
            // IllegalArgumentException and bad gzip throws IOException, and either gives null.
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            gzip.close();
            return out.toString("UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The class id a live replay is opened with; an empty id can't be played.
     */
    public static String buildToken(String classId) {
        // Null or empty fails here; a blank id passes and is trimmed to empty.
        if (TextUtils.isEmpty(classId)) {
            throw new IllegalArgumentException("empty class id");
        }
        return classId.trim();
    }

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 1 gives 一, 10 gives 十, 12 gives 十二, 25 gives 二十五.
     */
    public static String toChineseNumeral(int number) {
        if (number < 0) {
            return "负" + toChineseNumeral(-number);
        }
        if (number < 10) {
            return CHINESE_DIGITS[number];
        }
        if (number < 100) {
            int tens = number / 10;
            int ones = number % 10;
            // For 25, tens is 2 and ones is 5, giving 二十五; a tens digit of 1 is left out (12 gives
            // 十二) and a zero ones digit drops (20 gives 二十).
            return (tens == 1 ? "" : CHINESE_DIGITS[tens]) + "十" + (ones == 0 ? "" : CHINESE_DIGITS[ones]);
        }
        return String.valueOf(number);
    }

    /**
     * Appends one entry to video_error.log in the app's files folder.
     */
    public static void writeVideoErrorLog(String message, String videoName, String videoUrl) {
        File file = new File(context().getFilesDir(), "video_error.log");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Opened in append mode, so each call adds to the file; try-with-resources closes it.
        try (FileWriter writer = new FileWriter(file, true)) {
            // Each entry is a line with the time, name and address separated by two spaces, then
            // the message on its own line.
            writer.write(time + "  " + videoName + "  " + videoUrl + "\n" + message + "\n");
        } catch (IOException e) {
            // A failed write is only printed; the caller isn't told.
            e.printStackTrace();
        }
    }

    /**
     * Query for the local-login page: the user's sid and the target url, signed like a request.
     */
    public static String buildSignedUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("url", url);
        // The map returned by the network library's getRequestMap, not the one built here, is what
        // goes into the query.
        params = NetworkManager.getInstance(context()).getRequestMap(params);
        StringBuilder query = new StringBuilder("?");
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Anything past the leading "?" means an entry is already there and needs an
                // ampersand first.
                if (query.length() > 1) {
                    query.append('&');
                }
                // Values are URL-encoded as UTF-8, and a null value as empty; keys are written as
                // they are.
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
