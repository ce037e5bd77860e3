/*
 * SharkKaoYanCourse download rows with no behaviour of their own: the constructor hands every
 * argument to DownloadingAdapter, which draws state, progress and the delete button.
 */
package com.ixleria.android.downloading.adapter;

import android.content.Context;

import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.List;

/** The rows of the SharkKaoYanCourse download list. */
public class SharkKaoYanDownloadingAdapter extends DownloadingAdapter<SharkKaoYanCourse> {

    public SharkKaoYanDownloadingAdapter(Context context, TreeItemListener listener, List<SharkKaoYanCourse> data, int expandLevel, long id) {
        super(context, listener, data, expandLevel, id);
    }
}
