/*
 * Starts and controls class playback, either from a local cache file or over RTMPT. login stores
 * the class and user fields, clears released and starts MyThread. In playMode 2 the thread
 * resolves the cache directory and checks for the class file. It then lets getVodClient pick the
 * client, publishes it, and runs initDate and Login. released, read and written under this
 * object's monitor, lets ClientInvokeLogOut cancel a startup still in progress. The static block
 * fills the shared invokeMethodMap, and the control methods forward to whichever client was
 * published.
 */
package com.renlania.rtmptclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalderen.PlayBackClient;
import com.jalderen.PlaybackParser;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.LocalUser;
import com.renlania.BaseClass.PlayerConfig;
import com.utils.Logger;
import com.utils.ThreadPoolUtils;
import com.utils.ToolsUtils;
import com.widget.KooData;

import java.io.File;
import java.util.HashMap;

public class PlayBackRtmptHandlerServer {

    private Context context;
    private String classid = "1000";
    private String dbid = "1234565";
    private String name = "android";
    private String type = "0";
    private String userInfoStr;
    private String sep;
    private String classKey;
    /**
     * Set by MyThread before getVodClient runs; true selects local playback and makes switchLine a
     * no-op.
     */
    private boolean isLoadLocalData = true;
    /**
     * Published under this object's monitor by MyThread and cleared by ClientInvokeLogOut; null
     * before startup and after logout.
     */
    IVodClient client = null;
    /**
     * Set by logout and cleared by login; MyThread checks it before publishing the client and
     * again after Login.
     */
    private boolean released = false;

    static {
        // Replaces the shared table on each class initialisation, mapping server call names to the
        // handler method names they dispatch to.
        BasePlayBackClassParams.invokeMethodMap = new HashMap<>();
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
    }


    private Handler handler = null;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public class MyThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // Cache directory order: the app's external Downloads dir when it exists and
            // useDownloadDir holds; else a fixed Download path; else PlayerConfig.localCachePath;
            // else a fixed LIVE path. The fixed paths take the process name in place of the
            // asterisks, so process demo.app gets
            // /storage/emulated/0/Android/data/demo.app/files/LIVE/.
            if (BasePlayBackClassParams.playMode == 2) {//判断是否有本地回放数据文件
                File f = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (null != f && ToolsUtils.useDownloadDir()) {
                    BasePlayBackClassParams.localCacheFileRoomPath = f.getPath();
                } else {
                    String processName = ToolsUtils.getProcessName(context);
                    if (ToolsUtils.useDownloadDir()) {
                        BasePlayBackClassParams.localCacheFileRoomPath = "/storage/emulated/0/Android/data/******/files/Download/".replace("******", processName);
                    } else {
                        if (PlayerConfig.localCachePath != null) {
                            BasePlayBackClassParams.localCacheFileRoomPath = PlayerConfig.localCachePath;
                        } else {
                            BasePlayBackClassParams.localCacheFileRoomPath = "/storage/emulated/0/Android/data/******/files/LIVE/".replace("******", processName);
                        }
                    }
                    // ensureDirectory runs inside this log call, so it runs only for the three
                    // fallback paths.
                    Log.d("MyThread", "BasePlayBlackClassParams.localCacheFileRoomPath " + ToolsUtils.ensureDirectory(BasePlayBackClassParams.localCacheFileRoomPath));
                }
                // Local data means a file for this classid exists under the cache path.
                isLoadLocalData = PlaybackParser.fileExists(BasePlayBackClassParams.localCacheFileRoomPath + "/" + classid);
                // A missing file is reported to the activity, and playback then falls back to the
                // RTMPT client.
                if (!isLoadLocalData) {
                    Object[] params = {KooData.getString(context, KooData.ResStrID.localPlayerror)};
                    NotifyActivity(params, "RtmptNotifyRTMPConnError");
                }
            } else {
                isLoadLocalData = false;
            }

