/*
 * Runs the client side of a live class over RTMPT. Login loads the system config and first tries
 * to play a stream directly (InvokeStream). If that fails, it fetches the proxy and media server
 * lists over HTTP and connects to one proxy. After the "connect" result arrives, resultReceived
 * starts a 10-second heartbeat and sends the login properties. Later results are routed by
 * reflection through ClientMethodMap to the public ServerInvoke* handlers, which update the shared
 * static config (PlayerConfig, ProxyList, ConnectAddressStore) and pass events to the UI through
 * appRtmptServer. initDate must run before Login, because loginInfo, context and appRtmptServer
 * are read on every later path.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Build;

import com.lanmelia.ipselect.IpSelector;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ClientMethodMap;
import com.renlania.BaseClass.ConnectAddressStore;
import com.renlania.BaseClass.ExtraParams;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ProxyList;
import com.renlania.BaseClass.ServerConfig;
import com.renlania.proxy.MediaSpeedTester;
import com.renlania.proxy.ProxySpeedTester;
import com.renlania.proxy.SpeedTestCallback;
import com.renlania.whiteboard.DocsList;
import com.utils.CourseInfo;
import com.utils.Logger;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.io.utils.ObjectMap;
import org.red5.client.net.rtmpt.RTMPTClient;
import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;

/**
 * Acts as the speed-test callback (execute) and as the callback for every RTMP call
 * (resultReceived). It passes itself to rtmpClient.connect, so connect and server results all come
 * back through resultReceived.
 */
public class LiveVerRtmptClient implements SpeedTestCallback, IPendingServiceCallback {
	/**
	 * initDate fills this map and ReleaseAllSource clears it. Most readers call get on it without
	 * a null check, so initDate has to run first.
	 */
	public Map<String, String> loginInfo;
	private RTMPTClient rtmpClient = null;
	public LiveVerRtmptHandlerServer appRtmptServer = null;
	private String classKey;
	private Context context;
	/**
	 * Shared singleton. ReleaseAllSource releases it and then fetches the instance again, so this
	 * field always points at the current list.
	 */
	private CUserList userList = CUserList.getInstance();
	public LocalUser localUser = new LocalUser();
	public DocsList docslist = DocsList.getInstance();
	private Timer heartTimer = null;
	private ProxySpeedTester proxySpeedTest;
	private MediaSpeedTester mgSpeedTest;
	private Map<String, Object> defParams = null;
	private Timer LoginTimer = null;

	/**
	 * Set to 1 just before connect, to 0 on the connect result, and to 2 by reconnect, final
	 * disconnect and release. While it is 2, resultReceived ignores every result.
	 */
	private int rtmptConnectStatus = 2; // 0：通道已连接上， 1：通道连接中，2：未连接上
	private int curProxyConnectNum = 0;
	private int classStatus = 0; // 1：上课中（播放状态）
	private int classType = 3; // 课堂媒体类型
	/**
	 * InvokeStream sets this to true when the stream info gives a direct CDN address. That decides
	 * whether the proxy login in loginForNormal runs at all.
	 */
	private boolean isLastPlan = false; // 是否已通过直接取流的方式播放
	/**
	 * Holds the current stream name, or null when none is known. While it is null, class-status
	 * broadcasts do not start or stop playback.
	 */
	private String streamName = null;

	/*** 初始化登录信息 **/
	public void initDate(String roomid, String username, String type,
			String pass, String appName, String host, String proxyHost,
			LiveVerRtmptHandlerServer appServer, Context ctx) {
		// A new map is built on each call, so no values from an earlier session carry over.
		loginInfo = new HashMap<String, String>();
		loginInfo.put("ClassID", roomid);
		loginInfo.put("UserDBID", username);
		loginInfo.put("UserName", type);
		loginInfo.put("UserType", pass);
		loginInfo.put("ClientType", "3");
		if (ExtraParams.userInfoEx != null) {
			loginInfo.put("UserInfoEx", ExtraParams.userInfoEx);
		} else {
			loginInfo.put("UserInfoEx", "");
		}

		// UserInfoSEx is stored only for a non-empty proxyHost. Both property builders copy it
		// only when the key is present.
		if (proxyHost != null && (!proxyHost.equals(""))) {
			loginInfo.put("UserInfoSEx", proxyHost);
		}
		if (PlayerConfig.verifyType == "VERIFYTYPE_P") {
			loginInfo.put("UserInfo", host);
		}
		// The local user is built from the values just stored. UserType is converted with strToInt
		// and then registered as the local user in the shared list.
		localUser.setDbId(loginInfo.get("UserDBID").toString());
		localUser.setUserType(ToolsUtils.strToInt(loginInfo.get("UserType")
				.toString()));
		localUser.setName(loginInfo.get("UserName").toString());
		userList.setLocalUser(localUser);
		this.classKey = appName;
		this.context = ctx;
		this.appRtmptServer = appServer;
		streamName = null;
		curProxyConnectNum = 0;
	}

