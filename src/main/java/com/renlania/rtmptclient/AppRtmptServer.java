/*
 * Bound Android service that keeps the current RtmptClient and forwards client actions to it,
 * dropping each call when no client is installed. onBind rebuilds the shared
 * PlayerConfig.serverMethods table that maps server message names to handler method names. login
 * stores the session parameters and starts a MyThread. A generation counter, changed only under
 * the service lock by login and ClientInvokeLogOut, lets each thread check, before installing its
 * client and again after Login returns, whether a newer login or a logout has replaced it.
 * NotifyActivity delivers results as broadcasts limited to this app's package, and onDestroy logs
 * out so the client releases its resources.
 */
package com.renlania.rtmptclient;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.Logger;

import java.util.HashMap;

/**
 * Bound service that owns at most one RtmptClient at a time and forwards calls to it. Callbacks go
 * back to activities as broadcasts with the action "com.dramevel.appservercallback".
 */
public class AppRtmptServer extends Service {
	/**
	 * Handed out by every bind; the binder only returns this service, so bound components call its
	 * methods directly.
	 */
	private final IBinder binder = new LocalBinder();
	/**
	 * These four defaults hold only until the first login call overwrites them.
	 */
	private String classid = "1000";
	private String dbid = "1234565";
	private String name = "android";
	private String type = "0";
	private String userInfoStr;// 用户信息字符串
	private String classKey;
	private Context context;
	/**
	 * Written only under the service lock but read without it by the forwarding methods; volatile
	 * makes a client installed by a worker thread visible to those calls.
	 */
	volatile RtmptClient client = null;
	/**
	 * Guarded by the service monitor and increased by each login and logout; a MyThread compares
	 * the value it captured with this one to learn whether it has been replaced.
	 */
	private int loginGeneration = 0;

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logInfo("初始化系统参数");
		// Every bind replaces the shared PlayerConfig.serverMethods with a fresh map, so entries
		// put there before a bind are dropped. Keys and values are matched exactly, case included:
		// "voteDecide" maps to "ServerInvokeVoteDecide", and "delFileAttachRs" maps to
		// "ServerInvokedelFileAttachRs".
		PlayerConfig.serverMethods = new HashMap<String, String>();
		PlayerConfig.serverMethods.put("GetFlexVerRs", "ServerInvokeGetFlexVersion");
		PlayerConfig.serverMethods.put("UserNum", "ServerInvokeUserNum");
		PlayerConfig.serverMethods.put("UserRs", "ServerInvokeGetUserRs");
		PlayerConfig.serverMethods.put("EnableEnter", "ServerInvokeGetClassStatus");
		PlayerConfig.serverMethods.put("UserInNotify", "ServerInvokeUserIn");
		PlayerConfig.serverMethods.put("EnableChat", "ServerInvokeEnableChat");
		PlayerConfig.serverMethods.put("DocsAllRs", "ServerInvokeGetDocs");
		PlayerConfig.serverMethods.put("ShowPageBC", "ServerInvokeShowPage");
		PlayerConfig.serverMethods.put("ChatMsgBC", "ServerInvokeGetChatMsg");
		PlayerConfig.serverMethods.put("ChatBC", "ServerInvokeGetChat");

