/*
 * Turns an object whose key is a name and whose value is a product array into a TeacherCourse. The
 * course gets that name and the products that ProductParser returns.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.TeacherCourse;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCourseParser extends AbstractParser<TeacherCourse>{

	@Override
	public TeacherCourse parse(JSONObject jsonObject) throws JSONException {
		TeacherCourse teacherCourse = new TeacherCourse();

		JSONArray jsonArray=null;

		Iterator it=jsonObject.keys();
		while(it.hasNext()){
			String key=(String)it.next();

			// Each value must be an array, or the cast fails. With several keys only the last one
			// visited survives, and an empty object sets nothing.
			jsonArray=(JSONArray)jsonObject.get(key);
			teacherCourse.setName(key);
			teacherCourse.setProducts(new GroupParser(new ProductParser()).parse(jsonArray));
		}

		return teacherCourse;
	}

}
