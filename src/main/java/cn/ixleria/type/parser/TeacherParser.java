/*
 * Builds a Teacher from JSON that may give the id and name with either teacher-prefixed keys or
 * plain keys. It also copies two photo paths and a description.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Teacher;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherParser extends AbstractParser<Teacher> {
    @Override
    public Teacher parse(JSONObject jsonObject) throws JSONException {
        Teacher teacher = new Teacher();
        if (jsonObject.has("teacherId")) {
            teacher.setId(jsonObject.getInt("teacherId"));
        }
        if (jsonObject.has("teacherName")) {
            teacher.setName(jsonObject.getString("teacherName"));
        }
		// The plain keys are read after the prefixed ones, so {"teacherId":3,"id":7} yields id 7.
		// Names follow the same rule.
		if(jsonObject.has("id")){
            teacher.setId(jsonObject.getInt("id"));
        }
        if(jsonObject.has("name")){
            teacher.setName(jsonObject.getString("name"));
        }
        if(jsonObject.has("fullpathPhoto")){
            teacher.setmFullPathPhoto(jsonObject.getString("fullpathPhoto"));
        }
        if(jsonObject.has("fullpathMinPhoto")){
            teacher.setFullPathMinPhoto(jsonObject.getString("fullpathMinPhoto"));
        }
        if(jsonObject.has("description")){
            teacher.setDescription(jsonObject.getString("description"));
        }

        return teacher;
    }
}
