/*
 * Android service that uploads cached stats files on a background thread as soon as it is created.
 * Files in StatsConfig.cacheDir are sorted oldest first by modification time, and only the first
 * ten positions are processed. The file named StatsConfig.deviceKey is skipped. Each other file is
 * gzipped into StatsConfig.filesDir under the same name and posted as the "file" part to
 * UploadConfig.uploadUrl. On success the original and the gzip copy are both deleted. After three
 * failed attempts, the file is left in cacheDir for a later run. The service calls stopSelf once
 * the loop finishes.
 */
package com.ixleria.stats.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixleria.stats.StatsConfig;
import com.ixleria.stats.storage.GzipUtil;
import com.ixleria.stats.storage.LogUploader;
import com.ixleria.stats.storage.StatLogger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件服务
 */

public class UploadService extends Service {
    /**
     * Shared by the recursive uploadFile calls for one file, and reset to 0 before each file so
     * each file gets its own three attempts.
     */
    private int retryCount;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported; returning null means clients cannot bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Upload begins as soon as the service is created, so each start that creates the service
        // triggers one pass over the directory.
        startUpload();
    }

    private void startUpload() {
        // Both directories are required: cacheDir is the source and filesDir receives the
        // compressed copies.
        if (StatsConfig.cacheDir == null) return;
        if (StatsConfig.filesDir == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    File[] files = listSortedFiles(StatsConfig.cacheDir);
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            //最多上传10个文件
                            if (i >= 10) {
                                stopSelf();
                                return;
                            }
                            File file = files[i];
                            if (file.getName().equals(StatsConfig.deviceKey)) {
                                continue;
                            }
                            retryCount = 0;
                            uploadFile(file);
                        }
                        stopSelf();
                    } else {
                        stopSelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }

    private void uploadFile(File file) {
        try {
            StatLogger.log("压缩文件：" + file.getName());
            // The gzip copy takes the source file's name but lives in filesDir, so it never
            // collides with the original in cacheDir.
            File zipFile = new File(StatsConfig.filesDir + File.separator + file.getName());
            GzipUtil.gzipFile(file, zipFile);
            StatLogger.log("上传文件：" + zipFile.getName());
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("file", zipFile);
            boolean isSuccess = LogUploader.uploadFiles(UploadConfig.uploadUrl, fileMap);
            if (isSuccess) {
                StatLogger.log("上传成功删除文件：" + zipFile.getName());
                file.delete();
                zipFile.delete();
            } else {
                // Attempts run as follows: the first failure raises retryCount to 1, the second to
                // 2, and the third logs the failure and stops, giving three uploads in total.
                if (retryCount < 2) {
                    retryCount++;
                    StatLogger.log("上传失败重试：" + file.getName());
                    // The retry calls this method again, so the file is re-compressed before each
                    // new attempt.
                    uploadFile(file);
                } else {
                    StatLogger.log("上传失败：" + file.getName());
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File[] listSortedFiles(File logDir) {
        File[] files = null;
        try {
            files = logDir.listFiles();
            // Sorts ascending by lastModified so older files upload first; if listFiles returns
            // null, Arrays.sort throws and the catch returns null, which the caller treats as
            // nothing to upload.
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByModified((File) o1, (File) o2);
                }

                public int compareByModified(File f1, File f2) {
                    // Returning only the sign of the long difference avoids the truncation a cast
                    // to int would cause for gaps beyond the int range.
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            files = null;
        }
        return files;
    }
}
