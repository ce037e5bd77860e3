/*
 * Drives playback of a recorded class session over an RTMPT connection. It builds login
 * parameters, fetches and speed-tests a proxy list, and connects to the chosen address. Session
 * timeline, document, shape and cut data then arrive as server calls, which resultReceived
 * dispatches to methods by name. The timeline maps each second, as a decimal string, to the
 * operations recorded in it; a timer replays one second per tick by notifying the activity-side
 * handler. Seeking rebuilds the whiteboard and searches for the media record that covers or
 * follows the target, and shapes are fetched lazily for a ten-second window ahead. The timers, the
 * RTMP callback and the public control methods all share videoCurrentTime, the timers, the page
 * maps and isFirstLogin.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lanmelia.ipselect.IpSelector;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.ConnectAddressStore;
import com.renlania.BaseClass.ExtraParams;
import com.renlania.BaseClass.LiveInfo;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ProxyList;
import com.renlania.BaseClass.ServerConfig;
import com.renlania.proxy.PlaybackSpeedTester;
import com.renlania.proxy.SpeedTestCallback;
import com.renlania.whiteboard.DocsList;
import com.renlania.whiteboard.PageShapeEvent;
import com.rtmpt.playbackdata.ClearShapeRecord;
import com.rtmpt.playbackdata.CutRecord;
import com.rtmpt.playbackdata.InfoRecord;
import com.rtmpt.playbackdata.PageChangeData;
import com.rtmpt.playbackdata.PlayBackData2;
import com.rtmpt.playbackdata.PlayBackPageTimeMap;
import com.rtmpt.playbackdata.PlayBackShape;
import com.rtmpt.playbackdata.PlayBackVideo;
import com.utils.ConfigXmlParser;
import com.utils.Logger;
import com.utils.PlaybackProgressStore;
import com.utils.ServerListParser;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.client.net.rtmpt.RTMPTClient;
import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;

/**
 * Acts as the speed-test callback through execute and as the RTMP pending-call callback through
 * resultReceived, so proxy testing and every server reply reach this one object.
 */
public class PlayBackRtmptclient  implements SpeedTestCallback, IVodClient, IPendingServiceCallback {
	private LiveInfo liveInfoVo;
	private ArrayList<Object> liveUserInofList;
	/**
	 * Sent as the single RTMP connect argument. initDate fills it, the playback-data handlers add
	 * an RC entry, and ReleaseAllSource empties it, after which startConnectProxy reports
	 * mainconnecterr until ClassID is present again.
	 */
	public Map<String,String> loginInfo;
	private Timer LoginTimer = null;
	public LocalUser localUser = new LocalUser();
	public DocsList docslist = DocsList.getInstance();
	public PlayBackRtmptHandlerServer appRtmptServer = null;
	/**
	 * Counts connect attempts. resultReceived reconnects on an argument-less Exception reply only
	 * while this is at most 50; switchLine and ReleaseAllSource reset it to zero.
	 */
	private int curProxyConnectNum = 0;
	/**
	 * Base timestamp that ToolsUtils.formatPlayTime offsets by a second count to produce the
	 * displayed clock text.
	 */
	private String beginTime = "2015-08-25 00:00:00";
	private String endTime = null;
	/**
	 * Recording length in seconds, from args[2] of ServerInvokeInitRecord. Seek and tick code
	 * clamp to it and treat anything past totalTime minus 5 as the end.
	 */
	private long totalTime = 0;
	private long nextSeekTime = 0;
	private RTMPTClient rtmpClient;

	private Timer heartTimer = null;
	private Timer playBackTimer;
	private long videoCurrentTime = 0;
	/**
	 * Set to 1 while a connect is in flight, which makes startConnectProxy return early. The
	 * connect result sets connectStatusConnected, which gates sendRtmptMsg, and every teardown
	 * sets 2.
	 */
	private int rtmptConnectStatus = BasePlayBackClassParams.connectStatusIdle; 
	/**
	 * Keyed by second as a decimal string, for example "42", each key holding that second's
	 * operations in order; shape replies are merged in.
	 */
	private HashMap<String, ArrayList<PlayBackData2>> playBackDicData;
	private PlaybackSpeedTester proxySpeedTest;
	private PlayBackVideo currentVideoStreamOperationVo ;
	private boolean currentVideoIsPlayEnd;
	private Timer currentVideoPlayEndFlag ;
	private KooData app = KooData.getInstance();
	/**
	 * Step in seconds for playBackPrevious and playBackNext.
	 */
	private int nextInterval = 60;
	private boolean isPlayVideo = false;
	private HashMap<String,String> testMap; 
	/**
	 * True until startPlayData first runs, and true again after switchLine or
	 * ServerInvokePlayError. While it is false, the init-style server handlers return at once, so
	 * a plain reconnect does not reload documents or the timeline.
	 */
	private boolean isFirstLogin = true;
	private static Map<String, Object> defParams = null;
	private Context context;
	private String playUid;
	
	private String classKey;
	/**
	 * Page ids whose shapes were already requested, which collectPageIdsInRange skips.
	 * preProxyReconnect removes the ids still awaited so they are requested again after
	 * reconnecting.
	 */
	private HashMap<String,String> loadShapePageMap = new HashMap<String,String>();
	/**
	 * Pages requested while not playing whose shape replies are still awaited; playback starts
	 * once ServerInvokeShapesRs empties this set.
	 */
	private HashMap<String,String> curShapePageMap = new HashMap<String,String>();
	/**
	 * Only ReleaseAllSource clears it; resultReceived and the delayed reconnect task read it
	 * before reconnecting or restarting playback.
	 */
	private boolean isNeedReconnect = true;
	/**
	 * Cut ranges; seconds strictly between a range's start and end are skipped by ticks and seeks.
	 */
	private List<CutRecord> mediaCutVoList = null;
	private long videoDurTime = 0;
	/**
	 * Static index of pages that have shapes to fetch. getShapeByPage removes a page once
	 * requested, so each page is fetched at most once per index load.
	 */
	private static Map<Object,Object> shapePageIndexDict = new HashMap<Object,Object>();
	private int checkResult = BasePlayBackClassParams.seekNone;
	
	/**
	 * 初始化
	 * @param classId
	 * @param userDbId
	 * @param userName
	 * @param userType
	 * @param classKey
	 */
	@Override
	public void initDate(String classId
			, String userDbId, String userName, String userType
			, String classKey, String userInfo, String userInfoSEx, PlayBackRtmptHandlerServer appRtmptServer,Context context
			){
		// Builds the connect map from fixed client-type and platform entries, the OS release and
		// device model, plus UserInfo, UserInfoSEx only when non-empty, and UserInfoEx when set.
		// localUser is seeded from the same values, with userType converted by
		// ToolsUtils.strToInt. The class key, context and handler are kept for later calls.
		loginInfo = new HashMap<String,String>();
		loginInfo.put("ClassID", classId);
		loginInfo.put("UserDBID", userDbId);
		loginInfo.put("UserName", userName);
		loginInfo.put("userType", userType);
		loginInfo.put("ClientType", "3");
		loginInfo.put("SysInfo", "android");
		if(PlayerConfig.verifyType == "VERIFYTYPE_P"){
			loginInfo.put("UserInfo", userInfo);
		}
		if(userInfoSEx!=null && !userInfoSEx.equals("")){
			loginInfo.put("UserInfoSEx", userInfoSEx);
		}
		
		String sysVer = "android " + Build.VERSION.RELEASE; 
		loginInfo.put("sysVer", sysVer );
		loginInfo.put("browserInfo", "" );
		loginInfo.put("customer",PlayerConfig.customer);
		loginInfo.put("localIp", "");
		loginInfo.put("appType", "app");
		loginInfo.put("devInfo", Build.MODEL);
		localUser.setUserId(loginInfo.get("UserDBID").toString());
		int userType1 = ToolsUtils.strToInt(loginInfo.get("userType").toString());
		localUser.setUserType(userType1);
		localUser.setUserName(loginInfo.get("UserName").toString());
		if(ExtraParams.userInfoEx!=null){
			loginInfo.put("UserInfoEx",ExtraParams.userInfoEx);
		}
		this.classKey = classKey;
		this.context = context;
		this.appRtmptServer = appRtmptServer;
	}
	
