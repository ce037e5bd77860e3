/*
 * Deletes one unit's download off the UI thread, then takes its node out of the shared queue list
 * and redraws the queue if the display can show units. The list is changed only in onPostExecute,
 * on the UI thread, after the delete has finished.
 */
package com.ixleria.android.task;

import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.TaskDisplay;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** One unit of the download queue: its download deleted and the unit taken off the queue. */
public class DeleteQueueDownloadUnitTask extends AsyncTask<Integer, Void, Void> {
	private final ControllerDisplay display;
	private final List<NodeElement<Green_CourseUnit>> units;
	private final NodeElement<Green_CourseUnit> unit;

	public DeleteQueueDownloadUnitTask(ControllerDisplay display, List<NodeElement<Green_CourseUnit>> units,
			NodeElement<Green_CourseUnit> unit) {
		this.display = display;
		this.units = units;
		this.unit = unit;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		// The application instance serves as the context, so the task keeps no Context of its own.
		UnitDownloads.delete(IxleriaApp.getInstance(), unit.getBean());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// units is the list the caller passed in, so the node also leaves the caller's list; a
		// display that is not a TaskDisplay gets the changed list but no redraw.
		units.remove(unit);
		if (display instanceof TaskDisplay) {
			((TaskDisplay) display).showUnits(units);
		}
	}
}
