// Stand-in for NetEase IM (NIM) SDK's RecentContact (com.netease.nimlib): one conversation of the
// recent-contacts list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    String getFromAccount();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    String getRecentMessageId();

    MsgAttachment getAttachment();

    int getUnreadCount();

    long getTag();

    void setTag(long tag);
}