            // getVodClient also sets the global dataSourceType, even when the client is then
            // dropped.
            IVodClient newClient = getVodClient();
            synchronized (PlayBackRtmptHandlerServer.this) {
                // A logout that already ran wins: the new client is dropped before initDate.
                if (released) {
                    return;
                }
                client = newClient;
            }

            // initDate and Login run outside the lock, so a logout can proceed meanwhile.
            newClient.initDate(classid, dbid, name, type, classKey, userInfoStr, sep, PlayBackRtmptHandlerServer.this, context);
            Logger.logInfo("开始登陆...");
            newClient.Login();
            // Catches a logout during Login. This client was already published, so
            // ClientInvokeLogOut may also have released it.
            synchronized (PlayBackRtmptHandlerServer.this) {
                if (released) {
                    newClient.ReleaseAllSource();
                }
            }
        }
    }

    public void onCreate() {

    }

    public void onDestory() {
        ClientInvokeLogOut();
    }

    public void login(String classId, String userId, String userName, String userRole, String accCode, String userInfo, String accSep, Context ctx) {
        classid = classId;
        dbid = userId;
        name = userName;
        type = userRole;
        context = ctx;
        classKey = accCode;
        userInfoStr = userInfo;
        sep = accSep;
        // Cleared under the lock so a previous logout does not cancel this new startup.
        synchronized (this) {
            released = false;
        }
        new MyThread().start();
    }

    /**
     * handler is used without a check, so setHandler must be called first. All messages share one
     * what code and differ by the "method" string.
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

    /**
     * Needs a published client: there is no null check here, nor in goOnBackPlay and
     * beginBackPlayWB.
     */
    public void stopSeekTime() {
        client.stopSeekTime();
    }

    /**
     * Runs the seek on a pool thread. client is re-read inside the task because a logout may clear
     * it before the task runs.
     */
    public void SeekPlay(final int videoTime) {
        if (client != null) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    IVodClient seekClient = client;
                    if (seekClient != null)
                        seekClient.PreSeekPlay(videoTime);
                }
            });
        }
    }

    public void goOnBackPlay(int videoTime) {
        client.goOnBackPlay(videoTime);
    }

    public void beginBackPlayWB() {
        client.beginBackPlayWB();
    }

    public void pauseBackPlay() {
        if (client != null)
            client.pauseBackPlay();
    }


    /**
     * Holding the lock orders this against MyThread's publish step. A client published before this
     * point is released here, and one reaching the publish step later is dropped.
     */
    public void ClientInvokeLogOut() {
        synchronized (this) {
            released = true;
            if (client != null) {
                client.ReleaseAllSource();

            }
            
            client = null;
        }
    }


    public LocalUser GetLocalUser() {
        if (client != null) {
            return client.GetLocalUser();
        }
        return null;
    }

    public void ClientInvokeGetShapesRQFun(String pageId) {
        if (client != null)
            client.ClientInvokeGetShapesRQFun(pageId);
    }

    /**
     * Local data selects PlayBackClient, otherwise PlayBackRtmptclient; the choice is also
     * recorded in the global dataSourceType.
     */
    private IVodClient getVodClient() {
        IVodClient client;
        if (isLoadLocalData) {
            BasePlayBackClassParams.dataSourceType = 2; //1是rtmpt连接  2表示是本地数据回放
            client = new PlayBackClient();
        } else {
            BasePlayBackClassParams.dataSourceType = 1; //1是rtmpt连接  2表示是本地数据回放
            client = new PlayBackRtmptclient();
        }
        return client;
    }

    /**
     * Line switching applies only to RTMPT playback.
     */
    public void switchLine() {
        if (!isLoadLocalData && client != null) {
            client.switchLine();
        }
    }

    public void exitPlayByOnlyWifiPlay() {
        if (client != null) {
            client.exitPlayByOnlyWifiPlay();
        }
    }


}
