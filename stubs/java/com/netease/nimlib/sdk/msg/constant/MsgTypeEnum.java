// Stand-in for NetEase IM (NIM) SDK's MsgTypeEnum (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, avchat, notification, tip, robot, custom
}
