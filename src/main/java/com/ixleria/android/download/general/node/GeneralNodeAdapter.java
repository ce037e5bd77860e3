/*
 * Binds GeneralNode items to the shared course-node adapter by exposing each node's own
 * selectModel, downLoadState and type, so a selection toggled in the list is written straight into
 * the node objects the activity reads.
 */
package com.ixleria.android.download.general.node;

import android.content.Context;

import com.ixleria.android.batchdownload.node.adapter.CourseNodeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

public class GeneralNodeAdapter extends CourseNodeAdapter<GeneralNode> {

    public GeneralNodeAdapter(Context context, List<GeneralNode> items) {
        super(context, items);
    }

    @Override
    public SelectModel getSelectModel(GeneralNode item) {
        return item.selectModel;
    }

    @Override
    public int getDownloadState(GeneralNode node) {
        return node.downLoadState;
    }

    @Override
    public int getNodeType(GeneralNode node) {
        int nodeType= node.getType();
        return nodeType;
    }

}
