/*
 * Looks up an IM team by id, either returning it directly or handing it later to a SimpleCallback.
 */
package com.ixleria.android.im.uikit.api.model.team;

import com.ixleria.android.im.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Gives IM teams (groups) by id.
 */
public interface ITeamProvider {
    Team getTeamById(String teamId);

    void fetchTeamById(String teamId, SimpleCallback<Team> callback);
}
