/*
 * ChuGuoYaSiCourse rows for the download list; it is a plain DownloadingAdapter, with the
 * constructor forwarding all its arguments, so each row shows state, progress and delete.
 */
package com.ixleria.android.downloading.adapter;

import android.content.Context;

import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.List;

/** The rows of the ChuGuoYaSiCourse download list. */
public class ChuGuoYaSiCourseAdapter extends DownloadingAdapter<ChuGuoYaSiCourse> {

    public ChuGuoYaSiCourseAdapter(Context context, TreeItemListener listener, List<ChuGuoYaSiCourse> data, int expandLevel, long id) {
        super(context, listener, data, expandLevel, id);
    }
}
