/*
 * Base for parsers of IxleriaType values. Subclasses must parse a JSONObject, while parsing a
 * JSONArray throws a JSONException unless a subclass overrides it, as GroupParser does.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Group;
import cn.ixleria.type.IxleriaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser <T extends IxleriaType> implements Parser<T> {

	@Override
	public Group parse(JSONArray json) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered");
	}

	@Override
	public abstract T parse(JSONObject json) throws JSONException;

}
