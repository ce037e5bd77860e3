/*
 * Drives an RTMPT session to a classroom server. initDate records the login fields. Login fetches
 * configuration and server lists over HTTP and starts proxy speed tests, and execute connects to
 * the chosen proxy once those tests finish. resultReceived is the single entry for replies and
 * server calls: after the connect result it sends GetFlexVerRq, and it dispatches named server
 * calls through PlayerConfig.serverMethods to the public ServerInvoke* handlers. Those handlers
 * update the shared user, document and attachment lists and forward events to appRtmptServer,
 * while rtmptConnectStatus, curProxyConnectNum and two Timers govern reconnects until
 * ReleaseAllSource resets everything.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Build;

import com.lanmelia.ipselect.IpNode;
import com.lanmelia.ipselect.IpSelector;
import com.renlania.BaseClass.Attachment2;
import com.renlania.BaseClass.AttachmentList;
import com.renlania.BaseClass.ConnectAddressStore;
import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.ExtraParams;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ProxyList;
import com.renlania.BaseClass.ServerConfig;
import com.renlania.proxy.MediaSpeedTester;
import com.renlania.proxy.ProxySpeedTester;
import com.renlania.proxy.SpeedTestCallback;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShapeEvent;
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
 * Implements SpeedTestCallback so both speed testers report back through execute, and
 * IPendingServiceCallback so the RTMPT client delivers connect results and server invocations
 * through resultReceived.
 */
public class RtmptClient implements SpeedTestCallback, IPendingServiceCallback {

	/**
	 * Created in Login or lazily in startConnectProxy, and disconnected and set to null by
	 * ReleaseAllSource; checkRtmptConnect treats null as not connected.
	 */
	private RTMPTClient rtmpClient = null;
	/**
	 * Receiver of every UI notification; until initDate sets it, sendClientMsg drops
	 * notifications.
	 */
	public AppRtmptHandlerServer appRtmptServer = null;
	/**
	 * Shared user list: handlers add, update and remove entries, and the teacher lookups for
	 * praise and gifts scan it.
	 */
	private CUserList userList = CUserList.getInstance();
	/**
	 * Entry for the local user. initDate fills its database id, type and name, and
	 * ServerInvokeGetUserRs adds the server-assigned id.
	 */
	public LocalUser localUser = new LocalUser();
	public DocsList docslist = DocsList.getInstance();
	/**
	 * Heartbeat timer created in ServerInvokeGetClassStatus. A cancelled Timer cannot be
	 * rescheduled, so a new one replaces it each time.
	 */
	private Timer heartTimer = null;
	/**
	 * Connection parameters built for the chosen proxy in startConnectProxy and passed to connect.
	 */
	private Map<String, Object> defParams = null;
	/**
	 * Login timeout timer, created when the connect result arrives and cancelled once login
	 * proceeds, is blocked or the session is released.
	 */
	private Timer LoginTimer = null;
	/**
	 * Needed for every message lookup and the network check. ReleaseAllSource sets it to null, so
	 * initDate must run again before another Login.
	 */
	private Context context;
	/**
	 * 连接状态：0 已连接，1 正在连接，2 未连接
	 */
	private int rtmptConnectStatus = 2;
	/**
	 * 当前主proxy重连次数
	 */
	private int curProxyConnectNum = 0;
	/**
	 * 是否正在重连
	 */
	private boolean isWaitReConnecting = false;

	/**
	 * proxy 与媒体服务器测速器
	 */
	private ProxySpeedTester proxySpeedTest;
	/**
	 * Both testers call back into execute; ReleaseAllSource stops whichever of them was started.
	 */
	private MediaSpeedTester mgSpeedTest;

	/**
	 * Builds loginInfo, which becomes the connect argument and the source for getLoginProperties,
	 * and fills localUser. It does no network work; Login must follow, and it depends on the
	 * context and appRtmptServer set here.
	 */
	public void initDate(String ClassID, String UserDBID, String UserName,
						 String UserType, String classkey, String userInfo,String userInfoSEx,
						 AppRtmptHandlerServer appRtmptServer, Context context) {
		loginInfo = new HashMap<String, String>();
		loginInfo.put("ClassID", ClassID);
		loginInfo.put("UserDBID", UserDBID);
		loginInfo.put("UserName", UserName);
		loginInfo.put("UserType", UserType);
		// ClientType is fixed at 3 for this client and is forwarded unchanged by
		// getLoginProperties.
		loginInfo.put("ClientType", "3");
		// UserInfoEx is always stored, as an empty string when ExtraParams has nothing, so the key
		// exists once initDate has run.
		if (ExtraParams.extraInfo != null) {
			loginInfo.put("UserInfoEx", ExtraParams.extraInfo);
		} else {
			loginInfo.put("UserInfoEx", "");
		}

		// UserInfoSEx is stored only when it is non-empty; getLoginProperties checks for the key
		// before copying it.
		if (null != userInfoSEx && !userInfoSEx.equals(""))
			loginInfo.put("UserInfoSEx", userInfoSEx);
		// UserInfo is stored only for this verify type; otherwise loginInfo.get returns null for
		// it in getLoginProperties.
		if (PlayerConfig.verifyType == "VERIFYTYPE_P")
			loginInfo.put("UserInfo", userInfo);

		localUser.setUserDbId(loginInfo.get("UserDBID").toString());
		// strToInt converts the text user type into the int kept on localUser.
		localUser.setUserType(ToolsUtils.strToInt(loginInfo.get("UserType")
				.toString()));
		localUser.setUserName(loginInfo.get("UserName").toString());
		// Registers the local entry before the server assigns its user id; ServerInvokeGetUserRs
		// adds and updates it again once the id is known.
		userList.updateUser(localUser);
		// classKey is read only by Login's key verification.
		this.classKey = classkey;
		this.context = context;
		this.appRtmptServer = appRtmptServer;
	}

	/**
	 * Login fields keyed by name. ServerInvokeGetUserRs adds userId and userIp,
	 * ServerInvokeGetFlexVersion adds RC, and ReleaseAllSource clears the map.
	 */
	public Map<String, String> loginInfo;
	private String classKey;

