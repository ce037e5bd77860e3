/*
 * Builds a FitCouponList from a response object, copying code, msg and result when present, and
 * parsing datas into fits.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.FitCouponList;

import org.json.JSONException;
import org.json.JSONObject;

public class FitCouponListParser extends AbstractParser<FitCouponList> {

	@Override
	public FitCouponList parse(JSONObject json) throws JSONException {
		FitCouponList list = new FitCouponList();
		if (json.has("code")) {
			list.setCode(json.getInt("code"));
		}
		if (json.has("msg")) {
			list.setMsg(json.getString("msg"));
		}
		if (json.has("result")) {
			list.setResult(json.getString("result"));
		}
		if (json.has("datas")) {
			// Each datas element becomes a FitCoupon through FitCouponParser by way of
			// GroupParser.
			list.setFits(new GroupParser(new FitCouponParser()).parse(json.getJSONArray("datas")));
		}
		
		return list;
	}

}
