package com.renlania.BaseClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The live classroom's server settings, filled by ConfigXmlParser from the room's system config
 * (tags RandomKey, assetsUrl, ProxyUrl, MGUrl, proxyProtocolType, logServer, apiurl, isCheck,
 * PlayBackMcuUrl, liveVarProxyUrl, chatProxyUrl, chatTeamUrl, classModeUrl, roomInfoUrl,
 * streamUrl, chatEnableUrl, advertisInfoUrl). The callers read some of them under other names:
 * the request key/token is RandomKey, the verify flag isCheck, the media list MGUrl, the base URL
 * assetsUrl, the chat check chatEnableUrl, the ad server advertisInfoUrl, the entry/verify base
 * apiurl, the playback proxy manager PlayBackMcuUrl. Empty until a config is read.
 */
public class ServerConfig {
	private static ServerConfig instance;

	public static synchronized ServerConfig getInstance() {
		if (instance == null) instance = new ServerConfig();
		return instance;
	}

	private int randomKey;
	private String assetsUrl = "", proxyUrl = "", mgUrl = "", proxyProtocolType = "", logServer = "", apiUrl = "",
			isCheck = "0", playBackMcuUrl = "", liveVarProxyUrl = "", chatProxyUrl = "", chatTeamUrl = "",
			classModeUrl = "", roomInfoUrl = "", streamUrl = "", chatEnableUrl = "", advertisInfoUrl = "";
	/** RTMP connect settings (application name, query, client id); not in the config file. */
	private String appName = "", connectParam = "", rtmpParam = "", connectKey = "", clientId = "";
	private final List<String> keywords = new ArrayList<String>();

	/** An address without a scheme is a path on the live provider's server (PlayerConfig.liveServerUrl). */
	private static String at(String v) { return v == null || v.contains("://") ? v : PlayerConfig.liveServerUrl + v; }

	public void setRandomKey(int v) { randomKey = v; }
	public void setAssetsUrl(String v) { assetsUrl = at(v); }
	public void setProxyUrl(String v) { proxyUrl = at(v); }
	public void setMgUrl(String v) { mgUrl = at(v); }
	public void setProxyProtocolType(String v) { proxyProtocolType = v; }
	public void setLogServer(String v) { logServer = at(v); }
	public void setApiUrl(String v) { apiUrl = at(v); }
	public void setIsCheck(String v) { isCheck = v; }
	public void setPlayBackMcuUrl(String v) { playBackMcuUrl = at(v); }
	public void setLiveVarProxyUrl(String v) { liveVarProxyUrl = at(v); }
	public void setChatProxyUrl(String v) { chatProxyUrl = at(v); }
	public void setChatTeamUrl(String v) { chatTeamUrl = at(v); }
	public void setClassModeUrl(String v) { classModeUrl = at(v); }
	public void setRoomInfoUrl(String v) { roomInfoUrl = at(v); }
	public void setStreamUrl(String v) { streamUrl = at(v); }
	public void setChatEnableUrl(String v) { chatEnableUrl = at(v); }
	public void setAdvertisInfoUrl(String v) { advertisInfoUrl = at(v); }

	public int getRequestKey() { return randomKey; }
	public int getToken() { return randomKey; }
	public int getProxyKey() { return randomKey; }
	public String getBaseUrl() { return assetsUrl; }
	public String getProxyUrl() { return proxyUrl; }
	public String getMgUrl() { return mgUrl; }
	public String getMediaUrl() { return mgUrl; }
	public String getProxyProtocolType() { return proxyProtocolType; }
	public String getLogServer() { return logServer; }
	public String getEntryUrl() { return apiUrl; }
	public String getVerifyBaseUrl() { return apiUrl; }
	public String getKeyVerifyFlag() { return isCheck; }
	public String getVerifyMode() { return isCheck; }
	public String getProxyManagerUrl() { return playBackMcuUrl; }
	public String getLiveVarProxyUrl() { return liveVarProxyUrl; }
	public String getChatProxyUrl() { return chatProxyUrl; }
	public String getChatTeamUrl() { return chatTeamUrl; }
	public String getClassModeUrl() { return classModeUrl; }
	public String getRoomInfoUrl() { return roomInfoUrl; }
	public String getStreamUrl() { return streamUrl; }
	public String getChatCheckUrl() { return chatEnableUrl; }
	public String getServerUrl() { return advertisInfoUrl; }
	public List<String> getKeywords() { return keywords; }
	public String getAppName() { return appName; }
	public String getConnectParam() { return connectParam; }
	public String getRtmpParam() { return rtmpParam; }
	public String getConnectKey() { return connectKey; }
	public String getClientId() { return clientId; }
}
