/*
 * Listens for connectivity-change broadcasts and tells a ConnectivityListener whether the active
 * network is mobile, Wi-Fi or not available. register and unregister attach and detach this
 * receiver on a given context. setListener must be called before any broadcast arrives, since
 * onReceive calls the listener directly.
 */
package com.ixleria.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 监听应用中是否有网络连接的broadcast receiver
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private boolean connected = false;
	private ConnectivityManager connectivityManager;
	private ConnectivityListener listener;

	/**
	 * The context argument is not used.
	 */
	public ConnectivityReceiver(Context context) {
	}

	public void register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, intentFilter);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// With no active network info, nothing is reported, not even onDisconnected.
			if (info != null) {

				if (info.isAvailable()) {
					switch (info.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						listener.onMobileConnected();
						Log.d("connectivityMrg", "type->>mobile");
						break;
					case ConnectivityManager.TYPE_WIFI:
						listener.onWifiConnected();
						Log.d("connectivityMrg", "type->>wifi");
						break;
					// Other network types are only logged and reach no listener method.
					default:
						Log.d("connectivityMrg",
								"type->>" + info.getType());
						break;
					}
				} else {
					listener.onDisconnected();
				}
			}
		}
	}

	public void setListener(ConnectivityListener listener) {
		this.listener = listener;
	}
}
