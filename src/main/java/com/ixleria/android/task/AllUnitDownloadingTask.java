/*
 * Base for background tasks that apply one action, given by a subclass's apply, to each unit of a
 * fixed list off the main thread. Unlike AllUnitDownloadTask it shows nothing afterwards.
 */
package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The download queue's units: each one's download is started, paused or deleted (apply). */
public abstract class AllUnitDownloadingTask extends AsyncTask<Integer, Void, Void> {
	final Context context;
	private final List<Green_CourseUnit> units;

	AllUnitDownloadingTask(Context context, List<Green_CourseUnit> units) {
		// Only the application context is kept, so the task holds no screen while it runs.
		this.context = context.getApplicationContext();
		this.units = units;
	}

	abstract void apply(Green_CourseUnit unit);

	@Override
	protected Void doInBackground(Integer... params) {
		for (Green_CourseUnit unit : units) {
			apply(unit);
		}
		return null;
	}
}
