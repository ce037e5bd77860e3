/*
 * Binds ChuGuoTuoFuCourse download rows and adds nothing to DownloadingAdapter; the constructor
 * passes every argument on, so rows show state, progress and a delete button.
 */
package com.ixleria.android.downloading.adapter;

import android.content.Context;

import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.List;

/** The rows of the ChuGuoTuoFuCourse download list. */
public class ChuGuoTuoFuCourseAdapter extends DownloadingAdapter<ChuGuoTuoFuCourse> {

    public ChuGuoTuoFuCourseAdapter(Context context, TreeItemListener listener, List<ChuGuoTuoFuCourse> data, int expandLevel, long id) {
        super(context, listener, data, expandLevel, id);
    }
}
