// Stand-in for NetEase IM (NIM) SDK's NimIntent (com.netease.nimlib): extras of the intent that a
// message notification opens.
package com.netease.nimlib.sdk;

public interface NimIntent {
    String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
}
