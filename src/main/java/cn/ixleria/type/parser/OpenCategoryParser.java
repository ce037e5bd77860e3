/*
 * Parses a category tree. Each node gives cateId and cateName, and its "child" array is parsed by
 * a fresh OpenCategoryParser inside a GroupParser, so the nesting goes as deep as the JSON does.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.OpenCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCategoryParser extends AbstractParser<OpenCategory>{
	@Override
	public OpenCategory parse(JSONObject jsonObject) throws JSONException {
		OpenCategory result = new OpenCategory();
		
		if(jsonObject.has("cateId")){
			result.setCateId(jsonObject.getInt("cateId"));
		}
		if(jsonObject.has("cateName")){
			result.setCateName(jsonObject.getString("cateName"));
		}
		if(jsonObject.has("child")){
			result.setChild(new GroupParser(new OpenCategoryParser()).parse(jsonObject.getJSONArray("child")));
		}
		
		return result;
	}
}
