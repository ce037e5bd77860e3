/*
 * Playback client contract that PlayBackRtmptHandlerServer drives: it calls initDate, then Login,
 * then the seek, pause, whiteboard and line-switch controls, and ReleaseAllSource on logout.
 */
package com.renlania.rtmptclient;

import android.content.Context;

import com.renlania.BaseClass.LocalUser;

public interface IVodClient {
    void Login();

    LocalUser GetLocalUser();

    void ClientInvokeGetShapesRQFun(String fileid);

    void ReleaseAllSource();

    void PreSeekPlay(long videoTime);

    void stopSeekTime();

    void goOnBackPlay(int videoTime);

    void exitPlayByOnlyWifiPlay();

    void beginBackPlayWB();

    void pauseBackPlay();

    void initDate(String userId, String webId, String userName, String userRole, String hs, String domainAddr, String accessId, PlayBackRtmptHandlerServer server, Context appContext);

    void switchLine();
}
