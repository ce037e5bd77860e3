/*
 * Process-wide static settings for downloads: the storage root, the provider and method values
 * sent as request headers, a switch that makes buildUrl route addresses through a CDN host, and a
 * table mapping internal result codes to reported error codes.
 */
package com.minevan;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class DownloadConfig {
	
	/**
	 * Root on external storage; DownloadTask saves and reloads each task's prepared file list at
	 * baseDir/<taskId>/downResources.
	 */
	public static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/gkdownloads/";

	/**
	 * Sent as the "service" header by DownloadTask.setParams, which also sends currentName as
	 * "method".
	 */
	public static String providerName = "baishancloud";
	
	public static String currentName = null;
	
	public static int cdnMode = 2;

	public static boolean useCdn = false;

	/** The replay signing service and the clouds' file hosts: a setting (ixleria.replayUrl, else under ixleria.baseUrl) on this machine. */
	public static String serviceUrl = System.getProperty("ixleria.replayUrl", System.getProperty("ixleria.baseUrl", "http://127.0.0.1:8080/") + "replay/");
	
	/**
	 * Keys include negative codes, and several keys share one value, e.g. 6 and -3 through -6 all
	 * map to 1002.
	 */
	public static Map<Integer,Integer> errorCodeMap = new HashMap<Integer,Integer>();

	static {
		errorCodeMap.put(1, 3001);
		errorCodeMap.put(2, 1008);
		errorCodeMap.put(3, 2004);
		errorCodeMap.put(4, 2005);
		errorCodeMap.put(5, 1009);
		errorCodeMap.put(6, 1002);
		errorCodeMap.put(-1, 1006);
		errorCodeMap.put(-2, 1007);
		errorCodeMap.put(-3,1002);
		errorCodeMap.put(-4,1002);
		errorCodeMap.put(-5,1002);
		errorCodeMap.put(-6,1002);

	}
	
	
	/**
	 * 对视频播放地址进行替换，达到使用CDN线路下载
	 * @param key   cdn通行码
	 */
	public static String buildUrl(String url,String key){
		// Null, empty and ".png?" addresses are returned unchanged, as is every address when
		// useCdn is false.
		if((url ==null || url.equals("")) || url.contains(".png?")){
			return url;
		}
		if (useCdn) {
			url = url.replace("http://download.example/","http://v.example/");
			if (url.startsWith("http://") && !url.contains("cdngslb.17wo.cn")) {
				url = url.replace("http://", "http://" + "cdngslb.17wo.cn"+"/");
			} else if (url.startsWith("https://") && !url.contains("cdngslb.17wo.cn")) {
				url = url.replace("https://", "http://" + "cdngslb.17wo.cn"+"/");
			}  
			if(!url.contains("?sign=") && !url.contains("&sign=")){
				url = url + (url.contains("?") ? "&sign=" : "?sign=") + key;
			}
		}
		return url;
	}

	/**
	 * Dashes are removed before testing, so "-12" is checked as "12"; the result is true only for
	 * a non-null string that is not all digits after that, and an empty string counts as all
	 * digits.
	 */
	public static boolean isValidCode(String paramString) {
		if(paramString != null){
			paramString = paramString.replace("-","");
			if(paramString != null && !isDigits(paramString) && !errorCodeMap.containsKey(paramString)){
				return true;
			}
		}
		return false;
	}

	/**
	 * An empty string returns true because the loop never runs.
	 */
	public static boolean isDigits(String string) {
		for (int i = 0; i < string.length(); i++) {
			System.out.println(string.charAt(i));
			if (!Character.isDigit(string.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
