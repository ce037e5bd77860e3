/*
 * Turns the "teacherCourse" reply into product rows of the teacher screen's related list. They are
 * appended after the open-video rows that TeacherListListener put there, and message 104 is then
 * handed straight to the screen's handleMessage. A failure is shown as a message, and onFinish
 * hides the loading dialog.
 */
package cn.ixleria.allcourse;

import cn.ixleria.type.Product;
import cn.ixleria.type.RelateProduct;
import cn.ixleria.type.TeacherCourse;
import cn.ixleria.type.parser.TeacherCourseParser;

import net.ixleria.lib.net.RequestCallback;

import org.json.JSONObject;

/** The teacher's courses ("teacherCourse", by category): each product follows the videos as a related item. */
class TeacherDetailListener extends RequestCallback {
	private final TeacherDeatailActivity activity;

	TeacherDetailListener(TeacherDeatailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onResult(JSONObject obj) throws org.json.JSONException {
		JSONObject courses = obj.getJSONObject("teacherCourse");
		for (java.util.Iterator<String> keys = courses.keys(); keys.hasNext(); ) {
			String key = keys.next();
			// Each category key is rewrapped as a one-key object so TeacherCourseParser parses one
			// category per pass; a key whose value is not an array throws JSONException.
			JSONObject one = new JSONObject().put(key, courses.getJSONArray(key));
			TeacherCourse course = new TeacherCourseParser().parse(one);
			for (Product product : course.getProducts()) {
				RelateProduct item = new RelateProduct();
				item.setType(RelateProduct.TYPE_NOMARL_PRODUCT);
				item.setTittle(product.getProductName());
				item.setPhoto(product.getIconFileUrl());
				item.setProduct(product);
				activity.relatedProducts.add(item);
			}
		}
		// The message is passed directly on this callback's thread rather than posted through the
		// screen's handler, and it has no target.
		activity.handleMessage(android.os.Message.obtain(null, 104));
	}

	@Override
	protected void onFailure(String message) {
		activity.showMessage(null, message);
	}

	@Override
	protected void onFinish() {
		activity.hideLoading();
	}
}
