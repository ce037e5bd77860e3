// Stand-in for NetEase IM (NIM) SDK's AuthService (com.netease.nimlib): IM login and logout. No IM
// server can be reached here: a login with an account and a token is taken as is, for this process.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
