package cn.ixleria.allcourse;

import org.json.JSONObject;

/** The answer of the request that adds the product to the user's collection. */
class AddCollectCallback extends CheckCollectCallback {

	AddCollectCallback(ActivityProdcutDetail activity) {
		super(activity);
	}

	AddCollectCallback(ActivityProdcutDetailB activity) {
		super(activity);
	}

	@Override
	boolean collected(JSONObject obj) {
		handler.obtainMessage(2, "收藏成功").sendToTarget();
		return true;
	}
}
