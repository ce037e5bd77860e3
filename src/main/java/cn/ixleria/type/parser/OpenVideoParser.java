/*
 * Maps one video entry from JSON onto an OpenVideo, copying each present key and skipping absent
 * ones. The ids and counts are read as ints, score as a double, and the rest as strings.
 * OpenCourseParser uses it for each element of a video list.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.OpenVideo;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVideoParser extends AbstractParser<OpenVideo>{
	@Override
	public OpenVideo parse(JSONObject jsonObject) throws JSONException {
		OpenVideo result = new OpenVideo();
		
		if(jsonObject.has("cateId")){
			result.setCateId(jsonObject.getInt("cateId"));
		}
		if(jsonObject.has("cateName")){
			result.setCateName(jsonObject.getString("cateName"));
		}
		if(jsonObject.has("hitNumber")){
			result.setHitNumber(jsonObject.getInt("hitNumber"));
		}
		if(jsonObject.has("id")){
			result.setId(jsonObject.getInt("id"));
		}
		if(jsonObject.has("imageUrl")){
			result.setImageUrl(jsonObject.getString("imageUrl"));
		}
		if(jsonObject.has("introduction")){
			result.setIntroduction(jsonObject.getString("introduction"));
		}
		if(jsonObject.has("playTime")){
			result.setPlayTime(jsonObject.getString("playTime"));
		}
		if(jsonObject.has("pubTime")){
			result.setPubTime(jsonObject.getString("pubTime"));
		}
		if(jsonObject.has("score")){
			result.setScore(jsonObject.getDouble("score"));
		}
		
		if(jsonObject.has("teachers")){
			// The "teachers" key holds plain text here and is stored as the teacher name.
			// ProductParser instead reads a "teachers" array of teacher objects.
			result.setTeacherName(jsonObject.getString("teachers"));
		}
		
		if(jsonObject.has("title")){
			result.setTitle(jsonObject.getString("title"));
		}
		if(jsonObject.has("url")){
			result.setUrl(jsonObject.getString("url"));
		}
		if(jsonObject.has("videoUrl")){
			result.setVideoUrl(jsonObject.getString("videoUrl"));
		}
		return result;
	}
}
