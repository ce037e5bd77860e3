package com.renlania.BaseClass;

import java.util.List;
import java.util.Map;

/** The proxy and media server lists of the current class, ranked by the speed tests. */
public class ProxyList {
	public static List<Map<String, String>> proxyList;
	public static List<Map<String, String>> testedList;
	public static List<Map<String, String>> mediaList;
	public static List<Map<String, String>> mediaServers;
	public static List<Map<String, String>> proxyAddresses;

	public static void clear() {
		proxyList = null;
		testedList = null;
		mediaList = null;
		mediaServers = null;
		proxyAddresses = null;
	}

	private static Map<String, String> first(List<Map<String, String>> l) {
		return (l == null || l.isEmpty()) ? null : l.get(0);
	}

	/** The lists are kept sorted fastest first by the testers, so the best is the first. */
	public static Map<String, String> getBestProxy() { return first(proxyList); }
	public static Map<String, String> getFastestProxy() { return first(proxyList); }
	public static Map<String, String> pickProxy() { return first(proxyList); }
	public static Map<String, String> getBestMedia() { return first(mediaList != null ? mediaList : mediaServers); }
	public static Map<String, String> pickMedia() { return first(mediaServers != null ? mediaServers : mediaList); }
}
