// Stand-in for NetEase IM (NIM) SDK's QueryDirectionEnum (com.netease.nimlib): which way a message
// query reads from its anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
