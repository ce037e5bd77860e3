/*
 * Holds one picker photo: a drawable id for entries without a file, the file and absolute paths,
 * the size, and the choose flag that the grid toggles. It is Serializable so that a list of photos
 * can be put into a Bundle as the "photo_list" argument.
 */
package com.ixleria.android.im.uikit.common.media.picker.model;

import java.io.Serializable;

/**
 * One photo of the device's gallery in the picker, and whether it is chosen.
 */
public class PhotoInfo implements Serializable {
    private int imageId;
    private String filePath;
    private String absolutePath;
    private long size;
    private boolean choose;

    public int getImageId() { return imageId; }

    public void setImageId(int imageId) { this.imageId = imageId; }

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getAbsolutePath() { return absolutePath; }

    public void setAbsolutePath(String absolutePath) { this.absolutePath = absolutePath; }

    public void setSize(long size) { this.size = size; }

    public boolean isChoose() { return choose; }

    public void setChoose(boolean choose) { this.choose = choose; }
}
