/*
 * Adapts ChuGuoNode items to the generic CourseNodeAdapter. For each node it reads the selection
 * model, the download state field and the type straight from the node, and keeps no state of its
 * own beyond what the base constructor receives.
 */
package com.ixleria.android.chuguo.batchdownload.node;

import android.content.Context;

import com.ixleria.android.batchdownload.node.adapter.CourseNodeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.ChuGuoNode;

import java.util.List;

public class ChuGuoNodeAdapter extends CourseNodeAdapter<ChuGuoNode> {
    public ChuGuoNodeAdapter(Context context, List<ChuGuoNode> items) {
        super(context, items);
    }

    @Override
    public SelectModel getSelectModel(ChuGuoNode item) {
        return item.selectModel;
    }

    @Override
    public int getDownloadState(ChuGuoNode item) {
        return item.downLoadState;
    }

    @Override
    public int getNodeType(ChuGuoNode node) {
        return node.getType();
    }
}
