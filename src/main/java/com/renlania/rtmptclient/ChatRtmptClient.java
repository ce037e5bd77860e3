/*
 * Runs the chat side of a live class over an RTMPT connection to one proxy taken from a fetched
 * proxy list. init stores the connect parameters and must come before login. login asks a check
 * URL whether chat is allowed for the class, then loads the proxy list, picks a random start entry
 * and connects. A successful connect starts a heartbeat and sends the user info. Later server
 * calls are dispatched by reflection through ClientMethodMap.chatMethodMap into the public
 * ServerInvoke methods. A bare Exception callback moves to the next proxy, bounded by the attempt
 * counter and maxChatConn, while rtmptConnectStatus and isChatEnable track connection and
 * permission state.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.util.Log;

import com.renlania.BaseClass.CUserList;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ClientMethodMap;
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

public class ChatRtmptClient  implements IPendingServiceCallback {
	private Map<String, String> paramsMap;
	private String chatServerUrl;
	private Context context;
	private int curSelectIndex = 0; //当前选择的聊天代理 
	private List<Map<String,String>> chatServerList; //聊天代理列表
	private RTMPTClient rtmpClient = null;
	private Map<String, Object> defParams = null;
	private AppRtmptHandlerServer appRtmptHandlerServer;
	/**
	 * Counts connect attempts across all proxies. startConnect increments it and no shown code
	 * resets it, so once it exceeds maxChatConn the Exception branch of resultReceived stops
	 * reconnecting.
	 */
	private int curProxyConnectNum = 0;
	private int rtmptConnectStatus =2; // 0 connected 1 connecting 2 disconnected
	private SpeedTestCallback handler;
	private Timer heartTimer = null;
	public boolean isChatEnable = false ; //是否可以聊天
	private String classId;
	
	/**
	 * Heartbeat run by heartTimer; sendRtmptMsg drops it silently while the link is not connected.
	 */
	public class Task extends TimerTask {
        public void run() {
        	sendRtmptMsg("HB", null);
        }
    }
	/**
	 * Reconnect budget copied from PlayerConfig in init. Zero makes preProxyReconnect return at
	 * once, which is how ReleaseAllSource stops further reconnects.
	 */
	private int maxChatConn = 0;
	
	public ChatRtmptClient() {
	}
	
	/**
	 * Only stores references. It has to run before login because startConnect sends paramsMap and
	 * preProxyReconnect polls context.
	 */
	public void init(Map<String, String> params , String chatUrl , Context ctx , AppRtmptHandlerServer server , String cid){
		paramsMap = params;
		chatServerUrl = chatUrl;
		context = ctx;
		appRtmptHandlerServer = server;
		classId=cid ;
		maxChatConn = PlayerConfig.maxChatConnectNum ;
	}   
	
	/**
	 * Connects only when the check URL is configured, answers non-empty, and isChatAllowed passes
	 * for classId; otherwise chatServerList stays empty and nothing connects. The timestamp in
	 * uuid makes every check URL distinct.
	 */
	public void login(){
			Logger.logInfo("liveVer---: chatModukle login");
			chatServerList = new ArrayList<>();
			if(ServerConfig.getInstance().getChatCheckUrl()!=null && !ServerConfig.getInstance().getChatCheckUrl().equals("")){
				String jsonData = null;
				jsonData = ToolsUtils.httpGet(ServerConfig.getInstance().getChatCheckUrl() + "?uuid="+System.currentTimeMillis(), 0);
				if(jsonData != null && !jsonData.equals("") && ToolsUtils.isChatAllowed(jsonData, classId))
				{
					 String realProxyAddr = ToolsUtils.httpGetDecrypted(ServerConfig.getInstance().getChatProxyUrl()+"?id="+PlayerConfig.chatProxyId,ServerConfig.getInstance().getProxyKey());
					 ToolsUtils.logDebug("liveVer---: chatProxyAddr  " + realProxyAddr);
					 chatServerList = ToolsUtils.parseProxyListLive(realProxyAddr);
					 ToolsUtils.logDebug("liveVer---: chatServerList  " + chatServerList.size());
					 // The start index may land on the list size; getChatServer wraps any
					 // out-of-range index back to 0.
					 curSelectIndex = ToolsUtils.randomInt(0,chatServerList.size());
					 startConnect();
				}
			}
	}
	
	/**
	 * Reuses rtmpClient when present; preProxyReconnect nulls it first, so each reconnect gets a
	 * fresh client. With no server entry it returns without connecting but leaves the status at
	 * connecting.
	 */
	private void startConnect(){
		isChatEnable = false ;
		if(rtmpClient == null){
			rtmpClient = new RTMPTClient();
		}
		curProxyConnectNum ++ ;
		Object[] params = new Object[1];
		params[0] = paramsMap;
		rtmptConnectStatus = 1;
		Map<String,String> serverInfo = getChatServer();
		if(serverInfo!=null){
			String chatServer = serverInfo.get("ip");
			// Integer.parseInt throws if the entry has no numeric port, and the exception escapes
			// to the caller.
			int port = Integer.parseInt(serverInfo.get("port"));
			ToolsUtils.logDebug("liveVer---: connect chat proxy" + chatServer+":"+port);
			// The app path is chatAppName followed by '?' and the RTMP query string from
			// ServerConfig.
			defParams = rtmpClient.makeDefaultConnectionParams(chatServer,port,PlayerConfig.chatAppName + "?" + ServerConfig.getInstance().getRtmpParam());
			rtmpClient.setSwfVerification(false);
			rtmpClient.connect(chatServer,port,defParams,this);
		}
	}
	
	/**
	 * 从代理列表中取出一个代理 
	 */
	private Map<String,String> getChatServer(){
		Map<String,String> result = null;
		if(chatServerList == null || chatServerList.size()==0){
			result = null;
		}else{
			// With three entries, an index of 3 left by preProxyReconnect's increment wraps to
			// entry 0.
			if(curSelectIndex >= chatServerList.size()){
				curSelectIndex = 0;
			}
			result = chatServerList.get(curSelectIndex);
		}
		return result ;
	}
	
	/**
	 * Receives call results and server invocations and branches on the service method name: the
	 * connect result, a mapped chat method, or anything else.
	 */
	@Override
	public void resultReceived(IPendingServiceCall data) {
		String method = data.getServiceMethodName();
		Logger.logInfo("liveVer---: resultReceived  chat " + method);
		Log.d("UserInfo1111", method);
		if("connect".equals(method)){
			// A cancelled Timer cannot be rescheduled, so the old one is cancelled and replaced;
			// this keeps reconnects from stacking heartbeats. The first beat comes after 1 s, then
			// every 10 s.
			ClearnTimerTask(heartTimer);
			heartTimer = new Timer();
			heartTimer.schedule(new Task(), 1000, 10000);
			// Must be set before sendRtmptMsg, which only sends while the status is 0.
			rtmptConnectStatus = 0; 
			Object[] params = new Object[1];
			params[0] = paramsMap;
			Log.d("UserInfo1111", "sendUserInfo");
			sendRtmptMsg("UserInfo", params);
		}else if(ClientMethodMap.chatMethodMap.containsKey(method)){
			Object[] result = null ;
			try {
				Logger.logInfo("MethodName " + method);
				String methodName = ClientMethodMap.chatMethodMap.get(method);
				Class cls = this.getClass();
				// getMethod finds only public methods taking exactly one Object[], so every
				// handler named in chatMethodMap needs that signature. A missing method, or an
				// exception thrown inside the handler, lands in the catch and is only logged.
				Method m = cls.getMethod(methodName, new Class[]{Object[].class });
				m.invoke(this, new Object[]{data.getArguments()});
			} catch (Exception e) {
				result = data.getArguments();
				Logger.logInfo("RtmptClient[ resultReceived]" + method + ":" + e.getMessage());
			}
		}else{
			Logger.logInfo(method + "【未处理】");
			// An Exception call with no arguments is taken as a dropped link. While the status is
			// not 2 and attempts are within budget, it reconnects. With maxChatConn 3, the third
			// attempt still reconnects (3 <= 3) and the fourth does not (4 > 3).
			if("Exception".equals(method)  && data.getArguments() == null  && rtmptConnectStatus !=2 && curProxyConnectNum <= maxChatConn ){
				isChatEnable = false ;
				Logger.logInfo("RtmptClient[ resultReceived]" + method + "聊天服务器 【未处理】链接断开， 开始重连");
				preProxyReconnect();
			}else if("Exception".equals(method)  && data.getArguments() == null  && rtmptConnectStatus ==0 ) {
				isChatEnable = false ;
				Logger.logInfo("RtmptClient[ resultReceived]" + method + "【未处理】链接断开");
				rtmptConnectStatus = 2 ;
			}
		}
	}
	
	/**
	 * Runs on the thread that delivered the callback and can block it for up to 30 s (10 polls of
	 * 3 s) waiting for the network. An interrupt during the wait, or no network after ten polls,
	 * abandons the reconnect and leaves the status at 2.
	 */
	private void preProxyReconnect(){
		if(maxChatConn == 0 || rtmpClient ==null){
			return ;
		}
		ClearnTimerTask(heartTimer);
		Logger.logInfo("聊天服务器 开始重连");
		rtmpClient.disconnect();
		rtmptConnectStatus = 2;
		int i = 0; //等待网络可用的次数
		while(i < 10){
        	if(ToolsUtils.isNetworkAvailable(context)){
        		break;
        	}
        	try {
				Thread.currentThread().sleep(3000);
				i ++ ;
			} catch (Exception e) {
				return;
			}
		}
		// i is 10 only when every poll found no network.
		if(i != 10){
			// Advances to the next proxy and drops the old client so startConnect builds a new
			// one.
			curSelectIndex ++ ;
			rtmpClient = null ;
			startConnect();
		}
	}
	
	/**
	 * Forwards a chat broadcast to the activity under RtmptNotifyGetChatForChat.
	 */
	public void ServerInvokeChatBCEx(Object[] params){
		sendClientMsg("RtmptNotifyGetChatForChat",params);
	}
	
	/**
	 * The type is compared by its string form, so only values that print as "1" enable chat. A
	 * missing map or type leaves isChatEnable unchanged.
	 */
	public void ServerInvokeChatLoginRs(Object[] params){ 
		if(params == null || params.length == 0){
			return ;
		}
		Map	map = (Map)params[0] ;
		if(map != null &&  map.containsKey("type")){
			String type =  String.valueOf(map.get("type"));
			if(type != null){
				Logger.logInfo("ServerInvokeChatLoginRs  " + type);
				if(type.equals("1")) { // 1 可以聊天
					isChatEnable = true ;
				}else{
					isChatEnable = false ;
				}
			}
		}
	}
	
	/**
	 * Kept so the ChatRepeatLogin entry in chatMethodMap resolves; the message has no effect
	 * beyond the log line in resultReceived.
	 */
	public void ServerInvokeChatRepeatLogin(Object[] params){
	}
	/**
	 * Drops the message when init was given no handler server.
	 */
	private void sendClientMsg(String method , Object[] params){
		
		if(appRtmptHandlerServer != null){
			appRtmptHandlerServer.NotifyActivity(params, method);
		}
	}
	/**
	 * 停止timer任务
	 * @param timer
	 */
	public void ClearnTimerTask(Timer timer)
	{
		if (timer != null) {
			timer.cancel(); // 停掉当前timer 任务
		}
	}
	/**
	 * True only with a client and status 0; the connecting status does not count.
	 */
	public boolean checkRtmptConnect(){
		if(null != rtmpClient && rtmptConnectStatus == 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 最下层发送 RTMPt 底层消息
	 * @param method
	 * @param params
	 */
	
	private void sendRtmptMsg(String method , Object[] params){
		if(checkRtmptConnect()){
			if(rtmpClient.getConnection() != null){
				rtmpClient.invoke(method, params , null);
			}
		}
	}
	
	/**
	 * Does nothing for a null localUser. userIdType comes from CUserList's current user when there
	 * is one, else "0"; userType is sent as a string.
	 */
	public void ClientInvokeSend(String msg, LocalUser localUser)
	{
		if(localUser != null){
			Map params = new ObjectMap();
			params.put("userId", localUser.getUserId());
			params.put("userName", localUser.getUserName());
			params.put("userType", String.valueOf(localUser.getUserType()));
			params.put("dev", "android");
			params.put("chatMsg",msg );
			if(CUserList.getInstance().getCurrentUser()!=null){
				params.put("userIdType", CUserList.getInstance().getCurrentUser().getUserIdType()+"");
			}else{
				params.put("userIdType", "0");
			}
			sendRtmptMsg("SendChatEx",new Object[]{params} );
		}
	}
	/**
	 * 获得当前连接的CHAT IP:端口 
	 */
	public String getChatAddr(){
		if(isChatEnable == false || chatServerList == null || chatServerList.size() <=0){
			return null ;
		}
		String chatIpPort = null;
		if(curSelectIndex >= chatServerList.size()){
			return chatIpPort;
		}
		Map<String,String> serverInfo = chatServerList.get(curSelectIndex);
		if(serverInfo == null ){
			return null;
		}
		chatIpPort = serverInfo.get("ip")+":" + serverInfo.get("port");
		return chatIpPort;
	}
	
	/**
	 * Zeroing maxChatConn makes any later preProxyReconnect return at once, so a late Exception
	 * callback cannot reopen the link.
	 */
	public void ReleaseAllSource()
	{
		if(rtmpClient!=null){
			rtmpClient.disconnect();
			rtmpClient=null;
		}
		ClearnTimerTask(heartTimer);
		maxChatConn = 0 ;
	}
	
}
