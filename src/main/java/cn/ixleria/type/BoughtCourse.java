/*
 * Purchased-course data taken from a JSON reply. fromJsonToObj reads the reply's "obj" member as a
 * string and lets Gson map it onto these fields.
 */
package cn.ixleria.type;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已购买课程信息
 */
public class BoughtCourse implements IxleriaType {

	private Group<Course> categoryList;

	private String url;

	private boolean needSelect;
	private int lastUnitId;

	/**
	 * 根据返回的json信息生成对象
	 */
	public static BoughtCourse fromJsonToObj(String json_msg) {
		// Stays null when the text is not valid JSON or has no "obj" member, because the
		// JSONException is only printed.
		BoughtCourse bought = null;
		JSONObject json_obj = null;
		try {
			json_obj = new JSONObject(json_msg);
			Gson gson = new Gson();
			bought = gson.fromJson(json_obj.getString("obj"),BoughtCourse.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bought;
	}

	/**
	 * Returns the field categoryList. Gson maps by field name, so the JSON key feeding this list
	 * is categoryList, not courseList.
	 */
	public Group<Course> getCourseList() {
		return categoryList;
	}

	public int getLastUnitId() {
		return lastUnitId;
	}

	public String getUrl() {
		return url;
	}

	public boolean isNeedSelect() {
		return needSelect;
	}

	public void setCourseList(Group<Course> categoryList) {
		this.categoryList = categoryList;
	}

	public void setLastUnitId(int lastUnitId) {
		this.lastUnitId = lastUnitId;
	}

	public void setNeedSelect(boolean needSelect) {
		this.needSelect = needSelect;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
