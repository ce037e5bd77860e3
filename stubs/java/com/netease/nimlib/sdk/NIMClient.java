// Stand-in for NetEase IM (NIM) SDK's NIMClient (com.netease.nimlib), which no registry here serves
// and whose IM connection can't be had here. Its services keep messages and recent contacts in
// memory, for this process only; nothing is sent to an IM server.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.session.LocalMsgService;
import com.netease.nimlib.session.LocalTeamService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(MsgService.class, new LocalMsgService());
        services.put(TeamService.class, new LocalTeamService());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
