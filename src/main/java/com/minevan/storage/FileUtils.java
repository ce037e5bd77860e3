/*
 * Provides filesystem helpers that delete a path recursively, save one object to a file with Java
 * serialization and read it back, and left-pad an index with zeros. RoomInfoParser uses the
 * delete-then-write pair to replace its saved map files, and it uses padIndex to build page image
 * names.
 */
package com.minevan.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

    /**
     * Returns false only when nothing exists at the path. Otherwise it returns true whether or not
     * every delete succeeded, because deleteRecursively reports nothing.
     */
    public static boolean deletePath(String strPath){
        File file = new File(strPath);
        if(!file.exists()){
            return false;
        }

        deleteRecursively(file);
        return true;
    }

    /**
     * Children are deleted before their directory because File.delete removes only empty
     * directories. Each directory is first renamed to its absolute path plus the current time in
     * milliseconds, and then the renamed entry is deleted.
     */
    public static void deleteRecursively(File file) {
        if(file.isFile()){
            file.delete();
        }else if(file.isDirectory()){
            File[] fileArr = file.listFiles();
            if( fileArr == null || fileArr.length == 0){
                File file2 = new File(file.getAbsolutePath()+System.currentTimeMillis());
                file.renameTo(file2);
                file2.delete();
            }else{
                for(int i=0;i<fileArr.length;i++){
                    deleteRecursively(fileArr[i]);
                }
                File file2 = new File(file.getAbsolutePath()+System.currentTimeMillis());
                file.renameTo(file2);
                file2.delete();
            }
        }
    }

    /**
     * Synchronized on the class, so concurrent background writers run one at a time. An existing
     * file is truncated, since append is false. Returns true only after the write and both closes
     * finish; any IOException is printed and false is returned.
     */
    public synchronized static boolean writeObject(String strFileName, Object obj){
        boolean isSuccess = false;
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;
        try {
            fileOut = new FileOutputStream(strFileName, false);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(obj);
            fileOut.close();
            objectOut.close();
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Returns null on any failure, such as a missing file, a corrupt stream or an unknown class. A
     * null result therefore cannot be told apart from a stored null.
     */
    public static Object readObject(String strFileName) {
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        File file;
        Object result = null;

        try {
            file = new File(strFileName);

            fileIn = new FileInputStream(file);
            objectIn = new ObjectInputStream(fileIn);
            result = objectIn.readObject();

            fileIn.close();
            objectIn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try { if (objectIn != null) objectIn.close(); } catch (IOException e) { e.printStackTrace(); }
            try { if (fileIn != null) fileIn.close(); } catch (IOException e) { e.printStackTrace(); }
        }

        return result;
    }

    /**
     * Prepends zeros until the result is four characters long. For example, 7 gives "0007" and 123
     * gives "0123", while 12345 is returned unchanged as "12345".
     */
    public static String padIndex(int index){
        String str = "";
        String x = String.valueOf(index);
        for(int i=0;i<4-x.length();i++)
            str += "0";
        str += x;
        return str;
    }
}