	/**
	 * 登录
	 */
	@Override
	public void Login(){
		BasePlayBackClassParams.isSwitchLine = false;
		isNeedReconnect = true;
		// A fresh client replaces any earlier one; startConnectProxy creates one only when this
		// field is null.
		rtmpClient = new RTMPTClient();
		String proxyUrl = PlayerConfig.configUrl;
		if(PlayerConfig.useBackupConfig){
			proxyUrl = PlayerConfig.backupConfigUrl;
		}
		ToolsUtils.loadSystemConfig(proxyUrl , context);
		PlaybackProgressStore.getInstance().loadProgress();
		// The key check runs unless the verify flag is exactly "0"; a failed check ends login with
		// the checkusererr message.
		if(!"0".equals(ServerConfig.getInstance().getKeyVerifyFlag())){
			String url = ServerConfig.getInstance().getEntryUrl()+"/entry/keyVerif?k="+classKey+"random="+System.currentTimeMillis();
			boolean isLoagerOk = ToolsUtils.isResponseOk(url);
			if(!isLoagerOk){
				LoginError(KooData.getString(context, KooData.ResStrID.checkusererr));
				return;
			}
		}
		String proxyurl = ServerConfig.getInstance().getProxyManagerUrl()+"?roomid="+loginInfo.get("ClassID");
		Logger.logInfo("vod proxyUrl="+proxyurl);
		String proxy = ToolsUtils.httpGetDecrypted(proxyurl,0);
		Logger.logInfo("vod proxy="+proxy);
		// A null response ends login with proxymgnull; the rest of the flow lives in the else
		// branch.
		if(proxy==null){
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
		}else{
			ProxyList.proxyList = ServerListParser.parseServerList(proxy);
			if(ProxyList.proxyList == null || ProxyList.proxyList.size() == 0){
				LoginError(KooData.getString(context, KooData.ResStrID.mediamgnull));
				return; 
			}else{
				IpSelector.getInstance().parseList(ProxyList.proxyList);
				IpSelector.getInstance().loadNames(context);
				// A list with one entry carrying an info key is a status marker, not a server.
				// Info "0", "1" and "2" map to three localized messages, any other value gives a
				// null message, and login stops either way.
				if(ProxyList.proxyList.size() == 1){
					Map<String, String> ast0 = ProxyList.proxyList.get(0);
					if(ast0.containsKey("info")){
						String ifo = ast0.get("info");
						String infoString = null;
						if("0".equals(ifo)){
							infoString = KooData.getString(context, KooData.ResStrID.recodernostart);
						}else if("1".equals(ifo)){
							infoString = KooData.getString(context, KooData.ResStrID.classoverdue);
						}else if("2".equals(ifo)){
							infoString = KooData.getString(context, KooData.ResStrID.classrecoding);
						}
						LoginError(infoString);
						return;
					}
				}
				// Two test runs per proxy, so 3 proxies give 6. The tester reports completion
				// through execute with proxyTestOver.
				PlayerConfig.speedTestTimes = ProxyList.proxyList.size() * 2;
				proxySpeedTest = new PlaybackSpeedTester(this);
				proxySpeedTest.initParams();
				proxySpeedTest.startTests(ProxyList.proxyList);
			}
		}
	}
	/**
	 * Only proxyTestOver is handled. The fastest proxy becomes the proxy address and is selected
	 * in IpSelector before connecting, but startConnectProxy may still take another main address
	 * from nextAddress or a fixed address.
	 */
	@Override
	public void execute(Object[] objs){
		String event = String.valueOf(objs[0]);
		if(event.equals("proxyTestOver")){
			ProxyList.testedList = ProxyList.proxyList;
			Map<String, String> proxyinfo = ProxyList.getFastestProxy();
			PlayerConfig.proxyIp =  String.valueOf(proxyinfo.get("ip"));
			PlayerConfig.proxyPort =  Integer.parseInt(String.valueOf(proxyinfo.get("port")));
			IpSelector.getInstance().selectByAddress(PlayerConfig.proxyIp, PlayerConfig.proxyPort);
			startConnectProxy();
		}
	}
	/**
	 * Picks the main address, builds connection parameters and starts an RTMPT connect with
	 * loginInfo as its argument. The outcome arrives in resultReceived, and status 1 blocks a
	 * second concurrent attempt.
	 */
	private void startConnectProxy(){
		Logger.logInfo("startConnectProxy status2016121601:"+rtmptConnectStatus);
		if(rtmptConnectStatus == 1){
			Logger.logInfo("startConnectProxy: return");
			return;
		}
		Logger.logInfo("startConnectProxy :"+ProxyList.proxyList);
		if(ProxyList.proxyList == null || ProxyList.proxyList.size() == 0){
			LoginError(KooData.getString(context, KooData.ResStrID.proxymgnull));
			ReleaseAllSource();
			return;
		}
		Map<String, String> proxyinfo = null;
		// On a first login, or after mainIp was cleared, the address comes from IpSelector;
		// otherwise a reconnect returns to the last main address.
		if(isFirstLogin || PlayerConfig.mainIp == null){
			proxyinfo = IpSelector.getInstance().nextAddress();
		}else{
			proxyinfo = new HashMap<String, String>();
			proxyinfo.put("ip", PlayerConfig.mainIp);
			proxyinfo.put("port", PlayerConfig.mainPort+"");
		}
		// A configured fixed address overrides the selected one. In both cases the proxy address
		// is then set equal to the main address.
		if(PlayerConfig.fixedAddress == null){
			PlayerConfig.mainIp = String.valueOf(proxyinfo.get("ip"));
			PlayerConfig.mainPort = Integer.parseInt(String.valueOf(proxyinfo.get("port")));
		}else{
			PlayerConfig.mainIp = String.valueOf(ToolsUtils.getHostPart(PlayerConfig.fixedAddress));
			PlayerConfig.mainPort = ToolsUtils.getPortPart(PlayerConfig.fixedAddress);
		}
		
		PlayerConfig.proxyIp = PlayerConfig.mainIp;
		PlayerConfig.proxyPort = PlayerConfig.mainPort;
		ConnectAddressStore.getInstance().setMainAddress(PlayerConfig.mainIp+":"+PlayerConfig.mainPort);
		ConnectAddressStore.getInstance().setProxyAddress(PlayerConfig.proxyIp+":"+PlayerConfig.proxyPort);
		
		if(rtmpClient == null){
			rtmpClient = new RTMPTClient();
		}
		/**设置连接参数*/
		defParams = rtmpClient.makeDefaultConnectionParams(PlayerConfig.mainIp, PlayerConfig.mainPort, "vod" + "?" + ServerConfig.getInstance().getConnectKey());
		// This check runs before the attempt counter and status change, so a missing ClassID
		// leaves both untouched.
		if (loginInfo == null || !loginInfo.containsKey("ClassID")){
			LoginError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
			Logger.logError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
			return;
		}
		
		curProxyConnectNum++;
		Object[] objs = new Object[]{ loginInfo};
		
		rtmptConnectStatus = 1;
		
		try{
			rtmpClient.setSwfVerification(false);
			rtmpClient.connect(PlayerConfig.mainIp,PlayerConfig.mainPort, defParams,PlayBackRtmptclient.this, objs);
			Logger.logInfo("playback111: ip :"+PlayerConfig.mainIp+":"+PlayerConfig.mainPort);
			ClearnTimerTask(LoginTimer);
		}catch (Exception ex){
			// A thrown exception is only reported, and rtmptConnectStatus is left at 1.
			LoginError(KooData.getString(context, KooData.ResStrID.mainconnecterr));
		}
		
	}

