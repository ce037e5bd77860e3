package com.widget.Interface;

import java.io.Serializable;

/**
 * @description: 设置参数
 * 
 */
public class RoomParams implements Serializable {
	
	
	/**
	 * RoomParams travels in an Intent Bundle under SERIAL_KEY, so every field value must be
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**课程类型标示常量**/
	public static int LIVETYPE_NORMALCLASS = 0;//普通班课
	public static int LIVETYPE_BIGCLASS = 1;//大班课

	/**网关版本**/
	public String customer = "koo";
	/**参数传递KEY常量**/
	public static final String SERIAL_KEY = "RoomParams";

	/**是否调试模式**/
	public boolean isDebug = false;
	/**是否是本地测试**/
	public boolean isLocal = false;
	/**直播回放地址，本地不用加直播地址{}**/
	public String url = null;
	/**是否传入的url中包含域名**/
	public boolean isSuportDomainName = true;
	/**课程使用的类型，正常班课还是大班课**/
	public int liveType = LIVETYPE_NORMALCLASS;

	/**点播播放模式**/
	public int playMode = PLAY_MODE_NORMAL;
	public String loaclPlayPath = null;
	public boolean isOnlyWifiPlay = false;

	public String makeUrl = null;
	/**是否需要屏幕选择设置**/
	public boolean isRotate = true;// 默认可以屏幕切换

	/**调用类型**/
	public int clientType = CLIENT_TYPE_KOO;

	/**网络类型**/
	public int netWorkType = NETWORK_NORMAL;
	
	/**
	 * Allowed values for clientType.
	 */
	public static final int CLIENT_TYPE_KOO = 0;
	public static final int CLIENT_TYPE_XDF = 1;
	public static final int CLIENT_TYPE_K12 = 2;
	
	/**播放模式**/
	public static final int PLAY_MODE_LOCAL = 2;// 本地播放
	public static final int PLAY_MODE_NORMAL = 1;// 正常播放

	/**网络环境**/
	public static final int NETWORK_NORMAL = 0;// 普通网络环境
	/**
	 * Allowed values for netWorkType.
	 */
	public static final int NETWORK_UNICOM = 1;// 联通免流量接入方式
	
	/**是否开启支持评估**/
	public boolean isSupportEvaluate = true;
	public String sep = null;
	/**文档对象**/
	public Object proObj;
	/**评估对象**/
	public Object evaluteObj;
	/**文档数据间隔更新时间**/
	public int proDataInterval = 60;
	/**
	 * A Class object is Serializable. proObj and evaluteObj must also hold Serializable values
	 * when the Bundle is written.
	 */
	public Class<?> shareActivity;

	public static final String GKReveiverActionName = "com.ixleria.android.receiver.gk";

	/**扩展内容**/
	public String exparam;
	public boolean isForeEnter=false;
	public String playbackId;
	public String classId;
	public String exStr;
	/** The packed user parameter (fields joined by "|"; see ToolsUtils.getExStrParam). */
	public String p;
}
