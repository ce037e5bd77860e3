/*
 * Runs one RTMPT connection to a chat proxy. login fetches a decrypted proxy list over HTTP,
 * startConnect connects to the entry at curSelectIndex, and resultReceived handles the
 * asynchronous callbacks. On "connect" it starts a heartbeat and sends the user info; names listed
 * in ClientMethodMap.chatMethodMap are dispatched by reflection to public handlers taking
 * Object[]; and an "Exception" with no arguments moves to the next proxy while the attempt count
 * stays within maxChatConn. rtmptConnectStatus decides whether outgoing messages are sent, and
 * ReleaseAllSource disconnects and stops further reconnects.
 */
package com.renlania.rtmptclient;

import android.content.Context;

import com.renlania.BaseClass.ClientMethodMap;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ServerConfig;
import com.renlania.proxy.SpeedTestCallback;
import com.utils.ToolsUtils;
import com.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.io.utils.ObjectMap;
import org.red5.client.net.rtmpt.RTMPTClient;
import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;

/**
 * 直播聊天servr
 * 
 * ClassName ChatLiverRtmptClient
 */
public class ChatLiverRtmptClient implements IPendingServiceCallback {
	/**
	 * Each entry is expected to hold "ip" and "port" keys, which startConnect reads.
	 */
	private List<Map<String, String>> chatServerList;

	/**
	 * getChatServer wraps this back to 0 when it passes the end of the list.
	 */
	private int curSelectIndex = 0;
	private Map<String, String> paramsMap;
	private String chatServerUrl;
	private RTMPTClient rtmpClient = null;
	private LiveVerRtmptHandlerServer appRtmptHandlerServer;
	private Map<String, Object> defParams = null; // 第一次连接Rtmp时使用的参数
	// 代理方式下连接尝试的次数
	private int curProxyConnectNum = 0;
	// 0: 已连接, 1: 连接中, 2: 未连接
	private int rtmptConnectStatus = 2;
	/**
	 * Sends "HB" every 10 seconds once connected; it is cancelled and replaced on each successful
	 * connect.
	 */
	private Timer heartTimer = null;
	private Context context;
	private SpeedTestCallback handler;
	/**
	 * Zero disables reconnecting, and ReleaseAllSource sets it to zero.
	 */
	private int maxChatConn = 0;// 用于记录配置文件中config数据，来确定重连
	/**
	 * Must run before login, because login and startConnect read the parameters, the context and
	 * the handler stored here.
	 */
	public void init(Map<String, String> paramsMap, String chatServerUrl,
			Context context, LiveVerRtmptHandlerServer appRtmptHandlerServer) {
		this.paramsMap = paramsMap;
		this.chatServerUrl = chatServerUrl;
		this.context = context;
		this.appRtmptHandlerServer = appRtmptHandlerServer;
		this.maxChatConn = PlayerConfig.maxChatConnectNum;
	}
	
	public void login() {
		Logger.logInfo("liveVer---: chatModukle login");
		chatServerList = new ArrayList<Map<String, String>>();
		/* 获取聊天服务的列表 */
		ToolsUtils.logDebug("liveVer---: ChatTeamUrl"+"  "+ServerConfig.getInstance().getChatTeamUrl() +
				"?id=" + PlayerConfig.classId);
		// The HTTP request is synchronous, so login blocks its calling thread until the proxy list
		// arrives.
		String chatProxyAddr = ToolsUtils
				.httpGetDecrypted(ServerConfig.getInstance().getChatProxyUrl() +
						"?id=" + PlayerConfig.classId, ServerConfig.getInstance().getRequestKey());
		ToolsUtils.logDebug("liveVer---: chatProxyAddr"+"  "+chatProxyAddr);
		chatServerList = ToolsUtils.parseProxyListLive(chatProxyAddr);
		ToolsUtils.logDebug("liveVer---: chatServerList"+"  "+chatServerList.size());
		// Each login starts again from the first proxy in the list.
		curSelectIndex = 0;
		startConnect();

	}

