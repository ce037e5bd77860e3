/*
 * Response carrying device-binding data on top of the BaseResponse fields: the count of bound
 * devices, a first-login flag and a device identifier.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class BindInfoResponse extends BaseResponse {
	/**
	 * 绑定设备数量
	 */
	private int bindNum;
	/**
	 * 是否首次登录
	 */
	private boolean first;
	/**
	 * 设备标识
	 */
	private String deviceStr;
	/**
	 * Reads 0 when never set, as isFirst reads false.
	 */
	public int getBindNum() {
		return bindNum;
	}
	public String getDeviceStr() {
		return deviceStr;
	}
	public boolean isFirst() {
		return first;
	}
	public void setBindNum(int bindNum) {
		this.bindNum = bindNum;
	}
	public void setDeviceStr(String deviceStr) {
		this.deviceStr = deviceStr;
	}
	public void setFirst(boolean first) {
		this.first = first;
	}

}
