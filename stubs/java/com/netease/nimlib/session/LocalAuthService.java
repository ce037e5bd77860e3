// Part of the stand-in for NetEase IM (NIM) SDK (com.netease.nimlib): login and logout kept for this
// process; no IM server is reached.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

public class LocalAuthService implements AuthService {
    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()
                || info.getToken() == null || info.getToken().isEmpty()) {
            NIMClient.setStatus(StatusCode.PWD_ERROR, null);
            return new InvocationFuture<>(302);
        }
        NIMClient.setStatus(StatusCode.LOGINED, info.getAccount());
        ((LocalMsgService) NIMClient.getService(MsgService.class)).deliver();
        return new InvocationFuture<>(info);
    }

    @Override
    public void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN, null);
    }
}
