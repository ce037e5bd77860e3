// Stand-in for NetEase IM (NIM) SDK's SessionTypeEnum (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, System, ChatRoom
}
