package cn.ixleria.type;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据都在 JsonObject obj 中
 */
public class ProtocolResponse {
	/**
	 * Parses the text as a JSON object, takes its obj member as a string and lets Gson map that
	 * onto a new ProtocolResponse; malformed text or a missing obj raises JSONException, which is
	 * printed and gives null.
	 */
	public static ProtocolResponse getResponse(String string) {
		ProtocolResponse response = null;

		try {
			JSONObject json = new JSONObject(string);
			Gson gson = new Gson();
			// 解析 obj 字段
			response = gson.fromJson(json.getString("obj"), ProtocolResponse.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}

	//是否已经验证过该产品

	private boolean productFlag = false;

	public boolean isProductFlag() {
		return productFlag;
	}
	
	public void setProductFlag(boolean productFlag) {
		this.productFlag = productFlag;
	}
}
