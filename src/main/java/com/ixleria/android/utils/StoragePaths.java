/*
 * Lists candidate directories for video storage, one per storage volume. On KitKat and later it
 * asks Context.getExternalFilesDirs for the app's VIDEO directory on each volume. On older systems
 * it takes the volume roots from getStorageVolumePaths and appends the app's data path. Every
 * returned entry ends with a file separator.
 */
package com.ixleria.android.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StoragePaths {

    public static List<String> getVideoDirectories(Context context){
        List<String> videoDirList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Entries are null for volumes that are not currently available, so those are skipped.
            File[] files = context.getExternalFilesDirs("VIDEO");
            if(files != null){
                for (File file:files) {
                    if(file != null){
                        videoDirList.add(file.getAbsolutePath() + File.separator);
                    }
                }
            }
        }else{
            // 低版本按各存储挂载点拼出应用的视频目录
            List<String> externalDirList = getStorageVolumePaths();
            for (String dir:externalDirList) {
                videoDirList.add(dir + "Android/data/com.ixleria.android/files/VIDEO" + File.separator);
            }
        }
        return videoDirList;
    }

    public static List<String> getStorageVolumePaths() {
        List<String> list = new ArrayList<>();
        String storageState = Environment.getExternalStorageState();
        File sdBaseDir = Environment.getExternalStorageDirectory();
        // The primary volume comes first, and is added only when it is mounted, is an existing
        // directory and is writable.
        if (storageState.equals(Environment.MEDIA_MOUNTED)
                && sdBaseDir.exists() && sdBaseDir.isDirectory()
                && sdBaseDir.canWrite()) {
            list.add(sdBaseDir.getAbsolutePath() + File.separator);
        }
        String line;
        BufferedReader bufferedReader = null;
        Process pb = null;
        try {
            // 解析 mount 命令的输出，查找其他可写的存储挂载点
            pb = Runtime.getRuntime().exec("mount");
            bufferedReader = new BufferedReader(new InputStreamReader(pb.getInputStream()));
            while (true) {
                line = bufferedReader.readLine();
                if (line == null)break;
                // Keeps lines that mention a fat, fuse or storage mount, then drops any that also
                // contain one of the excluded words such as secure, asec or obb.
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    if(line.contains("secure") || line.contains("asec")
                            || line.contains("firmware") || line.contains("shell")
                            || line.contains("obb") || line.contains("legacy")
                            || line.contains("data")){
                        continue;
                    }
                    String[] parts = line.split(" ");
                    int length = parts.length;
                    if (1 < length) {
                        // In mount output the second space-separated field is the mount point, so
                        // "/dev/fuse /storage/sdcard1 fuse rw" yields /storage/sdcard1.
                        String path = parts[1];
                        if(!path.contains("/") || path.contains("data")
                                || path.contains("Data")) {
                            continue;
                        }
                        File root = new File(path);
                        // The primary root is compared without its trailing separator, so it is
                        // not listed a second time.
                        if (root.exists() && root.isDirectory()&& root.canWrite() && !path.equals(sdBaseDir.getAbsolutePath())) {
                            list.add(path + File.separator);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // On failure the list keeps whatever was collected before, including the primary
            // volume if it qualified.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pb != null) {
                // destroy ends the mount process even when reading stopped early.
                pb.destroy();
            }
        }
        return list;
    }

}
