/*
 * Mutable holder for a download's label, total size, one FileInfo and a FileInfo list, each set
 * through its own setter.
 */
package com.minevan.task2;

import com.minevan.download.entites.FileInfo;

import java.util.ArrayList;

public class DownloadTaskHolder {
    private String label;
    /**
     * Stays 0 until setSize is called.
     */
    private long size = 0;
    private int index = 0;
    private FileInfo fileInfo;
    /**
     * The holder keeps the list passed to setFileInfoList by reference, so later changes the
     * caller makes to that list show through here.
     */
    private ArrayList<FileInfo> fileInfoList;

    public DownloadTaskHolder() {
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setFileInfoList(ArrayList<FileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
