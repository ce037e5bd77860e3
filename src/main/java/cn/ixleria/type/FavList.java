/*
 * Binds the obj part of a favourites reply: productMap maps integer keys to lists of Fav, and
 * userCollectList maps integer keys to strings. A static helper returns the list stored under key
 * 0.
 */
package cn.ixleria.type;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavList {
	
	private Map<Integer, List<Fav>> productMap;
	
	private Map<Integer, String> userCollectList;

	public Map<Integer, List<Fav>> getProductMap() {
		return productMap;
	}

	public Map<Integer, String> getUserCollectList() {
		return userCollectList;
	}

	public void setProductMap(Map<Integer, List<Fav>> productMap) {
		this.productMap = productMap;
	}

	public void setUserCollectList(Map<Integer, String> userCollectList) {
		this.userCollectList = userCollectList;
	}
	
	/**
	 * 解析obj中productMap键为0的收藏列表
	 * @param jsonStr
	 * @return
	 */
	public static List<Fav> fromJsonToListByObj(String jsonStr) {
		List<Fav> list = null;
		try {
			JSONObject jo = new JSONObject(jsonStr);
			Gson gson = new Gson();
				// Gson converts the JSON object keys to Integer for productMap, so get(0) finds
				// the entry whose key was "0".
				FavList fav = gson.fromJson(jo.getString("obj"), FavList.class);
				Map<Integer, List<Fav>> favMap = fav.getProductMap();
				// A missing key 0 gives null, and a JSONException is printed with null returned.
				list = favMap.get(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
