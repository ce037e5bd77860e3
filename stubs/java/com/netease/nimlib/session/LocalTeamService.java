// Part of the stand-in for NetEase IM (NIM) SDK (com.netease.nimlib): the team service, kept in
// memory for this process.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

public class LocalTeamService implements TeamService {
    private final Map<String, TeamMessageNotifyTypeEnum> notifyTypes = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, List<TeamMember>> members = new HashMap<>();

    @Override
    public synchronized InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        notifyTypes.put(teamId, notifyType);
        return new InvocationFuture<>(null);
    }

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    public synchronized void put(Team team, List<TeamMember> teamMembers) {
        teams.put(team.getId(), team);
        members.put(team.getId(), new ArrayList<>(teamMembers));
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        List<TeamMember> found = members.get(teamId);
        return found == null ? new InvocationFuture<List<TeamMember>>(803) : new InvocationFuture<List<TeamMember>>(new ArrayList<>(found));
    }

    public synchronized TeamMessageNotifyTypeEnum getNotifyType(String teamId) {
        return notifyTypes.containsKey(teamId) ? notifyTypes.get(teamId) : TeamMessageNotifyTypeEnum.All;
    }
}
