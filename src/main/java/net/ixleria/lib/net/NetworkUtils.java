package net.ixleria.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "localhost" and address literals (IPv4 or IPv6) need no name service: the system resolver
     * takes them.
     */
    public static boolean shouldUseSystemDns(String hostName) {
        return "localhost".equalsIgnoreCase(hostName) || hostName.matches("[0-9.]+|.*:.*");
    }
}
