// Stand-in for NetEase IM (NIM) SDK's ChatRoomMessageBuilder (com.netease.nimlib): makes outgoing
// chat-room messages.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.File;

/**
 * Builds chat-room image messages only; the SDK's class also builds text messages.
 */
public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        return new IMMessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.image, "[图片]", new ImageAttachment(file, displayName));
    }
}
