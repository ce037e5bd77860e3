/*
 * Builds a ChuGuoYaSiCourse row for the download list from one download's info, copying four of
 * its values into a fresh object.
 */
package com.ixleria.android.downloading.controller;

import com.ixleria.android.downloading.DownloadController;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

/** The ChuGuoYaSiCourse download list's work: each download of the course is one row. */
public class ChuGuoYaSiDownloadController extends DownloadController<ChuGuoYaSiCourse> {

    @Override
    protected ChuGuoYaSiCourse newItem(IxleriaDownLoadInfo info) {
        // Each call returns a new object; nothing here reads or stores earlier rows.
        ChuGuoYaSiCourse item = new ChuGuoYaSiCourse();
        item.setNodeId(info.getTaskId());
        item.setName(info.getName());
        item.setProduct_id(info.getTotalSize());
        item.setCourse_id(info.getCompletedSize());
        return item;
    }
}
