/*
 * Loads ad entries for a room from the server and gives back the entry for each of the two ad
 * positions. loadAds builds a request URL from the server config, the room id and a random UUID,
 * then sends a GET through HttpUtils. A successful response replaces the shared ads list with the
 * parsed "ads" array and passes getFirstAd and getSecondAd to the listener. A network failure, a
 * non-success status or a parse error all reach the listener as onError(-1, "error"). The listener
 * is read when the response arrives on OkHttp's callback thread, so set it before calling loadAds.
 */
package com.core.ads;

import com.core.http.HttpUtils;
import com.renlania.BaseClass.ServerConfig;
import com.utils.ToolsUtils;
import com.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告管理类
 * 负责：
 * 1. 广告数据的加载和管理
 * 2. 广告位置的管理
 * 3. 广告加载结果的回调通知
 */
public class AdManager {
	// 单例实例
	public static AdManager instance = new AdManager();
	// 广告列表
	private List<AdItem> ads = new ArrayList<AdItem>();

	// 广告位置常量：第一广告位
	public static String positionFirst = "1";
	// 广告位置常量：第二广告位
	public static String positionSecond = "2";
	// 广告加载监听器
	private AdListener listener;

	// 广告加载回调接口
	public interface AdListener {
		// 加载成功回调：返回两个广告位的广告数据
		void onSuccess(AdItem first, AdItem second);
		// 加载失败回调：返回错误码和错误信息
		void onError(int errCode, String errMsg);
	}

	// 私有构造函数
	private AdManager() {
		// 初始化广告加载URL
		serverUrl = ServerConfig.getInstance().getServerUrl();
	}

	// 设置广告加载监听器
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	// 获取单例实例
	public static AdManager getInstance() {
		return instance;
	}

	// 获取第一广告位的广告数据
	public AdItem getFirstAd() {
		// Linear scan that returns the first item whose position equals "1"; calling equals on the
		// constant means items with a null position are skipped rather than throwing.
		for (int i = 0; i < ads.size(); i++) {
			AdItem a = ads.get(i);
			if (positionFirst.equals(a.getPosition()))
				return a;
		}
		// Null when no loaded item has this position, including before any successful load.
		return null;
	}

	// 获取第二广告位的广告数据
	public AdItem getSecondAd() {
		for (int i = 0; i < ads.size(); i++) {
			AdItem a = ads.get(i);
			if (positionSecond.equals(a.getPosition()))
				return a;
		}
		return null;
	}

	// 广告加载的服务器URL
	private String serverUrl = "";

	/**
	 * 加载广告数据
	 * @param roomId 房间ID
	 */
	public void loadAds(String roomId) {
		// When ads are disabled, no request is made and the listener is never called.
		if (ToolsUtils.isAdEnabled()) {
			// 构建广告加载URL
			serverUrl = ServerConfig.getInstance().getServerUrl();
			// The base URL is read again on each call, so earlier suffixes never pile up; e.g.
			// roomId "12" gives base + "/RoomAd?roomid=12&random=<uuid>".
			serverUrl += "/" + "RoomAd" + "?roomid=" + roomId + "&random=" + UUID.randomUUID();
			// 发起广告请求
			HttpUtils.get(serverUrl, new Callback() {
				// 请求失败回调
				@Override
				public void onFailure(Call call, IOException e) {
					// Network failure is logged and reported to the listener.
					Logger.logDebug("onFailure" + e.getMessage());
					// The null check lets loadAds run with no listener set.
					if (listener != null)
						listener.onError(-1, "error");
				}

				// 请求成功回调
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					Logger.logDebug("onResponse");
					if (response.isSuccessful()) {
						String data = response.body().string();
						try {
							// 解析响应数据
							JSONObject result = new JSONObject(data);
							JSONArray array = result.getJSONArray("ads");
							// The list is cleared only after the "ads" array is found, so a
							// response without that key keeps the previous ads and goes to
							// onError.
							ads.clear();
							// 解析广告数据
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								AdItem item = new AdItem();
								// getString throws if any of the four keys is missing, which sends
								// the whole load to onError; items parsed before that entry stay
								// in the list.
								item.setUrl(json.getString("url"));
								item.setImg(json.getString("img"));
								item.setTips(json.getString("tips"));
								item.setPosition(json.getString("position"));
								// The list is cleared before each parse, so the getters return
								// the earliest item per position of the latest load.
								ads.add(item);
							}
							// 通知加载成功
							if (listener != null)
								listener.onSuccess(getFirstAd(), getSecondAd());
						} catch (Exception e) {
							// 通知加载失败
							if (listener != null)
								listener.onError(-1, "error");
						}
					} else {
						// The failure branch closes the response without reading its body.
						response.close();
						// 通知加载失败
						if (listener != null)
							listener.onError(-1, "error");
					}
				}
			});
		}
	}
}