		PlayerConfig.serverMethods.put("ShapesAllRs", "ServerInvokeGetAllShapes");
		PlayerConfig.serverMethods.put("KickUserRs", "ServerInvokeKickUserRs");
		PlayerConfig.serverMethods.put("UserOutNotify", "ServerInvokeUserOut");
		PlayerConfig.serverMethods.put("LoginBlock", "ServerInvokeLoginblock");
		PlayerConfig.serverMethods.put("PraiseBC", "ServerInvokePraiseBc");
		PlayerConfig.serverMethods.put("GetChatMsgACK", "ServerInvokeGetHistoryChatMsgACK");
		PlayerConfig.serverMethods.put("PlayMusic", "ServerInvokePlayMusic");
		PlayerConfig.serverMethods.put("ShapesChangeBC", "ServerInvokeShapesChange");
		PlayerConfig.serverMethods.put("NotifyOpenCameraRs", "ServerInvokeNotifyVideoStatus");
		PlayerConfig.serverMethods.put("NotifySpeakStatusRs", "ServerInvokeNotifySpeakStatus");
		PlayerConfig.serverMethods.put("SwitchMGBroadcast", "ServerInvokeSwitchMGBroadcast");
		PlayerConfig.serverMethods.put("UpdateDoc", "ServerInvokeUpdateDoc");
		PlayerConfig.serverMethods.put("LaserPenInfoBC", "ClientFunc_OnLaserPenInfo");
		PlayerConfig.serverMethods.put("SendGiftRs", "ServerInvokeSendGiftRs");
		PlayerConfig.serverMethods.put("ClearShapesBC", "ServerInvokeClearShapesBC");
		PlayerConfig.serverMethods.put("GetShapesRS", "ServerInvokeGetShapesRS");
		/* 白板课件批注协议 */
		PlayerConfig.serverMethods.put("ShapesPageAll", "ServerInvokeShapesPageAll");

		/*
		 * 配置附件信息通知
		 */
		PlayerConfig.serverMethods.put("AddFileAttachList", "ServerInvokeAddFileAttachList");
		PlayerConfig.serverMethods.put("AddFileAttachRs", "ServerInvokeAddFileAttachRs");
		PlayerConfig.serverMethods.put("StartVoting", "ServerInvokeStartVoting");
		PlayerConfig.serverMethods.put("StopVoting", "ServerInvokeStopVoting");
		PlayerConfig.serverMethods.put("voteDecide", "ServerInvokeVoteDecide");
		PlayerConfig.serverMethods.put("delFileAttachRs", "ServerInvokedelFileAttachRs");

		PlayerConfig.serverMethods.put("DeleteTextBookBC", "ServerInvokeDeleteTextBookBC");

		PlayerConfig.serverMethods.put("HandUpBC", "ServerInvokeHandUpBC");
		PlayerConfig.serverMethods.put("ClassMediaTypeBC", "ServerInvokeClassMediaTypeBC");

		PlayerConfig.serverMethods.put("ClassPauseStatusBC", "ServerInvokeClassPauseStatusBC");
		PlayerConfig.serverMethods.put("StartClassBC", "ServerInvokeStartClassBC");
		PlayerConfig.serverMethods.put("EndClassBC", "ServerInvokeEndClassBC");
		PlayerConfig.serverMethods.put("EnableDocPagedBC", "ServerInvokeEnableDocPagedBC");
		PlayerConfig.serverMethods.put("OpenStudentMediaForPermitBC", "ServerInvokeOpenStudentMediaForPermitBC");

		PlayerConfig.serverMethods.put("OpenDesktopShareBC", "ServerInvokeOpenDesktopShareBC");
		PlayerConfig.serverMethods.put("CloseDesktopShareBC", "ServerInvokeCloseDesktopShareBC");
		PlayerConfig.serverMethods.put("GetRoomInfoRs", "ServerInvokeGetRoomInfoRs");

		PlayerConfig.serverMethods.put("DisableSendMsgRS", "ServerInvokeDisableSendMsgRS");
		PlayerConfig.serverMethods.put("AdminKickOut", "ServerInvokeAdminKickOut");

		PlayerConfig.serverMethods.put("GetUserBaseInfoRs", "ServerInvokeGetUserBaseInfoRs");
		PlayerConfig.serverMethods.put("GetUserConnectInfoRs", "ServerInvokeGetUserConnectInfoRs");
		PlayerConfig.serverMethods.put("GetMGTestSpeedInfoRs", "ServerInvokeGetMGTestSpeedInfoRs");
		
		PlayerConfig.serverMethods.put("BarrageControlBC","ServerInvokeBarrageControlBC");
		PlayerConfig.serverMethods.put("SetPraiseRs","ServerInvokeSetPraiseRs");
		
