/*
 * Watches connectivity broadcasts and reports the active network as Wi-Fi, mobile or unavailable
 * to a NetworkStateListener. register subscribes this receiver to CONNECTIVITY_ACTION and
 * unregister removes it. Each broadcast triggers onReceive, which asks ConnectivityManager for the
 * active network and picks the matching callback. The listener must be set with setNetworkListener
 * before a broadcast arrives, since onReceive calls it without a null check.
 */
package com.lanmelia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;

	private boolean connected = false;

	public void register(Context context) {
		IntentFilter connectivity = new IntentFilter();
		connectivity.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, connectivity);
	}

	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	public ConnectivityReceiver(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {

			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// Having no active network at all is reported the same way as one that is not
			// available.
			if(activeNetInfo == null){
				listener.onNetworkUnavailable();
				return;
			}

		if (activeNetInfo.isAvailable()) {
			int type = activeNetInfo.getType();
			switch (type) {
			case ConnectivityManager.TYPE_WIFI:
			listener.onNetworkChangeToWifi();
			Log.d("connectivityMrg","type->>wifi");
			break;
			case ConnectivityManager.TYPE_MOBILE:
				listener.onNetworkChangeToMobile();
				Log.d("connectivityMrg","type->>mobile");
			break;
				default:
					// Other network types are only logged, and the listener is not called.
					Log.d("connectivityMrg","type->>"+activeNetInfo.getType());
					break;
			}
			
			} else {
				listener.onNetworkUnavailable();
			}
		  
		}
	}

	private NetworkStateListener listener;

	public void setNetworkListener(NetworkStateListener observer) {
		this.listener = observer;
	}

	public interface NetworkStateListener {

		public void onNetworkChangeToWifi();

		public void onNetworkChangeToMobile();

		public void onNetworkUnavailable();

	}
}
