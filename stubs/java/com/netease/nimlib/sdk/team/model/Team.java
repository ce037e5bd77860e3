// Stand-in for NetEase IM (NIM) SDK's Team (com.netease.nimlib): an IM group.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getCreator();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