	/**
	 * Builds the login payload that is sent as the "UserInfo" invoke right after the connect
	 * result. UserInfo is put even when loginInfo lacks it, in which case the value is null.
	 */
	private Map<String, String> getLoginProperties() {
		Map<String, String> p = new ObjectMap<String, String>();

		p.put("UserName", loginInfo.get("UserName"));
		p.put("UserType", loginInfo.get("UserType"));
		p.put("ClientType", loginInfo.get("ClientType"));
		p.put("AType", "0");
		// 将房间简称放入
		if (loginInfo.containsKey("UserInfoSEx")) {
			p.put("UserInfoSEx", loginInfo.get("UserInfoSEx"));

		}
		// UserInfo参数
		p.put("UserInfo", loginInfo.get("UserInfo"));
		//加入设备信息
		p.put("sysver", "android "+Build.VERSION.RELEASE);
		p.put("browserinfo", "");
		p.put("customer", PlayerConfig.customer);
		p.put("apptype",  "app");
		p.put("devinfo", Build.MODEL);
		p.put("useridentity", PlayerConfig.userIdentity);

		return p;
	}

	/**
	 * Same payload as getLoginProperties, plus UserInfoEx. It is handed to runChatModule after a
	 * successful login, or directly from InvokeStream.
	 */
	private Map<String, String> getLoginPropertiesForChat() {

		Map<String, String> p = new ObjectMap<String, String>();

		p.put("UserName", loginInfo.get("UserName"));
		p.put("UserType", loginInfo.get("UserType"));
		p.put("ClientType", loginInfo.get("ClientType"));
		p.put("AType", "0");
		// 将房间简称放入
		if (loginInfo.containsKey("UserInfoSEx")) {
			p.put("UserInfoSEx", loginInfo.get("UserInfoSEx"));

		}
		p.put("UserInfoEx", loginInfo.get("UserInfoEx"));
		// UserInfo参数
		p.put("UserInfo", loginInfo.get("UserInfo"));
		//加入设备信息
		p.put("sysver",  "android "+ Build.VERSION.RELEASE);
		p.put("browserinfo", "");
		p.put("customer", PlayerConfig.customer);
		p.put("apptype",  "app");
		p.put("devinfo", Build.MODEL);
		p.put("useridentity", PlayerConfig.userIdentity);

		return p;
	}

	/**
	 * Creates a fresh RTMPT client and loads the system config from the alternate or the primary
	 * URL. It then tells the UI and calls InvokeStream, which falls back to the proxy login when
	 * no direct stream is found.
	 */
	public void Login() {
		rtmpClient = new RTMPTClient();
		
		ToolsUtils.loadSystemConfig(
				(PlayerConfig.useAltSysConfig == true) ? PlayerConfig.sysConfigUrlAlt
						: PlayerConfig.sysConfigUrl, context);
		sendClientMsg("RtmptNotifyRTMPGetSysConfig", null);
		InvokeStream();
	}

	private void loginForNormal() {
		rtmpClient = new RTMPTClient();

		Logger.logInfo("liveVer---: proxyUrl="
				+ ServerConfig.getInstance().getProxyUrl() + "?roomid="
				+ loginInfo.get("ClassID"));
		String data = ToolsUtils.httpGetDecrypted(ServerConfig.getInstance()
				.getProxyUrl() + "?roomid=" + loginInfo.get("ClassID"),
				ServerConfig.getInstance().getRequestKey());
		Logger.logInfo("liveVer---proxy:" + data);

		// A null response ends the login with a UI error only. Nothing is released and the
		// connection status is left unchanged.
		if (data == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			return;
		}

		// 生成proxy队列
		ProxyList.proxyAddresses = ToolsUtils.parseProxyAddrs(data);
		

		Logger.logInfo("liveVer---:" + ServerConfig.getInstance().getMediaUrl()
				+ "?isp=4&roomid=" + loginInfo.get("ClassID"));
		String mgList = ToolsUtils.httpGetDecrypted(
				ServerConfig.getInstance().getMediaUrl() + "?isp=4"
						+ "&roomid=" + loginInfo.get("ClassID"),
				ServerConfig.getInstance().getRequestKey());

		if (mgList == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
			return;
		}

		// The media list is parsed here only when none is cached. ReleaseAllSource sets it to
		// null, so each new session fills it again.
		if (ProxyList.mediaServers == null) {
			// 生成流服务器队列
			ProxyList.mediaServers = ToolsUtils.parseServerList(mgList, -1, 4);
		}

		// The IP selector gets either the full list or a limited one, depending on
		// useLimitedMediaList. The parse arguments differ between the two branches.
		if (!PlayerConfig.useLimitedMediaList) {
			IpSelector.getInstance().filterByIsp(
					ToolsUtils.parseServerList(mgList, -1, 4));
		} else {
			IpSelector.getInstance().filterByIsp(
					ToolsUtils.parseServerList(mgList, 3, 100));
		}

		IpSelector.getInstance().loadNames(context);

		// execute is called directly instead of waiting for a speed test, so the proxy connect
		// starts at once.
		execute(new Object[] { "proxyTestOver" });

		// 获取房间信息
		getRoomInfo();
	}

