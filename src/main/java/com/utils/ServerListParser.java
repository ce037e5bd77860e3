/*
 * Turns a playback service's JSON reply into a list of server entries and builds the address a
 * player opens. parseServerList also records in static PlayerConfig fields whether the reply
 * carried a cloud-replay block and, if so, its location.
 */
package com.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.PlayerConfig;

public class ServerListParser {
	
	
	/**
	 * 解析云点播的 get_url服务
	 * 
	 * @param url 服务返回的 JSON 文本
	 */
	public static List<Map<String, String>> parseServerList(String url) {
		JSONTokener jsonParser = null;
		JSONArray serverlist = null;
		List<Map<String, String>> servers;

		try {
			jsonParser = new JSONTokener(url);
		} catch (Exception e) {
			return null;
		}

		servers = new ArrayList<Map<String, String>>();
		try {
			JSONObject retObj;
			// A top-level value that is not a JSON object fails the cast, and the catch below
			// returns null.
			retObj = (JSONObject) jsonParser.nextValue();
			if (retObj == null) {
				return null;
			}
			
			JSONObject retObjCloudReplay = null;

			if (retObj.has("cloud-replay")) {
				retObjCloudReplay = (JSONObject) retObj.get("cloud-replay");
				PlayerConfig.cloudReplayLocation = (String) retObjCloudReplay.get("location");
				// Source 1 reads the list from cloud-replay.service and source 2 from the
				// top-level serverlist; these static fields stay set even if parsing fails later.
				PlayerConfig.serverListSource = 1;
			}else {
				PlayerConfig.serverListSource = 2;
			}

			Object retObjServerList = null;
			if (PlayerConfig.serverListSource == 1) {
				retObjServerList = retObjCloudReplay.get("service");
			} else {
				retObjServerList = retObj.get("serverlist");
			}

			if (retObjServerList == null || retObjServerList.equals("null") ) {
				servers = null;
			} else if ("0".equals(retObjServerList) || "1".equals(retObjServerList)
					|| "2".equals(retObjServerList)) {
				// A bare "0", "1" or "2" comes back as one map under the key info instead of a
				// server list.
				Map<String, String> serverInfo = new HashMap<String, String>();
				serverInfo.put("info", String.valueOf(retObjServerList));
				servers.add(serverInfo);
			} else {
				serverlist = (JSONArray) retObjServerList;
				for (int i = 0; i < serverlist.length(); i++) {
					JSONObject actorObject = (JSONObject) serverlist.get(i);
					Map<String, String> serverInfo = new HashMap<String, String>();
					String addr = String.valueOf(actorObject.get("addr"));
					serverInfo.put("ip", addr.split(":")[0]);
					serverInfo.put("port", addr.split(":")[1]);
					serverInfo.put("averageSpeed", "1000000");
					servers.add(serverInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			servers = null;
		}
		
		return servers;
	}

    public static String buildRtmpUrl(String mgIp, int mgPort, String serverId, String recordId, String playertoken,
			int actor, String tcUrl) {
    
		String rtmpPlayurl ;
		// Play mode 2 builds the FLV address only from the shared base URL, path and token.
		if (BasePlayBackClassParams.playMode == 2) {
			rtmpPlayurl = BasePlayBackClassParams.flvBaseUrl + "/" + BasePlayBackClassParams.flvPath + "/" + playertoken + ".flv";
		} else {
			// The token, record id and tcUrl are joined with no separator, and the options follow
			// after a space in the same string.
			rtmpPlayurl = "rtmp://" + mgIp + ":" + mgPort + "/vod/"
					+ playertoken + recordId + tcUrl + " " + "live=0 timeout=10";
		}
	    
		return rtmpPlayurl;
	}
	
}