	/**
	 * Runs the pre-connection steps in order and stops at the first failure, which it reports
	 * through LoginError. The steps are: load the system config, run the optional key check, fetch
	 * and parse the proxy list, fetch and parse the media list, set up IpSelector, and start the
	 * proxy speed tests. Each HTTP result is awaited on the calling thread, and the connect itself
	 * happens later in execute.
	 */
	public void Login() {
		rtmpClient = new RTMPTClient();
		String sysConfigUrl = PlayerConfig.sysConfigUrl;
		// useAltConfig selects the alternate config URL.
		if (PlayerConfig.useAltConfig) {
			sysConfigUrl = PlayerConfig.sysConfigUrlAlt;
		}
		// The verify mode, URLs and token read below come from ServerConfig after this load, so
		// the load must come first.
		ToolsUtils.loadSystemConfig(sysConfigUrl, context);
		sendClientMsg("RtmptNotifyRTMPGetSysConfig", null);
		// A verify mode of "0" skips the key check. Any other value requires the verify URL, built
		// from classKey and the current time, to respond as ok, or login stops with the user-check
		// error.
		if (!"0".equals(ServerConfig.getInstance().getVerifyMode())) {
			if (!ToolsUtils.isResponseOk(ServerConfig.getInstance()
					.getVerifyBaseUrl()
					+ "/entry/keyVerif?k="
					+ classKey
					+ "random="
					+ System.currentTimeMillis())) {
				LoginError(KooData.getString(context, KooData.ResStrID.checkusererr));
				return;
			}
		}
		Logger.logInfo("proxyUrl=" + ServerConfig.getInstance().getProxyUrl()
				+ "?roomid=" + loginInfo.get("ClassID"));
		// The proxy list is fetched for this room and decrypted with the server token; a null
		// result means nothing usable came back.
		String result = ToolsUtils.httpGetDecrypted(ServerConfig.getInstance()
				.getProxyUrl() + "?roomid=" + loginInfo.get("ClassID"), ServerConfig
				.getInstance().getToken());
		Logger.logInfo("RtmptClient get proxy = "
				+ result );
		if (result == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			return;
		}

		// ispList holds the single value 3 and is passed to both list parsers below.
		ArrayList<Integer>  ispList=new ArrayList<Integer>();
		ispList.add(3);
		// 获取proxy列表
		ProxyList.proxyList = ToolsUtils.parseServerListExcluding(result, -1, 100,ispList);
		// A null parse result aborts login with the same message as a failed fetch.
		if (ProxyList.proxyList == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			return;
		}

		Logger.logInfo("mgUrl=" + ServerConfig.getInstance().getMgUrl()
				+ "?isp=4&roomid=" + loginInfo.get("ClassID"));
		// The media list request adds isp=4 to the same room query and uses the same token.
		result = ToolsUtils.httpGetDecrypted(ServerConfig.getInstance().getMgUrl()
				+ "?isp=4&roomid=" + loginInfo.get("ClassID"), ServerConfig
				.getInstance().getToken());
		Logger.logInfo("RtmptClient get meda = " + result);
		if (result == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
			return;
		}
		ProxyList.mediaList = ToolsUtils.parseServerListExcluding(result, -1, 4,ispList);
		if (ProxyList.mediaList == null) {
			LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
			return;
		}
		// IpSelector is filtered with a list parsed from the media response. The parser gets (-1,
		// 4) when ispSpecified is false and (3, 100) when it is true.
		if (!PlayerConfig.ispSpecified) {
			IpSelector.getInstance().filterByIsp(
					ToolsUtils.parseServerList(result, -1, 4));
		} else {
			IpSelector.getInstance().filterByIsp(
					ToolsUtils.parseServerList(result, 3, 100));
		}
		IpSelector.getInstance().loadNames(context);
		// The proxy tests run first. When they report proxyTestOver, execute connects, and only
		// then are the media tests started.
		proxySpeedTest = new ProxySpeedTester(
				(SpeedTestCallback) this);
		proxySpeedTest.initParams();
		proxySpeedTest.startTests(ProxyList.proxyList);

	}

	/**
	 * Callback from both speed testers, with the event name in params[0]. proxyTestOver connects
	 * to the chosen proxy and then starts the media tests on ProxyList.mediaList. mediaTestOver
	 * copies the best media ip and port into PlayerConfig and ConnectAddressStore. Any other name
	 * is ignored.
	 */
	@Override
	public void execute(Object[] params) {
		String typeStr = String.valueOf(params[0]);
		if (typeStr.equals("proxyTestOver")) {
			Logger.logInfo(" --------------- 开始链接主proxy");
			// 开始链接主proxy
			startConnectProxy();
			mgSpeedTest = new MediaSpeedTester(
					(SpeedTestCallback) this);
			mgSpeedTest.initParams();
			mgSpeedTest.startTests(ProxyList.mediaList);

		} else if (typeStr.equals("mediaTestOver")) {
			Map<String, String> bestMedia = ProxyList.getBestMedia();
			// UserEnterRq in ServerInvokeGetUserRs reads these PlayerConfig values, so it sends
			// the tested media server only if this branch has already run. The port is parsed from
			// text with Integer.parseInt.
			PlayerConfig.mediaIp = String.valueOf(bestMedia.get("ip"));
			PlayerConfig.mediaPort = Integer.parseInt(String.valueOf(bestMedia
					.get("port")));
			ConnectAddressStore.getInstance().setMediaAddr(
					PlayerConfig.mediaIp + ":" + PlayerConfig.mediaPort);

		}
	}

	/**
	 * Picks the proxy, stores both addresses and starts an asynchronous connect whose result
	 * returns through resultReceived. While a connect is pending (status 1) it does nothing, so a
	 * second call cannot open a parallel connection. Both the first login and preProxyReconnect
	 * end here.
	 */
	private void startConnectProxy() {

		if (rtmptConnectStatus != 1) {
			// With no proxy to try, the session is reported and fully released rather than
			// retried.
			if (ProxyList.proxyList == null || ProxyList.proxyList.size() == 0) {
				LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
				ReleaseAllSource();
			} else {
				// 选择最优的proxy server链接
				if (PlayerConfig.fixedProxy == null) {
					Map<String, String> bestProxy = ProxyList.getBestProxy();
					PlayerConfig.proxyIp = String.valueOf(bestProxy.get("ip"));
					PlayerConfig.proxyPort = Integer.parseInt(String
							.valueOf(bestProxy.get("port")));
				} else {
					PlayerConfig.proxyIp = String.valueOf(ToolsUtils
							.getHostPart(PlayerConfig.fixedProxy));
					PlayerConfig.proxyPort = ToolsUtils
							.getPortPart(PlayerConfig.fixedProxy);
				}
				ConnectAddressStore.getInstance().setProxyAddr(
						PlayerConfig.proxyIp + ":" + PlayerConfig.proxyPort);
				// The media address stored here is whatever PlayerConfig holds at this moment. On
				// the first login the media tests have not started yet, and mediaTestOver
				// overwrites this value later.
				ConnectAddressStore.getInstance().setMediaAddr(
						PlayerConfig.mediaIp + ":" + PlayerConfig.mediaPort);

				// After ReleaseAllSource has set rtmpClient to null, a fresh client is made here.
				if (rtmpClient == null) {
					rtmpClient = new RTMPTClient();
				}

				// The application path sent to the server is PlayerConfig.appPath followed by ?
				// and the client id from ServerConfig.
				defParams = rtmpClient.makeDefaultConnectionParams(
						PlayerConfig.proxyIp, PlayerConfig.proxyPort,
						PlayerConfig.appPath + "?" + ServerConfig.getInstance()
								.getClientId());
				// loginInfo lacks ClassID if ReleaseAllSource cleared it or initDate never filled
				// it; then no connect is tried.
				if (loginInfo != null && loginInfo.containsKey("ClassID")) {
					// Invoke参数
					curProxyConnectNum++;
					// The attempt counter has just been incremented. Only
					// ServerInvokeGetFlexVersion resets it, and resultReceived compares it with
					// PlayerConfig.maxReconnect. loginInfo goes to the server as the single
					// connect argument.
					Object[] params = new Object[] { loginInfo };
					// 先给状态
					rtmptConnectStatus = 1;
					// Status was set to 1 before this call because resultReceived drops every
					// event while the status is 2, so even a quickly arriving result is still
					// handled.
					rtmpClient.connect(
							PlayerConfig.proxyIp, PlayerConfig.proxyPort,
							defParams, this, params);
					ToolsUtils.logDebug("ip:" + PlayerConfig.proxyIp
							+ " port:" + PlayerConfig.proxyPort);
					// 停止LoginTimer计时
					ClearnTimerTask(LoginTimer);
				} else {
					// Without a context no message can be looked up, so in that case the failure
					// is not reported.
					if (context != null) {
						LoginError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
						Logger.logInfo(KooData.getString(context, KooData.ResStrID.mainconnecterr));
					}
				}
			}
		}
	}

	/**
	 * Every failure path ends here: the UI receives RtmptNotifyRTMPConnError with the message as
	 * its only argument. It does not disconnect or release anything itself.
	 */
	public void LoginError(String msg) {
		sendClientMsg("RtmptNotifyRTMPConnError", new Object[] { msg });
	}