	/**
	 * Receives string tags in args[0]. "proxyTestOver" starts the proxy connect; "mediaTestOver"
	 * selects and records the media server. Any other tag is ignored.
	 */
	@Override
	public void execute(Object[] args) {
		String param = String.valueOf(args[0]);

		if (param.equals("proxyTestOver")) {
			Logger.logInfo(" --------------- 开始链接主proxy");

			startConnectProxy();

		} else if (param.equals("mediaTestOver")) {
			// If the picked entry has no port, "null" reaches parseInt and it throws
			// NumberFormatException.
			Map<String, String> mediaAdd = ProxyList.pickMedia();
			PlayerConfig.mediaHost = String.valueOf(mediaAdd.get("ip"));
			PlayerConfig.mediaPort = Integer
					.parseInt(String.valueOf(mediaAdd.get("port")));

			ConnectAddressStore.getInstance().setMediaAddress(
					PlayerConfig.mediaHost + ":" + PlayerConfig.mediaPort);
		}
	}

	private void startConnectProxy() {

		// Blocks a second connect while one is already in progress (status 1). A connected (0) or
		// disconnected (2) client goes on.
		if (rtmptConnectStatus == 1) {
			return;
		}

		
		if (ProxyList.proxyAddresses == null
				|| ProxyList.proxyAddresses.size() == 0) {
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			return;
		}

		// A configured proxyAddrOverride in host:port form takes the place of the picked proxy.
		if (PlayerConfig.proxyAddrOverride == null) {
			// 获取可用proxy
			Map<String, String> proxyTarget = ProxyList.pickProxy();

			PlayerConfig.proxyHost = String.valueOf(proxyTarget.get("ip"));
			PlayerConfig.proxyPort = Integer.parseInt(String.valueOf(proxyTarget
					.get("port")));

			
		} else {
			PlayerConfig.proxyHost = String.valueOf(ToolsUtils
					.getHostPart(PlayerConfig.proxyAddrOverride));
			PlayerConfig.proxyPort = ToolsUtils
					.getPortPart(PlayerConfig.proxyAddrOverride);
		}

		ConnectAddressStore.getInstance().setProxyAddress(
				PlayerConfig.proxyHost + ":" + PlayerConfig.proxyPort);
		ConnectAddressStore.getInstance().setMediaAddress(
				PlayerConfig.mediaHost + ":" + PlayerConfig.mediaPort);

		// ReleaseAllSource sets rtmpClient to null, so a reconnect after release needs a new
		// client.
		if (rtmpClient==null){
			rtmpClient = new RTMPTClient();
		}
		defParams = rtmpClient.makeDefaultConnectionParams(PlayerConfig.proxyHost,
				PlayerConfig.proxyPort, PlayerConfig.connectParam + "?" + ServerConfig.getInstance().getAppName());

		ToolsUtils.logDebug("liveVer---: appName "
				+ ServerConfig.getInstance().getAppName());

		// A missing ClassID aborts before the attempt counter and the status change. The connect
		// state stays as it was.
		if (loginInfo == null || !loginInfo.containsKey("ClassID")) {
			// 退出房间
			LoginError(KooData.getString(context,
					KooData.ResStrID.mainconnecterr));
			Logger.logInfo(KooData
					.getString(context, KooData.ResStrID.mainconnecterr));
			return;
		}

		// Counts connect attempts for the reconnect limit in resultReceived. Only initDate resets
		// it.
		curProxyConnectNum++;
		rtmptConnectStatus = 1;

		ToolsUtils.logDebug("liveVer---: " + PlayerConfig.proxyHost
				+ ":" + PlayerConfig.proxyPort);
		rtmpClient.setSwfVerification(false);
		// The connect is asynchronous. Its outcome arrives in resultReceived as the "connect"
		// method or as an "Exception" with no arguments.
		rtmpClient.connect(PlayerConfig.proxyHost, PlayerConfig.proxyPort,
				defParams, this);
	}



