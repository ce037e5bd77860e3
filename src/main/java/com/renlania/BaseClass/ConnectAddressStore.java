/*
 * Keeps one shared record of the main, media and proxy addresses, the user's IP and two speed
 * results, reached through a lazily created singleton; every field is null until a caller sets it.
 */
package com.renlania.BaseClass;

/** The addresses the client is connected to and the speed results, reported back to the server. */
public class ConnectAddressStore {
	private static ConnectAddressStore instance;

	/**
	 * Synchronized so concurrent first calls create only one store; the accessors below are not
	 * synchronized.
	 */
	public static synchronized ConnectAddressStore getInstance() {
		if (instance == null) instance = new ConnectAddressStore();
		return instance;
	}

	private String mainAddress, mediaAddress, proxyAddress, userIp;
	private Object speedInfo, mgSpeedInfo;

	public void setMainAddress(String a) { mainAddress = a; }
	public String getMainAddress() { return mainAddress; }
	public void setMediaAddress(String a) { mediaAddress = a; }
	/**
	 * Alias of setMediaAddress; each Addr/Address pair, and getLocalIp with getUserIp, reads or
	 * writes one field.
	 */
	public void setMediaAddr(String a) { mediaAddress = a; }
	public String getMediaAddress() { return mediaAddress; }
	public void setProxyAddress(String a) { proxyAddress = a; }
	public void setProxyAddr(String a) { proxyAddress = a; }
	public String getProxyAddress() { return proxyAddress; }
	public void setUserIp(String ip) { userIp = ip; }
	public String getUserIp() { return userIp; }
	public String getLocalIp() { return userIp; }
	public String getProxyAddr() { return proxyAddress; }
	public String getMediaAddr() { return mediaAddress; }
	public void setSpeedInfo(Object info) { speedInfo = info; }
	public Object getSpeedInfo() { return speedInfo; }
	public void setMgSpeedInfo(Object info) { mgSpeedInfo = info; }
	public Object getMgSpeedInfo() { return mgSpeedInfo; }
}
