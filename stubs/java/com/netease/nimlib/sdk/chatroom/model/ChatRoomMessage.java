// Stand-in for NetEase IM (NIM) SDK's ChatRoomMessage (com.netease.nimlib): a chat-room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
}