 	/**
 	 * Blocks the calling thread. It stops the heartbeat, disconnects, marks the status as 2 and
 	 * tells the UI to clean up. It then waits 2 s and polls the network up to 10 times, 3 s apart
 	 * (about 32 s at most). Finally it fetches the proxy list again and calls startConnectProxy.
 	 */
 	private void preProxyReconnect() {
 		ClearnTimerTask(heartTimer);
 		Logger.logInfo("proxy 开始重连");
 		rtmpClient.disconnect();
		// Status 2 makes resultReceived drop late results while this method waits. It also lets
		// startConnectProxy pass its "connecting" guard.
		rtmptConnectStatus = 2;
		sendClientMsg("RtmptNotifyCleanData", new Object[] { "Exception" });
		try {
			Thread.currentThread();
			Thread.sleep(2000);
		} catch (Exception oe) {
			LoginError(KooData.getString(context,
					KooData.ResStrID.networkerror));
			return;
		}

		// 等待网络恢复，最多尝试10次
		int i = 0;
		for (; i < 10; i++) {
			if (ToolsUtils.isNetworkAvailable(context)) {
				break;
			}

			try {
				Thread.currentThread();
				Thread.sleep(3000);
			} catch (Exception oe) {
				LoginError(KooData.getString(context,
						KooData.ResStrID.networkerror));
				return;
			}
		}
		
		// i only reaches 10 when every network check failed. A successful check breaks out with i
		// below 10.
		if (i == 10) {
			LoginError(KooData.getString(context,
					KooData.ResStrID.networkerror));
			return;
		}

		// 得到主服务器列表
		String data = ToolsUtils.httpGetDecrypted(ServerConfig.getInstance()
				.getProxyUrl() + "?roomid=" + loginInfo.get("ClassID"),
				ServerConfig.getInstance().getRequestKey());
		if (data == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			return;
		}

		// 生成proxy队列
		ProxyList.proxyAddresses = ToolsUtils.parseProxyAddrs(data);


		startConnectProxy();

	}

	@Override
	public void resultReceived(IPendingServiceCall call) {
		// The link is down or released, so late results are dropped.
		if (rtmptConnectStatus == 2) {
			return;
		}

		String method = call.getServiceMethodName();
		ToolsUtils.logDebug("liveVer---: resultReceived  "
				+ method);
		// On the connect result, the old heartbeat timer is cancelled first so that two timers
		// never send HB. Then a heartbeat is sent at once, followed by the login properties.
		if ("connect".equals(method)) {
			rtmptConnectStatus = 0;

			ClearnTimerTask(heartTimer);
			heartTimer = new Timer(); // 启动心跳输出进程
			// The first tick comes after 1 s, then one every 10 s.
			heartTimer.schedule(new Task(), 1000, 10000);
			sendRtmptMsg("HB", null);

			sendRtmptMsg("UserInfo", new Object[] { getLoginProperties() });
			return;
		}

		// ClientMethodMap maps server method names to handler names. A handler must be public
		// (getMethod finds only public members) and take one Object[]. The arguments are wrapped
		// in a new array so they reach the handler as one Object[] parameter rather than being
		// spread out.
		if (ClientMethodMap.methodMap.containsKey(method)) {
			try {
				Logger.logInfo("MethodName " + method);
				String handlerName = ClientMethodMap.methodMap.get(method);

				// 按名称反射调用对应的处理方法
				Method m = LiveVerRtmptClient.this.getClass().getMethod(
						handlerName, new Class[] { Object[].class });
				m.invoke(LiveVerRtmptClient.this,
						new Object[] { call.getArguments() });
			} catch (Exception e) {
				call.getArguments();

				Logger.logInfo("RtmptClient[ resultReceived]" + method + ":"
						+ e.getMessage());
			}
		} else {
			Logger.logInfo(method + "【未处理】");

			// An "Exception" with no arguments means the link dropped. It reconnects while the
			// attempt count is at most maxReconnectCount. For example, with a maximum of 3: the
			// first connect makes the count 1, then reconnects run at counts 2, 3 and 4, and the
			// next drop (count 4 > 3) takes the branch below.
			if ("Exception".equals(method) && call.getArguments() == null
					&& rtmptConnectStatus != 2
					&& curProxyConnectNum <= PlayerConfig.maxReconnectCount) {

				Logger.logInfo("RtmptClient[ resultReceived]" + method
						+ "【未处理】" + "链接断开， 开始重连");

				preProxyReconnect();
			} else if ("Exception".equals(method) && call.getArguments() == null
					&& rtmptConnectStatus != 2) {
				Logger.logInfo("RtmptClient[ resultReceived]" + method
						+ "【未处理】" + "链接断开");

				rtmptConnectStatus = 2;
				LoginError(KooData.getString(context,
						KooData.ResStrID.serverdisconnect));
				
				ReleaseAllSource();
			}

		}

	}

