/*
 * When start is true, starts the download of each unit of each picked course in the background;
 * when false it only marks the display loaded. Each start goes through UnitDownloads.start, which
 * skips a unit whose download record has no service id.
 */
package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.model.NodeElement;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/** The courses the user picked to download: each unit of each is started when allowed (start). */
public class StartCourseDownloadTask extends AsyncTask<Integer, Void, Void> {
	private final ControllerDisplay display;
	private final List<NodeElement<Green_Course>> courses;
	private final Context context;
	private final boolean start;

	public StartCourseDownloadTask(ControllerDisplay display, long accountId, List<NodeElement<Green_Course>> courses,
			Context context, String sid, String userId, boolean start) {
		this.display = display;
		this.courses = courses;
		this.context = context;
		this.start = start;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		if (start) {
			for (NodeElement<Green_Course> course : courses) {
				for (Green_CourseUnit unit : course.getBean().getCourseUnitList()) {
					UnitDownloads.start(context, unit);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// setLoaded runs whether or not anything was started.
		display.setLoaded(true);
	}
}
