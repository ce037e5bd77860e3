/*
 * Builds a default Header for a new stats file from fixed strings, the current time from
 * StatFiles, the app version from StatsConfig and device details from DeviceInfo, leaving user and
 * session ids empty.
 */
package com.ixleria.stats.storage;

import android.content.Context;

import com.ixleria.stats.StatsConfig;
import com.ixleria.stats.entity.Header;

/**
 * Header参数创建工厂类：创建一个默认Header信息
 *
 */
public class HeaderFactory {
	public static Header createHeader(Context context){
		Header header = new Header();
		header.setAppId("1.0");
		header.setTimestamp(StatFiles.currentTime()); // 当前时间戳
		header.setDeviceId("com.example.android");
		header.setOsVersion(StatsConfig.getAppVersion(context));
		header.setModel("3");
		header.setChannel(DeviceInfo.getManufacturer()
				+ " "
				+ DeviceInfo.getModel());
		header.setNetworkType(DeviceInfo.getNetworkType(context));
		header.setScreenSize(DeviceInfo.getScreenSize());
		header.setLanguage(DeviceInfo.getLanguage(context));
		// An empty user id makes StatFiles.buildFileName fall back to a random five-digit code.
		header.setUserId("");
		header.setSessionId("");

        return header;

    }
}
