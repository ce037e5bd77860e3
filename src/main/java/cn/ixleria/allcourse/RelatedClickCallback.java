package cn.ixleria.allcourse;

import cn.ixleria.type.RelateProduct;

/** A tapped related course of the teacher page: an open video plays, a product opens its page. */
public class RelatedClickCallback {
	private final TeacherDeatailActivity activity;

	RelatedClickCallback(TeacherDeatailActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(RelateProduct item) {
		if (item.getType() == RelateProduct.TYPE_OEPN_VIDEO) {
			activity.openVideoPlayer(item.getOpenVideo());
		} else if (item.getType() == RelateProduct.TYPE_NOMARL_PRODUCT) {
			activity.openProductDetail(item.getProduct());
		}
	}
}
