/*
 * Bridges the activity and the live-class RTMPT client. login stores the class and user fields and
 * starts MyThread, which builds LiveVerRtmptClient, initialises it and runs Login off the caller's
 * thread. loginGeneration, compared under this object's monitor, lets ClientInvokeLogOut cancel a
 * login still in flight. The static block fills the shared ClientMethodMap tables used to dispatch
 * server calls by reflection, including the chat table that ChatRtmptClient reads. Results reach
 * the UI as Handler messages through NotifyActivity.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.ClientMethodMap;
import com.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class LiveVerRtmptHandlerServer {

    private Context context;
    /**
     * Placeholder defaults; login overwrites all four.
     */
    private String classid = "1000";
    private String dbid = "1234565";
    private String name = "android";
    private String type = "0";
    private String userInfoStr;
    private String sep;
    private String classKey;

    /**
     * volatile because the accessors below read it without locking while MyThread and
     * ClientInvokeLogOut write it.
     */
    volatile LiveVerRtmptClient client = null;
    ChatLiverRtmptClient chatClient = null;
    /**
     * Bumped by each logout; a MyThread whose captured value differs drops or releases its client.
     */
    private volatile int loginGeneration = 0;

    static {
        // Replaces the shared tables each time this class is initialised. Keys are server call
        // names and values are the handler method names looked up by reflection.
        ClientMethodMap.methodMap = new HashMap<>();
        ClientMethodMap.methodMap.put("ClassStatusBC", "ServerInvokeClassStatusBC");
        ClientMethodMap.methodMap.put("LoginRs", "ServerInvokeLoginRs");
        ClientMethodMap.methodMap.put("PublishStreamBC", "ServerInvokePublishStreamBC");
        ClientMethodMap.methodMap.put("UserNumBc", "ServerInvokeUserNumBC");
        ClientMethodMap.methodMap.put("getUserBaseInfoRq", "ServerInvokeGetUserBaseInfoRq");
        ClientMethodMap.methodMap.put("getUserConnectInfoRq", "ServerInvokeGetUserConnectInfoRq");
        ClientMethodMap.methodMap.put("getMGTestSpeedInfoRq", "ServerInvokeGetMGTestSpeedInfoRq");
        ClientMethodMap.methodMap.put("RepeatLogin", "ServerInvokeRepeatLogin");
        ClientMethodMap.methodMap.put("MasterChatBCEx", "ServerInvokeMasterchatBCEx");
        ClientMethodMap.methodMap.put("ChatEnableBC", "ServerInvokeChatEnableBC");
        ClientMethodMap.methodMap.put("UserInNotify", "ServerInvokeUserIn");
        ClientMethodMap.methodMap.put("PublishNoticeBC", "ServerInvokePublishNoticeBC");
        ClientMethodMap.methodMap.put("PlayMusicBC", "ServerInvokePlayMusic" );
        ClientMethodMap.methodMap.put("StopPlayMusic", "ServerInvokeStopPlayMusic");
        
        ClientMethodMap.chatMethodMap = new HashMap<>();
        ClientMethodMap.chatMethodMap.put("ChatBCEx", "ServerInvokeChatBCEx");
        ClientMethodMap.chatMethodMap.put("ChatLoginRs", "ServerInvokeChatLoginRs");
        ClientMethodMap.chatMethodMap.put("ChatRepeatLogin", "ServerInvokeChatRepeatLogin");
    }


    private Handler handler = null;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public class MyThread extends Thread {
        /**
         * Captured when login constructs the thread, so a logout at any time after that call is
         * detected.
         */
        private final int generation = loginGeneration;

        @Override
        public void run() {
            // Gives this thread a Looper so code running on it can create Handlers.
            Looper.prepare();
            LiveVerRtmptClient c = new LiveVerRtmptClient();
            // The check and the publish share the lock that ClientInvokeLogOut holds. Either
            // logout sees this client and releases it, or the thread sees the bumped generation
            // and drops the client before initDate.
            synchronized (LiveVerRtmptHandlerServer.this) {
                if (generation != loginGeneration) {
                    return;
                }
                c.initDate(classid, dbid, name, type,classKey,userInfoStr, sep, LiveVerRtmptHandlerServer.this, context);
                client = c;
            }
            Logger.logInfo("开始登陆...");
            // Login runs outside the lock so a logout is not blocked behind it.
            c.Login();
            // Catches a logout that ran during Login. The client was already published, so it is
            // released here as well as in ClientInvokeLogOut.
            synchronized (LiveVerRtmptHandlerServer.this) {
                if (generation != loginGeneration) {
                    c.ReleaseAllSource();
                }
            }
        }
    }

    public void onCreate() {

    }

    public void onDestory() {
        ClientInvokeLogOut();
    }

    /**
     * The fields are written before start(), which makes them visible to the new thread. Every
     * call starts another thread; an earlier one is cancelled only by a logout in between.
     */
    public void login(String classId, String userId, String userName,
                      String userRole,String accCode,String userInfo,String accSep,Context ctx) {
        classid = classId;
        dbid = userId;
        name = userName;
        type = userRole;
        context = ctx;
        classKey = accCode;
        userInfoStr = userInfo;
        sep = accSep;
        new MyThread().start();
    }

    /**
     * handler is used without a check, so setHandler must come first. Every notification uses the
     * same what code; receivers tell them apart by the "method" string in the Bundle.
     */
    public void NotifyActivity(Object[] params, String method) {
        Message msg = handler.obtainMessage();
        msg.what = 0x00010010;
        Bundle b = new Bundle();
        b.putString("method", method);
        b.putSerializable("param", params);
        msg.setData(b);
        handler.sendMessage(msg);
    }
    
	public void ClientInvokeSendMsg(String msg, int idType) {
	}
    
    /**
     * Needs both the live and the chat client; the sender identity is the live client's localUser.
     */
    public void ClientInvokeSend(String msg, int idType) {
        if (client != null && chatClient != null){
        	LocalUser user = client.localUser;
        	chatClient.ClientInvokeSend(msg, user);
        }
    }

    /**
     * Bumping the generation first makes any in-flight MyThread give up. The chat client is
     * released but its reference is kept.
     */
    public synchronized void ClientInvokeLogOut() {
        loginGeneration++;
        if (client != null) {
            client.ReleaseAllSource();
        }
        
        if(chatClient != null && chatClient != null){
        	chatClient.ReleaseAllSource();
        }
        
        client = null;
    }

    public void ClientInvokeSendPraiseFun() {
    }

    public void ClientInvokeSendGiftFun(String strCur, String uId, String uType) {
    }

    public void ClientInvokeGetShapesRQFun(String uid) {
    }

    public void ClientInvokeHandUpOrDownRequest(String vote) {
    }

    public void ClientInvokeVoteDecide(String vid, String isYes) {
    }

    public void ClientInvokeStudentForOpenMediaPermitRs(String psId, String isAllow) {
    }

    public void ClientInvokeNotifySpeakStatusRq(String psId, int encryptedStatus) {
    }

    public void ClientNotifyOpenMeida(Object[] params) {
    }

    public void ClientInvokeClassQuite() {
    }

    public void ClientInvokeGrabLuckyMoneyRQ(String packageid) {
    }


    /**
     * uid wins when non-empty, else webId; both empty gives null. Neither may be null, since
     * isEmpty is called on them.
     */
    public LocalUser GetUserByUid(String uid, String webId) {
        if (client != null) {
            if (!uid.isEmpty())
                return client.GetUserByUid(uid);
            else if (!webId.isEmpty())
                return client.GetUserByWebId(webId);
        }

        return null;
    }

    public LocalUser GetLocalUser() {
        if (client != null) {
            return client.GetLocalUser();
        }
        return null;
    }

    /**
     * Does nothing before the login thread has created client, or after logout.
     */
    public void switchLine() {
        if (client != null) {
            client.switchLine();
        }
    }

    /**
     * Always returns the empty string.
     */
    public String getChatConnecInfo() {
        return "" ;
     }

    /**
     * Builds a new chat client on each call and runs init, then login, on the caller's thread.
     */
    public void runChatModule(Context ctx ,String pa , Map<String, String> paras){
    	chatClient = new ChatLiverRtmptClient();
    	chatClient.init(paras,pa,ctx,this) ;
    	chatClient.login();
    }
}
