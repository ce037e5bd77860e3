/*
 * Turns each matching download record into a ChuGuoTuoFuCourse row for DownloadController. The
 * row's node id is the task id, and its product and course ids come from the totalSize and
 * completedSize fields that loadCourses also filters on.
 */
package com.ixleria.android.downloading.controller;

import com.ixleria.android.downloading.DownloadController;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

/** The ChuGuoTuoFuCourse download list's work: each download of the course is one row. */
public class ChuGuoTuoFuDownloadController extends DownloadController<ChuGuoTuoFuCourse> {

    @Override
    protected ChuGuoTuoFuCourse newItem(IxleriaDownLoadInfo info) {
        ChuGuoTuoFuCourse item = new ChuGuoTuoFuCourse();
        item.setNodeId(info.getTaskId());
        item.setName(info.getName());
        item.setProduct_id(info.getTotalSize());
        item.setCourse_id(info.getCompletedSize());
        return item;
    }
}
