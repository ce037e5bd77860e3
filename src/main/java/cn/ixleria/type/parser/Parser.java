/*
 * Contract for the parsers: one overload maps a JSON object to a typed value, and the other maps
 * an array to a Group.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Group;
import cn.ixleria.type.IxleriaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T extends IxleriaType> {
	T parse(JSONObject jsonObject) throws JSONException;
	Group parse(JSONArray jsonArray) throws JSONException;
}
