/*
 * Head part of a statistics record, filled by VideoStatisticsService.buildHeadInfo with the app,
 * user, platform and system id fields and a millisecond date. Every String field except ver
 * defaults to empty; ver stays null until it is set, and date stays 0.
 */
package com.ixleria.android.videostatistics.data;

public class HeadInfo {
	private String app_n = "";
	private String app_v = "";
	private String uid = "";
	private String platform = "";
	private long date;
	private String ver;
	private String system_id = "";

	public String getSystem_id() {
		return system_id;
	}

	public void setSystem_id(String system_id) {
		this.system_id = system_id;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getApp_n() {
		return app_n;
	}

	public void setApp_n(String app_n) {
		this.app_n = app_n;
	}

	public String getApp_v() {
		return app_v;
	}

	public void setApp_v(String app_v) {
		this.app_v = app_v;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
