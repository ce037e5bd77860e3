package com.ixleria.android.download.batchdownload.qiujiban.node;

import android.content.Context;

import com.ixleria.android.download.general.node.GeneralNodeAdapter;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

/**
 * The node tree of a QiuJiBan course's batch download (the general course's node rows).
 */
public class QiuJiBanNodePresenter extends GeneralNodeAdapter {

    public QiuJiBanNodePresenter(Context context, List<GeneralNode> nodes) {
        super(context, nodes);
    }
}
