/*
 * Provides file helpers for the download code: the storage roots, per-task directory paths built
 * from task fields, recursive delete and move, overwriting of a key file, and text writing, which
 * logError uses to append error records in the download directory. Paths are built by plain string
 * concatenation, so callers must pass components that already carry the separators they need. The
 * text-writing helpers print any caught IOException and return false instead of throwing.
 */
package com.ixleria.downLoad.utils;

import android.os.Environment;
import android.util.Log;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtils {

    /**
     * Returns the path with a trailing separator, for example "<external root>/Ixleria/".
     * Directory creation is attempted, but its result is not checked.
     */
    public static String getDownloadDir(){
        String dir = getExternalRoot() + File.separator + "Ixleria" + File.separator;
        File file = new File(dir);
        if (!file.exists()){
            file.mkdirs();
        }
        return dir;
    }

    public static String getExternalRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Null or missing targets are ignored. A file is renamed to "del_" plus its name in the same
     * directory, and the renamed path is deleted. A directory is emptied depth-first and then
     * removed, and a null listFiles result is treated as empty.
     */
    public static void deleteRecursively(File target) {
        if (target != null && target.exists())
            if (target.isFile()) {
                String name = target.getName();
                File to = new File(target.getAbsoluteFile().getParentFile(), "del_" + name);
                target.renameTo(to);
                to.delete();
            } else if (target.isDirectory()) {
                File[] files = target.listFiles();
                if (files == null || files.length == 0)
                    target.delete();
                else {
                    for (File file : files)
                        deleteRecursively(file);
                    target.delete();
                }
            }
    }

    public static String getTaskDir(IxleriaDownLoadInfo task) {
        // Builds category+url+"/"+totalSize+"/"+completedSize+"/"+taskId+"/" with no separator
        // between category and url. For example, category "c/", url "v", total 100, completed 40
        // and id 7 give "c/v/100/40/7/". Because completedSize is part of the path, one task maps
        // to a different path as its progress changes. Returns null for a null task.
        return task!=null ? task.getCategory()+task.getUrl()+ File.separator+task.getTotalSize()+File.separator+task.getCompletedSize()+File.separator+task.getTaskId()+ File.separator : null;
    }

    public static String getTaskParentDir(IxleriaDownLoadInfo task) {
        // Uses the same prefix as getTaskDir but stops after totalSize; the example above gives
        // "c/v/100/".
        return task!=null ? task.getCategory()+task.getUrl()+ File.separator+task.getTotalSize()+File.separator : null;
    }

    public static String getTempFilePath(IxleriaDownLoadInfo task){
        // task must be non-null, because a null task yields a null path and new File(null) throws.
        // With the example above and the name "a.mp4", the result is "c/v/100/a.mp4_temp".
        String taskDir = getTaskParentDir(task);
        File file = new File(taskDir);
        if (!file.exists()){
            file.mkdirs();
        }
        taskDir = taskDir + task.getName() + "_temp";
        return taskDir;
    }

    public static boolean writeTaskBytes(IxleriaDownLoadInfo task, byte[] key) {
        File file = new File( getTaskDir(task), DownloadUtils.getM3u8KeyFileName(task));
        // Only a key file that already exists is rewritten: it is deleted and recreated with the
        // bytes. If the file is absent, the method returns false without writing. Write errors are
        // only printed, so true is returned whenever the file existed beforehand.
        if (file != null && file.exists()) {
            file.delete();
        }else{
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file,false); // 覆盖写入
            fos.write(key);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static boolean renameInDir(String parentPath, String oldName, String newName) {
        // Returns false for identical names or when the target already exists, so nothing is
        // overwritten; otherwise it returns the renameTo result. For example, ("d", "a.ts",
        // "b.ts") turns d/a.ts into d/b.ts.
        if (oldName.equals(newName)) {
            return false;
        }
        File file = new File(parentPath + File.separator + oldName);
        File newFile = new File(parentPath + File.separator + newName);
        Log.i("dlkit----re-", file.getAbsolutePath() + "   " + newFile.getAbsolutePath());
        if(newFile.exists()){
            return false;
        }
        boolean result = file.renameTo(newFile);
        Log.i("dlkit----result-", result+"");
        return result;
    }

    public static boolean moveFile(String path, String targetPath) {
        File file = new File(path);
        // Only regular files are moved. The target folder is created if absent and the file keeps
        // its name; false is returned if the rename fails, for example across storage volumes.
        if (file.exists() && file.isFile()) {// 移动文件
            File targetFolder = new File(targetPath);
            if (!targetFolder.exists()) {// 如果文件路径不存在
                targetFolder.mkdirs();
            }
            String fileName = file.getName();// 获取文件名称（包括扩展名）
            return file.renameTo(new File(targetPath + File.separator + fileName));
        }
        return false;
    }
    public static boolean moveDirectory(String oldPath, String targetPath) {
        Log.i("dlkit----re-", "moveDirectory-" + oldPath + "   " + targetPath);
        boolean flag = false;
        File oldFolder = new File(oldPath);
        if (oldFolder.exists() && oldFolder.isDirectory()) {// 移动文件夹
            File targetFolder = new File(targetPath);
            if (!targetFolder.exists()) {// 如果文件夹路径不存在
                targetFolder.mkdirs();
            }
            File[] fileList = oldFolder.listFiles();
            for (File file : fileList) {// 遍历需要移动的文件夹
                if (file.isFile()) {// 文件,直接移动
                    moveFile(file.getAbsolutePath(), targetFolder.getAbsolutePath());
                } else if (file.isDirectory()) {// 文件夹,递归调用此移动方法
                    moveDirectory(file.getAbsolutePath(),
                            targetFolder.getAbsolutePath() + File.separator + file.getName());
                }
            }
            // Returns true once the source was an existing directory, whatever the individual
            // moves returned; the emptied source directories are left in place.
            flag = true;
        }
        return flag;
    }

    public static boolean writeTextFile(String str,String filePath){
        boolean result;
        File file=new File(filePath);
        // An existing file gets "\n" plus the text appended, so writing "a" and then "b" gives
        // "a\nb". A missing file is created and holds the text alone. Both paths write UTF-8.
        if(file.exists()){
            result = appendText(str, filePath);
        }else{
            try {
                file.createNewFile();
                result =  writeTextNew(str, filePath);
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    private static boolean writeTextNew(String str, String filePath) {
        boolean result = true;
        OutputStreamWriter osWriter = null;
        try {
            osWriter = new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8");// 注意要设置成UTF-8，否则文件内容会乱码
            osWriter.write(str);
        } catch (IOException e) {
            e.printStackTrace();
            result =  false;
        } finally {
            if (osWriter != null) {
                try {
                    osWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    private static boolean  appendText(String str, String filePath){
        boolean result = true;
        OutputStreamWriter osWriter = null;
        try {
            osWriter = new OutputStreamWriter(new FileOutputStream(filePath,true), "UTF-8");// 注意要设置成UTF-8，否则文件内容会乱码
            osWriter.write("\n"+str);
        } catch (IOException e) {
            e.printStackTrace();
            result =false;
        } finally {
            if (osWriter != null) {
                try {
                    osWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    public static void logError(IxleriaDownLoadInfo task,IxleriaDownloadException e) {
        StringBuffer sb = new StringBuffer();
        sb.append("**************开始**************").append("\n");
        sb.append("出错文件:" + task.getName()).append("\n");
        sb.append("出错时间:" + DownloadUtils.getCurrentTimeString()).append("\n");
        sb.append("错误信息:" + e.getErrorMessage()+"--errorCode:"+e.getErrorCode()).append("\n");
        sb.append("**************结束**************").append("\n");
        sb.append("\n");
        try{
            // Exceptions from the write are discarded. Each record ends with a blank line, and
            // appendText adds one more line break before the next record.
            writeTextFile(sb.toString(),getDownloadDir()+"cacheError.txt");
        }catch (Exception exc){
        }
    }
}