	/**
	 * Invokes only while connected; no reply callback is registered. Otherwise the message is
	 * dropped, not queued, and the UI gets a notice instead.
	 */
	private void sendRtmptMsg(String action, Object[] arguments) {
		
		if (checkRtmptConnect()) {
			rtmpClient.invoke(action, arguments, null);
		}else{
			sendClientMsg(
					"RtmptNotifyUIInfo",
					new Object[] { KooData.getString(context,
							KooData.ResStrID.serverdisconnectforoper) });
		}
	}

	public boolean checkRtmptConnect() {
		if (rtmpClient == null || rtmptConnectStatus != 0) {
			return false;

		}
		
		return true;
	}

	/**
	 * msg[0] is a map whose classStatus value is a numeric string. ProxyList.mediaServers must be
	 * non-null here for the speed loop to run.
	 */
	public void ServerInvokeClassStatusBC(Object[] msg) {
		Map<String, String> classModeState = (Map<String, String>) msg[0];
		classStatus = Integer.parseInt(classModeState.get("classStatus"));
		ToolsUtils.logDebug("liveVer---: ServerInvokeClassStatusBC  "
				+ classStatus);

		PlayerConfig.globalClassStatus = classStatus;
		sendClientMsg("RtmptNotifyClassStatusBC", new Object[] { classStatus
				+ "" });
		// 打印流服务器的速度
		String msgtmp = "";
		for (Map<String, String> mg : ProxyList.mediaServers) {
			String mgip = mg.get("ip");
			String mgport = mg.get("port");
			String speed = mg.get("averageSpeed");
			Logger.logInfo("mg speed " + mgip + ":" + mgport + "  " + speed);

			// Builds one "ip:port  speed" line per media server. The text is stored for
			// ServerInvokeGetMGTestSpeedInfoRq to return later.
			msgtmp += mgip + ":" + mgport + "  " + speed + "\n ";
		}
		ConnectAddressStore.getInstance().setSpeedInfo(msgtmp);
		// A status of 1 starts playback and any other value stops it, but only once a stream name
		// is known.
		if (this.streamName != null) {
			if (PlayerConfig.globalClassStatus == 1) {// 等于1 是播放状态 否则就是停止播放
				playStream(false);
			} else {
				stopPlayStream();
			}
		}
	}

	/****************************************** 请求回调 *******************************************/
	public void ServerInvokeLoginRs(Object[] data) {
		// Reply to the "UserInfo" login. "OK" reports the class state, starts chat, asks the UI
		// for the user list and marks the session logged in. Any other result only reports an
		// error.
		Map<String, String> m = (Map<String, String>) data[0];
		String result = m.get("result");
		String type = m.get("type");
		Logger.logInfo("liveVer---: " + result);
		Logger.logInfo("liveVer---: " + type);
		if (result.equals("OK")) {

			Map<String, String> m1 = new HashMap<String, String>();
			// Both values are sent as strings. classType keeps its initial value of 3 throughout
			// this class.
			m1.put("ClassMode", classStatus + "");
			m1.put("classMediaType", classType + "");
			sendClientMsg("RtmptNotifyIsClassStatus", new Object[] { m1 });
			// *********************************************初始化聊天模块***********************************************

			Logger.logInfo("liveVer---: runChatModule");
			appRtmptServer.runChatModule(context, "",
					getLoginPropertiesForChat());

			// *********************************************初始化聊天模块***********************************************
			sendClientMsg("RtmptNotifyGetUserInfo",
					new Object[] { loginInfo.get("UserDBID") }); // 获取人员名单
			PlayerConfig.loggedIn = true;

		} else {
			LoginError(KooData
					.getString(context, KooData.ResStrID.serverdisconnect));

		}
	}

	public void ServerInvokeUserNumBC(Object[] msg) {
		Map<String, String> classModeState = (Map<String, String>) msg[0];
		String userNum = classModeState.get("userNum");
		ToolsUtils.logDebug("liveVer---: ServerInvokeUserNumBC  "
				+ userNum);
		sendClientMsg("RtmptNotifyReportUserNum", new Object[] { userNum });
	}

