// Stand-in for NetEase IM (NIM) SDK's MessageBuilder (com.netease.nimlib): makes outgoing messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** A message that is only an anchor for queries of the session. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        // The time is ignored in this stub, unlike NIM, whose empty message keeps it as the anchor
        // time for history queries.
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.undef, null, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.image, "[图片]", new ImageAttachment(file, displayName));
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new IMMessageImpl(sessionId, sessionType, MsgTypeEnum.file, "[文件]", new FileAttachment(file, displayName));
    }
}
