package com.ixleria.android.task;

import android.content.Context;

import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The download queue's units (as a tree): each is paused, then the queue is shown again. */
public class PauseAllUnitDownloadTask extends AllUnitDownloadTask {

	public PauseAllUnitDownloadTask(Context context, List<NodeElement<Green_CourseUnit>> units) {
		super(context, units);
	}

	@Override
	void apply(Green_CourseUnit unit) {
		UnitDownloads.pause(context, unit);
	}
}
