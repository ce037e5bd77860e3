package com.ixleria.android.task;

import android.content.Context;

import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The download queue's units (as a tree): each download is deleted, then the emptied queue is shown. */
public class DeleteQueueAllUnitDownloadTask extends AllUnitDownloadTask {

	public DeleteQueueAllUnitDownloadTask(Context context, List<NodeElement<Green_CourseUnit>> units) {
		super(context, units);
	}

	@Override
	void apply(Green_CourseUnit unit) {
		UnitDownloads.delete(context, unit);
	}

	@Override
	protected void onPostExecute(Void result) {
		units.clear();
		super.onPostExecute(result);
	}
}
