package com.ixleria.android.downloading.controller;

import com.ixleria.android.downloading.DownloadController;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.Green_CourseUnit;

/** The Green_CourseUnit download list's work: each download of the course is one row. */
public class IxleriaDownloadController extends DownloadController<Green_CourseUnit> {

    @Override
    protected Green_CourseUnit newItem(IxleriaDownLoadInfo info) {
        Green_CourseUnit item = new Green_CourseUnit();
        item.setCu_id(info.getTaskId());
        item.setCu_name(info.getName());
        return item;
    }
}
