package cn.ixleria.allcourse;

import android.os.Handler;

import net.ixleria.lib.net.RequestCallback;

import org.json.JSONObject;

/**
 * The answer of the product screens' collection check ("collected" in obj): the screen's store
 * button shows it. The add and delete answers set it to what they did.
 */
class CheckCollectCallback extends RequestCallback {
	final Handler handler;

	CheckCollectCallback(ActivityProdcutDetail activity) {
		handler = activity.handler;
	}

	CheckCollectCallback(ActivityProdcutDetailB activity) {
		handler = activity.handler;
	}

	/** The collection state after this request. */
	boolean collected(JSONObject obj) {
		return obj != null && obj.optBoolean("collected");
	}

	@Override
	protected void onResult(JSONObject obj) {
		handler.obtainMessage(DetailHandler.COLLECTED, collected(obj)).sendToTarget();
	}

	@Override
	protected void onFailure(String message) {
		handler.obtainMessage(2, message).sendToTarget();
	}
}
