/*
 * Builds one Coupon from a JSONObject, copying name, description, end date, use state and the
 * over-date flag when present.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Coupon;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser extends AbstractParser<Coupon>{

	@Override
	public Coupon parse(JSONObject json) throws JSONException {
		Coupon coupon = new Coupon();
		if (json.has("name")) {
			coupon.setName(json.getString("name"));
		}
		if (json.has("description")) {
			// The JSON key is description, but it is stored through setDesc.
			coupon.setDesc(json.getString("description"));
		}
		if (json.has("endDate")) {
			coupon.setEndDate(json.getString("endDate"));
		}
		if (json.has("useState")) {
			coupon.setUseState(json.getString("useState"));
		}
		if ( json.has("isOverDate")) {
			// Read as a boolean, unlike useState, which is kept as a string.
			coupon.setIsOverDate(json.getBoolean("isOverDate"));
		}
		
		return coupon;
	}
}
