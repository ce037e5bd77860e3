/*
 * Resolves the directories and file names used for stats files. Each directory getter picks
 * external storage when it is mounted and the internal cache otherwise, then creates its
 * subdirectory if absent. buildFileName combines Header fields with a random code or a short MD5
 * of the user id, and currentTime supplies the timestamps HeaderFactory stores in headers.
 */
package com.ixleria.stats.storage;

import android.content.Context;
import android.os.Environment;

import com.ixleria.stats.entity.Header;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 统计文件的相关方法
 *
 */
public class StatFiles {

    /**
     * 获得统计的根目录 : 缓存目录/stats
     *
     * @param context 上下文
     * @return 统计文件的文件存储的根目录绝对地址
     */
    public static File getStatDir(Context context) {
        // 外存是否可用
        File root = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? context
                .getExternalCacheDir() : context.getCacheDir();

        // The root is chosen on every call, so files written while external storage was mounted
        // are not found here after it is unmounted, and the reverse.
        File dir = new File(root.getAbsolutePath() + "/stats");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获得压缩统计文件的根目录 : 缓存目录/statgzip
     *
     * @param context 上下文
     * @return 压缩统计文件存储的根目录绝对地址
     */
    public static File getStatGzipDir(Context context) {
        // 外存是否可用
        File root = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? context
                .getExternalCacheDir() : context.getCacheDir();

        File dir = new File(root.getAbsolutePath() + "/statgzip");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * 获得用户统计信息备份目录：外存根目录/exampleStat/statBackup
     * @param context 上下文
     * @return 备份目录
     */
    public static File getBackupDir(Context context){
        // 外存是否可用
        File root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory() : context.getCacheDir();

        // Unlike the two cache directories, the backup root is the external storage directory
        // itself rather than the app's cache.
        File dir = new File(root.getAbsolutePath() + File.separator
                + "exampleStat" + File.separator+"statBackup");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * 创建统计文件的文件名称
     * 平台_包名_v版本_时间戳_随机码.stat
     * @param context 上下文
     * @param header  头文件
     * @return 统计文件的名称
     */
    public static String buildFileName(Context context, Header header) {
        String packName = context.getPackageName();
        String randomCode; // 随机码
        if (header.getUserId() == null || header.getUserId().length() == 0) {
            // Math.random() is below 1, so the code lies in 10000..99999; e.g. 0.5 gives 45000 +
            // 10000 = 55000.
            randomCode = String.valueOf((int) (Math.random() * 90000) + 10000);
        } else {
            // A set user id gives the same five-hex-digit code every time, so names for that user
            // differ only in the other fields.
            randomCode = shortMd5(header.getUserId());
        }

        return header.getModel() + "_" + packName + "_v"
                + header.getOsVersion() + "_" + header.getTimestamp() + "_"
                + randomCode + ".stat";
    }

    /**
     * 获取参数值MD5的前5位十六进制字符
     *
     * @return 获取哈希值
     */
    public static String shortMd5(String str) {
        try {
            // 生成一个MD5计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // 将摘要转换为十六进制字符串
            StringBuffer buf = new StringBuffer();
            byte[] bits = md.digest();
            for (int i = 0; i < bits.length; i++) {
                // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"); values under 16 get
                // a leading zero, e.g. 10 becomes "0a", keeping two hex digits per byte.
                int value = bits[i];
                if (value < 0)
                    value += 256;
                if (value < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(value));
            }

            // 获取32位的结果码
            String result = buf.toString();
            // 获取前5位结果码
            if (result.length() > 5) {
                // A 16-byte MD5 gives 32 hex digits, of which the first five are kept.
                result = result.substring(0, 5);
            }

            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only if MD5 is unavailable; the first five characters of the input itself are
        // used instead.
        if (str.length() > 5) {
            return str.substring(0, 5);
        } else {
            return str;
        }
    }

    /**
     * 获得当前的时间戳
     * @return 返回当前的标注时间 毫秒数
     */
    public static long currentTime(){
        return System.currentTimeMillis();
    }
}
