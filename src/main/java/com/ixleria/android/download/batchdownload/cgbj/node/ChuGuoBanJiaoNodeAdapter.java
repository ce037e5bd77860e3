/*
 * Adapts the shared CourseNodeAdapter to GeneralNode by reading each node's own selection model,
 * download state and type, so row checkboxes edit the same SelectModel the activity reads.
 */
package com.ixleria.android.download.batchdownload.cgbj.node;

import android.content.Context;

import com.ixleria.android.batchdownload.node.adapter.CourseNodeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

public class ChuGuoBanJiaoNodeAdapter extends CourseNodeAdapter<GeneralNode> {

    public ChuGuoBanJiaoNodeAdapter(Context context, List<GeneralNode> list) {
        super(context, list);
    }

    @Override
    public SelectModel getSelectModel(GeneralNode node) {
        return node.selectModel;
    }

    @Override
    public int getDownloadState(GeneralNode node) {
        // Same field the activity checks before it lets a node be selected.
        return node.downLoadState;
    }

    @Override
    public int getNodeType(GeneralNode node) {
        return node.getType();
    }
}
