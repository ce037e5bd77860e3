/*
 * Holds a student's aims, interests and stage as string maps, built from a response whose "obj"
 * value is read as a string and handed to Gson.
 */
package cn.ixleria.type;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class StudentStudyInfo {

	private ArrayList<Map<String, String>> aims;
	private ArrayList<Map<String, String>> interests;
	private Map<String, String> stage;

	/**
	 * Parses the outer JSON, reads the "obj" value as a string and lets Gson fill aims, interests
	 * and stage by matching field names; malformed JSON, a missing "obj" key or any other
	 * exception is printed and yields null.
	 */
	public static StudentStudyInfo fromJsonByObj(String json) {

		StudentStudyInfo stduentstudayInfo = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			Gson gson = new Gson();
			stduentstudayInfo = gson.fromJson(
					jsonObject.getString("obj"),
					StudentStudyInfo.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stduentstudayInfo;

	}

	public ArrayList<Map<String, String>> getAims() {
		return aims;
	}

	public ArrayList<Map<String, String>> getInterests() {
		return interests;
	}

	public Map<String, String> getStage() {
		return stage;
	}

	public void setAims(ArrayList<Map<String, String>> aims) {
		this.aims = aims;
	}

	public void setInterests(ArrayList<Map<String, String>> interests) {
		this.interests = interests;
	}

	public void setStage(Map<String, String> stage) {
		this.stage = stage;
	}

}
