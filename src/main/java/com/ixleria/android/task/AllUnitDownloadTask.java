package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.TaskDisplay;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The download queue's units (as a tree): each one's download is started, paused or deleted (apply), then the queue is shown again. */
public abstract class AllUnitDownloadTask extends AsyncTask<Integer, Void, Void> {
	final Context context;
	final List<NodeElement<Green_CourseUnit>> units;
	private TaskDisplay display;

	AllUnitDownloadTask(Context context, List<NodeElement<Green_CourseUnit>> units) {
		this.context = context.getApplicationContext();
		this.units = units;
	}

	public void setDisplay(TaskDisplay display) {
		this.display = display;
	}

	abstract void apply(Green_CourseUnit unit);

	@Override
	protected Void doInBackground(Integer... params) {
		for (NodeElement<Green_CourseUnit> unit : units) {
			apply(unit.getBean());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		display.showUnits(units);
	}
}
