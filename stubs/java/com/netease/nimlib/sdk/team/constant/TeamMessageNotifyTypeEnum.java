// Stand-in for NetEase IM (NIM) SDK's TeamMessageNotifyTypeEnum (com.netease.nimlib).
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Manager, Mute
}
