// Stand-in for NetEase IM (NIM) SDK's StatusCode (com.netease.nimlib): the IM connection's state.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED, KICKOUT, PWD_ERROR
}
