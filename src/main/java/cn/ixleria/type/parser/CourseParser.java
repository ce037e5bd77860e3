/*
 * Builds a Course tree from a JSONObject. children are parsed recursively with new CourseParser
 * instances, and courseUnitList with CourseUnitParser, which recurses in turn. Each present key
 * sets one field, and absent keys leave defaults.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Course;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseParser extends AbstractParser<Course>{
	@Override
	public Course parse(JSONObject json) throws JSONException {
		Course course =  new Course();
		if(json.has("id")){
			course.setId(json.getInt("id"));
		}
		if(json.has("lessonAmount2")){
			// The value is read as text and converted with Float.valueOf. A JSON number 3.5
			// becomes "3.5" and then 3.5f. Text that is not a number throws NumberFormatException.
			course.setLessonAmount2(Float.valueOf(json.getString("lessonAmount2")));
		}
		if(json.has("isHasFreeUnit")){
			// The key isHasFreeUnit maps to setHasFreeUnit, and isCourse below maps to setCourse.
			course.setHasFreeUnit(json.getBoolean("isHasFreeUnit"));
		}
		if(json.has("name")){
			course.setName(json.getString("name"));
		}
		if(json.has("serviceId")){
			course.setServiceId(json.getInt("serviceId"));
		}
		if(json.has("progressPercent")){
			course.setProgressPercent(Float.valueOf(json.getString("progressPercent")));
		}
		if(json.has("courseStatus")){
			course.setCourseStatus(json.getInt("courseStatus"));
		}
		if(json.has("lock")){
			course.setLock(json.getBoolean("lock"));
		}
		if(json.has("children")){
			// Recursion has no depth limit. For example, {id:1, children:[{id:2,
			// children:[{id:3}]}]} yields three nested Course objects. Each level adds stack
			// frames through GroupParser and CourseParser.
			course.setChildren(new GroupParser(new CourseParser()).parse(json.getJSONArray("children")));
		}
		if(json.has("pid")){
			course.setPid(json.getInt("pid"));
		}
		if(json.has("needSelect")){
			course.setNeedSelect(json.getInt("needSelect"));
		}
		if(json.has("serviceType")){
			course.setServiceType(json.getInt("serviceType"));
		}
		if(json.has("isCourse")){
			course.setCourse(json.getBoolean("isCourse"));
		}
		if(json.has("teacherNames")){
			course.setTeacherNames(json.getString("teacherNames"));
		}
		if(json.has("courseUnitList")){
			// Units are parsed by CourseUnitParser, which also nests through courseUnitChildren.
			course.setCourseUnitList(new GroupParser(new CourseUnitParser()).parse(json.getJSONArray("courseUnitList")));
		}
		return course;
	}
}
