/*
 * Collects static helpers for the downloader. It checks free storage and network state before a
 * download, and decodes bytes and URLs into names and text. It formats progress and speed for
 * display. It also turns caught exceptions into numeric error codes, both as M3u8Response and as
 * IxleriaDownloadException, using the same mapping. The network checks all go through
 * getNetworkInfo, whose first array slot holds a type label that the other methods compare as a
 * plain string.
 */
package com.ixleria.downLoad.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 下载工具
 * Download utilities class
 */
public class  DownloadUtils {

    /**
     * Returns free bytes as available blocks times block size. If StatFs rejects the given path,
     * for example a directory that does not exist, it measures the app data partition instead. So
     * the result can describe a different volume than the one asked for.
     */
    public static long getAvailableSpace(String path) {
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            StatFs statfs = new StatFs(path);
            blockSize = statfs.getBlockSize();
            availableBlocks = statfs.getAvailableBlocks();
        } catch (Exception e) {
            File file = Environment.getDataDirectory();
            StatFs statfs = new StatFs(file.getPath());
            blockSize = statfs.getBlockSize();
            availableBlocks = statfs.getAvailableBlocks();
        }
        // Example: 25600 free blocks of 4096 bytes gives 104857600 bytes.
        return availableBlocks * blockSize;
    }



    public static boolean hasEnoughSpace(String dir) {
        // Integer division truncates to whole megabytes, so 104857599 bytes becomes 99 and fails
        // the 100 MB threshold, while 104857600 becomes exactly 100 and passes.
        long availableSpace = DownloadUtils.getAvailableSpace(dir) / 1024 / 1024;
        return availableSpace >= 100;
    }



    /**
     * 字节数组转字符串
     */
    public static String decodeUtf8(byte[] content) {
        String result = "";
        try {
            // A null array throws inside the try and is caught, so the method then returns the
            // empty string rather than failing.
            result = new String(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取前1024个字节按UTF-8解码，出错时返回空
     */
    public static String decodeUtf8Prefix(byte[] content) {
        String result = "";
        try {
            // Copies at most the first 1024 bytes. A 3000-byte array yields 1024 bytes and a
            // 10-byte array yields all 10. A multi-byte UTF-8 character cut at the boundary
            // decodes to a replacement character.
            byte[] prefix = new byte[content.length < 1024 ? content.length : 1024];
            System.arraycopy(content, 0, prefix, 0, prefix.length);
            result = new String(prefix, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据下载地址获取文件名称
     */
    public static String getFileNameFromUrl(String url) {
        String fileName = "";
        try {
            URL u = new URL(url);
            String path = u.getPath();
            fileName = path.substring(path.lastIndexOf("/") + 1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 获取进度百分比
     */
    public static int getPercent(long finished, long total) {
        // Computes in float and truncates toward zero rather than rounding. Example: 512 of 2048
        // gives 512 × (100/2048) = 25.0, so 25; 2047 of 2048 gives 99.
        return (int) ((float) finished * (100f / (float) total));
    }

    /**
     * 格式化下载速度，根据速度大小来格式化得到合适的单位速度。
     * 参数为字节/秒
     * @param speed bytes/s
     */
    public static String formatSpeed(float speed) {
        String speedString = "0 B/s";
        // Thresholds are tested from the largest down, so the first matching range picks the unit.
        if (speed >= (1024 * 1024 * 1024)) {
            return speedString;
        } else if (speed >= (1024 * 1024)) {
            float speedMb = speed / (1024 * 1024f);
            speedString = String.format("%.2fM/s", speedMb);
        } else if (speed >= 1024) {
            float speedKb = speed / 1024f;
            // Example: 1536 bytes/s becomes 1.50K/s. String.format uses the default locale, so the
            // decimal separator can be a comma.
            speedString = String.format("%.2fK/s", speedKb);
        } else if (speed >= 1) {
            float speedB = speed / 1f;
            speedString = String.format("%.2fB/s", speedB);
        } else {
            // Anything below 1 byte/s, including zero and negative values, is shown as zero.
            speedString = "0 B/s";
        }
        return speedString;
    }

    /**
     * 判断当前网络是否允许开始下载
     */
    public static boolean isDownloadAllowed(Context context) {
        boolean isOnlyWifi = DownloadPreferences.getInstance(context).isOnlyWifiDownload();
        // Download is allowed when isLiantongFree reports true, or when the Wi-Fi-only preference
        // is off. Otherwise it needs a connected Wi-Fi network, and the isOnlyWifi test in the
        // last clause is always true by the time it is reached.
        return DownloadPreferences.getInstance(context).isLiantongFree()
                || !isOnlyWifi
                || (isOnlyWifi && isWifiConnected(context));
    }

    /**
     * 判断WIFI是否已连接
     */
    public static boolean isWifiConnected(Context ctx) {
        boolean conn = false;
        try {
            if (ctx != null) {
                String[] retNetwork = getNetworkInfo(ctx);
                // Depends on getNetworkInfo writing exactly "Wi-Fi" into slot 0. A null context or
                // any thrown exception yields false.
                if (retNetwork[0].equals("Wi-Fi")) {
                    return true;
                }
            }
        } catch(Exception e) {
        }
        return conn;
    }

    /**
     * @return {[0]-network type, [1]-network subtype}
     */
    private static String[] getNetworkInfo(Context context) {
        String[] retNetwork = new String[] {"Unknown", "Unknown" };
        try {
            PackageManager pm = context.getPackageManager();
            int permission = pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName());
            // Without the network-state permission, the method reports Unknown instead of calling
            // ConnectivityManager. Callers then see the device as offline.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                retNetwork[0] = "Unknown";
                return retNetwork;
            }
            NetworkInfo networkInfo = null;
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager == null) {
                retNetwork[0] = "Unknown";
                return retNetwork;
            }
            // Wi-Fi is tested before mobile, so when both are connected the result is Wi-Fi and
            // the subtype stays Unknown.
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                retNetwork[0] = "Wi-Fi";
                return retNetwork;
            }
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                retNetwork[0] = "2G/3G";
                // The subtype name is filled only on the mobile path.
                retNetwork[1] = networkInfo.getSubtypeName();
                return retNetwork;
            }
        } catch (Exception e) {
        }
        return retNetwork;
    }



    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        String[] retNetwork = getNetworkInfo(context);
        // Any label other than Unknown counts as connected, that is Wi-Fi or 2G/3G.
        return !retNetwork[0].equals("Unknown");
    }


    public static String getM3u8KeyFileName(IxleriaDownLoadInfo  downloadInfo) {
        // Key file name is the download's name plus the fixed suffix .m3u8Key.
        return downloadInfo.getName() + ".m3u8Key";
    }


    public static long parseTimeParam(String url) {
        long time = System.currentTimeMillis();
        try {
            // Captures everything after time= up to the next ampersand. For ...&time=12345&x=1 the
            // result is 12345. With no match, or a value that Long.valueOf cannot parse, the
            // current time in milliseconds is returned.
            Pattern pattern = Pattern.compile("time=([^&]*)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                time = Long.valueOf(matcher.group(1));
            }
        } catch (Exception e) {
        }
        return time;
    }





    public static String getCurrentTimeString() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date curDate = new Date();
            curDate.setTime(System.currentTimeMillis());
            return formatter.format(curDate);
        } catch (Exception e) {
            // If formatting fails, the raw millisecond count is returned as a decimal string
            // instead.
            return System.currentTimeMillis() + "";
        }
    }

    public static M3u8Response toM3u8Response(String prefix, Exception e) {
        // Order matters because instanceof also matches subclasses. ConnectException is a
        // SocketException, and the SSL, file and protocol exceptions are all IOExceptions. So the
        // specific checks must come before the SocketException and IOException branches, or they
        // would take the broader codes.
        if (e instanceof ConnectException) {
            return new M3u8Response(100005, prefix + e.toString());
        } else if (e instanceof SocketException) {
            return new M3u8Response(100001, prefix + e.toString());
        } else if (e instanceof ProtocolException) {
            return new M3u8Response(100001, prefix + e.toString());
        } else if (e instanceof UnknownHostException) {
            return new M3u8Response(100003, prefix + e.toString());
        } else if (e instanceof SocketTimeoutException) {
            return new M3u8Response(100004, prefix + e.toString());
        } else if (e instanceof FileNotFoundException) {
            return new M3u8Response(100100, prefix + e.toString());
        } else if (e instanceof ConnectException) {
            return new M3u8Response(100005, prefix + e.toString());
        } else if (e instanceof SSLHandshakeException) {
            return new M3u8Response(100008, prefix + e.toString());
        } else if (e instanceof SSLPeerUnverifiedException) {
            return new M3u8Response(100009, prefix + e.toString());
        } else if (e instanceof IOException) {
            return new M3u8Response(100101, prefix + e.toString());
        }
        // Any non-IO exception, including runtime errors, falls through to code 100000.
        return new M3u8Response(100000, prefix + "未知错误--" + e.toString());
    }

    /**
     *  将异常转化为错误码
     */
    public static IxleriaDownloadException toDownloadException(String prefix, Exception e) {
        // Uses the same type-to-code mapping as toM3u8Response, in the same order. Changing one
        // mapping without the other would make the two error paths report different codes.
        if (e instanceof ConnectException) {
            return new IxleriaDownloadException(100005, prefix + e.toString());
        } else if (e instanceof SocketException) {
            return new IxleriaDownloadException(100001, prefix + e.toString());
        } else if (e instanceof ProtocolException) {
            return new IxleriaDownloadException(100001, prefix + e.toString());
        } else if (e instanceof UnknownHostException) {
            return new IxleriaDownloadException(100003, prefix + e.toString());
        } else if (e instanceof SocketTimeoutException) {
            return new IxleriaDownloadException(100004, prefix + e.toString());
        } else if (e instanceof FileNotFoundException) {
            return new IxleriaDownloadException(100100, prefix + e.toString());
        } else if (e instanceof ConnectException) {
            return new IxleriaDownloadException(100005, prefix + e.toString());
        } else if (e instanceof SSLHandshakeException) {
            return new IxleriaDownloadException(100008, prefix + e.toString());
        } else if (e instanceof SSLPeerUnverifiedException) {
            return new IxleriaDownloadException(100009, prefix + e.toString());
        } else if (e instanceof IOException) {
            return new IxleriaDownloadException(100101, prefix + e.toString());
        }
        // The fallback message is built from the unknown-error text and e.toString() only.
        return new IxleriaDownloadException(100000, "未知错误--" + e.toString());
    }
}
