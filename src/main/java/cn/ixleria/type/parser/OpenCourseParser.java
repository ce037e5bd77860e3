/*
 * Parses a course listing page: a page count plus a "data" value that carries category, teacher
 * and video lists, or just the videos. Without "data" the whole result is null, so callers must
 * check for it.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.OpenCourse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenCourseParser extends AbstractParser<OpenCourse>{

	@Override
	public OpenCourse parse(JSONObject jsonObject) throws JSONException {
		OpenCourse result = new OpenCourse();
		
		if(jsonObject.has("totalPage")){
			result.setTotalPage(jsonObject.getInt("totalPage"));
		}else{
			// A response without totalPage is treated as having 10 pages, not zero.
			result.setTotalPage(10);
		}
		
		if(jsonObject.has("data")){
			
			// "data" is either an object holding the lists or a bare video array
			Object object = jsonObject.get("data");
			if(object instanceof JSONObject){
				
				JSONObject o =(JSONObject)object;
				if(o.has("categoryList")){
					result.setCategoryList(new GroupParser(new OpenCategoryParser()).parse(o.getJSONArray("categoryList")));
				}
				if(o.has("teacherList")){
					result.setTeacherList(new GroupParser(new TeacherParser()).parse(o.getJSONArray("teacherList")));
				}
				if(o.has("videoList")){
					result.setVideoList(new GroupParser(new OpenVideoParser()).parse(o.getJSONArray("videoList")));
				}						
			}else{
				
				// Any other data value, such as a string, fails this cast with ClassCastException.
				result.setVideoList(new GroupParser(new OpenVideoParser()).parse((JSONArray)object));
			}
		}else{
			result=null;
		}
		return result;
	}

}
