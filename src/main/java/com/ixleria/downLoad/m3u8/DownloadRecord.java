/*
 * Holds one download's progress, size, path, type and status as public mutable fields; filePath
 * starts empty and the other fields start at Java defaults.
 */
package com.ixleria.downLoad.m3u8;

import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class DownloadRecord {
    public boolean completed;
    public long sizeDone;
    public String filePath = "";
    public long totalSize;
    public IxleriaDownLoadProductType productType;
    public int status;
    public long lastUpdated;
}
