// Part of the stand-in for NetEase IM (NIM) SDK (com.netease.nimlib): the team service, kept in
// memory for this process.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class LocalTeamService implements TeamService {
    private final Map<String, TeamMessageNotifyTypeEnum> notifyTypes = new HashMap<>();

    @Override
    public synchronized InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        notifyTypes.put(teamId, notifyType);
        return new InvocationFuture<>(null);
    }

    public synchronized TeamMessageNotifyTypeEnum getNotifyType(String teamId) {
        return notifyTypes.containsKey(teamId) ? notifyTypes.get(teamId) : TeamMessageNotifyTypeEnum.All;
    }
}
