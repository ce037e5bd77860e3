// Stand-in for NetEase IM (NIM) SDK's IMMessage (com.netease.nimlib): one message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * Declares fewer methods than the SDK's IMMessage, which also has getFromAccount and getTime.
 */
public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    AttachStatusEnum getAttachStatus();

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);

    Map<String, Object> getRemoteExtension();
}