	@Override
	public void resultReceived(IPendingServiceCall event) {
		if (rtmptConnectStatus == 2) {
			// 未连接
			return;
		}
		String methodName = event.getServiceMethodName();
		Logger.logInfo("resultReceived  " + methodName);
		// The connect succeeded. The link is marked connected before anything is sent, because
		// sendRtmptMsg refuses to send otherwise.
		if ("connect".equals(methodName)) {
			rtmptConnectStatus = 0;
			// 登录

			Logger.logInfo("GetFlexVerRq...");
			// 已连接登陆发送请求
			sendRtmptMsg("GetFlexVerRq", null);
			Logger.logInfo("invoke GetFlexVerRq");
			// 打开班级不存在TIMER
			ClearnTimerTask(LoginTimer);
			// The login timeout is armed only now. If ServerInvokeGetFlexVersion or
			// ServerInvokeLoginblock does not cancel it within 20 s, LoginTimerTask reports that
			// the class does not exist.
			LoginTimer = new Timer();
			// The fully qualified name selects the inner TimerTask class. The bare LoginTimerTask
			// in the next two arguments is the 20000 ms constant, used as both the first delay and
			// the period.
			LoginTimer.schedule(new com.renlania.rtmptclient.RtmptClient.LoginTimerTask(),
					LoginTimerTask,
					LoginTimerTask);

		} else if (PlayerConfig.serverMethods.containsKey(methodName)) {
			// Server calls are dispatched by name: PlayerConfig.serverMethods maps the server method
			// to a handler on this class. Class.getMethod finds only public methods, so each
			// ServerInvoke* handler must stay public and take exactly one Object[]. If a handler
			// is renamed or its signature changes, the lookup fails here and is only logged.
			try {
				Logger.logInfo("MethodName " + methodName);
				String method = PlayerConfig.serverMethods.get(methodName);
				Method m = getClass().getMethod(method, Object[].class);
				// event.getArguments() is wrapped in a one-element array so it reaches the handler as its
				// single Object[] argument. Passed bare, an Object[] would be spread across the
				// varargs of Method.invoke.
				m.invoke(this, new Object[] { event.getArguments() });
			} catch (Exception e) {
				// Any exception from the lookup or from the handler, such as a failed cast or a
				// missing array element in the arguments, ends here and is only logged, so one
				// malformed message does not stop later ones.
				event.getArguments();
				Logger.logInfo("RtmptClient[ resultReceived]" + methodName
						+ ":" + e.getMessage());
			}
		} else {
			// Unlisted events are only logged, except that an Exception with null arguments while
			// the status is not 2 is treated as a dropped link.
			Logger.logInfo(methodName + "【未处理】");
			// 连接已断开
			if ("Exception".equals(methodName) && event.getArguments() == null
					&& rtmptConnectStatus != 2
					&& curProxyConnectNum <= PlayerConfig.maxReconnect) {
				// 是否正在提交重连
				if (isWaitReConnecting == false) {
					// Reconnects are allowed while curProxyConnectNum is at most
					// PlayerConfig.maxReconnect. With a limit of 3, drops at counts 1 to 3 each
					// reconnect, and a drop at count 4 falls to the branch below.
					// isWaitReConnecting skips a new start only while a reconnect is fetching the
					// proxy list.
					Logger.logInfo("RtmptClient[ resultReceived]" + methodName
							+ "【未处理】链接断开， 开始重连");
					preProxyReconnect();
				}

			}
			else if ("Exception".equals(methodName) && event.getArguments() == null
					&& rtmptConnectStatus != 2) {
				// 未登录连接已经断开
				Logger.logInfo("RtmptClient[ resultReceived]" + methodName   +  "【未处理】链接断开");
				// Past the retry limit the session ends. The status becomes 2 first so later
				// events are dropped, then the user is told and everything is released.
				rtmptConnectStatus = 2;
				LoginError(KooData.getString(context, KooData.ResStrID.serverdisconnect));
				ReleaseAllSource();
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	private void preProxyReconnect() {
		// 停止登录链接线程等待
		ClearnTimerTask(LoginTimer);
		// Both timers stop before the disconnect, so neither a heartbeat nor the login timeout
		// fires on the dead link.
		ClearnTimerTask(heartTimer);
		Logger.logInfo("proxy 开始重连");
		// Setting the status to 2 makes resultReceived ignore events until startConnectProxy sets
		// it to 1 again.
		rtmpClient.disconnect();
		// 重置链接状态为未链接
		rtmptConnectStatus = 2;
		// The UI is told to clean its data, with Exception as the reason argument.
		sendClientMsg("RtmptNotifyCleanData", new Object[] { "Exception" });
		// 重连检测网络，不具备网络条件半闲置状态等待30秒
		try {
			Thread.currentThread();
			// These sleeps block whichever thread delivered resultReceived: 2 s first, then up to
			// ten more 3 s waits while the network is down, which makes 32 s at most before giving
			// up.
			Thread.sleep(2 * 1000);
		} catch (Exception e) {
			LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
			return;
		}
		// waitTime counts 3 s sleeps, and the loop ends early as soon as isNetworkAvailable
		// returns true.
		int waitTime = 0;
		while (waitTime < 10
				&& ToolsUtils.isNetworkAvailable(context) == false) {
			try {
				Thread.currentThread();
				Thread.sleep(3 * 1000);
				waitTime++;
			} catch (Exception e) {
				LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
				return;
			}
		}
		// waitTime reaches 10 only when the loop ran its full count; the reconnect is then
		// abandoned with a network error.
		if (waitTime == 10) {
			LoginError(KooData
					.getString(context, KooData.ResStrID.networkerror));
			return;
		}
		// 网络正常正在处理重连
		isWaitReConnecting = true;
		// 重新获取主proxy列表
		String result = ToolsUtils.httpGetDecrypted(ServerConfig
				.getInstance().getProxyUrl()
				+ "?roomid=" + loginInfo.get("ClassID"), ServerConfig
				.getInstance().getToken());
		// isWaitReConnecting is true only across the fetch. It is reset before the null check so
		// that an early return does not leave it set.
		isWaitReConnecting = false;
		if (result == null) {
			LoginError(KooData.getString(context,
					KooData.ResStrID.proxymgnull));
			return;
		}
		// Reconnects parse the list with parseServerListAll, not with parseServerListExcluding and
		// ispList as Login does.
		ProxyList.proxyList = ToolsUtils.parseServerListAll(result);
		// curProxyConnectNum keeps counting across reconnects, since only
		// ServerInvokeGetFlexVersion resets it.
		startConnectProxy();
		isWaitReConnecting = false;

	}

	// ////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetFlexVersion(Object[] params) {
		// 连接后并成功收到登陆消息就不再进行重连上次数
		curProxyConnectNum = 0;
		// 登陆响应只收一次，停止登陆webservice回到
		// 停止登录链接线程等待
		ClearnTimerTask(LoginTimer);

		// 发送登录请求给服务器
		sendRtmptMsg("UserRq", null);
		// From here the session counts as logged in until ReleaseAllSource clears the flag.
		// Because the counter was reset above, later drops get the full PlayerConfig.maxReconnect
		// attempts again.
		PlayerConfig.loggedIn = true;
		// 重连状态开关状态切回
		isWaitReConnecting = false;
		// The chat module is started with the properties from getLoginProperties and the room id.
		// This happens each time this handler runs, including after a reconnect.
		Map<String, String> props = getLoginProperties();
		appRtmptServer.runChatModule(context, "", props,
				loginInfo.get("ClassID"));
		loginInfo.put("RC", "RC");
	}

	// ////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeUserNum(Object[] params) {
		// Forwards the server arguments unchanged to the UI under the matching notification name,
		// as most of the short handlers below do.
		sendClientMsg("RtmptNotifyReportUserNum", (Object[]) params);
	}

	// //////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetRoomInfoRs(Object[] params) {
		sendClientMsg("RtmptNotifyGetRoomInfoRs", (Object[]) params);
	}

