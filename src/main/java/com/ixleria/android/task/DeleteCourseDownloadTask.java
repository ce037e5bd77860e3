/*
 * Deletes, off the main thread, the download of each unit of each picked course through
 * UnitDownloads.delete. Afterwards, on the main thread, it ends the loading on the course UI and
 * shows a toast.
 */
package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.controllers.CourseController$CourseUi;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The courses the user picked: each unit's download deleted; the screen's loading ends. */
public class DeleteCourseDownloadTask extends AsyncTask<Integer, Void, Void> {
	private final ControllerDisplay display;
	private final List<NodeElement<Green_Course>> courses;
	private final Context context;
	private final CourseController$CourseUi ui;

	public DeleteCourseDownloadTask(ControllerDisplay display, String accountId, List<NodeElement<Green_Course>> courses,
			Context context, String sid, String userId, CourseController$CourseUi ui) {
		this.display = display;
		this.courses = courses;
		// The context is kept as passed, for the UnitDownloads.delete calls.
		this.context = context;
		this.ui = ui;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		for (NodeElement<Green_Course> course : courses) {
			// Every unit of each course is deleted in turn, courses in list order.
			for (Green_CourseUnit unit : course.getBean().getCourseUnitList()) {
				UnitDownloads.delete(context, unit);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs once doInBackground has gone through every unit; the loading ends before the toast.
		ui.showLoadingProgress(false);
		display.showToast("删除成功");
	}
}
