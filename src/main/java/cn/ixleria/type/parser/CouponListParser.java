/*
 * Builds a CouponList with paging fields and a coupons group parsed from datas, reading each key
 * only if it is present.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.CouponList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListParser extends AbstractParser<CouponList>{

	@Override
	public CouponList parse(JSONObject json) throws JSONException {
		CouponList list = new CouponList();
		// Prints the whole incoming JSON to standard output on every call.
		System.out.println("json--"+json.toString());
		if (json.has("pageSize")) {
			list.setPageSize(json.getInt("pageSize"));
		}
		if (json.has("pageNo")) {
			list.setPageNo(json.getInt("pageNo"));
		}
		if (json.has("totalPage")) {
			list.setTotalPage(json.getInt("totalPage"));
		}
		if (json.has("totalRows")) {
			list.setTotalRows(json.getInt("totalRows"));
		}
		if (json.has("userId")) {
			list.setUserId(json.getString("userId"));
		}
		if (json.has("datas")) {
			// Each datas element goes through CouponParser by way of GroupParser. If datas is not
			// an array, getJSONArray throws a JSONException.
			list.setCoupons(new GroupParser(new CouponParser()).parse(json.getJSONArray("datas")));
		}
		return list;
	}

}
