/*
 * Builds one FitCoupon from a JSONObject, reading promotionId and couponId as ints and name,
 * description and endDate as strings, each only when present.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.FitCoupon;

import org.json.JSONException;
import org.json.JSONObject;

public class FitCouponParser extends AbstractParser<FitCoupon> {

	@Override
	public FitCoupon parse(JSONObject json) throws JSONException {
		FitCoupon Promotion = new FitCoupon();
		// Both ids use getInt, so a present id that is not numeric throws a JSONException and no
		// FitCoupon is returned.
		if (json.has("promotionId")) {
			Promotion.setPromotionId(json.getInt("promotionId"));
		}
		if (json.has("couponId")) {
			Promotion.setCouponId(json.getInt("couponId"));
		}
		if (json.has("name")) {
			Promotion.setName(json.getString("name"));
		}
		if (json.has("description")) {
			Promotion.setDescription(json.getString("description"));
		}
		if (json.has("endDate")) {
			Promotion.setEndDate(json.getString("endDate"));
		}

		return Promotion;
	}

}
