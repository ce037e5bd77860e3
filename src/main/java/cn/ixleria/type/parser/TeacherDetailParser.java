/*
 * Copies a teacher's int id and the name, photo path and description strings from JSON into a
 * TeacherDetail, leaving a field unset when its key is absent. TeacherParser reads the same keys
 * but also accepts teacherId and teacherName.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.TeacherDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailParser extends AbstractParser<TeacherDetail>{

	@Override
	public TeacherDetail parse(JSONObject jsonObject) throws JSONException {
		TeacherDetail detail = new TeacherDetail();
		if(jsonObject.has("id")){
			detail.setId(jsonObject.getInt("id"));
		}
		if(jsonObject.has("name")){
            detail.setName(jsonObject.getString("name"));
        }
		if(jsonObject.has("fullpathPhoto")){
            detail.setFullpathPhoto(jsonObject.getString("fullpathPhoto"));
        }
		if(jsonObject.has("description")){
            detail.setDescription(jsonObject.getString("description"));
        }
		return detail;
	}

}
