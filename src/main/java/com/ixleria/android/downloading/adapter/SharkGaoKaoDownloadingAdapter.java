/*
 * Binds SharkGaoKaoCourse download rows through DownloadingAdapter alone; its only member is a
 * constructor passing every argument on, so rows show state, progress and delete.
 */
package com.ixleria.android.downloading.adapter;

import android.content.Context;

import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.List;

/** The rows of the SharkGaoKaoCourse download list. */
public class SharkGaoKaoDownloadingAdapter extends DownloadingAdapter<SharkGaoKaoCourse> {

    public SharkGaoKaoDownloadingAdapter(Context context, TreeItemListener listener, List<SharkGaoKaoCourse> data, int expandLevel, long id) {
        super(context, listener, data, expandLevel, id);
    }
}
