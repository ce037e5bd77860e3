/*
 * Parses a single stage item with a name, an int id and a type string. StageAndAimsParser uses it
 * for each entry of a "children" array.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.StageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class StageItemParser  extends AbstractParser<StageItem>{

	@Override
	public StageItem parse(JSONObject jsonObject) throws JSONException {
		StageItem stageItem = new StageItem();
		if(jsonObject.has("cname")){
			stageItem.setCname(jsonObject.getString("cname"));
		}
		if(jsonObject.has("id")){
			stageItem.setId(jsonObject.getInt("id"));
		}
		if(jsonObject.has("type")){
			stageItem.setType(jsonObject.getString("type"));
		}
		
		return stageItem;
	}

}