	/***********************************************************
	 * 从代理列表中选择一个进行rtmpt或tcp连接
	 ***********************************************************/
	private void startConnect() {
		// One RTMPTClient is reused across reconnects; ReleaseAllSource sets it to null so that a
		// later connect builds a fresh one.
		if (rtmpClient == null) {
			rtmpClient = new RTMPTClient();
		}

		// These host-based parameters are replaced by proxy-based ones when a proxy exists. With
		// an empty list no connect is attempted, and the status is left at 1.
		defParams = rtmpClient.makeDefaultConnectionParams(PlayerConfig.rtmpHost,
				PlayerConfig.rtmpPort, PlayerConfig.rtmpApp + "?" + ServerConfig.getInstance().getConnectParam());
		// Counts every attempt, the first included, and is never reset here. Example: with
		// maxChatConn 3, failures at counts 1, 2 and 3 each reconnect, but a failure at count 4
		// does not, giving four attempts in all.
		curProxyConnectNum++;
		Object[] loginParams = new Object[] { paramsMap };
		Map<String, String> server = getChatServer();

		rtmptConnectStatus = 1;
		// 连接代理服务器
		if (server != null) {
			String chatserverAddr = server.get("ip");
			// A non-numeric port throws NumberFormatException out of startConnect.
			int chatProxyPort = Integer.parseInt(server.get("port"));
			ToolsUtils.logDebug("liveVer---: connect chat proxy"+chatserverAddr+":"+chatProxyPort);
			defParams = rtmpClient.makeDefaultConnectionParams(chatserverAddr, chatProxyPort,
					PlayerConfig.rtmpApp + "?" + ServerConfig.getInstance().getConnectParam());

			rtmpClient.setSwfVerification(false);
			// Returns before the connection is made; the outcome comes back in resultReceived as
			// "connect" or "Exception".
			rtmpClient.connect(chatserverAddr, chatProxyPort, defParams, this);
		}
	}

	private Map<String, String> getChatServer() {
		Map<String, String> res ;
		if(chatServerList==null || chatServerList.size()==0) {
			res = null;
		}else{
			// Example: with 3 servers, an index of 3 wraps to 0.
			if(curSelectIndex>= chatServerList.size()) {
				curSelectIndex = 0;
			}
			res= chatServerList.get(curSelectIndex);
		}
		return res;
	}

	/***********************************************************
	 * 收到服务器的方法回调
	 * 
	 * @param result
	 *            回调结果
	 ***********************************************************/
	@Override
	public void resultReceived(IPendingServiceCall result) {
		String methodName = result.getServiceMethodName();
		Logger.logInfo("liveVer1---: resultReceived" + "  " + "chat "+methodName);
		/**
		 * 连接成功
		 */
		if ("connect".equals(methodName)) {

			// Cancelling the old timer first keeps heartbeats from piling up across reconnects;
			// the first beat comes after 1 s and the rest every 10 s.
			ClearnTimerTask(heartTimer);
			heartTimer = new Timer();
			heartTimer.schedule(new Task(), 1000, 10000);
			// Must be set before UserInfo is sent, because sendRtmptMsg sends only when the status
			// is 0.
			rtmptConnectStatus = 0;

			sendRtmptMsg("UserInfo", new Object[] { paramsMap });
		}
		/**
		 * 存在于预定义的映射表中的协议
		 */
		else if (ClientMethodMap.chatMethodMap.containsKey(methodName)) {
			try {
				Logger.logInfo("MethodName "+methodName);
				String handlerName = ClientMethodMap.chatMethodMap.get(methodName);
				// getMethod finds only public methods with exactly one Object[] parameter, so
				// handlers named in the map must have that signature.
				Method m = this.getClass().getMethod(handlerName,
						new Class[] { Object[].class });
				m.invoke(this, new Object[] { result.getArguments() });
			} catch (Exception e) {
				result.getArguments();
				Logger.logInfo("RtmptClient[ resultReceived]" + methodName+ ":" + e.getMessage());
			}
		} else { // 没找到
			Logger.logInfo(methodName + "【未处理】");
			// A disconnect is handled only while the device reports a network.
			if (ToolsUtils.isNetworkAvailable(context)) {

				/*
				 * Rtmp断开
				 */
				if ("Exception".equals(methodName)
						&& result.getArguments() == null
						&& rtmptConnectStatus != 2
						&& curProxyConnectNum <= maxChatConn) { 
					Logger.logError("RtmptClient[ resultReceived]" + methodName
							+ "聊天服务器 【未处理】链接断开， 开始重连");
					preProxyReconnect();
				} else if ("Exception".equals(methodName)
						&& result.getArguments() == null
						&& rtmptConnectStatus == 0) {
					Logger.logInfo("RtmptClient[ resultReceived]"
							+ methodName + "【未处理】链接断开");
					rtmptConnectStatus = 2;
				}
			}
		}
	}

