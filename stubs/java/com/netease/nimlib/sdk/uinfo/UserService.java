// Stand-in for NetEase IM (NIM) SDK's UserService (com.netease.nimlib): IM users' profiles. No IM
// server is reached: only the profiles this process knows are found.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    NimUserInfo getUserInfo(String account);

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