	// //////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetUserRs(Object[] params) {
		// 进教室后保存用户信息并发送进入请求
		loginInfo.put("userId", params[0].toString());
		// params[0] is the server-assigned user id and params[1] the IP stored as userIp.
		// ServerInvokeGetClassStatus and the chat and speak requests later need that id in numeric
		// form.
		loginInfo.put("userIp", params[1].toString());
		localUser.setUserId(loginInfo.get("userId").toString());
		// localUser is added now that it has an id, then updated so the list entry matches.
		userList.add(localUser);
		userList.updateUser(localUser);
		ConnectAddressStore.getInstance().setUserIp(params[1].toString());
		sendClientMsg("RtmptNotifyGetUserInfo", (Object[]) params);
		// The enter request carries the media server from PlayerConfig, with the port turned into
		// text.
		Map mediaServer = new HashMap();
		mediaServer.put("ip", PlayerConfig.mediaIp);
		mediaServer.put("port", PlayerConfig.mediaPort + "");
		sendRtmptMsg("UserEnterRq",
				new Object[] { mediaServer });
	}

	// //////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetClassStatus(Object[] params) {
		Map classStatus = (Map) params[0];

		// Double.parseDouble needs the numeric user id stored by ServerInvokeGetUserRs. A
		// non-numeric id throws, the dispatcher only logs it, and none of the later steps run.
		sendRtmptMsg("DocsAllRq",
				new Object[] { Double.parseDouble(localUser.getUserId()) });
		sendRtmptMsg("GetChatMsgRq", null);
		sendRtmptMsg("GetRoomInfoRq", null);
		// 启动定时器每10s发送一次心跳
		ClearnTimerTask(heartTimer);
		heartTimer = new Timer();
		// The HB heartbeat goes out 1 s after entering the class and then every 10 s; any earlier
		// heartbeat timer was cancelled just above.
		heartTimer.schedule(new Task(), 1000, 10000);
		// 通知用户进入班级
		sendClientMsg("RtmptNotifyIsClassStatus", (Object[]) params);
		Logger.logInfo("RtmptClient[ServerInvokeGetClassStatus] enter in class "    + loginInfo.get("ClassID"));
		// 记录媒体服务器测速信息
		String info = "";
		String ip = "";
		String port = "";
		String averagespeed = "";
		for (Map<String, String> map : ProxyList.mediaList) {
			ip = map.get("ip");
			port = map.get("port");
			averagespeed = map.get("averageSpeed");
			Logger.logInfo("mg speed " + ip + ":" + port + "  " + averagespeed);
			info += ip + ":" + port + "  " + averagespeed + "\n ";
		}
		ConnectAddressStore.getInstance().setMgSpeedInfo(info);
		// Device info is sent last, after the class status has been forwarded to the UI.
		SendDeviceInfo();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeUserIn(Object[] params) {
		// params[0] is a map describing the joining user. Each value goes through String.valueOf,
		// and the numeric ones also through strToInt, before being stored in a new LocalUser.
		Map user = (Map) params[0];
		Logger.logInfo(((String) user.get("UserName")).toString() + " enter class ");
		LocalUser luser = new LocalUser();
		luser.setMediaIndex(String.valueOf(user.get("mediaIndex")));
		luser.setUserId(String.valueOf(user.get("UserID")));
		luser.setUserName(String.valueOf(user.get("UserName")));
		luser.setUserDbId(String.valueOf(user.get("UserDBID")));
		luser.setAudioStatus(ToolsUtils.strToInt(String.valueOf(user
				.get("AudioDeviceStatus"))));
		luser.setCameraStatus(ToolsUtils.strToInt(String.valueOf(user
				.get("OpenCameraStatus"))));
		luser.setVideoStatus(ToolsUtils.strToInt(String.valueOf(user
				.get("VideoDeviceStatus"))));
		luser.setUserType(ToolsUtils.strToInt(String.valueOf(user
				.get("UserType"))));
		luser.setSpeakStatus(ToolsUtils.strToInt(String.valueOf(user
				.get("SpeakStatus"))));
		userList.add(luser);

		// Three notifications go out in order: the arrival itself, then a video status with the
		// speak status forced to "0", then an audio status carrying the real speak status.
		sendClientMsg("RtmptNotifyUserIn", new Object[] { user.get("UserID"),
				user.get("UserName"), user.get("mediaIndex"),
				user.get("SpeakStatus"), user.get("OpenCameraStatus"),
				user.get("UserType"), user.get("AudioDeviceStatus"),
				user.get("VideoDeviceStatus") });
		int SpeakStatus = luser.getSpeakStatus();
		// 视频先关闭启动视频
		sendClientMsg("RtmptNotifyVideoStatus",
				new Object[] { user.get("UserID"), user.get("UserName"),
						user.get("mediaIndex"), "0",
						user.get("OpenCameraStatus"), user.get("UserType"),
						user.get("AudioDeviceStatus"),
						user.get("VideoDeviceStatus") });
		sendClientMsg("RtmptNotifyAudiotatus", new Object[] {
				user.get("UserID"), user.get("UserName"),
				user.get("mediaIndex"), SpeakStatus + "",
				user.get("OpenCameraStatus"), user.get("UserType"),
				user.get("AudioDeviceStatus"), user.get("VideoDeviceStatus") });
	}

	// //////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeEnableChat(Object[] params) {
		// params[0] must be a Boolean. The flag is kept in PlayerConfig as 1 or 0 and forwarded in
		// that form.
		if ((Boolean) params[0]) {
			PlayerConfig.chatEnabled = 1;
		} else {
			PlayerConfig.chatEnabled = 0;
		}
		sendClientMsg("RtmptNotifyIsEnableChat",
				new Object[] { PlayerConfig.chatEnabled });
	}

	// //////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetDocs(Object[] params) {
		// docslist receives the whole argument array.
		docslist.loadDocs(params);
	}

	// /////////////////////////////////////////////////////
	public void ServerInvokeShowPage(Object[] params) {
		// The page URL is looked up when the call arrives, but the UI hears about it only after
		// PlayerConfig.delayMillis, through delayInvoke.
		String pageId = String.valueOf(params[0]);
		delayInvoke("RtmptNotifyShowPage",
				new Object[] { docslist.getPageUrl(pageId), pageId });
	}

	// ///////////////////////////////////////////////////////
	public void ServerInvokeAddPage(Object[] params) {
		Object pageinfo = params[0];
		// Page info is stored without telling the UI.
		docslist.addPageInfo(pageinfo);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetChatMsg(Object[] params) {
		if (params != null && params.length < 5) {
			return;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetChat(Object[] params) {
		sendClientMsg("RtmptNotifyGetChat", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetHistoryChatMsgACK(Object[] params) {
		sendClientMsg("RtmptNotifyGetHistoryChatMsg", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeKickUserRs(Object[] params) {
		sendClientMsg("RtmptNotifyKickUserRs", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeUserOut(Object[] params) {
		// Unknown ids are ignored. For a known user, the UI gets its id and type before the entry
		// is removed, while the type can still be read.
		String uid = String.valueOf(params[0]);
		LocalUser user = GetUserByUid(uid);
		if (user != null) {
			sendClientMsg("RtmptNotifyUserOut",
					new Object[] { uid, String.valueOf(user.getUserType()) });
			userList.removeUser(uid);
		}

	}

	// //////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetAllShapes(Object[] params) {
		// params[0] must be a list. Each element is converted and merged into docslist without any
		// UI notice.
		ArrayList shapes = (ArrayList) params[0];
		Iterator iter = shapes.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			PageShapeEvent shape = docslist.convertToPageShape(o);
			docslist.updateShape(shape);
		}
	}

	// /////////////////////////////////////////////////////
	public void ServerInvokeShapesChange(Object[] params) {
		if (params != null) {
			// Null arguments are ignored; otherwise both the conversion and the UI notice happen
			// after the delay.
			delayInvokeShapeChange("RtmptNotifyWBShapeUpdate", params);
		}
	}

	private void delayInvoke(final String invokeMethod,
							 final Object[] invokeParams) {
		// A new one-shot Timer is created for each call, and cancelling it inside run ends its
		// thread after the single notice. The UI is therefore notified on that timer thread.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				sendClientMsg(invokeMethod, (Object[]) invokeParams);
				timer.cancel();
			}
		};
		// PlayerConfig.delayMillis is read when the task is scheduled.
		timer.schedule(task, PlayerConfig.delayMillis);
	}

	private void delayInvokeShapeChange(final String invokeMethod,
										final Object[] paramsObj) {
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Unlike ServerInvokeGetAllShapes, the shape is converted and stored only when the
				// delay expires, and the UI receives just its id and event type.
				PageShapeEvent shape = docslist.convertToPageShape(paramsObj[0]);
				docslist.updateShape(shape);
				Object[] params = new Object[] { shape.getSharpId(),
						shape.getEventType() };
				sendClientMsg(invokeMethod, params);
				timer.cancel();
			}
		};
		timer.schedule(task, PlayerConfig.delayMillis);
	}

	// 登录超时时间
	private final static long LoginTimerTask = 20 * 1000;

	/**
	 * Login timeout task: when it fires, it reports the class as missing and cancels its own
	 * timer, so it runs at most once even though it is scheduled with a period.
	 */
	public class LoginTimerTask extends TimerTask {
		@Override
		public void run() {
			LoginError(KooData.getString(context, KooData.ResStrID.classnoexits));
			ClearnTimerTask(LoginTimer);
		}
	}

	// 清理TIMER
	public void ClearnTimerTask(Timer timer) {
		// Null-safe cancel. The field still refers to the cancelled Timer afterwards, which is why
		// callers create a new Timer before scheduling again.
		if (timer != null) {
			timer.cancel();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeLoginblock(Object[] params) {
		// 清理登陆超时
		ClearnTimerTask(LoginTimer);
		// A login block stops the timeout, so the class-missing message does not follow the block
		// notice.
		sendClientMsg("RtmptNotifyLoginBlock", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokePraiseBc(Object[] params) {
		sendClientMsg("RtmptNotifySendPraiseBc", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokePlayMusic(Object[] params) {
		sendClientMsg("RtmptNotifyPlayMusic", params);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeNotifyVideoStatus(Object[] params) {
		// params carries eight values in the order uid, name, mediaIndex, SpeakStatus,
		// OpenCameraStatus, userType, AudioDeviceStatus, VideoDeviceStatus. Every audio and video
		// status notice in this class uses the same order.
		String uid = String.valueOf(params[0]);
		String userName = String.valueOf(params[1]);
		String mediaIndex = String.valueOf(params[2]);
		int SpeakStatus = ToolsUtils.strToInt(String.valueOf(params[3]));

		int OpenCameraStatus = ToolsUtils.strToInt(String.valueOf(params[4]));

		int userType = ToolsUtils.strToInt(String.valueOf(params[5]));
		int AudioDeviceStatus = ToolsUtils.strToInt(String.valueOf(params[6]));
		int VideoDeviceStatus = ToolsUtils.strToInt(String.valueOf(params[7]));
		// Opening the camera makes this user's mediaIndex the current one.
		if (OpenCameraStatus == 1) {
			PlayerConfig.currentMediaIndex = mediaIndex;
		}
		ToolsUtils.logDebug("statuc:ServerInvokeNotifyVideoStatus:"
				+ SpeakStatus + " " + OpenCameraStatus + " index:" + mediaIndex);
		Logger.logInfo("ServerInvokeNotifyVideoStatus:"
				+ String.valueOf(params[4]));
		UpdateUserInfo(uid, userName, mediaIndex, SpeakStatus,
				OpenCameraStatus, userType, AudioDeviceStatus,
				VideoDeviceStatus);
		// Only user types other than 0 and 2 reach the UI. A type 1 sender, for example, resets
		// shareStatus to 0 and has params forwarded, while types 0 and 2 only update the list.
		if (userType == 0 || userType == 2) {

		} else {
			// 老师开启视频共享屏幕停止
			PlayerConfig.shareStatus = 0;
			sendClientMsg("RtmptNotifyVideoStatus", params);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeNotifySpeakStatus(Object[] params) {
		String uid = String.valueOf(params[0]);
		String userName = String.valueOf(params[1]);
		String mediaIndex = String.valueOf(params[2]);
		int SpeakStatus = ToolsUtils.strToInt(String.valueOf(params[3]));

		int OpenCameraStatus = ToolsUtils.strToInt(String.valueOf(params[4]));

		int userType = ToolsUtils.strToInt(String.valueOf(params[5]));
		int AudioDeviceStatus = ToolsUtils.strToInt(String.valueOf(params[6]));
		int VideoDeviceStatus = ToolsUtils.strToInt(String.valueOf(params[7]));
		// Here a SpeakStatus of 1, not the camera status, selects the current mediaIndex.
		if (SpeakStatus == 1) {
			PlayerConfig.currentMediaIndex = mediaIndex;
		}
		ToolsUtils.logDebug("statuc:ServerInvokeNotifySpeakStatus:"
				+ SpeakStatus + " " + OpenCameraStatus + " index:" + mediaIndex);
		Logger.logInfo("ServerInvokeNotifySpeakStatus:"
				+ String.valueOf(params[3]));
		UpdateUserInfo(uid, userName, mediaIndex, SpeakStatus,
				OpenCameraStatus, userType, AudioDeviceStatus,
				VideoDeviceStatus);
		// Unlike the video handler, every user type resets shareStatus and is forwarded.
		PlayerConfig.shareStatus = 0;
		sendClientMsg("RtmptNotifyAudiotatus", (Object[]) params);

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeSwitchMGBroadcast(Object[] params) {
		// uid and mediaIndex must be Strings in the map or the cast fails. Only entries of type 1
		// with that uid take the new mediaIndex.
		Map broadcastInfo = (Map) params[0];
		String uid = (String) broadcastInfo.get("uid");
		String mediaIndex = (String) broadcastInfo.get("mediaIndex");
		for (LocalUser user : userList) {
			if (null != user) {
				if (user.getUserType() == 1
						&& user.getUserId().equals(uid)) {
					user.setMediaIndex(mediaIndex);
					Object[] oo = new Object[] { user.getUserId(),
							user.getUserName(), user.getMediaIndex(),
							user.getSpeakStatus(), user.getCameraStatus(),
							user.getUserType(), user.getAudioDeviceStatus(),
							user.getVideoDeviceStatus() };
					// The UI is sent the stored statuses, except that the camera status is fixed
					// at 0.
					sendClientMsg("RtmptNotifyAudiotatus",
							new Object[] { user.getUserId(),
									user.getUserName(), user.getMediaIndex(),
									user.getSpeakStatus(), 0,
									user.getUserType(),
									user.getAudioDeviceStatus(),
									user.getVideoDeviceStatus() });
				}

			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	public void ClientFunc_OnLaserPenInfo(Object[] params) {
		// Laser pen info is only forwarded, after the usual delay.
		delayInvoke("RtmptNotifyOnLaserPenInfo", (Object[]) params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeUpdateDoc(Object[] params) {
		docslist.updateDoc((Object[]) params);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeSendGiftRs(Object[] params) {
		sendClientMsg("RtmptNotifySendGiftRs", params);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeClearShapesBC(Object[] params) {
		Map fm = (Map) params[0];
		String pId = ((String) fm.get("PageID")).toString();
		// The page's shapes are dropped at once, and the UI notice follows after the delay.
		DocsList.getInstance().removeShapes(pId);
		delayInvoke("RtmptNotifyClearShapesBC", params);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetShapesRS(Object[] params) {
		// The reply map holds PageID and ShapeArray. All shapes are merged before the UI gets the
		// page id, the same notice ClientInvokeGetShapesRQFun sends when no fetch is needed.
		Map fm = (Map) params[0];
		String pId = fm.get("PageID").toString();
		ArrayList<Object> shapes = (ArrayList<Object>) fm.get("ShapeArray");
		Iterator<Object> iter = shapes.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			PageShapeEvent shape = docslist.convertToPageShape(o);
			docslist.updateShape(shape);
		}
		sendClientMsg("RtmptNotifyGetShapesRS", new Object[] { pId });
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeShapesPageAll(Object[] params) {
		if (params != null) {
			// shapesPageArray goes through listToMap into docslist's page flag map.
			Map fm = (Map) params[0];
			ArrayList<Object> shapesPageArray = (ArrayList<Object>) fm
					.get("shapesPageArray");
			DocsList.getInstance().setPageFlagMap(
					ToolsUtils.listToMap(shapesPageArray));
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeAddFileAttachList(Object[] params) {
		if (params != null) {
			// Each element is converted and added. The UI is told once, without arguments, and
			// only if the list is not empty afterwards.
			ArrayList<Object> attachs = (ArrayList<Object>) params[0];
			Iterator<Object> iter = attachs.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				Attachment2 attachment = AttachmentList
						.convertToAttachment(o);
				AttachmentList.getInstance().addAttachment(
						attachment);
			}
			if (AttachmentList.getInstance().size() > 0) {
				sendClientMsg("RtmptNotifyAddFileAttachList", null);
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeAddFileAttachRs(Object[] params) {
		if (params != null) {
			// Reply arrays hold id, name, path and size in that order, each stored as text.
			Attachment2 attachment = new Attachment2();
			attachment.setId(String.valueOf(params[0]));
			attachment.setName(String.valueOf(params[1]));
			attachment.setPath(String.valueOf(params[2]));
			attachment.setSize(String.valueOf(params[3]));
			AttachmentList.getInstance().addAttachment(attachment);
			if (AttachmentList.getInstance().size() > 0) {
				sendClientMsg("RtmptNotifyAddFileAttach", params);
			}
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeStartVoting(Object[] params) {
		// Start and stop share one notification, with true or false placed in front of the vote
		// data.
		sendClientMsg("RtmptNotifyStartVoting", new Object[] { true, params[0] });
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeStopVoting(Object[] params) {
		sendClientMsg("RtmptNotifyStartVoting",
				new Object[] { false, params[0] });

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeVoteDecide(Object[] params) {
		sendClientMsg("RtmptNotifyVoteDecide", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokedelFileAttachRs(Object[] params) {
		if (params != null) {
			String fileId = String.valueOf(params[0]);
			// The attachment is removed by id before the UI is told.
			AttachmentList.getInstance().removeAttachment(fileId);
			sendClientMsg("RtmptNotifydelFileAttach", params);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeDeleteTextBookBC(Object[] params) {
		if (params != null) {
			ArrayList<Object> shapesPageArray = (ArrayList<Object>) params[0];
			// Here the argument itself is the list that listToMap turns into the page flag map.
			DocsList.getInstance().setPageFlagMap(ToolsUtils.listToMap(shapesPageArray));
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeHandUpBC(Object[] params) {
		sendClientMsg("RtmptNotifyHandUpBC", params);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeClassMediaTypeBC(Object[] params) {
		sendClientMsg("RtmptNotifyClassMediaTypeBC", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeClassPauseStatusBC(Object[] params) {
		sendClientMsg("RtmptNotifyClassStatusPauseBC", params);
	}

	// //////////////////////////////////////////////////////////////////////////
	public void ServerInvokeStartClassBC(Object[] params) {
		sendClientMsg("RtmptNotifyClassStatusBC", params);
	}

	// ///////////////////////////////////////////////////////////////////////
	public void ServerInvokeEndClassBC(Object[] params) {
		sendClientMsg("RtmptNotifyClassStatusBC", params);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeEnableDocPagedBC(Object[] params) {
		sendClientMsg("RtmptNotifyEnableDocPagedBC", params);
	}

	// ////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeOpenStudentMediaForPermitBC(Object[] params) {
	}

	// //////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeOpenDesktopShareBC(Object[] params) {
		// Opening or closing a desktop share resets shareStatus to 0 before forwarding.
		PlayerConfig.shareStatus = 0;
		sendClientMsg("RtmptNotifyOpenDesktopShareBC", params);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeCloseDesktopShareBC(Object[] params) {
		PlayerConfig.shareStatus = 0;
		sendClientMsg("RtmptNotifyCloseDesktopShareBC", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeDisableSendMsgRS(Object[] params) {
		sendClientMsg("RtmptNotifyDisableSendMsgRS", (Object[]) params);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeAdminKickOut(Object[] params) {
		String uid = String.valueOf(params[0]);
		LocalUser adminUser = CUserList.getInstance().getAdminUser();
		// Only a kick aimed at the stored admin user produces an error report. Other ids are
		// ignored, and nothing is disconnected here.
		if (adminUser != null && adminUser.getUserId().equals(uid)) {
			LoginError(KooData.getString(context, KooData.ResStrID.loginother));
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetUserBaseInfoRs(Object[] params) {
		// Builds a text report of the build tag, proxy, media address, local IP, phone model and
		// OS release. It is returned through TransMsg, with params[1] parsed as a Double as the
		// second value.
		ConnectAddressStore css = ConnectAddressStore.getInstance();
		String result = "";
		result = result + "android v2018071101" + "\n";
		result += "Proxy:" + css.getProxyAddr() + "\n";
		result += "media:" + css.getMediaAddr() + "\n";
		result += "localIp:" + css.getLocalIp() + "\n";
		result += "phone type:" + Build.MODEL + "\n";
		result += "system type:" + Build.VERSION.RELEASE + "\n";
		sendRtmptMsg("TransMsg", new Object[] { "GetUserBaseInfoRq",
				Double.parseDouble(String.valueOf(params[1])), result });
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetUserConnectInfoRs(Object[] params) {
		// Reports the upstream media address, the selected downstream node when IpSelector has
		// one, and the chat address from appRtmptServer, or a not-available label when that
		// address is null.
		ConnectAddressStore css = ConnectAddressStore.getInstance();
		String str = "";
		str += "上行:";
		str += PlayerConfig.mediaIp + ":" + PlayerConfig.mediaPort
				+ "\n";

		str += "下行";
		IpNode selectedNode = IpSelector.getInstance().getCurrent();
		if (selectedNode != null) {
			str += selectedNode.getIp() + ":" + selectedNode.getPort() + "\n";
		}

		String chatAddr = appRtmptServer.getChatAddr();
		if(chatAddr == null)
		{
			str += "新聊天服务器不可用";
		}
		else
		{
			str += "新聊天服务器" + chatAddr + "\n";
		}
		
		sendRtmptMsg("TransMsg", new Object[] { "GetUserConnectInfoRq",
				Double.parseDouble(String.valueOf(params[1])), str });
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGetMGTestSpeedInfoRs(Object[] params) {
		ConnectAddressStore css = ConnectAddressStore.getInstance();
		// Returns the speed text recorded in ServerInvokeGetClassStatus, which is filled only
		// after entering the class.
		sendRtmptMsg("TransMsg",
				new Object[] {
						"GetMGTestSpeedInfoRq",
						Double.parseDouble(String.valueOf(params[1])),

						ConnectAddressStore.getInstance().getMgSpeedInfo() });
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeBarrageControlBC(Object[] params) {
		sendClientMsg("RtmptNotifyBarrageControlBC", (Object[]) params);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeSetPraiseRs(Object[] params) {
		sendClientMsg("RtmptNotifySendPraiseRs", (Object[]) params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeOpenMediaDocBC(Object[] params) {
		sendClientMsg("RtmptNotifyUIInfo", new Object[] { KooData.getString(context, KooData.ResStrID.openMediaDocTip) });
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokePublishNoticeBC(Object[] params) {
		Map curInputType = (Map) params[0];
		sendClientMsg("RtmptPublishNoticeBC", (Object[]) params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeWBAddPageBC(Object[] params) {
		Map PageInfo = (Map) params[0];
		// total is parsed from text as an int and passed to appendBlankPage.
		int totalChange = Integer.parseInt(String.valueOf(PageInfo
				.get("total")));
		docslist.appendBlankPage(totalChange);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeUserNumBC(Object[] params) {
		sendClientMsg("RtmptNotifyReportUserNumBC", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeLuckyMoneyBC(Object[] params) {
		sendClientMsg("RtmptNotifyeLuckyMoneyBC", params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGrabLuckyMoneyRS(Object[] params) {
		sendClientMsg("RtmptNotifyGrabLuckyMoneyRS", params);
	}

	// ////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeGrabLuckyMoneyBC(Object[] params) {
		sendClientMsg("RtmptNotifyGrabLuckyMoneyBC", params);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	public void ServerInvokeUserIdTypeNotify(Object[] params) {
		// The map's type value becomes the local identity type, which is then copied into the
		// shared list.
		if (localUser != null) {
			Map idType = (Map) params[0];
			int type = Integer.parseInt(String.valueOf(idType.get("type")));
			localUser.setIdentityType(type);
			if (userList != null) {
				userList.updateUser(localUser);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeSendMsg(String strMsg, int type) {
		// Type 1 sends SendChat with dstUserId 0. Type 2 sends SendChatMsg with the text, the
		// numeric user id, the name, 0 and "3". Other types send nothing.
		if (type == 1) {
			Map obj = new HashMap();
			obj.put("dstUserId", "0");
			obj.put("chatMsg", strMsg);
			sendRtmptMsg("SendChat", new Object[] { obj });
		} else if (type == 2)
		{
			sendRtmptMsg("SendChatMsg", new Object[] { strMsg,
					Double.parseDouble(localUser.getUserId()),
					localUser.getUserName(), 0, "3" });
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeSend(String strMsg, int type) {
		// Only type 1 is handled here, with the same SendChat map as ClientInvokeSendMsg.
		if (type == 1) {
			// 发言消息
			Map obj = new HashMap();
			obj.put("dstUserId", "0");
			obj.put("chatMsg", strMsg);
			sendRtmptMsg("SendChat", new Object[] { obj });
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeSendPraiseFun() {
		boolean teacherexist = false;
		// The first user of type 1 found in the list receives the praise by web id. If there is
		// none, the UI is told instead and nothing goes to the server.
		for (LocalUser user : userList) {
			if (null != user) {
				if (user.getUserType() == 1) {
					teacherexist = true;
					sendRtmptMsg("SetPraise",
							new Object[] { user.getWebId() });
					break;
				}

			}
		}
		if (!teacherexist) {
			sendClientMsg("RtmptNotifySendGiftResultFun",
					new Object[] { KooData.getString(context, KooData.ResStrID.noTeacherNoPraise) });
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeSendGiftFun(String giftId, String count,
										String giftType) {
		Map map = new HashMap();
		map.put("giftId", giftId);
		map.put("giftCount", count);
		map.put("giftType", giftType);
		boolean teacherexist = false;
		// Uses the same teacher search as praise, but the gift map is addressed with toUserId set
		// to the user id, not the web id.
		for (LocalUser user : userList) {
			if (null != user) {
				if (user.getUserType() == 1) {
					teacherexist = true;
					map.put("toUserId", user.getUserId());
					sendRtmptMsg("SendGiftRq", new Object[] { map });
					break;
				}
			}
		}
		if (!teacherexist) {
			sendClientMsg("RtmptNotifySendGiftResultFun",
					new Object[] { KooData.getString(context, KooData.ResStrID.noTeacherNoTgif) });
		}

	}

	public void ClientInvokeGetShapesRQFun(String pageId) {
		// Pages for which isPageFlagged is false get the GetShapesRS notice at once from local
		// data. Flagged pages are requested with GetShapesRQ, and ServerInvokeGetShapesRS sends
		// the same notice when the reply arrives.
		if (DocsList.getInstance().isPageFlagged(pageId) == false) {
			sendClientMsg("RtmptNotifyGetShapesRS", new Object[] { pageId });
		} else {
			Map map = new HashMap();
			map.put("PageID", pageId);
			sendRtmptMsg("GetShapesRQ", new Object[] { map });
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeHandUpOrDownRequest(String handType) {
		sendRtmptMsg("HandUp", new Object[] { handType });
	}

	// //////////////////////////////////////////////////////////////////////
	public void ClientInvokeVoteDecide(String voteId, String voteContent) {
		// The vote id is upper-cased before sending, together with the local user's name.
		sendRtmptMsg("voteDecide",
				new Object[] {
						voteId.toUpperCase(), voteContent,
						localUser.getUserName() });
	}

	// ////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeStudentForOpenMediaPermitRs(String reason,
														String type) {
		sendRtmptMsg("StudentForOpenMediaPermitRs",
				new Object[] { reason, type });
	}

	// //////////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeNotifySpeakStatusRq(String useId, int type) {
		// useId must parse as a number; it is sent as a Double, like the other user ids in
		// requests.
		sendRtmptMsg("NotifySpeakStatusRq",
				new Object[] { Double.parseDouble(useId), type });
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	public void ClientNotifyOpenMeida(Object[] params) {
		sendClientMsg("RtmptNotifyAudiotatus", (Object[]) params);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeClassQuite() {
		// Only notifies the UI; the connection stays open.
		sendClientMsg("RtmptNotifyClassQuite", null);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void ClientInvokeGrabLuckyMoneyRQ(String luckyMoneyId) {
		Map map = new HashMap();
		map.put("luckyMoneyId", luckyMoneyId);
		sendRtmptMsg("GrabLuckyMoneyRQ", new Object[] { map });
	}

	/**
	 * Sends the same platform details that getLoginProperties carries, plus localIp from
	 * ConnectAddressStore. ServerInvokeGetClassStatus calls it once the user has entered the
	 * class.
	 */
	public void SendDeviceInfo() {
		ConnectAddressStore css = ConnectAddressStore.getInstance();
		String strSysVer = "android " + Build.VERSION.RELEASE;
		String strBrowserinfo = "";
		Map tempvalue = new HashMap();
		tempvalue.put("sysVer", strSysVer);
		tempvalue.put("browserInfo", strBrowserinfo);
		tempvalue.put("customer", PlayerConfig.customer);
		tempvalue.put("localIp", css.getLocalIp());
		tempvalue.put("appType", "app");
		tempvalue.put("userType", PlayerConfig.userIdentity);
		tempvalue.put("devInfo", Build.MODEL);
		sendRtmptMsg("SendDeviceInfo", new Object[] { tempvalue });
	}

	/**
	 * Linear scan that returns the first match or null, skipping null entries. WebId must not be
	 * null, since equals is called on it.
	 */
	public LocalUser GetUserByWebId(String WebId) {
		for (LocalUser user : userList) {
			if (null != user) {
				if (WebId.equals(user.getWebId())) {
					return user;
				}
			}
		}
		return null;
	}

	/**
	 * Same scan by user id; userId must not be null.
	 */
	public LocalUser GetUserByUid(String userId) {
		for (LocalUser user : userList) {
			if (null != user) {
				if (userId.equals(user.getUserId())) {
					return user;
				}
			}
		}
		return null;
	}

	/*
	 * 更新用户状态信息
	 */
	public void UpdateUserInfo(String uid, String userName, String mediaIndex,
							   int SpeakStatus, int OpenCameraStatus, int userType,
							   int AudioDeviceStatus, int VideoDeviceStatus) {
		// Every matching entry is updated, and there is no break, so all entries sharing an id
		// change.
		for (LocalUser user : userList) {
			if (null != user) {
				if (uid.equals(user.getUserId())) {
					user.setUserName(userName);
					user.setSpeakStatus(SpeakStatus);
					user.setCameraStatus(OpenCameraStatus);
					user.setVideoStatus(VideoDeviceStatus);
					user.setMediaIndex(mediaIndex);
					user.setAudioStatus(AudioDeviceStatus);

				}
			}
		}
	}

	public LocalUser GetLocalUser() {
		return localUser;
	}

	/**
	 * 验证连接状态
	 */

	public boolean checkRtmptConnect() {
		// Both conditions are needed: status 0 is set only by the connect result, and rtmpClient
		// is null after ReleaseAllSource.
		return rtmpClient != null
				&& rtmptConnectStatus == 0;
	}

	/**
	 * 统一调用RTMPT接口,自动做连接检查
	 */
	private void sendRtmptMsg(String invokeMethod, Object[] params) {
		if (checkRtmptConnect()) {
			// No per-call callback is passed. When not connected, the request is dropped and the
			// UI shows the disconnected-for-this-operation message.
			rtmpClient.invoke(invokeMethod, params, null);
		} else {
			sendClientMsg(
					"RtmptNotifyUIInfo",
					new Object[] { KooData.getString(context, KooData.ResStrID.serverdisconnectforoper) });
		}

	}

	/**
	 * 统一客户端消息发送接口
	 */
	private void sendClientMsg(String methodToInvoke, Object[] parameters) {
		// Notifications made before initDate, or while appRtmptServer is null, are dropped.
		if (appRtmptServer != null) {
			appRtmptServer.NotifyActivity(parameters, methodToInvoke);
		}
	}

	// //////////////////////////////////////////

	public class Task extends TimerTask {

		@Override
		public void run() {
			// Heartbeat tick. If the link is not connected, it posts the disconnected notice
			// instead of sending HB.
			sendRtmptMsg("HB", null);
		}

	}

	/**
	 * Replays the current user's media state to the UI. With a class media type other than 3, a
	 * user whose camera or audio device is on gets a close notice followed by reopen notices. With
	 * type 3 and desktop sharing on, the desktop share is reopened. Both paths set shareStatus to
	 * 1.
	 */
	public void switchLine() {
		LocalUser user = userList.getCurrentUser();
		if (user != null) {

			if (PlayerConfig.classMediaType != 3) {
				// temp uses the standard eight-slot order, so index 3 is SpeakStatus and index 4
				// is OpenCameraStatus.
				Object[] temp = new Object[] { user.getUserId(),
						user.getUserName(), user.getMediaIndex(),
						user.getSpeakStatus(), user.getCameraStatus(),
						user.getUserType(), user.getAudioDeviceStatus(),
						user.getVideoDeviceStatus() };
				// Example: camera 1 with speak 0 sends a close notice with 0,0 and a video notice
				// with 0,1, but no audio notice. Camera 0, audio device 1 and speak 1 send the
				// close notice and an audio notice with 1,0.
				if (user.getCameraStatus() == 1
						|| user.getAudioDeviceStatus() == 1) {
					// 先将音视频状态重置为关闭
					Object[] closeTemp = ToolsUtils.copyArray(temp);
					closeTemp[3] = 0;
					closeTemp[4] = 0;
					sendClientMsg("RtmptNotifyVideoStatus", closeTemp);
					// SpeakStatus OpenCameraStatus
					Object[] copy1 = ToolsUtils.copyArray(temp);
					if (user.getCameraStatus() == 1) {
						copy1[3] = 0;
						copy1[4] = 1;
						sendClientMsg("RtmptNotifyVideoStatus", copy1);
					}

					Object[] copy2 = ToolsUtils.copyArray(temp);
					// 开启音频(需要将状态反转)
					if (user.getSpeakStatus() == 1
							&& user.getCameraStatus() == 1) {
						// 开启音频和视频
						copy2[3] = 1;
						copy2[4] = 1;
						sendClientMsg("RtmptNotifyAudiotatus", copy2);
					} else if (user.getSpeakStatus() == 1
							&& user.getCameraStatus() != 1) {
						// 开启音频关闭视频
						copy2[3] = 1;
						copy2[4] = 0;
						sendClientMsg("RtmptNotifyAudiotatus", copy2);
					}

					PlayerConfig.shareStatus = 1;
				}

			} else if (PlayerConfig.desktopShareOn != 0) {
				// 屏幕共享 注意这里需要保证之前开启了屏幕共享功能
				Map streamMap = new HashMap();
				// The share notice carries a map whose streamname is the stream name stored in
				// PlayerConfig.
				streamMap.put("streamname", PlayerConfig.streamName);
				PlayerConfig.streamName = (String) streamMap
						.get("streamname");
				PlayerConfig.shareStatus = 1;
				sendClientMsg("RtmptNotifyOpenDesktopShareBC",
						new Object[] { streamMap });
			}
		}
	}

	/**
	 * Builds the property map given to the chat module: login fields from loginInfo, a fixed AType
	 * of 0, and platform details from Build and PlayerConfig. loginInfo must still hold the
	 * initDate values, so this must run before ReleaseAllSource clears them.
	 */
	private Map<String, String> getLoginProperties() {
		ObjectMap<String, String> ol = new ObjectMap<String, String>();
		ol.put("UserName", loginInfo.get("UserName"));
		ol.put("UserType", loginInfo.get("UserType"));
		ol.put("ClientType", loginInfo.get("ClientType"));
		ol.put("AType", "0");
		ol.put("UserInfo", loginInfo.get("UserInfo"));
		if (loginInfo.containsKey("UserInfoSEx") != false){
			ol.put("UserInfoSEx", loginInfo.get("UserInfoSEx"));
		}
		ol.put("UserInfoEx", loginInfo.get("UserInfoEx"));
		ol.put("sysVer", "android " + Build.VERSION.RELEASE);
		ol.put("browserinfo", "");
		ol.put("customer", PlayerConfig.customer);
		ol.put("apptype", "app");
		ol.put("devinfo", Build.MODEL);
		ol.put("useridentity", PlayerConfig.userIdentity);

		Logger.logInfo("liveVer---: UserName " + ol.get("UserName"));
		Logger.logInfo("liveVer---: UserType " + ol.get("UserType"));
		Logger.logInfo("liveVer---: ClientType " + ol.get("ClientType"));
		Logger.logInfo("liveVer---: AType " + ol.get("AType"));
		Logger.logInfo("liveVer---: UserInfoSEx " + ol.get("UserInfoSEx"));
		Logger.logInfo("liveVer---: UserInfo " + ol.get("UserInfo"));
		Logger.logInfo("liveVer---: sysver " + ol.get("sysver"));
		Logger.logInfo("liveVer---: browserinfo " + ol.get("browserinfo"));
		Logger.logInfo("liveVer---: customer " + ol.get("customer"));
		Logger.logInfo("liveVer---: apptype " + ol.get("apptype"));
		Logger.logInfo("liveVer---: devinfo " + ol.get("devinfo"));
		Logger.logInfo("liveVer---: useridentity " + ol.get("useridentity"));
		return ol;
	}

	public void exitPlayByOnlyWifiPlay() {
		// Reports the Wi-Fi-only restriction through the normal login error path, without
		// releasing anything.
		LoginError(KooData.getString(context, KooData.ResStrID.onlywifiplay));
	}

	/***
	 * 清理所有缓存数据
	 **/
	public void ReleaseAllSource() {
		Logger.logInfo("清理所有缓存数据...");
		// Resets every piece of session state: flags, both timers, users, login fields, the RTMPT
		// client, the speed testers and the context. Status 2 makes resultReceived drop anything
		// that still arrives. A new session needs initDate before Login, since loginInfo is empty
		// and context null afterwards.
		isWaitReConnecting = false;
		rtmptConnectStatus = 2;
		PlayerConfig.loggedIn = false;
		if (heartTimer != null)
			heartTimer.cancel();
		heartTimer = null;
		ClearnTimerTask(LoginTimer);
		PlayerConfig.desktopShareOn = 0;
		userList.clearUsers();
		userList = CUserList.getInstance();
		if (loginInfo != null)
			loginInfo.clear();
		// disconnect is called before the reference is dropped, so the old link is closed rather
		// than left open.
		if (rtmpClient != null)
			rtmpClient.disconnect();
		rtmpClient = null;
		if (proxySpeedTest != null)
			proxySpeedTest.stopTests();
		if (mgSpeedTest != null)
			mgSpeedTest.stopTests();
		context = null;
		System.gc();
		Logger.logInfo("清理完毕...");
	}
}
