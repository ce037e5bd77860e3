// Stand-in for NetEase IM (NIM) SDK's MsgDirectionEnum (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
