// Stand-in for NetEase IM (NIM) SDK's MsgAttachment (com.netease.nimlib): what a message carries.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
