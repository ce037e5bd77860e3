package com.ixleria.android.im.uikit.impl.provider;

import com.ixleria.android.im.uikit.api.model.SimpleCallback;
import com.ixleria.android.im.uikit.api.model.team.ITeamProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Teams from the IM team service; 803 is the IM code of a team that does not exist.
 */
public class DefaultTeamProvider implements ITeamProvider {
    @Override
    public Team getTeamById(String teamId) {
        return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }

    @Override
    public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        Team team = getTeamById(teamId);
        if (callback != null) {
            callback.onResult(team != null, team, team != null ? 200 : 803);
        }
    }
}
