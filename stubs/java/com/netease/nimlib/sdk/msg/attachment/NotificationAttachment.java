// Stand-in for NetEase IM (NIM) SDK's NotificationAttachment (com.netease.nimlib): a team notice.
package com.netease.nimlib.sdk.msg.attachment;

public class NotificationAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
