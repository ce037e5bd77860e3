/*
 * Connects the category request's lifecycle to ActivityCategoryDetail by calling its handleMessage
 * directly, not through a message queue. Message 1 with true is sent before the request and with
 * false at its end. A parsed result is stored on the activity and followed by message 104.
 */
package cn.ixleria.allcourse;

import android.os.Message;
import android.widget.Toast;

import cn.ixleria.type.AllProductCategory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.ixleria.lib.net.RequestCallback;

import org.json.JSONObject;

/** The category list's answer ("datas", each with its sub-categories); messages 1 show and end the loading. */
class CategoryListCallback extends RequestCallback {
	private final ActivityCategoryDetail activity;

	CategoryListCallback(ActivityCategoryDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestPre() {
		// Calls handleMessage on the current thread, so the activity reacts before the request is
		// sent.
		activity.handleMessage(Message.obtain(null, 1, true));
	}

	@Override
	protected void onResult(JSONObject obj) throws org.json.JSONException {
		// Gson parses the "datas" array into the activity's field, which the message that follows
		// then reads.
		activity.categories = new Gson().fromJson(obj.getJSONArray("datas").toString(),
				new TypeToken<ArrayList<AllProductCategory>>() {
				}.getType());
		activity.handleMessage(Message.obtain(null, 104));
	}

	@Override
	protected void onFailure(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onFinish() {
		// Sent once the request ends, so the loading state is cleared whether or not a result
		// came.
		activity.handleMessage(Message.obtain(null, 1, false));
	}
}
