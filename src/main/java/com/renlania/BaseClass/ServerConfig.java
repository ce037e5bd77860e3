package com.renlania.BaseClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The live classroom's server settings (addresses of the room, proxy, chat and media services and
 * the keys sent with their requests), read from the room's config file by ConfigXmlParser.
 * Written from its callers. The addresses start empty: the config that the classroom fetches
 * (from the setting PlayerConfig.sysConfigUrl) fills them.
 */
public class ServerConfig {
	private static ServerConfig instance;

	public static synchronized ServerConfig getInstance() {
		if (instance == null) instance = new ServerConfig();
		return instance;
	}

	public String appName = "";
	public String baseUrl = "";
	public String chatCheckUrl = "";
	public String chatProxyUrl = "";
	public String chatTeamUrl = "";
	public String connectKey = "";
	public String connectParam = "";
	public String entryUrl = "";
	public String keyVerifyFlag = "0";
	public String verifyMode = "0";
	public List<String> keywords = new ArrayList<String>();
	public String mediaUrl = "";
	public String mgUrl = "";
	public String proxyKey = "";
	public String proxyManagerUrl = "";
	public String proxyUrl = "";
	public String requestKey = "";
	public String rtmpParam = "";
	public String serverUrl = "";
	public String clientId = "";
	public String streamUrl = "";

	public String getAppName() { return appName; }
	public String getBaseUrl() { return baseUrl; }
	public String getChatCheckUrl() { return chatCheckUrl; }
	public String getChatProxyUrl() { return chatProxyUrl; }
	public String getChatTeamUrl() { return chatTeamUrl; }
	public String getConnectKey() { return connectKey; }
	public String getConnectParam() { return connectParam; }
	public String getEntryUrl() { return entryUrl; }
	public String getKeyVerifyFlag() { return keyVerifyFlag; }
	public String getVerifyMode() { return verifyMode; }
	public List<String> getKeywords() { return keywords; }
	public String getMediaUrl() { return mediaUrl; }
	public String getMgUrl() { return mgUrl; }
	public String getProxyKey() { return proxyKey; }
	public String getProxyManagerUrl() { return proxyManagerUrl; }
	public String getProxyUrl() { return proxyUrl; }
	public String getRequestKey() { return requestKey; }
	public String getRtmpParam() { return rtmpParam; }
	public String getServerUrl() { return serverUrl; }
	public String getClientId() { return clientId; }
	public String getStreamUrl() { return streamUrl; }
}
