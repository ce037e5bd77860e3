// Stand-in for NetEase IM (NIM) SDK's AttachStatusEnum (com.netease.nimlib).
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
