/*
 * Android bound service that fronts a playback client. onBind fills the shared
 * BasePlayBackClassParams.invokeMethodMap, which pairs each server callback name with the name of
 * its handler method. It then returns a LocalBinder that hands callers this service object.
 * Playback controls are forwarded to the client field. Output reaches activities as broadcasts
 * with action com.dramevel.appservercallback_vod, carrying either a "msg" string or a "method"
 * name with a "param" array.
 */
package com.renlania.rtmptclient;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.LocalUser;
import com.utils.Logger;

import java.util.HashMap;

public class PlayBackRtmptServer extends Service {
	private final IBinder binder = new LocalBinder();
	/**
	 * Defaults kept until login overwrites them.
	 */
	private String classid = "1000";
	private String dbid = "1234565";
	private String name = "android";
	private String type = "0";
	private String classKey;
	private String userInfoStr;
	private Context context;
	/**
	 * stopSeekTime, SeekPlay, goOnBackPlay, beginBackPlayWB, pauseBackPlay and GetLocalUser
	 * dereference this without a null check, so it must be set before they are called.
	 */
	PlayBackRtmptclient client = null;

	public class LocalBinder extends Binder {
		public PlayBackRtmptServer getService() {
			return PlayBackRtmptServer.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logInfo("初始化系统参数");
		// 服务端回调名到处理方法名的映射
		BasePlayBackClassParams.invokeMethodMap = new HashMap<String, String>();
		BasePlayBackClassParams.invokeMethodMap.put("initRecord", "ServerInvokeInitRecord");
		BasePlayBackClassParams.invokeMethodMap.put("sendRoomInfo", "ServerInvokeSendRoomInfo");
		BasePlayBackClassParams.invokeMethodMap.put("docsAll", "ServerInvokeDocsAll");
		BasePlayBackClassParams.invokeMethodMap.put("shapesAll", "ServerInvokeShapesAll");
		BasePlayBackClassParams.invokeMethodMap.put("addFileAttachList", "ServerInvokeAddFileAttachList");
		BasePlayBackClassParams.invokeMethodMap.put("playBackData", "ServerInvokePlayBackData");
		BasePlayBackClassParams.invokeMethodMap.put("playError", "ServerInvokePlayError");
		BasePlayBackClassParams.invokeMethodMap.put("shapeIndex", "ServerInvokeShapeIndex");
		BasePlayBackClassParams.invokeMethodMap.put("shapesRs", "ServerInvokeShapesRs");
		BasePlayBackClassParams.invokeMethodMap.put("kickoutNotify", "ServerInvokeKickoutNotify");

		BasePlayBackClassParams.invokeMethodMap.put("playBackInfo", "ServerInvokePlayBackInfo");
		BasePlayBackClassParams.invokeMethodMap.put("playbackCutData", "ServerInvokePlaybackCutData");
		return this.binder;
	}

	// Service被创建时调用
	@Override
	public void onCreate() {
		super.onCreate();
	}

	// Service被销毁的时候被调用
	@Override
	public void onDestroy() {
		this.ClientInvokeLogOut();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Rebroadcasts the very intent that started the service, after adding an extra and a fixed
		// action.
		intent.putExtra("i", 100);
		intent.setAction("android.intent.action.test");
		sendBroadcast(intent);
	}

	// 向Activty发送消息
	private void sendMsgtoActivty(String info) {
		Intent i = new Intent("com.dramevel.appservercallback_vod");
		i.putExtra("msg", info);
		this.sendBroadcast(i);

	}

	public void receiverMsgtoActivity(String arg0) {
		// For input "abc" the activity receives "\n receiverMsgtoActivity:abc".
		sendMsgtoActivty("\n receiverMsgtoActivity:" + arg0);
	}

	public void sendMsgtoServer(String arg0) {
		// Nothing is sent anywhere else; the text is only broadcast to activities.
		receiverMsgtoActivity(arg0);

	}

	public class MyThread extends Thread {
		@Override
		public void run() {
			// The thread prepares a Looper and then returns without looping, so it ends at once.
			Looper.prepare();
		}
	}

	public void login(String classid, String dbid, String name, String type, String classKey, String userInfoStr,
			Context context) {
		this.classid = classid;
		this.dbid = dbid;
		this.name = name;
		this.type = type;
		this.context = context;
		this.classKey = classKey;
		this.userInfoStr = userInfoStr;
		MyThread thread = new MyThread();
		thread.start();

	}

	/**
	 * 通过广播把数据和方法名发送给Activity
	 */
	public void NotifyActivity(Object[] data, String method) {
		// Uses the same action as sendMsgtoActivty, so one receiver gets both kinds of message;
		// this kind carries "method" and "param" instead of "msg".
		Intent i = new Intent("com.dramevel.appservercallback_vod");
		i.putExtra("method", method);
		i.putExtra("param", data);
		this.sendBroadcast(i);
	}

	public void stopSeekTime() {
		client.stopSeekTime();
	}

	public void SeekPlay(int seektime) {
		client.PreSeekPlay(seektime);
	}

	public void goOnBackPlay(int seekTime) {
		client.goOnBackPlay(seekTime);
	}

	public void beginBackPlayWB() {
		client.beginBackPlayWB();
	}

	// 暂停
	public void pauseBackPlay() {
		client.pauseBackPlay();
	}

	// 退出，释放所有资源
	public void ClientInvokeLogOut() {
		if (client!=null){
			client.ReleaseAllSource();
		}
		// The field is cleared even when it is already null, so later null-checking calls such as
		// ClientInvokeGetShapesRQFun become no-ops.
		client = null;
	}

	public LocalUser GetLocalUser() {
		return client.GetLocalUser();
	}

	public void ClientInvokeGetShapesRQFun(String pageid) {
		if (client!=null){
			client.ClientInvokeGetShapesRQFun(pageid);
		}
	}

}
