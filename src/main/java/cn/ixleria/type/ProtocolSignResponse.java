/*
 * Holds the account flag and account URL carried in the obj member of a JSON reply, built by the
 * static getResponse.
 */
package cn.ixleria.type;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSignResponse {

	/**
	 * Same two-step parse as ProtocolResponse: org.json extracts obj as text, then Gson fills the
	 * fields; on JSONException the trace is printed and null is returned.
	 */
	public static ProtocolSignResponse getResponse(String string) {
		ProtocolSignResponse response = null;

		try {
			JSONObject json = new JSONObject(string);
			Gson gson = new Gson();
			// 解析 obj 字段
			response = gson.fromJson(json.getString("obj"), ProtocolSignResponse.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}

	private String accountUrl;
	private boolean accountFlag;

	public String getAccountUrl() {
		return accountUrl;
	}

	public boolean isAccountFlag() {
		return accountFlag;
	}

	public void setAccountFlag(boolean accountFlag) {
		this.accountFlag = accountFlag;
	}

	public void setAccountUrl(String accountUrl) {
		this.accountUrl = accountUrl;
	}

}
