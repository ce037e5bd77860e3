package com.ixleria.android.task;

import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.model.CourseList;

/** A product's courses as the course tables keep them (e.g. the downloaded ones, offline), shown as its list. */
public class SpeedMenuListener extends AsyncTask<Integer, Void, CourseList> {
	private final int productId;
	private final long accountId;
	private final boolean fromNetwork;
	private ControllerDisplay display;

	public SpeedMenuListener(int productId, long accountId, boolean fromNetwork) {
		this.productId = productId;
		this.accountId = accountId;
		this.fromNetwork = fromNetwork;
	}

	public void setDisplay(ControllerDisplay display) {
		this.display = display;
	}

	@Override
	protected CourseList doInBackground(Integer... params) {
		CourseList list = new CourseList();
		list.setAllCourseList(LearningRecordStore.getInstance().getCourses(productId, accountId));
		list.setProduct_id(productId);
		list.setLocalData(!fromNetwork);
		return list;
	}

	@Override
	protected void onPostExecute(CourseList list) {
		display.showCourseList(list, productId);
	}
}
