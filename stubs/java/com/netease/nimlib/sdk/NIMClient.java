// Stand-in for NetEase IM (NIM) SDK's NIMClient (com.netease.nimlib), which no registry here serves
// and whose IM connection can't be had here. Its services keep messages and recent contacts in
// memory, for this process only; nothing is sent to an IM server.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.session.LocalAuthService;
import com.netease.nimlib.session.LocalUserService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.session.LocalMsgService;
import com.netease.nimlib.session.LocalTeamService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String account;
    private static SDKOptions options;

    static {
        LocalMsgService msgService = new LocalMsgService();
        services.put(MsgService.class, msgService);
        services.put(MsgServiceObserve.class, msgService);
        services.put(TeamService.class, new LocalTeamService());
        services.put(AuthService.class, new LocalAuthService());
        services.put(UserService.class, new LocalUserService());
    }

    /** With a login info, the account is logged in at once (the SDK's automatic login). */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        options = sdkOptions;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static String getAccount() {
        return account;
    }

    public static void setStatus(StatusCode code, String loggedAccount) {
        status = code;
        account = loggedAccount;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
