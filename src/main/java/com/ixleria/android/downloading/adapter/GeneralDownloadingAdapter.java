/*
 * Green_GeneralCourseUnit download rows; all behaviour comes from DownloadingAdapter, and the
 * constructor passes every argument straight through, so rows show state, progress and a delete
 * button.
 */
package com.ixleria.android.downloading.adapter;

import android.content.Context;

import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.List;

/** The rows of the Green_GeneralCourseUnit download list. */
public class GeneralDownloadingAdapter extends DownloadingAdapter<Green_GeneralCourseUnit> {

    public GeneralDownloadingAdapter(Context context, TreeItemListener listener, List<Green_GeneralCourseUnit> data, int expandLevel, long id) {
        super(context, listener, data, expandLevel, id);
    }
}