		PlayerConfig.serverMethods.put("OpenMediaDocBC", "ServerInvokeOpenMediaDocBC");
		
		PlayerConfig.serverMethods.put("PublishNoticeBC","ServerInvokePublishNoticeBC");
		
		PlayerConfig.serverMethods.put("UserNumBC","ServerInvokeUserNumBC");
		
		PlayerConfig.serverMethods.put("WBAddPageBC","ServerInvokeWBAddPageBC");
		
		/*抢红包*/
		PlayerConfig.serverMethods.put("LuckyMoneyBC","ServerInvokeLuckyMoneyBC");
		PlayerConfig.serverMethods.put("GrabLuckyMoneyRS","ServerInvokeGrabLuckyMoneyRS");
		PlayerConfig.serverMethods.put("GrabLuckyMoneyBC","ServerInvokeGrabLuckyMoneyBC");
		return binder;

	}

	public class LocalBinder extends Binder {
		public AppRtmptServer getService() {

			return AppRtmptServer.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Going through logout also advances the generation, so a login thread still running when
		// the service is destroyed releases its client instead of keeping it.
		ClientInvokeLogOut();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Adds an extra to the intent that started the service, changes its action, and broadcasts
		// that same intent.
		intent.putExtra("i", 100);

		intent.setAction("android.intent.action.test");
		sendBroadcast(intent);
	}

	private void sendMsgtoActivty(String msg) {
		// Unlike NotifyActivity, this broadcast sets no package and carries only a "msg" extra,
		// not "method" and "param".
		Intent intent = new Intent("com.dramevel.appservercallback");
		intent.putExtra("msg", msg);
		sendBroadcast(intent);

	}

	public void receiverMsgtoActivity(String msg) {
		// sendMsgtoServer ends up here, so its text goes out to broadcast receivers with a newline
		// and label added in front.
		sendMsgtoActivty("\n receiverMsgtoActivity:" + msg);

	}

	public void sendMsgtoServer(String msg) {

		receiverMsgtoActivity(msg);

	}

	/**
	 * Each call starts a new worker thread, which assigns a fresh RtmptClient to client.
	 * ClientInvokeLogOut, or a later login, releases one.
	 */
	public void login(String classid, String dbid, String name, String type, String classKey, String userInfoStr,
			Context context) {
		// These fields are set on the calling thread before start(); Thread.start guarantees that
		// the new thread sees them.
		this.classid = classid;
		this.dbid = dbid;
		this.name = name;
		this.type = type;
		this.context = context;
		this.classKey = classKey;
		this.userInfoStr = userInfoStr;
		MyThread thread;
		// The increment and the thread's construction share one lock, so the generation field
		// initializer captures this call's value. Example: login with the counter at 4 raises it
		// to 5, and the new thread holds 5.
		synchronized (this) {
			loginGeneration++;
			thread = new MyThread();
		}
		thread.start();
	}

	public class MyThread extends Thread {
		/**
		 * Captured once, when the thread is constructed inside login's synchronized block.
		 */
		private final int generation = loginGeneration;

		@Override
		public void run() {
			// Gives this worker thread its own Looper; each login runs on a new thread, so prepare
			// is never called twice on the same thread.
			Looper.prepare();
			// Built outside the lock so constructing it does not hold up logout or other logins.
			RtmptClient newClient = new RtmptClient();
			synchronized (AppRtmptServer.this) {
				// A later login or a logout has taken over; this one no longer applies.
				if (generation != loginGeneration)
					return;
				// Releases whatever client an earlier login installed before replacing it, so only
				// one client stays live.
				if (null != client)
					client.ReleaseAllSource();
				client = newClient;
			}
			Logger.logInfo("开始登陆...");
			// Login runs without the lock, so a logout or a newer login can proceed meanwhile and
			// may release newClient while it is still logging in.
			newClient.Login();
			// If replaced during Login, the client is released again so nothing set up late in
			// Login remains. Example: a login at generation 1 is followed by a logout that raises
			// the counter to 2 and releases the client; when Login returns, 1 != 2, and
			// ReleaseAllSource runs a second time on the same client.
			synchronized (AppRtmptServer.this) {
				if (generation != loginGeneration)
					newClient.ReleaseAllSource();
			}
		}

	}

	/********************************
	 * Client
	 *******************************/
	public void NotifyActivity(Object[] param, String methodName) {
		Intent intent = new Intent("com.dramevel.appservercallback");
		// Limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		intent.putExtra("method", methodName);
		// An Object[] goes in through the Serializable overload of putExtra, so its elements must
		// be serializable when the broadcast is marshalled.
		intent.putExtra("param", param);
		sendBroadcast(intent);
	}

	/* 聊天消息 */
	public void ClientInvokeSendMsg(String userId, int type) {
		// Like every forwarding method here, this does nothing when no client is installed, for
		// example before the login thread installs one or after logout.
		if (null != client)
			client.ClientInvokeSendMsg(userId, type);
	}

	/* 发送公聊 */
	public void ClientInvokeSend(String message, int type) {
		if (null != client)
			client.ClientInvokeSend(message, type);
	}

	/* 注销 */
	public void ClientInvokeLogOut() {
		// Advancing the generation makes a pending MyThread either skip installing its client or
		// release it once Login returns.
		synchronized (this) {
			loginGeneration++;
			if (null != client)
				client.ReleaseAllSource();
			client = null;
		}
	}

	/* 发送点赞（赞赏） */
	public void ClientInvokeSendPraiseFun() {
		if (null != client)
			client.ClientInvokeSendPraiseFun();
	}

	public void ClientInvokeSendGiftFun(String giftId, String giftCount, String giftType) {
		if (null != client)
			client.ClientInvokeSendGiftFun(giftId, giftCount, giftType);

	}

	/*
	 * 查询对应页面的批注信息（curPageNo）
	 */
	public void ClientInvokeGetShapesRQFun(String curPageNo) {

		if (null != client)
			client.ClientInvokeGetShapesRQFun(curPageNo);
	}

	public void ClientInvokeHandUpOrDownRequest(String requestType) {
		if (null != client)
			client.ClientInvokeHandUpOrDownRequest(requestType);
	}

	/* 发起投票 */
	public void ClientInvokeVoteDecide(String voteId, String operate) {
		if (null != client)
			client.ClientInvokeVoteDecide(voteId, operate);
	}

	public void ClientInvokeStudentForOpenMediaPermitRs(String ReqType, String permit) {
		if (null != client)
			client.ClientInvokeStudentForOpenMediaPermitRs(ReqType, permit);
	}

	/* 设置用户讲话状态 */
	public void ClientInvokeNotifySpeakStatusRq(String studentSpeakId, int ReqType) {
		if (null != client)
			client.ClientInvokeNotifySpeakStatusRq(studentSpeakId, ReqType);
	}

	public void ClientNotifyOpenMeida(Object[] infos) {
		if (null != client) {
			client.ClientNotifyOpenMeida(infos);
		}
	}

	/*学生申请下课 QuiteClass*/
	public void ClientInvokeClassQuite(){
		if(null!= client)
			client.ClientInvokeClassQuite();
	}
	
	/*抢红包*/
	public void ClientInvokeGrabLuckyMoneyRQ(String id){
		if(null!= client)
			client.ClientInvokeGrabLuckyMoneyRQ(id);
	}
	
	
	public LocalUser GetUserByUid(String userId,String webId) {
		if (null != client) {
			// A non-empty userId wins, and webId is used only when userId is empty. Example: ("",
			// "w1") looks up by web id "w1", and ("", "") returns null.
			if (!userId.isEmpty()) {
				return client.GetUserByUid(userId);
			}else if(!webId.isEmpty()){
				return client.GetUserByWebId(webId);
			}
		}
		return null;
	}

	public LocalUser GetLocalUser() {
		if (null != client) {
			return client.GetLocalUser();
		}
		return null;
	}

	public void switchLine() {
		client.switchLine();
	}
}
