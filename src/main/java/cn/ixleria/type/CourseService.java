/*
 * Holds one course service's data: the needSelect flag, lastUnitId, url and its course list.
 * Static helpers build it from a JSON reply and pull out its courses or one course's units.
 */
package cn.ixleria.type;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程服务
 */
public class CourseService {
	private boolean needSelect;
	private int lastUnitId;
	/** 答疑服务的url */
	private String url;
	/** 该服务课程列表 */

	private ArrayList<Course> categoryList;

	/**
	 * 得到服务绑定的课程列表
	 * 
	 * @param cService
	 * @return
	 */
	public static List<Course> fromObjByObjList(CourseService cService) {
		// Yields null for a null service; otherwise the service's own list, which may also be
		// null.
		List<Course> list = null;
		if (null != cService) {
			list = cService.getCategoryList();
		}
		return list;
	}

	public static CourseService fromJsonByObj(String jsonStr) {
		CourseService cs = null;
		try {
			JSONObject jo = new JSONObject(jsonStr);
			Gson gson = new Gson();
			if (jo.has("obj")) {
				// Only the obj member is bound. A reply without it, or any parse failure, returns
				// null after the stack trace is printed.
				cs = gson.fromJson(jo.getString("obj"), CourseService.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cs;
	}

	/**
	 * 根据课程，得到课节列表
	 * 
	 * @param c
	 * @return
	 */
	public static List<CourseUnit> fromObjByObjList(Course c) {
		// Overload chosen by argument type; c must be non-null.
		return c.getCourseUnitList();
	}

	public ArrayList<Course> getCategoryList() {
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

	public void setCategoryList(ArrayList<Course> categoryList) {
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
