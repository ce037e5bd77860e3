/*
 * Resolves host names for OkHttp through MSDKDnsResolver, with the system resolver as fallback.
 * getInstance creates one shared instance whose constructor initializes that resolver and
 * UserAction with the first context given; later contexts are ignored. lookup asks NetworkUtils
 * first whether the host must use system DNS.
 */
package net.ixleria.lib.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

class IxleriaDns implements Dns {
    private static IxleriaDns instance = null;

    private IxleriaDns(Context context) {
        MSDKDnsResolver.getInstance().init(context);
        UserAction.initUserAction(context);
    }

    public static IxleriaDns getInstance(Context context) {
        if (instance == null) {
            instance = new IxleriaDns(context);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        Log.d("OkHttpDns", "lookup: " + hostName);
        if (NetworkUtils.shouldUseSystemDns(hostName)) {
            return Dns.SYSTEM.lookup(hostName);
        } else {
            try {
                // An empty answer or any exception here leads to the system lookup at the end.
                String addr = MSDKDnsResolver.getInstance().getAddrByName(hostName);
                if (!TextUtils.isEmpty(addr)) {
                    if (addr.contains(";")) {
                        // Only the first entry of a semicolon-separated answer is used: for "a;b"
                        // only "a" is resolved.
                        String[] ips = addr.split(";");
                        // getAllByName on an IP literal only checks its format, with no further
                        // lookup.
                        List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ips[0]));
                        Log.d("OkHttpDns", "inetAddresses:" + inetAddresses + Thread.currentThread().getName());
                        return inetAddresses;
                    } else {
                        List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(addr));
                        Log.d("OkHttpDns", "inetAddresses:" + inetAddresses + Thread.currentThread().getName());
                        return inetAddresses;
                    }
                }
            } catch (Exception e) {
            }
        }
        // fall back to the system resolver
        return Dns.SYSTEM.lookup(hostName);
    }
}