	/**
	 * An empty or missing stream name is ignored. A new name starts playback only if the class is
	 * playing (global status 1). The same name arriving again does not replay.
	 */
	public void ServerInvokePublishStreamBC(Object[] msg) {

		Map<String, String> desktopShare = (Map<String, String>) msg[0];
		String type = desktopShare.get("type");

		String width = desktopShare.get("width");// 视频宽
		String height = desktopShare.get("height");// 视频高
		String streamName_net = desktopShare.get("streamname");// 流名字

		if (streamName_net != null && !streamName_net.equals("")) {
			ToolsUtils.logDebug("liveVer---: ServerInvokePublishStreamBC  "
					+ streamName_net);

			if (this.streamName == null
					|| (!this.streamName.equals(streamName_net))) {
				this.streamName = streamName_net;
				ToolsUtils
						.logDebug("liveVer---: ServerInvokePublishStreamBC---  "
								+ streamName_net);
				if (PlayerConfig.globalClassStatus == 1) {// 等于1 是播放状态 否则就是停止播放
					
					playStream(false);
				}
			}

			this.streamName = streamName_net;
		}

	}

	public void ServerInvokePlayMusic(Object[] msg) {
		sendClientMsg("RtmptNotifyPlayMusic", msg);
	}

	public void ServerInvokeStopPlayMusic(Object[] msg) {
		sendClientMsg("RtmptNotifyStopMusic", msg);
	}

	// 播放流
	private void playStream(boolean isLastPlan) {
		// Always reports media type 3 before asking the UI to open the stream. The isLastPlan flag
		// marks direct-CDN playback with "1".
		Map<String, String> m = new HashMap<String, String>();
		m.put("streamname", streamName);
		if (isLastPlan) {
			m.put("isLastPlan", "1");
		}
		sendClientMsg("RtmptNotifyClassMediaTypeBC",
				new Object[] { 3 });
		sendClientMsg("RtmptNotifyOpenDesktopShareBC", new Object[] { m });

	}

	private void stopPlayStream() {
		// The close request carries an empty map.
		Map<String, String> m = new HashMap<String, String>();
		sendClientMsg("RtmptNotifyCloseDesktopShareBC", new Object[] { m });
	}

	// 返回基本信息
	public void ServerInvokeGetUserBaseInfoRq(Object[] msg) {
		// Builds a plain-text diagnostic block: proxy, media, local IP, device model and OS
		// version.
		ConnectAddressStore store = ConnectAddressStore.getInstance();
		String infoStr = "";
		infoStr += "android v2018071101" + "\n";
		infoStr += "Proxy:" + store.getProxyAddress() + "\n";
		infoStr += "media:" + store.getMediaAddress() + "\n";

		infoStr += "localIp:" + store.getLocalIp() + "\n";

		infoStr += "phone type:" + android.os.Build.MODEL + "\n"; // 手机型号
		infoStr += "system type:" + android.os.Build.VERSION.RELEASE + "\n"; // 系统版本
		// msg[1] is the request id. It is parsed as a double so that both "12" and "12.0" work,
		// and is returned unchanged in the TransActionMsg reply.
		double request_id = Double.parseDouble(String.valueOf(msg[1]));
		Map<String, Object> m = new ObjectMap<String, Object>();
		m.put("info", infoStr);

		sendRtmptMsg("TransActionMsg", new Object[] { "getUserBaseInfoRs",
				request_id, m });
	}

	// 返回和Proxy的连接信息
	public void ServerInvokeGetUserConnectInfoRq(Object[] msg) {

	}

	// 返回各个流服务器连接情况
	public void ServerInvokeGetMGTestSpeedInfoRq(Object[] msg) {
		ConnectAddressStore store = ConnectAddressStore.getInstance();
		// Returns the speed text stored by ServerInvokeClassStatusBC, or whatever the store holds
		// if no status broadcast has arrived yet.
		double request_id = Double.parseDouble(String.valueOf(msg[1]));
		Map<String, Object> m = new ObjectMap<String, Object>();
		m.put("info", ConnectAddressStore.getInstance().getSpeedInfo());

		sendRtmptMsg("TransActionMsg", new Object[] { "getMGTestSpeedInfoRs",
				request_id, m });
	}

	public void ServerInvokeRepeatLogin(Object[] msg) {
		// A duplicate login elsewhere only reports an error; the connection is not released here.
		LoginError(KooData.getString(context, KooData.ResStrID.loginvodother));
	}

	/******************************************* 请求回调 *******************************************/

	/******************************************* 接受消息 *******************************************/

	public void ServerInvokeMasterchatBCEx(Object[] msg) {
		// Only msg[1] is forwarded to the UI.
		sendClientMsg("RtmptNotifyGetChat", new Object[] { msg[1] });
	}

	public void ServerInvokeChatEnableBC(Object[] msg) {

		Map<String, String> classModeState = (Map<String, String>) msg[0];
		// Any value other than 1 disables chat.
		int currentState = Integer.parseInt(classModeState.get("chatEnable"));

		if (currentState == 1) {
			PlayerConfig.chatEnable = 1;
		} else {
			PlayerConfig.chatEnable = 0;
		}

		sendClientMsg("RtmptNotifyIsEnableChat",
				new Object[] { PlayerConfig.chatEnable });
	}

