package com.ixleria.android.task;

import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.model.CourseList;

/** A product's courses as the course tables keep them (e.g. the downloaded ones, offline), shown as its list. */
public class SpeedMenuListener extends FinishRunnable {
	private final long accountId;

	public SpeedMenuListener(int productId, long accountId, boolean fromNetwork) {
		this.productId = productId;
		this.accountId = accountId;
		setFromNetwork(fromNetwork);
	}

	@Override
	protected CourseList doInBackground(Integer... params) {
		setCourses(LearningRecordStore.getInstance().getCourses(productId, accountId));
		return super.doInBackground(params);
	}
}
