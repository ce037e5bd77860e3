/*
 * Fills the teacher screen's related list with the teacher's open videos from "datas", then calls
 * loadTeacherDetail(true), whose reply TeacherDetailListener appends course products to; on
 * success the loading dialog stays up for that second request and is hidden here only on failure.
 */
package cn.ixleria.allcourse;

import cn.ixleria.type.Group;
import cn.ixleria.type.OpenVideo;
import cn.ixleria.type.RelateProduct;
import cn.ixleria.type.parser.GroupParser;
import cn.ixleria.type.parser.OpenVideoParser;

import net.ixleria.lib.net.RequestCallback;

import org.json.JSONObject;

/**
 * The teacher's open videos ("datas"): each becomes a related item; then the teacher's courses are
 * asked for.
 */
class TeacherListListener extends RequestCallback {
	private final TeacherDeatailActivity activity;

	TeacherListListener(TeacherDeatailActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onResult(JSONObject obj) throws org.json.JSONException {
		// Parsing comes before the clear, so a reply without a "datas" array throws before the old
		// rows are dropped.
		Group<OpenVideo> videos = new GroupParser(new OpenVideoParser()).parse(obj.getJSONArray("datas"));
		activity.relatedProducts.clear();
		for (OpenVideo video : videos) {
			RelateProduct item = new RelateProduct();
			item.setType(RelateProduct.TYPE_OEPN_VIDEO);
			item.setTittle(video.getTitle());
			item.setPhoto(video.getImageUrl());
			item.setOpenVideo(video);
			activity.relatedProducts.add(item);
		}
		activity.loadTeacherDetail(true);
	}

	@Override
	protected void onFailure(String message) {
		activity.hideLoading();
		activity.showMessage(null, message);
	}
}
