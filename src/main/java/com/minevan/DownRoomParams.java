/*
 * Serializable bundle of one room's download settings; DownloadTask.setParams copies several into
 * request headers and hands the same object back through DownloadListener.onInit when restarting.
 */
package com.minevan;

import java.io.Serializable;

public class DownRoomParams implements Serializable {
	public String url;
	public String name;
	public String pid;
	public String classId;
	public String customer = "koo";
	public boolean noCache = false;
	public boolean debug = false;
	public String service;
	public String token = null;
	public boolean autoStart = true;

	public static int MODE_DEFAULT = 0;
	public static int MODE_SPECIFIC = 1;

	public int mode = MODE_DEFAULT;
}
