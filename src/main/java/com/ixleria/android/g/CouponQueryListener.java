/*
 * Parses the coupon page with CouponListParser and posts a CouponEvent for tag. BusRequestListener
 * posts the loading and error events.
 */
package com.ixleria.android.g;

import cn.ixleria.type.parser.CouponListParser;
import com.ixleria.android.event.CouponEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** A page of the user's coupons (/order/query_coupons). */
public class CouponQueryListener extends BusRequestListener {

	public CouponQueryListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new CouponEvent(tag, new CouponListParser().parse(obj)));
	}
}
