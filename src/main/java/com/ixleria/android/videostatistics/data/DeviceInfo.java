/*
 * Device part of a statistics record, filled by VideoStatisticsService.buildDeviceInfo; every
 * field defaults to an empty string, so an unset one is never null.
 */
package com.ixleria.android.videostatistics.data;

public class DeviceInfo {
	private String dev_m = "";
	private String dev_id = "";
	private String os_ver = "";
	private String dev_ratio = "";
	
	public String getDev_m() {
		return dev_m;
	}
	public void setDev_m(String dev_m) {
		this.dev_m = dev_m;
	}
	public String getDev_id() {
		return dev_id;
	}
	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}
	public String getOs_ver() {
		return os_ver;
	}
	public void setOs_ver(String os_ver) {
		this.os_ver = os_ver;
	}
	public String getDev_ratio() {
		return dev_ratio;
	}
	public void setDev_ratio(String dev_ratio) {
		this.dev_ratio = dev_ratio;
	}
}
