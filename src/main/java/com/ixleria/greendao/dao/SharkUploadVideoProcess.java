package com.ixleria.greendao.dao;

/** Entity of SharkUploadVideoProcessDao: a row of SHARK_UPLOAD_VIDEO_PROCESS; the old session names it, no caller reads its columns. */
public class SharkUploadVideoProcess {
    private Long id;

    public SharkUploadVideoProcess() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
