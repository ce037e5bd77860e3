package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.TaskDisplay;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The download queue's units (as a tree): each is paused, then the queue is shown again. */
public class PauseAllUnitDownloadTask extends AsyncTask<Integer, Void, Void> {
	private final Context context;
	private final List<NodeElement<Green_CourseUnit>> units;
	private TaskDisplay display;

	public PauseAllUnitDownloadTask(Context context, List<NodeElement<Green_CourseUnit>> units) {
		this.context = context.getApplicationContext();
		this.units = units;
	}

	public void setDisplay(TaskDisplay display) {
		this.display = display;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		for (NodeElement<Green_CourseUnit> unit : units) {
			UnitDownloads.pause(context, unit.getBean());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		display.showUnits(units);
	}
}
