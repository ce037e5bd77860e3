package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The download queue's units: each download is stopped and deleted. */
public class DeleteQueueAllUnitDownloadingTask extends AsyncTask<Integer, Void, Void> {
	private final Context context;
	private final List<Green_CourseUnit> units;

	public DeleteQueueAllUnitDownloadingTask(Context context, List<Green_CourseUnit> units) {
		this.context = context.getApplicationContext();
		this.units = units;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		for (Green_CourseUnit unit : units) {
			UnitDownloads.delete(context, unit);
		}
		return null;
	}
}
