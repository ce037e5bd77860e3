/*
 * Supplies the per-unit step of AllUnitDownloadingTask: UnitDownloads.pause, which marks the unit
 * paused and stops its task.
 */
package com.ixleria.android.task;

import android.content.Context;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The download queue's units: each is paused. */
public class PauseAllUnitDownloadingTask extends AllUnitDownloadingTask {

	public PauseAllUnitDownloadingTask(Context context, List<Green_CourseUnit> units) {
		super(context, units);
	}

	@Override
	void apply(Green_CourseUnit unit) {
		UnitDownloads.pause(context, unit);
	}
}
