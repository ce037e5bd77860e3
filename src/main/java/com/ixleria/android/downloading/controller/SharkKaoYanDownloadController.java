/*
 * Builds a SharkKaoYanCourse row for the download list from one download's info, taking the task
 * id as node id and the name as name, and filling product id and course id as the GaoKao
 * controller does.
 */
package com.ixleria.android.downloading.controller;

import com.ixleria.android.downloading.DownloadController;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

/** The SharkKaoYanCourse download list's work: each download of the course is one row. */
public class SharkKaoYanDownloadController extends DownloadController<SharkKaoYanCourse> {

    @Override
    protected SharkKaoYanCourse newItem(IxleriaDownLoadInfo info) {
        SharkKaoYanCourse item = new SharkKaoYanCourse();
        item.setNodeId(info.getTaskId());
        item.setName(info.getName());
        item.setProduct_id(info.getTotalSize());
        item.setCourse_id(info.getCompletedSize());
        return item;
    }
}
