/*
 * Deletes the download of each picked unit in the background, one after another, then shows a
 * toast on the display. Each delete goes through UnitDownloads.delete, which stops the task, drops
 * its record and resets the unit's state.
 */
package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The product's downloaded units that the user picked: their files and records deleted. */
public class DeleteUnitDownloadedTask extends AsyncTask<Integer, Void, Void> {
	private final ControllerDisplay display;
	private final Context context;
	private final List<NodeElement<Green_CourseUnit>> units;

	public DeleteUnitDownloadedTask(ControllerDisplay display, Context context,
			List<NodeElement<Green_CourseUnit>> units, long productId) {
		this.display = display;
		this.context = context;
		this.units = units;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		for (NodeElement<Green_CourseUnit> unit : units) {
			UnitDownloads.delete(context, unit.getBean());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs only after the whole loop has finished, so there is a single toast whatever the
		// number of units, even for an empty list.
		display.showToast("删除成功");
	}
}
