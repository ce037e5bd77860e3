/*
 * Builds a Green_GeneralCourseUnit row for the download list from one download's info, filling its
 * node id, name and product id.
 */
package com.ixleria.android.downloading.controller;

import com.ixleria.android.downloading.DownloadController;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

/** The Green_GeneralCourseUnit download list's work: each download of the course is one row. */
public class GeneralDownloadController extends DownloadController<Green_GeneralCourseUnit> {

    @Override
    protected Green_GeneralCourseUnit newItem(IxleriaDownLoadInfo info) {
        // Each call makes a new unit; fields not set here keep whatever the unit's constructor
        // gives them.
        Green_GeneralCourseUnit item = new Green_GeneralCourseUnit();
        item.setNodeId(info.getTaskId());
        item.setName(info.getName());
        item.setProductId(info.getTotalSize());
        return item;
    }
}
