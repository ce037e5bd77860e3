/*
 * Listens for connectivity broadcasts for the player screen and reads the Wi-Fi and mobile states
 * into its two fields on each one. It then acts on the combination of states. When Wi-Fi is down,
 * mobile data is up and the current video streams from the network, it shows a toast; if the
 * Wi-Fi-only setting is also on, it ends playback through the activity's onCompletion with
 * advancing cleared. When no network is connected, it shows a disconnect toast. It reads and
 * writes the activity's package-visible fields directly and is registered in the activity's
 * onCreate and unregistered in its onDestroy.
 */
package net.ixleria.koolearnvideolib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;
import android.widget.Toast;

import net.ixleria.koolearnvideolib.common.UrlChecker;
import net.ixleria.koolearnvideolib.util.WifiUtil;

public class BMainVideoLibActivity$NetworkBroadCast extends BroadcastReceiver {
	/**
	 * Overwritten on every matching broadcast; the fields only carry values between the reads
	 * inside onReceive.
	 */
	NetworkInfo.State wifiState = null;
	NetworkInfo.State mobileState = null;
	
	final BMainVideoLibActivity activity;

	public BMainVideoLibActivity$NetworkBroadCast(BMainVideoLibActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this action is added to the filter in onCreate, so other actions fall through with
		// no effect.
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			wifiState = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();// 获取无线网WIFI状态
			// A device without a mobile radio returns no TYPE_MOBILE info; mobileState then stays
			// null, and only the last Wi-Fi-only check below can match.
			if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
				mobileState = null;
			} else {
				mobileState = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();// 获取移动网数据状态
			}

			// Case: Wi-Fi not connected while mobile data is connected.
			if (wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED == mobileState) {
				Log.i("netDisconnect--------", State.CONNECTED.name());
				if (UrlChecker.isNetworkUrl(activity.currentVideo.getPlayUrl())) {
					Toast.makeText(context, "检测不到WIFI,当前是3G网络", Toast.LENGTH_SHORT)
							.show();
					// Clearing advancing first makes onCompletion's playNext take its stop path
					// instead of moving to the next video.
					if (WifiUtil.isWifiOnly(activity)) {
						activity.advancing = false;
						activity.onCompletion();
					}
				} else {
					// Local-file branch: the mobile state is read again and the same three cases
					// are tested, but the Wi-Fi-only stop and the disconnect toast still apply
					// only to network URLs.
					mobileState = connectivityManager.getNetworkInfo(
							ConnectivityManager.TYPE_MOBILE).getState();// 获取移动网数据状态
					if (wifiState != null && mobileState != null
							&& State.CONNECTED != wifiState
							&& State.CONNECTED == mobileState) {
						Log.i("netDisconnect--------", State.CONNECTED.name());
						Toast.makeText(context, "检测不到WIFI,当前是3G网络",
								Toast.LENGTH_SHORT).show();
						if (UrlChecker.isNetworkUrl(activity.currentVideo
								.getPlayUrl())) {
							if (WifiUtil.isWifiOnly(activity)) {
								activity.advancing = false;
								activity.onCompletion();
							}

						}
					} else if (wifiState != null && mobileState != null
							&& State.CONNECTED == wifiState
							&& State.CONNECTED != mobileState) {
						Log.i("netDisconnect--------=-", State.CONNECTED.name());
					} else if (wifiState != null && mobileState != null
							&& State.CONNECTED != wifiState
							&& State.CONNECTED != mobileState) {
						if (UrlChecker.isNetworkUrl(activity.currentVideo
								.getPlayUrl())) {
							Log.i("netDisconnect--------==",
									State.CONNECTED.name());
							Toast.makeText(context, "网络断开,请检测网络",
									Toast.LENGTH_SHORT).show();
						}

					}
				}

			} else if (wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED != mobileState) {
				// Both states are known and neither is connected.
				Toast.makeText(context, "网络断开,请检测网络", Toast.LENGTH_SHORT).show();
			} else if (wifiState != null && mobileState == null
					&& State.CONNECTED != wifiState) {
				// No mobile network on this device, so only Wi-Fi being down counts as
				// disconnected.
				Toast.makeText(context, "网络断开,请检测网络", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