	// 课件播放
	public void ServerInvokePublishNoticeBC(Object[] msg) {
		sendClientMsg("RtmptPublishNoticeBC", msg);
	}

	public void ServerInvokeUserIn(Object[] msg) {
		// msg[0] is the user map. String.valueOf turns a missing key into the text "null" for the
		// string fields.
		Map<String, Object> userInfo = (Map<String, Object>) msg[0];
		LocalUser u = new LocalUser();
		u.setMediaIndex(String.valueOf(userInfo.get("mediaIndex")));
		u.setUid(String.valueOf(userInfo.get("UserID")));
		u.setName(String.valueOf(userInfo.get("UserName")));
		u.setDbId(String.valueOf(userInfo.get("UserDBID")));
		u.setAudioDeviceStatus(ToolsUtils.strToInt(String.valueOf(userInfo
				.get("AudioDeviceStatus"))));
		u.setOpenCameraStatus(ToolsUtils.strToInt(String.valueOf(userInfo
				.get("OpenCameraStatus"))));
		u.setVideoDeviceStatus(ToolsUtils.strToInt(String.valueOf(userInfo
				.get("VideoDeviceStatus"))));
		u.setUserType(ToolsUtils.strToInt(String.valueOf(userInfo
				.get("UserType"))));
		u.setSpeakStatus(ToolsUtils.strToInt(String.valueOf(userInfo
				.get("SpeakStatus"))));

		// No check for an existing entry with the same UserID is made here.
		userList.add(u);
	}

	/******************************************* 接受消息 *******************************************/

	// 添加获取房间信息的接口
	public void getRoomInfo() {
		// Loads course info and sends the title and teacher name to the UI. loginForNormal calls
		// this right after starting the proxy connect, without waiting for the connect to finish.
		CourseInfo.loadCourseInfo();
		// *********************************************获取房间信息***********************************************
		Map<String, String> roomTitleInfo = new HashMap<String, String>();
		roomTitleInfo.put("title", CourseInfo.courseTitle);
		roomTitleInfo.put("name", CourseInfo.teacherName);

		sendClientMsg("RtmptNotifyGetRoomInfoRs",
				new Object[] { roomTitleInfo });
		// *********************************************获取房间信息***********************************************
	}

	// 登陆错误
	public void LoginError(String msg) { // 在LoginError没调用release 所以需要 在某些地方调用
		sendClientMsg("RtmptNotifyRTMPConnError", new Object[] { msg });
	}

	// 根据网络ID获取用户
	public LocalUser GetUserByWebId(String dbId) {
		// Linear scan that skips null entries and returns the first match. dbId must be non-null,
		// because equals is called on it.
		Iterator<LocalUser> itor = userList.iterator();
		while (itor.hasNext()) {
			LocalUser user = (LocalUser) itor.next();
			if (user == null) {
				continue;
			}
			if (dbId.equals(user.getDbId())) {
				return user;
			}
		}
		return null;
	}

	// UID获取用户
	public LocalUser GetUserByUid(String uid) {
		// Same scan as GetUserByWebId, matched on UID. uid must be non-null.
		Iterator<LocalUser> itor = userList.iterator();
		while (itor.hasNext()) {
			LocalUser user = (LocalUser) itor.next();
			if (user == null) {
				continue;
			}
			if (uid.equals(user.getUid())) {
				return user;
			}
		}
		return null;
	}

	public LocalUser GetLocalUser() {
		return localUser;
	}

	private void sendClientMsg(String cmdName, Object[] propertys) {
		// Before initDate sets appRtmptServer, notifications are silently dropped.
		if (appRtmptServer != null) {
			appRtmptServer.NotifyActivity(propertys, cmdName);
		}

	}

	// 关闭定时器
	public void ClearnTimerTask(Timer t) {
		// A cancelled Timer cannot be scheduled again, which is why resultReceived creates a new
		// one. The field itself is not set to null.
		if (t != null) {
			t.cancel();
		}
	}

	// 清除资源
	public void ReleaseAllSource() {
		
		Logger.logInfo("清理所有缓存数据...");

		// Status 2 is set first, so results that arrive during the disconnect below are ignored by
		// resultReceived.
		rtmptConnectStatus = 2;
		PlayerConfig.loggedIn = false;
		streamName = null;
		ProxyList.mediaServers = null;
		ClearnTimerTask(heartTimer);
		isLastPlan = false;
		PlayerConfig.lineState = 0;

		// The list is released, then the singleton is fetched again, so the field follows whatever
		// instance CUserList now returns.
		userList.release();
		userList = CUserList.getInstance();
		if (loginInfo != null) {
			loginInfo.clear();
		}

		// After this, startConnectProxy and Login build a new client.
		if (rtmpClient != null) {
			rtmpClient.disconnect();
			rtmpClient = null;
		}

		if (proxySpeedTest != null) {
			proxySpeedTest.stopTests();
		}
		if (mgSpeedTest != null) {
			mgSpeedTest.stopTests();
		}
		System.gc();
		Logger.logInfo("清理完毕...");
	}

