/*
 * Wraps courses set through the setters into a CourseList in the background and hands it, with the
 * product id, to the display. The setters must run before execute, since doInBackground reads the
 * fields on a worker thread, and display must be set before the task finishes.
 */
package com.ixleria.android.task;

import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.model.CourseList;
import com.ixleria.greendao.dao.Green_Course;

import java.util.List;

/** Shows a product's courses (read from the course tables, or received) as its course list. */
public class FinishRunnable extends AsyncTask<Integer, Void, CourseList> {
	private ControllerDisplay display;
	private List<Green_Course> courses;
	private boolean fromNetwork;
	int productId;

	public void setDisplay(ControllerDisplay display) {
		this.display = display;
	}

	public void setCourses(List<Green_Course> courses) {
		this.courses = courses;
	}

	public void setFromNetwork(boolean fromNetwork) {
		this.fromNetwork = fromNetwork;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setAccountId(long accountId) {
	}

	@Override
	protected CourseList doInBackground(Integer... params) {
		CourseList list = new CourseList();
		list.setAllCourseList(courses);
		list.setProduct_id(productId);
		// localData is the opposite of fromNetwork, which defaults to false, so a flag left unset
		// marks the list as local.
		list.setLocalData(!fromNetwork);
		return list;
	}

	@Override
	protected void onPostExecute(CourseList list) {
		display.showCourseList(list, productId);
	}
}
