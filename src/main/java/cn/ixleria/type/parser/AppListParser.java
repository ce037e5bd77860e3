/*
 * Parser for AppList whose parse returns null for any input without reading the JSON.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.AppList;

import org.json.JSONObject;

public class AppListParser extends AbstractParser<AppList>{


	@Override
	public AppList parse(JSONObject json) {
		return null;
	}

}
