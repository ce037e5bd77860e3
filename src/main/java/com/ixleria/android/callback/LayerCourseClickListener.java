package com.ixleria.android.callback;

import android.view.View;

import com.ixleria.android.treeadapter.TreeItem;

/**
 * What the course selector above a node list reports: a course chosen in its list, and taps on its
 * download and share buttons.
 */
public interface LayerCourseClickListener {
    void onLayerCourseSelected(View view, TreeItem item, int position);

    void onDownLoadClick();

    void onShareClick();
}
