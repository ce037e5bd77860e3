/*
 * Builds a CourseUnit tree from a JSONObject. courseUnitChildren is parsed recursively through
 * GroupParser with new CourseUnitParser instances, and each other key sets one field when present.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.CourseUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseUnitParser extends AbstractParser<CourseUnit> {

	@Override
	public CourseUnit parse(JSONObject json) throws JSONException {
		CourseUnit unit = new CourseUnit();
		if(json.has("cu_id")){
			unit.setCu_id(json.getInt("cu_id"));
		}
		if(json.has("cu_name")){
			unit.setCu_name(json.getString("cu_name"));
		}
		if(json.has("courseUnitChildren")){
			// Each child array element must be a JSON object. Nesting depth is bounded only by the
			// input.
			unit.setCourseUnitChildren(new GroupParser(new CourseUnitParser()).parse(json.getJSONArray("courseUnitChildren")));
		}
		if(json.has("cu_isFree")){
			// cu_isFree is read as an int, while isVideo and cu_isLock are read as booleans. A
			// value of the other kind for a present key throws a JSONException.
			unit.setCu_isFree(json.getInt("cu_isFree"));
		}
		if(json.has("cu_status")){
			unit.setCu_status(json.getInt("cu_status"));
		}
		if(json.has("isVideo")){
			unit.setVideo(json.getBoolean("isVideo"));
		}
		if(json.has("cu_type")){
			unit.setCu_type(json.getInt("cu_type"));
		}
		if(json.has("knowledgeId")){
			unit.setKnowledgeId(json.getInt("knowledgeId"));
		}
		if(json.has("cu_isLock")){
			unit.setCu_isLock(json.getBoolean("cu_isLock"));
		}
		if(json.has("recordId")){
			unit.setRecordId(json.getInt("recordId"));
		}
		return unit;
	}

}