	/*******************************************************
	 * 代理服务器重连
	 *******************************************************/
	private void preProxyReconnect() {
		// A budget of zero, either from configuration or after ReleaseAllSource, means no
		// reconnect.
		if(maxChatConn==0) {
			return;
		}
		
		if(rtmpClient==null) {
			return;
		}
		
		ClearnTimerTask(heartTimer);
		Logger.logInfo("聊天服务器 开始重连");
		rtmpClient.disconnect();
		rtmptConnectStatus = 2;
		 
		int checkNetNum = 0;
		// Waits for the network up to ten times, 3 s apart, blocking the callback thread for up to
		// 30 s; an interrupt or other exception abandons the reconnect.
		while (checkNetNum < 10 && !ToolsUtils.isNetworkAvailable(context)) {
			try {
				Thread.currentThread();
				Thread.sleep(3000L);
				checkNetNum++;
			} catch (Exception e) {
				return;
			}
		}
		// After ten failed checks it gives up; otherwise it moves on to the next proxy, and
		// getChatServer wraps the index when needed.
		if (checkNetNum != 10) { // 网络正常
			curSelectIndex++;
			startConnect();// 直接连接
		}
	}

	public void ServerInvokeChatBCEx(Object[] param) {
		// Forwarded to the upper layer under the name "RtmptNotifyGetChat".
		sendClientMsg("RtmptNotifyGetChat", param);
	}

	public void ServerInvokeChatLoginRs(Object[] params) {

		if (params != null && params.length != 0) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) params[0];
			if (map != null && map.containsKey("type")) {
				String type = String.valueOf(map.get("type"));
				if (type == null) {
					
				}
			}
		}
	}

	public void ServerInvokeChatRepeatLogin(Object[] params) {
		
	}

	/*********************************************************
	 * 发送通知消息给上层
	 * 
	 * @param method
	 *            方法名
	 * @param params
	 *            消息参数
	 *********************************************************/
	private void sendClientMsg(String method, Object[] params) {
		// Without a handler server the notification is dropped.
		if (appRtmptHandlerServer != null)
			appRtmptHandlerServer.NotifyActivity(params, method);
	}

	/*
	 * 心跳定时任务
	 */
	public class Task extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's thread and goes through sendRtmptMsg, so no heartbeat is sent
			// while the status is not 0.
			sendRtmptMsg("HB", null);
		}
	}

	public void ClearnTimerTask(Timer timer) {
		// A cancelled Timer cannot be scheduled again, which is why each connect creates a new
		// one.
		if (timer != null)
			timer.cancel();
	}

	public boolean checkRtmptConnect() {
		return (rtmpClient != null && rtmptConnectStatus == 0);
	}

	/***********************************************************
	 * 发送RTMPT协议给服务器
	 * 
	 * @param methodName
	 *            服务器方法名
	 * @param param
	 *            参数集合
	 ***********************************************************/
	private void sendRtmptMsg(String methodName, Object[] param) {
		if (checkRtmptConnect()) {
			if (rtmpClient != null && rtmpClient.getConnection() != null) {
				// A null callback means no result is awaited for outgoing messages.
				rtmpClient.invoke(methodName, param, null);
			}
		}
	}
	
	/* 发送聊天(公聊) */
	public void ClientInvokeSend(String message, LocalUser targetUser) {
		// Nothing is sent when there is no user; the map takes its id, name and type from that
		// user and sets "dev" to "android".
		if(targetUser==null)return;
		Map<String,String> map=new ObjectMap<String, String>();
		map.put("userId", targetUser.getUserId());
		map.put("userName", targetUser.getUserName());
		map.put("userType", String.valueOf(targetUser.getUserType()));
		map.put("dev", "android");
		map.put("chatMsg", message);
		sendRtmptMsg("SendChatEx",new Object[]{map});
	}

	public void ReleaseAllSource() {
		if(rtmpClient!=null){
			// Disconnect and clear the field so a later startConnect builds a new RTMPTClient.
			rtmpClient.disconnect();
			rtmpClient = null;
		}
		
		ClearnTimerTask(heartTimer);
		heartTimer = null;

		// With the budget at zero, a late "Exception" callback cannot start a reconnect after
		// release.
		maxChatConn = 0;
	}
	
}
