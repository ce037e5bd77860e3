/*
 * Parses the answer into a CourseList and tags it with the product id the request was for. It
 * saves all its courses in one transaction and posts a CourseCatalogEvent carrying requestId, so
 * the screen that asked can match the result.
 */
package com.ixleria.android.task;

import com.google.gson.Gson;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.event.CourseCatalogEvent;
import com.ixleria.android.model.CourseList;

import org.json.JSONObject;

/** A product's course list (/product/getcourselistsforchoosecourse): its courses kept, then shown. */
public class CourseListCallback extends CourseRequestCallback {
	private final int productId;
	private final long accountId;

	public CourseListCallback(int requestId, int productId, long accountId) {
		super(requestId);
		this.productId = productId;
		this.accountId = accountId;
	}

	@Override
	protected void onResult(JSONObject obj) {
		CourseList list = new Gson().fromJson(obj.toString(), CourseList.class);
		// The product id comes from the request and is set before the courses are saved and the
		// event is posted.
		list.setProduct_id(productId);
		AppOpenHelper.getOldDaoSession().getGreen_CourseDao().insertOrReplaceInTx(list.getAllCourseList());
		post(new CourseCatalogEvent(requestId, list));
	}
}
