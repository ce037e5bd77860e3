// Stand-in for NetEase IM (NIM) SDK's NimUserInfo (com.netease.nimlib): an IM user's profile.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;
import java.util.Map;

public interface NimUserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();

    Map<String, Object> getExtensionMap();
}