	// 心跳Timer
	public class Task extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread. If the link is not connected, each tick sends a UI notice
			// instead of HB.
			sendRtmptMsg("HB", null);
		}
	}

	// 登录Timer
	public class LoginTimerTask extends TimerTask {
		@Override
		public void run() {
			// Reports that the class does not exist and cancels LoginTimer.
			LoginError(KooData.getString(context,
					KooData.ResStrID.classnoexits));
			ClearnTimerTask(LoginTimer);
		}
	}

	/********************************************************************************************************************/

	public void InvokeStream() {

		// 获取流服务器和上课状态
		String data = ToolsUtils.httpGetDecrypted(ServerConfig.getInstance()
				.getStreamUrl() + "?id=" + PlayerConfig.classId,
				ServerConfig.getInstance().getRequestKey());
		// The while loop runs at most once; each break abandons the direct stream on missing data.
		// The cdn value is split on ':'. For example, "host:8080" gives ip host and port 8080,
		// while "host" alone, or any value with more than two parts, keeps port 1935.
		Map<String, String> streamInfo = ToolsUtils.parseStreamInfo(data);
		boolean isOk = true;
		while (isOk && streamInfo != null) {

			streamName = streamInfo.get("stream");
			if (streamName == null) {
				break;
			}
			String cdnStr = streamInfo.get("cdn");
			if (cdnStr == null) {
				break;
			}
			String[] cdns = cdnStr.split(":");
			if (cdns.length == 0) {
				break;
			}
			
			String cdn = cdns[0];
			String cdnIps = "1935";
			if (cdns.length == 2) {
				cdnIps = cdns[1];
			}

			if (cdn == null || cdnIps == null) {
				break;
			}

			Map<String, String> mg = new HashMap<String, String>();
			mg.put("ip", cdn);
			mg.put("port", cdnIps);
			// The media list becomes this single CDN entry with a fixed averageSpeed.
			mg.put("averageSpeed", "1000000");

			ProxyList.mediaServers = new ArrayList<Map<String, String>>();
			ProxyList.mediaServers.add(mg);
			IpSelector.getInstance().parseList(ProxyList.mediaServers);
			IpSelector.getInstance().loadNames(context);
			ToolsUtils.logDebug("liveVer---: ServerInvokeClassStatusBC  "
					+ classStatus);
			// Reports class status 1 (playing) directly, without waiting for a server broadcast.
			sendClientMsg("RtmptNotifyClassStatusBC", new Object[] { 1 + "" });
			isLastPlan = true;
			playStream(isLastPlan);

			Logger.logInfo("liveVer---: runChatModule");
			appRtmptServer.runChatModule(context, "",
					getLoginPropertiesForChat());

			// Ends the loop after one successful pass.
			isOk = false;
		}

		// With no direct stream, it falls back to the proxy login. streamName may still hold the
		// parsed stream name if only the cdn part was missing.
		if (!isLastPlan) {
			loginForNormal();
		}
	}

	private void getMgList() {
		Logger.logInfo("liveVer---:" + ServerConfig.getInstance().getMediaUrl()
				+ "?isp=4&roomid=" + loginInfo.get("ClassID"));
		// Fetches the same media list as loginForNormal, but overwrites ProxyList.mediaServers
		// whether or not one is cached.
		String mgList = ToolsUtils.httpGetDecrypted(
				ServerConfig.getInstance().getMediaUrl() + "?isp=4"
						+ "&roomid=" + loginInfo.get("ClassID"),
				ServerConfig.getInstance().getRequestKey());

		if (mgList == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
			return;
		}

		// 生成流服务器队列
		ProxyList.mediaServers = ToolsUtils.parseServerList(mgList, -1, 4);
	}

	public void switchLine() {
		// Only acts when lineState is non-zero; ReleaseAllSource resets it to 0. It records the
		// current stream and sets switchLineFlag to 1 before asking the UI to reopen the stream.
		if (PlayerConfig.lineState != 0) {
			Object[] obj = new Object[1];
			Map<String, String> m = new HashMap<String, String>();
			m.put("streamname", streamName);
			obj[0] = m;
			PlayerConfig.currentStream = m.get("streamname");
			PlayerConfig.switchLineFlag = 1;
			sendClientMsg("RtmptNotifyOpenDesktopShareBC", obj);
		}
	}
}
