// Stand-in for Tencent's HTTP DNS resolver MSDKDnsResolver, which no registry here serves. No HTTP
// DNS service is there: a lookup gives "" (no answer), so the caller resolves the name itself.
package com.tencent.msdk.dns;

import android.content.Context;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {}

    public String getAddrByName(String hostName) {
        return "";
    }
}
