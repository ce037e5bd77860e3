/*
 * Download rows for Green_CourseUnit, relying wholly on DownloadingAdapter; the constructor
 * forwards every argument, and each row shows the download's state, progress and delete button.
 */
package com.ixleria.android.downloading.adapter;

import android.content.Context;

import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The rows of the Green_CourseUnit download list. */
public class IxleriaDownloadingAdapter extends DownloadingAdapter<Green_CourseUnit> {

    public IxleriaDownloadingAdapter(Context context, TreeItemListener listener, List<Green_CourseUnit> data, int expandLevel, long id) {
        super(context, listener, data, expandLevel, id);
    }
}
