/*
 * Holds the session's RtmptClient and an optional ChatRtmptClient, and forwards the app's requests
 * to whichever is present, doing nothing when neither is. Loading the class fills two shared
 * tables that map message names to handler method names. login stores the user fields and starts
 * MyThread, which builds, publishes and logs in a client. ClientInvokeLogOut releases both clients
 * and advances loginGeneration, which MyThread compares under this object's lock so that a client
 * from a superseded login is dropped or released. NotifyActivity posts a method name and
 * parameters as a Message to the Handler given through setHandler.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlania.BaseClass.ClientMethodMap;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AppRtmptHandlerServer
{
  /**
   * These are placeholders until login overwrites all of them. MyThread reads the values current
   * when it runs, not necessarily the ones passed to the login that started it.
   */
  private String classid = "1000";
  private String dbid = "1234565";
  private String name = "android";
  private String type = "0";
  private String sep = null;
  private String userInfoStr;
  private Context context;
  private String classKey;
  /**
   * MyThread writes this field and logout clears it, on different threads, so it is volatile; the
   * forwarding methods read it without locking.
   */
  volatile RtmptClient client = null;
  /**
   * Only logout advances this counter. Each login's thread captures it and compares it under the
   * lock, so two logins with no logout between them both count as current.
   */
  private volatile int loginGeneration = 0;
  ChatRtmptClient chatClient = null;
  private Handler handler = null;

  /**
   * Runs once at class initialisation, before the chat-table block below, and replaces
   * PlayerConfig.serverMethods with a new map, discarding any entries stored there earlier. A
   * duplicated key would keep only its last value.
   */
  static
  {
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
    PlayerConfig.serverMethods.put("UpdateDoc","ServerInvokeUpdateDoc");


    PlayerConfig.serverMethods.put("LaserPenInfoBC", "ClientFunc_OnLaserPenInfo");
    PlayerConfig.serverMethods.put("SendGiftRs", "ServerInvokeSendGiftRs");
    PlayerConfig.serverMethods.put("ClearShapesBC", "ServerInvokeClearShapesBC");
    PlayerConfig.serverMethods.put("GetShapesRS", "ServerInvokeGetShapesRS");
    PlayerConfig.serverMethods.put("ShapesPageAll", "ServerInvokeShapesPageAll");
    PlayerConfig.serverMethods.put("AddFileAttachList" ,"ServerInvokeAddFileAttachList");
    PlayerConfig.serverMethods.put("AddFileAttachRs" ,"ServerInvokeAddFileAttachRs");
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

    PlayerConfig.serverMethods.put("GetRoomInfoRs","ServerInvokeGetRoomInfoRs");

    PlayerConfig.serverMethods.put("DisableSendMsgRS","ServerInvokeDisableSendMsgRS");
    PlayerConfig.serverMethods.put("AdminKickOut","ServerInvokeAdminKickOut");
    PlayerConfig.serverMethods.put("GetUserBaseInfoRs" ,"ServerInvokeGetUserBaseInfoRs");
    PlayerConfig.serverMethods.put("GetUserConnectInfoRs" ,"ServerInvokeGetUserConnectInfoRs");
    PlayerConfig.serverMethods.put("GetMGTestSpeedInfoRs" ,"ServerInvokeGetMGTestSpeedInfoRs");

    PlayerConfig.serverMethods.put("BarrageControlBC" ,"ServerInvokeBarrageControlBC");
    PlayerConfig.serverMethods.put("SetPraiseRs" ,"ServerInvokeSetPraiseRs");
    PlayerConfig.serverMethods.put("OpenMediaDocBC" ,"ServerInvokeOpenMediaDocBC");

    PlayerConfig.serverMethods.put("PublishNoticeBC" ,"ServerInvokePublishNoticeBC");

    PlayerConfig.serverMethods.put("UserNumBC" ,"ServerInvokeUserNumBC");

    PlayerConfig.serverMethods.put( "WBAddPageBC" ,"ServerInvokeWBAddPageBC");
    PlayerConfig.serverMethods.put( "LuckyMoneyBC" ,"ServerInvokeLuckyMoneyBC");

    PlayerConfig.serverMethods.put( "GrabLuckyMoneyRS" ,"ServerInvokeGrabLuckyMoneyRS");

    PlayerConfig.serverMethods.put( "GrabLuckyMoneyBC" ,"ServerInvokeGrabLuckyMoneyBC");

    PlayerConfig.serverMethods.put( "UserIdTypeNotify" ,"ServerInvokeUserIdTypeNotify");

  }



  public void setHandler(Handler handler)
  {
    this.handler = handler;
  }

  public Handler getHandler()
  {
    return this.handler;
  }

  public void onCreate()
  {
  }

  /**
   * Delegates to logout, which also stops any login thread still in progress from keeping its
   * client.
   */
  public void onDestory()
  {
    ClientInvokeLogOut();
  }

  /**
   * Returns at once; the client field is set only after MyThread has built the client, so
   * forwarding calls made in between are ignored.
   */
  public void login(String classid, String dbid, String name, String type, String classKey, String userInfoStr, String sep, Context context)
  {
    this.classid = classid;
    this.dbid = dbid;
    this.name = name;
    this.type = type;
    this.context = context;
    this.classKey = classKey;
    this.userInfoStr = userInfoStr;
    this.sep = sep;
    new MyThread().start();
  }

  /**
   * setHandler must have run first, since handler is used without a check. The params array is
   * stored as a Serializable under "param" and delivered on the Handler's looper thread.
   */
  public void NotifyActivity(Object[] params, String method)
  {
    Message message = this.handler.obtainMessage();
    message.what = 65552;
    Bundle data = new Bundle();
    data.putString("method", method);
    data.putSerializable("param", params);
    message.setData(data);
    this.handler.sendMessage(message);
  }

  /**
   * With an enabled chat client, the text goes through it, tagged with the session client's local
   * user, and msgType is ignored. If the session client is missing at that point, nothing is sent
   * rather than falling back to the session client.
   */
  public void ClientInvokeSendMsg(final String msg, final int msgType)
  {
    if ((this.chatClient != null) && (this.chatClient.isChatEnable))
    {
      if ((this.chatClient == null) || (this.client == null))
        return;
      this.chatClient.ClientInvokeSend(msg, this.client.localUser);
    }
    else
    {
      if (this.client == null)
        return;
      this.client.ClientInvokeSendMsg(msg, msgType);
      return;
    }
  }

  /**
   * Routes exactly like ClientInvokeSendMsg and differs only in the session-client method used
   * when chat is not enabled.
   */
  public void ClientInvokeSend(final String msg, final int msgType)
  {
    if ((this.chatClient != null) && (this.chatClient.isChatEnable))
    {
      if ((this.chatClient == null) || (this.client == null))
        return;
      this.chatClient.ClientInvokeSend(msg, this.client.localUser);
    }
    else
    {
      if (this.client == null)
        return;
      this.client.ClientInvokeSend(msg, msgType);
      return;
    }
  }

  /**
   * Synchronized with MyThread's checks. Bumping the generation first makes a thread that has not
   * yet published its client give up, and a thread already inside Login sees the mismatch
   * afterwards and releases its client. Both fields end null, so the forwarding methods become
   * no-ops.
   */
  public synchronized void ClientInvokeLogOut()
  {
    this.loginGeneration += 1;
    if (this.client != null)
      this.client.ReleaseAllSource();
    if (this.chatClient != null)
      this.chatClient.ReleaseAllSource();
    this.client = null;
    this.chatClient = null;
  }

  /**
   * Each forwarding method below checks client once and then calls it; nothing is queued for a
   * client that does not exist yet.
   */
  public void ClientInvokeSendPraiseFun()
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeSendPraiseFun();
  }

  public void ClientInvokeSendGiftFun(String giftType, String giftCount, String targetId)
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeSendGiftFun(giftType, giftCount, targetId);
  }

  public void ClientInvokeGetShapesRQFun(String pageId)
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeGetShapesRQFun(pageId);
  }

  public void ClientInvokeHandUpOrDownRequest(String handStatus)
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeHandUpOrDownRequest(handStatus);
  }

  public void ClientInvokeVoteDecide(String voteId, String choice)
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeVoteDecide(voteId, choice);
  }

  public void ClientInvokeStudentForOpenMediaPermitRs(String userId, String permitResult)
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeStudentForOpenMediaPermitRs(userId, permitResult);
  }

  public void ClientInvokeNotifySpeakStatusRq(String userId, int speakStatus)
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeNotifySpeakStatusRq(userId, speakStatus);
  }

  public void ClientNotifyOpenMeida(Object[] mediaParams)
  {
    if (this.client == null)
      return;
    this.client.ClientNotifyOpenMeida(mediaParams);
  }

  public void ClientInvokeClassQuite()
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeClassQuite();
  }

  public void ClientInvokeGrabLuckyMoneyRQ(String luckyMoneyId)
  {
    if (this.client == null)
      return;
    this.client.ClientInvokeGrabLuckyMoneyRQ(luckyMoneyId);
  }

  /**
   * uid takes precedence: "u1" with any webId looks up by uid, "" with "w1" looks up by webId, and
   * two empty strings give null. uid must not be null, and neither may webId when uid is empty.
   */
  public LocalUser GetUserByUid(String uid, String webId)
  {
    LocalUser user = null;
    if (this.client == null)
      return user;
    if (!uid.isEmpty())
      return this.client.GetUserByUid(uid);
    if (webId.isEmpty())
      return user;
       return this.client.GetUserByWebId(webId);
  }

  public LocalUser GetLocalUser()
  {
    if (this.client != null)
      return this.client.GetLocalUser();
    return null;
  }

  /**
   * Like the other forwarding methods, this does nothing before the login thread has built the
   * client, or after logout.
   */
  public void switchLine()
  {
    if (this.client == null)
      return;
        client.switchLine();
  }

  /**
   * The chat client is created and logged in only on the first call; later calls, with any
   * arguments, change nothing until logout clears chatClient.
   */
  public void runChatModule(Context context, String chatAddress, Map<String, String> chatParams, String chatOption)
  {
    if (this.chatClient == null)
    {
      this.chatClient = new ChatRtmptClient();
      this.chatClient.init(chatParams, chatAddress, context, this, chatOption);
      this.chatClient.login();
    }
  }

  /**
   * Returns null until runChatModule has run, and again after logout.
   */
  public String getChatAddr()
  {
    if (this.chatClient != null)
      return this.chatClient.getChatAddr();
    return null;
  }

  public void exitPlayByOnlyWifiPlay()
  {
    if (this.client != null)
    {
        client.exitPlayByOnlyWifiPlay();
    }
  }

  /**
   * Replaces the shared ClientMethodMap.chatMethodMap map when the class loads, leaving only these
   * chat message names.
   */
  static
  {
    ClientMethodMap.chatMethodMap = new HashMap();
    ClientMethodMap.chatMethodMap.put("ChatBCEx", "ServerInvokeChatBCEx");
    ClientMethodMap.chatMethodMap.put("ChatLoginRs", "ServerInvokeChatLoginRs");
    ClientMethodMap.chatMethodMap.put("ChatRepeatLogin", "ServerInvokeChatRepeatLogin");
  }


   /**
    * Runs one login off the caller's thread, and each login call starts its own instance.
    */
   public class MyThread extends Thread
  {
      /**
       * Captured when login constructs the thread, so a logout between login and run is detected.
       */
      private final int generation = AppRtmptHandlerServer.this.loginGeneration;

      @Override
      public void run() {
          // Gives this thread a Looper, which Android requires before a Handler can be created on
          // it without naming another looper.
          Looper.prepare();
          RtmptClient newClient = new RtmptClient();
          synchronized (AppRtmptHandlerServer.this)
          {
            // A logout since this login has taken over; this client would never be released.
            if (this.generation != AppRtmptHandlerServer.this.loginGeneration)
              return;
            // initDate runs inside the lock so that no logout can slip in between the generation
            // check and publishing the client.
            newClient.initDate(AppRtmptHandlerServer.this.classid, AppRtmptHandlerServer.this.dbid, AppRtmptHandlerServer.this.name, AppRtmptHandlerServer.this.type, AppRtmptHandlerServer.this.classKey, AppRtmptHandlerServer.this.userInfoStr, AppRtmptHandlerServer.this.sep, AppRtmptHandlerServer.this, AppRtmptHandlerServer.this.context);
            AppRtmptHandlerServer.this.client = newClient;
          }
          Logger.logInfo("开始登陆...");
          // Login is called outside the lock, so a logout during a slow login does not have to
          // wait for it.
          newClient.Login();
          // A logout during Login advanced the generation, and releasing the client here ensures
          // this thread's client is not left running.
          synchronized (AppRtmptHandlerServer.this)
          {
            if (this.generation != AppRtmptHandlerServer.this.loginGeneration)
              newClient.ReleaseAllSource();
          }
      }
  }

}
