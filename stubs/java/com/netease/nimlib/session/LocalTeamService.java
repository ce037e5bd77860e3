// Part of the stand-in for NetEase IM (NIM) SDK (com.netease.nimlib): the team service, kept in
// memory for this process, with the teams of the IM data file (see LocalUserService).
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

public class LocalTeamService implements TeamService {
    private final Map<String, TeamMessageNotifyTypeEnum> notifyTypes = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, List<TeamMember>> members = new HashMap<>();

    public LocalTeamService() {
        JSONArray list = LocalUserService.imData().optJSONArray("teams");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject team = list.optJSONObject(i);
            Group group = new Group(team.optString("id"), team.optString("name"), team.optString("creator"));
            List<TeamMember> teamMembers = new ArrayList<>();
            JSONArray accounts = team.optJSONArray("members");
            for (int j = 0; accounts != null && j < accounts.length(); j++) {
                teamMembers.add(new Member(group.id, accounts.optString(j)));
            }
            put(group, teamMembers);
        }
    }

    private static class Group implements Team {
        private final String id, name, creator;

        Group(String id, String name, String creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }

        public String getId() { return id; }

        public String getName() { return name; }

        public String getCreator() { return creator; }

        public TeamMessageNotifyTypeEnum getMessageNotifyType() {
            // Read from the team service that NIMClient hands out, not kept in the team, so
            // muteTeam shows at once; the NIM SDK's team holds its own notify type.
            return ((LocalTeamService) NIMClient.getService(TeamService.class)).getNotifyType(id);
        }
    }

    private static class Member implements TeamMember {
        private final String tid, account;

        Member(String tid, String account) {
            this.tid = tid;
            this.account = account;
        }

        public String getTid() { return tid; }

        public String getAccount() { return account; }
    }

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
