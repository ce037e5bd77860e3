package cn.ixleria.allcourse;

import org.json.JSONObject;

/** The answer of the request that removes the product from the user's collection. */
class DeleteCollectCallback extends CheckCollectCallback {

	DeleteCollectCallback(ActivityProdcutDetail activity) {
		super(activity);
	}

	DeleteCollectCallback(ActivityProdcutDetailB activity) {
		super(activity);
	}

	@Override
	boolean collected(JSONObject obj) {
		handler.obtainMessage(2, "已取消收藏").sendToTarget();
		return false;
	}
}
