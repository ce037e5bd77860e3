/*
 * Adapter for the node picker that hands the generic CourseNodeAdapter each GeneralNode's
 * selectModel, downLoadState and type; the base adapter holds the list and does the rendering.
 */
package com.ixleria.android.download.batchdownload.zhitongche.node;

import android.content.Context;

import com.ixleria.android.batchdownload.node.adapter.CourseNodeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

public class ZhiTongCheNodeAdapter extends CourseNodeAdapter<GeneralNode> {

 	public ZhiTongCheNodeAdapter(Context context, List<GeneralNode> items) {
		// The given list goes straight to the base adapter.
		super(context, items);
	}

	@Override
	public SelectModel getSelectModel(GeneralNode courseNode) {
		return courseNode.selectModel;
	}

	@Override
	public int getDownloadState(GeneralNode courseNode) {
		return courseNode.downLoadState;
	}

	@Override
	public int getNodeType(GeneralNode courseNode) {
		return courseNode.getType();
	}

}
