/*
 * Builds a SharkGaoKaoCourse row for the download list from one download's info; it fills the same
 * four fields, from the same info values, as the ChuGuoYaSi controller.
 */
package com.ixleria.android.downloading.controller;

import com.ixleria.android.downloading.DownloadController;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

/** The SharkGaoKaoCourse download list's work: each download of the course is one row. */
public class SharkGaoKaoDownloadController extends DownloadController<SharkGaoKaoCourse> {

    @Override
    protected SharkGaoKaoCourse newItem(IxleriaDownLoadInfo info) {
        // A new row is made on each call, with no state kept between calls.
        SharkGaoKaoCourse item = new SharkGaoKaoCourse();
        item.setNodeId(info.getTaskId());
        item.setName(info.getName());
        item.setProduct_id(info.getTotalSize());
        item.setCourse_id(info.getCompletedSize());
        return item;
    }
}