	/**
	 * A connect result marks the link connected, sends playNew and starts the heartbeat. Names
	 * found in BasePlayBackClassParams.invokeMethodMap map to a method of this class that takes
	 * Object[], called by reflection with the reply's arguments; this is how the ServerInvoke
	 * methods run. All other names are logged, and an argument-less Exception reply drives a
	 * reconnect or a login error.
	 */
	@Override
	public void resultReceived(IPendingServiceCall call) {
		String Method = call.getServiceMethodName();
		Logger.logInfo(Method);
		if("connect".equals(Method)) {
			rtmptConnectStatus = BasePlayBackClassParams.connectStatusConnected;
			this.sendRtmptMsg("playNew", new Object[]{});
			this.heartTimer = new Timer();
			// The heartbeat Task first runs after 1 s, then every 10 s until a teardown cancels
			// heartTimer.
			this.heartTimer.schedule(new PlayBackRtmptclient.Task(), 1000L, 10000L);
			BasePlayBackClassParams.isSwitchLine = false;
		}else if (BasePlayBackClassParams.invokeMethodMap.containsKey(Method)) {
			try {
				String e = BasePlayBackClassParams.invokeMethodMap.get(Method);
				// getMethod finds only public methods, so a mapped handler must stay public with
				// one Object[] parameter. Lookup or invocation failures are only logged.
				Method dataList = this.getClass().getMethod(e, new Class[]{Object[].class});
				dataList.invoke(this,new Object[]{call.getArguments()});
			} catch (Exception ex) {
				call.getArguments();
				Logger.logInfo(ex.toString());
			}
		} else {
			Logger.logInfo(Method + "【未处理】");
			// For up to 50 attempts, an argument-less Exception triggers preProxyReconnect, except
			// during a line switch, which runs its own reconnect. Beyond 50, it becomes a login
			// error only while isFirstLogin is true.
			if("Exception".equals(Method) && call.getArguments() == null && this.curProxyConnectNum <= 50) {
				if(BasePlayBackClassParams.isSwitchLine){
				}else if(isNeedReconnect || rtmpClient != null){
					Logger.logInfo("RtmptClient[ resultReceived]" + Method + "【未处理】链接断开");
					//断开代理
					preProxyReconnect();
				}
			}else if("Exception".equals(Method) && call.getArguments() == null && this.isFirstLogin){
				this.LoginError(KooData.getString(context, KooData.ResStrID.loginerr3));
			}
		}
	}
	/**
	 * Blocks the calling thread while the network is down, sleeping 3 s per check for at most 10
	 * checks (about 30 s). After the tenth failed check it reports a network error and still
	 * continues. It then disconnects, cancels timers and, unless reconnectDisabled is set,
	 * schedules one reconnect 1.5 s later.
	 */
	private void preProxyReconnect(){
		int count = 0;
		while (count <10 && !ToolsUtils.isNetworkAvailable(this.context)) {
			try {
				Thread.currentThread();
				Thread.sleep(3000);
				count++;
			} catch (Exception e) {
				this.LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
				return;
			}
		}
		if (count==10) {
			this.LoginError(KooData.getString(context, KooData.ResStrID.networkerror));
		}
		if (this.rtmpClient != null) {
			this.rtmpClient.disconnect();
			this.rtmpClient = null;
		}
		ClearnTimerTask(LoginTimer);
		ClearnTimerTask(heartTimer);
		// Dropping still-awaited pages from the loaded set lets startPreLoadShape request them
		// again on the new link.
		loadShapePageMap = ToolsUtils.removeKeys(loadShapePageMap, this.curShapePageMap);
		if(isFirstLogin) stopSeekTime();
		Logger.logInfo("proxy 开始重连");
		// Status 2 lets startConnectProxy proceed, since it returns early only on 1.
		this.rtmptConnectStatus = 2;
		if (!BasePlayBackClassParams.reconnectDisabled) {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					Logger.logInfo(" 开始重连  ");
					startConnectProxy();
					// The connect started just above completes asynchronously. Playback restarts
					// here only if the tick timer is running, play is enabled and page replies
					// were outstanding.
					if(isNeedReconnect && isPlaying() && curShapePageMap.size() > 0){
						startPlayData();
					}
					cancel();
				}
			}, 1500L);
		}
	}

	/**
	 * Every fatal path ends here, sending the message to the handler as RtmptNotifyRTMPConnError.
	 */
	public void LoginError(String errMsg){
		this.sendClientMsg("RtmptNotifyRTMPConnError", new Object[]{errMsg});
	}
	
	/**
	 * Only cancels the timer. Callers must also null the field when later code checks for null, as
	 * isPlaying does.
	 */
	public void ClearnTimerTask(Timer timer){
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * Notifications are dropped when initDate received no handler.
	 */
	private void sendClientMsg(String msgName,Object[] objArray){
		if (appRtmptServer != null) {
			appRtmptServer.NotifyActivity(objArray, msgName);
		}
	}
	
	/**
	 * Sends without a response callback, and only while checkRtmptConnect holds and a connection
	 * exists; otherwise the message is dropped.
	 */
	private void sendRtmptMsg(String msgName,Object[] objArray){
		if(this.checkRtmptConnect() && this.rtmpClient != null && this.rtmpClient.getConnection() != null) {
			this.rtmpClient.invoke(msgName, objArray, null);
		}
	}
	
	public boolean checkRtmptConnect(){
		return this.rtmpClient != null && this.rtmptConnectStatus == BasePlayBackClassParams.connectStatusConnected;
	}
	
	/**
	 * 开始计时器
	 */
	private void startPlayBackTime(long videoCurrentTime){
		// Restarts the tick timer from the given second. The interval is 1000 ms divided by
		// PlayerConfig.playSpeed and truncated: speed 1.5 gives 666 ms and speed 2 gives 500 ms.
		// Each tick still advances the timeline by exactly one second.
		this.videoCurrentTime = videoCurrentTime;
		ClearnTimerTask(playBackTimer);
		playBackTimer = null;
		playBackTimer = new Timer();
		int interval = (int)(1 / (double)PlayerConfig.playSpeed * 1000);
		playBackTimer.schedule(new playBackTimerFun(), interval, interval);
	}
	
	private void playBackData(long time){
		// The clock is reported before the data check, so it updates even before the timeline has
		// arrived.
		sendClientMsg("RtmptNotifyPlayTime",new Object[]{ToolsUtils.formatPlayTime(beginTime, time), endTime, time});
		if (playBackDicData == null) {
			return;
		}
		ArrayList<PlayBackData2> dataList = playBackDicData.get(String.valueOf(time));
		if (dataList == null || dataList.size() <= 0) {
			return;
		}
		
		for (int i = 0; i < dataList.size(); i++) {
			executionOpertionByData(dataList.get(i), false);
		}
	}
	
	/**
	 * 根据数据执行所有操作
	 * @param operationVoData
	 */
	private void executionOpertionByData(PlayBackData2 operationVoData,Boolean isClickNext ){
		// Dispatches by type: 1 shows a page, 2 updates a shape, 3, 4 and 8 start media, 5
		// forwards laser-pen info, 9 clears a page's shapes, and other types are ignored.
		// isClickNext marks a seek replay. It skips media, and it holds back page, shape and clear
		// notifications for pages other than the one PlayBackPageTimeMap gives for the current
		// second.
		switch (operationVoData.getType()) {		
		case 1 :
			String pageId = ((PageChangeData)operationVoData.getData()).getPageId();
			Object[] entity = new Object[]{docslist.getPageUrl(pageId),pageId};
			Logger.logInfo("show page "+pageId );
			String pageId1 = PlayBackPageTimeMap.getPageIdAt(String.valueOf(videoCurrentTime));
			if(isClickNext &&  pageId1 != null && !pageId.equals(pageId1)){
				;
			}else{
				sendClientMsg("RtmptNotifyShowPage", entity);
			}
			break;
		case 2 :
			PlayBackShape shapVo = (PlayBackShape)operationVoData.getData();
			// The model is updated before the notification decision, so shapes replayed on hidden
			// pages are already present when that page appears.
			PageShapeEvent event = docslist.convertToPageShape(shapVo.getShapeData());
			docslist.updateShape(event);
			Object[] entity1 = new Object[]{event.getSharpId(), event.getEventType(), event.getPageId()};
			pageId1 = PlayBackPageTimeMap.getPageIdAt(String.valueOf(videoCurrentTime));
			// A shape without a page id updates the model but never notifies.
			if(event.getPageId() == null) 
			{;
			}else{
				if(isClickNext && pageId1 != null && !event.getPageId().equals(pageId1)){
					;
					}else{
						sendClientMsg("RtmptNotifyWBShapeUpdate", entity1);
					}
			}
			break;
		case 3 :
			if(!isClickNext){
				PlayBackVideo audioVo = (PlayBackVideo)operationVoData.getData();
				// Media starts only for status 1 with a positive total time.
				if(audioVo.getStatus() == 1){
					if(Double.parseDouble(audioVo.getTotalTime()) > 0){
						playTeacherVideo(audioVo, Long.parseLong(audioVo.getBeginTime()),false);
					}
				}
			}
			
			break;
		case 4 :
			if(!isClickNext){
				PlayBackVideo videoVo = (PlayBackVideo)operationVoData.getData();
				if(videoVo.getStatus() == 1){
					if(Double.parseDouble(videoVo.getTotalTime()) > 0){
						playTeacherVideo(videoVo, Long.parseLong(videoVo.getBeginTime()),false);
					}
				}
			}
			
			break;
		case 5 :
			InfoRecord infoPenVo = (InfoRecord)operationVoData.getData();
			Object[] takenLaserInfo = new Object[]{null, infoPenVo.getInfo()};
			sendClientMsg("RtmptNotifyOnLaserPenInfo", takenLaserInfo);
			break;
		case 8 :
			if(!isClickNext){
				PlayBackVideo videoVo1 = (PlayBackVideo)operationVoData.getData();
				if(videoVo1.getStatus() == 1){
					if(Float.parseFloat(videoVo1.getTotalTime()) > 0.f){
						playTeacherVideo(videoVo1, Long.parseLong(videoVo1.getBeginTime()),false);
					}
				}
			}
			
			break;
		case 9 :
			ClearShapeRecord clearShapesVo = (ClearShapeRecord)operationVoData.getData();
			// The page's shapes are removed from the model before the notification decision,
			// whether or not a notice follows.
			Map<String, String> eventInfo1 = (Map<String, String>)clearShapesVo.getEventInfo();
			String pageId2 = eventInfo1.get("PageID").toString();
			DocsList.getInstance().removeShapes(pageId2);
			Object[] emptyArray = new Object[]{clearShapesVo.getEventInfo()};
			String pageId3 = PlayBackPageTimeMap.getPageIdAt(String.valueOf(videoCurrentTime));
			if(isClickNext &&  pageId3 != null && !pageId3.equals(pageId2)){
				;
			}else{
				sendClientMsg("RtmptNotifyClearShapesBC", emptyArray);
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Makes videoVo the current media and, unless onlyCalcTime, reports it through
	 * RtmptNotifyVideoStatus. It then computes videoDurTime in milliseconds. Any exception, such
	 * as a number format error, is swallowed.
	 */
	private void playTeacherVideo(PlayBackVideo videoVo,Long videoStartTime,Boolean onlyCalcTime ){
		try{
			if(!onlyCalcTime){
				isPlayVideo = true;
				currentVideoStreamOperationVo = videoVo;
				// playUid is the file name up to its first dot, so abc.flv gives abc.
				String[]  audiostamp = videoVo.getFileName().split("\\.");
				playUid = String.valueOf(audiostamp[0]);
				String title1 = String.valueOf(videoVo.getTitle());
				if (currentVideoStreamOperationVo == null){
					return;
				}else{
					// The media's timeline origin is start plus begin. With start 100 and begin 20
					// that is 120, so at second 130 the offset sent is 10 and sumtime is 120.
					int bt = Integer.parseInt(currentVideoStreamOperationVo.getStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getBeginTime());
					int videoBeginTime = (int) (videoCurrentTime - (bt));
					int sumtime = Integer.parseInt(currentVideoStreamOperationVo.getStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getBeginTime());
					sendClientMsg("RtmptNotifyVideoStatus", new Object[]{playUid,title1,"",1,1,1,1,1,videoBeginTime,sumtime});
				}
			}
			currentVideoIsPlayEnd = false;
			ClearnTimerTask(currentVideoPlayEndFlag);
			currentVideoPlayEndFlag = null;
			
			// Remaining ms = (start + total - begin - current) * 1000. Start 100, total 60, begin
			// 20 and current 130 give 10 s, that is 10000 ms.
			videoDurTime = (long)((Integer.parseInt(currentVideoStreamOperationVo.getStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getTotalTime()) - Integer.parseInt(currentVideoStreamOperationVo.getBeginTime()) - videoCurrentTime)*1000);
			Log.d("AVTag", "playTeacherVideo "+ videoDurTime + "  startTime:"+videoVo.getStartTime()+"  totalTime:"+videoVo.getTotalTime()+" beginTime:"+videoVo.getBeginTime()+"  curTime:"+videoCurrentTime);
			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Uses the same formula as playTeacherVideo and, when the result is positive, arms a one-shot
	 * end timer that calls stopCurAndSeekNext, then zeroes videoDurTime. Nothing is armed when no
	 * media is current or the result is zero or negative.
	 */
	private void startVideoTime(){
		if (currentVideoStreamOperationVo != null){
			videoDurTime = (long)((Integer.parseInt(currentVideoStreamOperationVo.getStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getTotalTime()) - Integer.parseInt(currentVideoStreamOperationVo.getBeginTime()) - videoCurrentTime)*1000);
			if(videoDurTime > 0){
				ClearnTimerTask(currentVideoPlayEndFlag);
				currentVideoPlayEndFlag = null;
				currentVideoPlayEndFlag = new Timer();
				currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(), videoDurTime);
				videoDurTime = 0;
			}
		}
	}
	
	private void stopTeacherVideo(Boolean onlyCalcTime){
		
		// Unless onlyCalcTime, clears isPlayVideo and sends a stop status with empty ids and zero
		// offsets.
		if(!onlyCalcTime){
			isPlayVideo = false;
			this.sendClientMsg("RtmptNotifyVideoStatus", new Object[]{"","","",0,0,1,1,1,0,0});
			Log.d("AVTag", "stopTeacherVideo");
		}
	}
	
	/**
	 * One-shot task fired when the current media is due to finish.
	 */
	public class currentVideoPlayEndFun extends TimerTask{
		@Override
		public void run() {
			PlayBackRtmptclient.this.stopCurAndSeekNext();
		}
	}
	
	/**
	 * Ends the current media. Within 5 s of totalTime it reports the end; otherwise it jumps just
	 * past the next second that holds a media start and reseeks. At second 50 with the next media
	 * at 80, PreSeekPlay gets 81; with no later media, 50 becomes 51.
	 */
	public void stopCurAndSeekNext(){
		currentVideoStreamOperationVo = null;
		currentVideoIsPlayEnd = true;
		stopTeacherVideo(false);
		stopSeekTime();
		if(videoCurrentTime > totalTime - 5){
			sendClientMsg("RtmptNotifyPlayBackOver",new Object[]{""});
		}else{
			seekNextVideoOrAudioPlay();
			videoCurrentTime = videoCurrentTime + 1;
		
			PreSeekPlay(videoCurrentTime);
		}
	}
	/**
	 * 找寻下个包含视频或语音媒体文件的位置
	 */
	private void seekNextVideoOrAudioPlay(){
		// Scans from the current second to totalTime - 1 for the first type 3, 4 or 8 operation
		// and moves videoCurrentTime there, leaving it unchanged if none exists. playBackDicData
		// must be non-null.
		for(int i = (int) videoCurrentTime;i < totalTime;i++){
			ArrayList<PlayBackData2> dataList = playBackDicData.get(String.valueOf(i));
			if(dataList == null || dataList == null || dataList.size() <= 0){

			}else{
				for(int j = 0;j < dataList.size();j++){
					PlayBackData2 itemVo = dataList.get(j);
					if(3 == itemVo.getType() ||
							4 == itemVo.getType() ||
							8 == itemVo.getType()){
						videoCurrentTime = i;
						return;
					}else{
					}
				}
			}
		}
	}
	/**
	 * 继续播放原来的视频或语音
	 */
	@Override
	public void goOnBackPlay (int currentTime) {
		// Restarts the tick timer from videoCurrentTime and re-arms the end timer one second
		// shorter than the remaining-time formula. A current media record must be set, because its
		// fields are read without a null check.
		stopSeekTime();
		
		this.sendClientMsg("RtmptInvokeResumePlayMedia", null);
		startPlayBackTime(videoCurrentTime);
		long videoBeginTime = (long) ((Integer.parseInt(currentVideoStreamOperationVo.getStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getTotalTime()) - Integer.parseInt(currentVideoStreamOperationVo.getBeginTime()) - videoCurrentTime - 1)*1000);
		
		ClearnTimerTask(currentVideoPlayEndFlag);
		currentVideoPlayEndFlag = null;
		currentVideoPlayEndFlag = new Timer();
		currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(), videoBeginTime);
	}
	
	/**
	 * 开始白板回放
	 */
	@Override
	public void beginBackPlayWB () {

		// Starts whiteboard ticks at videoCurrentTime and arms the end timer from the current
		// media, if any.
		ClearnTimerTask(playBackTimer);
		playBackTimer = null;
		
		startPlayBackTime(videoCurrentTime);
		startVideoTime();
	}
	
	@Override
	public void pauseBackPlay () {
		// Stops both timers, leaving videoCurrentTime where the last tick left it, then asks the
		// handler to pause media playUid.
		stopSeekTime();
		this.sendClientMsg("RtmptInvokePausePlayMedia", new Object[]{playUid});
	}
	/**
	 * 上移
	 */
	public void playBackPrevious(){
		// Steps back nextInterval seconds, clamped at 0, so from 30 it seeks to 0.
		long willGoTime = videoCurrentTime - nextInterval >= 0 ? videoCurrentTime - nextInterval: 0;
		SeekPlay((int)willGoTime);
	}
	/**
	 * 下移
	 */
	public void playBackNext(){
		// Steps forward, clamped at totalTime: at 100 of 140 it seeks to 140, which SeekPlay
		// treats as the end.
		long willGoTime = videoCurrentTime + nextInterval < totalTime? videoCurrentTime + nextInterval: totalTime;
		SeekPlay((int)willGoTime);
	}
	
	@Override
	public void stopSeekTime(){
		// Cancelling is paired with nulling because isPlaying and ServerInvokeShapesRs test
		// playBackTimer for null.
		ClearnTimerTask(playBackTimer);
		playBackTimer = null;
		ClearnTimerTask(currentVideoPlayEndFlag);
		currentVideoPlayEndFlag = null;
		this.checkResult = BasePlayBackClassParams.seekNone;
	}
	
	private void getCheckStreamTime(long time){
		
		// Matched and in-media results take the target, seekFoundRight keeps the time the right
		// search already set, and anything else jumps to totalTime.
		checkResult = checkSeek(time);
		if(checkResult == BasePlayBackClassParams.seekMatched){
			
			videoCurrentTime = time;
		}else if(checkResult == BasePlayBackClassParams.seekInMedia){
			videoCurrentTime = time;
		}else if(checkResult == BasePlayBackClassParams.seekFoundRight){
			
		}else{
			videoCurrentTime = totalTime;
		}
	}
	
	
	@Override
	public void PreSeekPlay(long seekTime)
	{
		// First pushes the target past any cut range, then treats anything within 5 s of the end
		// as the end. The position is saved to PlaybackProgressStore under the class id and the
		// handler is told to stop media with "1" for the end and "0" otherwise. A non-end seek
		// continues through startPreLoadShape, which starts playback once the needed shapes are
		// loaded.
		long videoCurrentTime1 = this.getAvailableTime(seekTime);
		boolean e = false;
		if(videoCurrentTime1 >= this.totalTime - 5L) {
			videoCurrentTime1 = this.totalTime;
			e = true;
		}

		if(videoCurrentTime1 > this.totalTime) {
			videoCurrentTime1 = this.totalTime;
		}
		this.videoCurrentTime = videoCurrentTime1;
		if(loginInfo != null && loginInfo.containsKey("ClassID")){
			PlaybackProgressStore.getInstance().putProgress(loginInfo.get("ClassID"), videoCurrentTime);
		}
		this.stopSeekTime();
		this.sendClientMsg("RtmptInvokeStopPlayMediaForWaitNextPlay", new Object[]{e?"1":"0"});
		if(!e){
			this.startPreLoadShape();
		}else{
			this.sendClientMsg("RtmptNotifyPlayTime", new Object[]{ToolsUtils.formatPlayTime(this.beginTime, this.videoCurrentTime), this.endTime, this.totalTime});
			this.sendClientMsg("RtmptNotifyPlayBackOverForTimeOut", (Object[])null);
		}
	}
	
	
	public void SeekPlay(long videoCurrentTime){

		// The parameter shadows the field. A target past totalTime - 5 is clamped and reported as
		// over, yet processing continues; checkSeek then sees totalTime and returns seekToEnd.
		// This method never restarts the tick timer.
		if(videoCurrentTime > totalTime - 5){
			videoCurrentTime = totalTime;
			sendClientMsg("RtmptNotifyPlayBackOver", new Object[]{""});
		}
		stopSeekTime();
		currentVideoIsPlayEnd = true;
		// checkSeek may already start media and move this.videoCurrentTime through the left or
		// right search.
		this.checkResult = checkSeek(videoCurrentTime);
		if(this.checkResult == BasePlayBackClassParams.seekMatched){
			this.videoCurrentTime = videoCurrentTime;
		}else if(this.checkResult == BasePlayBackClassParams.seekInMedia){
			this.videoCurrentTime = videoCurrentTime;
		}else if(this.checkResult == BasePlayBackClassParams.seekFoundRight){
			this.sendClientMsg("RtmptNotifyPlayTime", new Object[]{ToolsUtils.formatPlayTime(this.beginTime, this.videoCurrentTime), this.endTime, this.videoCurrentTime});
		}else{
			this.videoCurrentTime = this.totalTime;
			this.sendClientMsg("RtmptNotifyPlayTime", new Object[]{ToolsUtils.formatPlayTime(this.beginTime, this.videoCurrentTime), this.endTime, this.videoCurrentTime});
			ClearnTimerTask(playBackTimer);
			playBackTimer = null;
			stopTeacherVideo(false);
			this.sendClientMsg("RtmptNotifyPlayBackOver", (Object[])null);
			this.playWhiteBoard(this.totalTime, true);
			if(videoCurrentTime == 0 && this.videoCurrentTime == this.totalTime) {
				BasePlayBackClassParams.vodHasMedia = false;
			}
			return;
		}
		// A position inside a cut goes through PreSeekPlay, which skips past it; otherwise the
		// board is replayed up to the position.
		if(!isAvaiableTime(this.videoCurrentTime)){
			this.PreSeekPlay(this.videoCurrentTime);
		}else{
			this.playWhiteBoard(this.videoCurrentTime,true);
		}
	}
	
	private void playWhiteBoard(long time,boolean isMove){
		// Clears model and view, then replays every non-media operation from second 0 through time
		// inclusive, passing isMove as isClickNext. Every earlier second is revisited, so cost
		// grows with time; playBackDicData must be non-null.
		docslist.clearShapes();
		sendClientMsg("RtmptNotifyClearShapesBC", null);
		for(long i = 0;i <= time ;i++){
			ArrayList<PlayBackData2> dataList = playBackDicData.get(String.valueOf(i));
			if(dataList == null || dataList == null || dataList.size() <= 0){
				continue;
			}
			for(int j = 0;j < dataList.size();j++){
				PlayBackData2 itemVo = dataList.get(j);
				if(4 == itemVo.getType() ||
						3 == itemVo.getType() ||
						8 == itemVo.getType()){
					continue;
				}
				this.executionOpertionByData(itemVo,isMove);
			}
		}
	}

	private int checkSeek(long time){
		// Exactly totalTime gives seekToEnd. Otherwise the left search runs first, and only its
		// seekNotFound leads to a right search.
		int temap = BasePlayBackClassParams.seekNone;
		if(time == this.totalTime){
			temap = BasePlayBackClassParams.seekToEnd;
		}else{
			temap = findLeftSeekInfoMedia(time);
			if(temap == BasePlayBackClassParams.seekMatched || temap == BasePlayBackClassParams.seekInMedia){
				
			}else if(temap == BasePlayBackClassParams.seekNotFound){
				temap = this.findRightSeekInfoMedia(time);
			}else{
				
			}
		}
		
		return temap;
	}
	
	/**
	 * Walks back from timeBegin to the nearest second holding media and checks only that media. If
	 * timeBegin lies strictly inside (start + begin, start + begin + total), the media starts at
	 * timeBegin and seekInMedia is returned; otherwise seekNotFound, with no further look back.
	 * Start 100, begin 20 and total 60 cover 121 to 179, so 150 matches while 120 and 180 do not.
	 */
	private int findLeftSeekInfoMedia(long timeBegin){
		int temap = BasePlayBackClassParams.seekNotFound;
		if(playBackDicData == null)	return temap;
		for(long i = timeBegin;i >=0;i--){
			ArrayList<PlayBackData2> dataList = playBackDicData.get(String.valueOf(i));
			if(dataList == null || dataList == null || dataList.size() <= 0){
				continue;
			}
			for(int j = 0;j < dataList.size();j++){
				PlayBackData2 itemVo = dataList.get(j);
				if(4 == itemVo.getType() ||
						3 == itemVo.getType() ||
						8 == itemVo.getType()){
					PlayBackVideo audioVo = (PlayBackVideo)itemVo.getData();
					if(timeBegin < Integer.parseInt(audioVo.getStartTime()) + Integer.parseInt(audioVo.getBeginTime()) + Integer.parseInt(audioVo.getTotalTime())&&
							timeBegin > Integer.parseInt(audioVo.getStartTime()) + Integer.parseInt(audioVo.getBeginTime())){
						long sumTime = timeBegin - (Long.parseLong(audioVo.getStartTime()) + Long.parseLong(audioVo.getBeginTime()));
						this.videoCurrentTime = timeBegin;
						stopTeacherVideo(false);
						executionOpertionByData(itemVo,false);
						return BasePlayBackClassParams.seekInMedia;
					}else{
						return temap;
					}
				}
			}
		}
		return temap;
	}
	
	/**
	 * Takes the first media from time through totalTime inclusive, starts it at that second, moves
	 * videoCurrentTime one second later and returns seekFoundRight. Without data it returns
	 * seekNotFound, and with no later media seekToEnd.
	 */
	private int findRightSeekInfoMedia(long time){
		int temap = BasePlayBackClassParams.seekToEnd;
		if(playBackDicData == null)	return BasePlayBackClassParams.seekNotFound;
		for(long i = time;i<=this.totalTime;i++){
			ArrayList<PlayBackData2> dataList = playBackDicData.get(String.valueOf(i));
			if(dataList == null || dataList == null || dataList.size() <= 0){
				continue;
			}
			for(int j = 0;j < dataList.size();j++){
				PlayBackData2 itemVo = dataList.get(j);
				if(4 == itemVo.getType() ||
						3 == itemVo.getType() ||
						8 == itemVo.getType()){
					this.videoCurrentTime = i;
					stopTeacherVideo(false);
					executionOpertionByData(itemVo,false);
					this.videoCurrentTime = i + 1;
					return BasePlayBackClassParams.seekFoundRight;
				}
			}
		}
		return temap;
	}
	
	public void ServerInvokeInitRecord(Object[] args){	
		// On a first login only, marks the VOD ready, reads the length from args[2] and sends
		// start, length, end text and the current second.
		if(!this.isFirstLogin)	return;
		BasePlayBackClassParams.vodReady = true;
		Logger.logInfo("ServerInvokeInitRecord:"+args);
		beginTime = "2015-08-25 00:00:00";
		totalTime = Long.parseLong(String.valueOf(args[2]));
		endTime = ToolsUtils.formatPlayTime(beginTime, totalTime);
		Object[] array = new Object[]{null, beginTime, String.valueOf(args[2]), endTime, videoCurrentTime};
		Logger.logInfo("beginTime:"+beginTime+"  totalTime:"+totalTime);
		this.sendClientMsg("RtmptNotifyInitRecodData", array);
	}
	
	public void ServerInvokeSendRoomInfo(Object[] args){
		// Forwarded unchanged, on a first login only.
		if(!this.isFirstLogin)	return;
		this.sendClientMsg("RtmptNotifyRoomInfo", args);
		Logger.logInfo("ServerInvokeSendRoomInfo:"+args);
	}
	
	public void ServerInvokeDocsAll(Object[] args){
		// Loads the document list on a first login only.
		if(!this.isFirstLogin)	return;
		this.docslist.loadDocsAt(args, 1);
		Logger.logInfo("ServerInvokeDocsAll:"+args);
	}
	
	public void ServerInvokeShapesAll(Object[] args){
		// Each element of args[1], which must be a list, becomes a page shape stored in the model.
		if(!this.isFirstLogin)	return;
		PageShapeEvent event = null;
		for(Object obj:((ArrayList<Object>)args[1])){
			event = docslist.convertToPageShape(obj);
			docslist.updateShape(event);
		}
		Logger.logInfo("ServerInvokeShapesAll:"+args);
	}

	public void ServerInvokeAddFileAttachList(Object[] args){
		if(!this.isFirstLogin)	return;
		Logger.logInfo("ServerInvokeAddFileAttachList:"+args);
	}
	
	/**
	 * Replaces the timeline and rebuilds the page-time map from it; clear must run before build.
	 * SeekPlay(0) runs only when isAppBackground returns false.
	 */
	public void ServerInvokePlayBackData(Object[] args){
		// Unlike the other init handlers, this one is not gated by isFirstLogin, and it sends the
		// ready notice before parsing. build reads totalTime, which ServerInvokeInitRecord sets.
		// The RC entry stays in loginInfo, so later connects send it too.
		this.sendClientMsg("RtmptNotifyPlayBaclDataReady", null);
		PlayerConfig.playBackDataReady = true;
		PlayBackPageTimeMap.clear();
		playBackDicData = ToolsUtils.parsePlaybackData((ArrayList<Object>) args[1]);
		PlayBackPageTimeMap.build(totalTime);
		Logger.logInfo("ServerInvokePlayBackData:"+args);
		this.loginInfo.put("RC", "RC");
		if(!ToolsUtils.isAppBackground(context)){
			Log.v("AVTag", "在前台");
			SeekPlay(0);
		}else{
			Log.v("AVTag", "在后台");
		}
	}
	public void ServerInvokePlayError(Object[] args){
		// Restores first-login state so init data is accepted again, stops timers, drops the
		// client and takes the same wait-and-reconnect path as a lost link.
		this.isNeedReconnect = true;
		this.isFirstLogin = true;
		Logger.logInfo("ServerInvokePlayBackData:"+args);
		Logger.logInfo("清理所有缓存数据...");
		rtmptConnectStatus = 2;
		stopSeekTime();
		if(rtmpClient != null){
			rtmpClient.disconnect();
			rtmpClient = null;
		}
		preProxyReconnect();
	}
	public void ServerInvokeShapeIndex(Object[] args){
		// On a first login, rebuilds the static page index from the pageId list in the args[1]
		// map; a null result becomes an empty map.
		if(!this.isFirstLogin)	return; 
		if(args != null){
			Map<String, Object> map = (Map<String, Object>)args[1];
			ArrayList<Object> items = (ArrayList<Object>) map.get("pageId");
			shapePageIndexDict = ToolsUtils.listToMap(items);
			if(shapePageIndexDict == null){
				shapePageIndexDict	= new HashMap<Object, Object>();
			}
		}
	}
	public void ServerInvokeShapesRs(Object[] args){
		// Reply to shapesRq: args[1] is the page id and args[2] its operations, merged into the
		// timeline. When the pending set is emptied and no tick timer runs, playback starts. A
		// null parse leaves the page pending.
		String pageId = (String) args[1];
		Logger.logInfo("getShapeInfo loadRs:"+ pageId);
		HashMap<String, ArrayList<PlayBackData2>> playBackDic = ToolsUtils.parsePlaybackData((ArrayList<Object>) args[2]);
		Logger.logInfo("getShapeInfo loadRs:Over");
		if(playBackDic != null){
			playBackDicData = ToolsUtils.mergePlaybackMaps(playBackDicData, playBackDic);
			if(this.curShapePageMap != null && this.curShapePageMap.containsKey(pageId)){
				this.curShapePageMap.remove(pageId);
			}
			if(curShapePageMap == null || curShapePageMap.size() == 0){
				if(this.playBackTimer == null){
					startPlayData();
				}
			}
		}
	}
	public void ServerInvokeKickoutNotify(Object[] args){
		// Ends the session through LoginError with the loginvodother message.
		LoginError(KooData.getString(context, KooData.ResStrID.loginvodother));
	}
	
	public void loginLocalVodError(){
		LoginError(KooData.getString(context, KooData.ResStrID.localPlayerror));
	}
	public void ServerInvokePlayBackInfo(Object[] args){
		// Like ServerInvokePlayBackData but gated by isFirstLogin and without the ready notice. It
		// restores this class's saved position, then preloads shapes around it, which starts
		// playback when nothing is pending.
		if(!isFirstLogin)	return;
		PlayerConfig.playBackDataReady = true;
		PlayBackPageTimeMap.clear();
		playBackDicData = ToolsUtils.parsePlaybackData((ArrayList<Object>) args[1]);
		PlayBackPageTimeMap.build(totalTime);
		Logger.logInfo("ServerInvokePlayBackData:"+args);
		this.loginInfo.put("RC", "RC");
		if (loginInfo != null && loginInfo.containsKey("ClassID")) {
			videoCurrentTime = PlaybackProgressStore.getInstance().getProgress(loginInfo.get("ClassID"));
		}
		startPreLoadShape();
	}
	

	public void ServerInvokePlaybackCutData(Object[] args){
		// Replaces the cut list with ranges parsed from the XML text in args[1].
		mediaCutVoList = ConfigXmlParser.parsePlaybackCuts((String)args[1]);
	}
	
	/**
	 * Checks the cuts once in list order, so a later cut can move the second again while an
	 * earlier one is not rechecked. With cuts (10,20) and (20,30), 15 becomes 21, which falls in
	 * (20,30) and becomes 31. Ends are exclusive, so 10 and 20 stay as they are.
	 */
	private long getAvailableTime(long videoCurrentTime){
		long temap = videoCurrentTime;
		if(mediaCutVoList == null || mediaCutVoList.size() == 0)	return temap;
		for(CutRecord pb:mediaCutVoList){
			if(pb == null) continue;
			if(temap < pb.getEnd() && temap > pb.getStart()){
				temap = pb.getEnd() + 1;
			}
		}
		return temap;
	}
	private boolean isAvaiableTime(long videoCurrentTime){
		// A cut's own start and end seconds count as playable.
		if(mediaCutVoList == null || mediaCutVoList.size() == 0)	return true;
		for(CutRecord pb:mediaCutVoList){
			if(pb == null) continue;
			if(videoCurrentTime < pb.getEnd() && videoCurrentTime > pb.getStart()){
				return false;
			}else{

			}
		}
		return true;
	}
	
	/**
	 * Looks at pages referenced from the current second to ten seconds later, capped at totalTime,
	 * and adds them to loadShapePageMap so none is requested twice. While playing, new pages are
	 * requested without pausing. Otherwise they become the pending set: if it is empty, playback
	 * starts unless a tick timer runs; if not, playback waits for ServerInvokeShapesRs.
	 */
	private void startPreLoadShape(){
		long beinTime = videoCurrentTime;
		long endTimes = videoCurrentTime + 10;
		if(endTimes > totalTime)	endTimes = totalTime;
		if(this.isPlaying()){
			HashMap<String, String> shapePageMap = ToolsUtils.collectPageIdsInRange(loadShapePageMap,playBackDicData,shapePageIndexDict, beinTime, endTimes);
			ToolsUtils.addMissingKeys(this.loadShapePageMap, shapePageMap);
			if(shapePageMap == null || shapePageMap.isEmpty()){
				return;
			}
			for(String key :shapePageMap.keySet()){
				Logger.logInfo("getShapeInfo preload ing:" + key);
				this.getShapeByPage(key);
			}
		}else{
			this.curShapePageMap = ToolsUtils.collectPageIdsInRange(loadShapePageMap,playBackDicData,shapePageIndexDict, beinTime, endTimes);
			ToolsUtils.addMissingKeys(this.loadShapePageMap, this.curShapePageMap);
			if(this.curShapePageMap == null || this.curShapePageMap.isEmpty()){
				if(this.playBackTimer != null)	return;
				startPlayData();
				return;
			}
			for(String key :this.curShapePageMap.keySet()){
				Logger.logInfo("getShapeInfo preload:" + key);
				this.getShapeByPage(key);
			}
		}
	}

	public void getShapeByPage(String pageId) {
		// Sends shapesRq only for indexed pages with a non-null value and removes the entry, so
		// repeat calls for that page do nothing until the index is reloaded.
		if(shapePageIndexDict == null || !shapePageIndexDict.containsKey(pageId) || shapePageIndexDict.get(pageId) == null) {
			return;
		}
		this.sendRtmptMsg("shapesRq", new Object[]{pageId});
		shapePageIndexDict.remove(pageId);
	}
	/**
	 * The first call clears isFirstLogin, after which the init handlers ignore repeats. SeekPlay
	 * runs only when isAppBackground returns false.
	 */
	private void startPlayData(){

		// The ready notice is sent once, as the flag is cleared; the seek then resumes from the
		// current second.
		if(isFirstLogin){
			isFirstLogin = false;
			this.sendClientMsg("RtmptNotifyPlayBaclDataReady", null);
		}
		if(!ToolsUtils.isAppBackground(context)){
			Log.v("AVTag", "在前台");
			SeekPlay(videoCurrentTime);
		}else{
			Log.v("AVTag", "在后台");
		}
	}

	public void SendDeviceInfo(){
		ConnectAddressStore.getInstance();
		String sysVer = "android " + Build.VERSION.RELEASE; 
		Map deviceInfo = new HashMap<String,String>();
		deviceInfo.put("sysVersion", sysVer);
		deviceInfo.put("browerInfo", "");
		deviceInfo.put("customer", PlayerConfig.customer);
		deviceInfo.put("localIp", "127.0.0.1");
		deviceInfo.put("accessMethod", "app");
		deviceInfo.put("devInfo", Build.MODEL);
		Object[] param = new Object[]{deviceInfo};
	}

	@Override
	public void ClientInvokeGetShapesRQFun(String pageID){
		this.sendClientMsg("RtmptNotifyGetShapesRS", new Object[]{pageID});
	}

	@Override
	public LocalUser GetLocalUser() {
		return localUser;
	}
	
	@Override
	public void ReleaseAllSource(){
		this.curProxyConnectNum = 0;
		this.isNeedReconnect = false;
		PlayerConfig.playBackDataReady = false;
		stopTeacherVideo(false);
		this.checkResult = BasePlayBackClassParams.seekNone;
		loadShapePageMap.clear();
		Logger.logInfo("清理所有缓存数据...");
		rtmptConnectStatus = 2;
		BasePlayBackClassParams.vodReady = false;

		PlayerConfig.mainIp = null;
		stopSeekTime();
		ClearnTimerTask(this.heartTimer);
		ClearnTimerTask(this.playBackTimer);
		ClearnTimerTask(currentVideoPlayEndFlag);
		currentVideoPlayEndFlag = null;
		
		ProxyList.clear();
		
		if(this.loginInfo != null) loginInfo.clear();
		if(this.rtmpClient != null){
			rtmpClient.disconnect();
			rtmpClient = null;
		}
		if(proxySpeedTest != null){
			this.proxySpeedTest.stopTests();
		}
		System.gc();
		Logger.logInfo("清理完毕...");
	}
	
	/**
	 * True when play is enabled in PlayerConfig and the tick timer exists.
	 */
	private boolean isPlaying(){
		return (PlayerConfig.playEnabled && this.playBackTimer != null);
	}

	/**
	 * Runs on the Timer's thread. Inside a cut it ends the media and jumps ahead; otherwise it
	 * plays the current second, advances one second and preloads for the new window. Past
	 * totalTime the timer cancels itself and reports the end.
	 */
	public class playBackTimerFun extends TimerTask {
		
		@Override
		public void run() {
			if(videoCurrentTime <= totalTime) {
				if(!PlayBackRtmptclient.this.isAvaiableTime(videoCurrentTime)){
					PlayBackRtmptclient.this.stopCurAndSeekNext();
				}else{
					playBackData(videoCurrentTime);
					videoCurrentTime = videoCurrentTime + 1;
					PlayBackRtmptclient.this.startPreLoadShape();
					if(videoCurrentTime%10 == 0){
						Log.d("AVTag", "playBackTimerFun "+ videoCurrentTime);
					}
				}
            } else {
            	ClearnTimerTask(playBackTimer);
            	playBackTimer = null;
            	stopTeacherVideo(false);
            	sendClientMsg("RtmptNotifyPlayBackOver",null);
            }
		}
	}
	
	/**
	 * Heartbeat; sendRtmptMsg drops it while not connected.
	 */
	public class Task extends TimerTask {
		@Override
		public void run() {
			Logger.logInfo("heart HB");
			PlayBackRtmptclient.this.sendRtmptMsg("HB", null);
		}
	}

	@Override
	public void exitPlayByOnlyWifiPlay(){
		// Ends playback with the onlywifiplay message.
		LoginError(KooData.getString(context, KooData.ResStrID.onlywifiplay));
	}
	/**
	 * Saves the position, forgets loaded pages, tells the handler a switch began, resets counters
	 * and flags, then tears down and reconnects. isSwitchLine makes resultReceived ignore
	 * Exception replies until the next connect result clears it. isFirstLogin lets init data
	 * reload and makes startConnectProxy take the next IpSelector address.
	 */
	@Override
	public void switchLine() {
		if(loginInfo != null && loginInfo.containsKey("ClassID")){
			PlaybackProgressStore.getInstance().putProgress(loginInfo.get("ClassID"), videoCurrentTime);
		}
		loadShapePageMap.clear();
		this.sendClientMsg("RtmptNotifyStartSwitchLine", new Object[]{
				1
			});
		curProxyConnectNum = 0;
		stopTeacherVideo(false);
		BasePlayBackClassParams.isSwitchLine = true;
		this.isNeedReconnect = true;
		this.isFirstLogin = true;
		Logger.logInfo("清理所有缓存数据...");
		rtmptConnectStatus = 2;
		stopSeekTime();
		ClearnTimerTask(this.heartTimer);
		ClearnTimerTask(this.playBackTimer);
		if(rtmpClient != null){
			rtmpClient.disconnect();
			rtmpClient = null;
		}
		preProxyReconnect();
	}
}
