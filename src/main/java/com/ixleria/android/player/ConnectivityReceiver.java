/*
 * Turns connectivity broadcasts into calls on a NetworkListener, and pauses all downloads when the
 * network is lost or, under the Wi-Fi-only download setting, when it switches to mobile data. The
 * owner sets a listener with setListener before the first broadcast arrives, because onReceive
 * calls it directly. register and unregister must be paired on the same context. Moving to Wi-Fi
 * clears the free-data flag in both preference stores.
 */
package com.ixleria.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.download.DownloadManager;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.NetworkStateManager;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.utils.RxBus;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.utils.DownloadPreferences;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Looked up again from the application context on every broadcast.
     */
    private ConnectivityManager connectivityManager;
    private NetworkListener listener;
    private boolean receiverRegistered = false;

    public interface NetworkListener {
        void onNetworkChangeToWifi();

        void onNetworkChangeToMobile();

        void onNetworkUnavailable();
    }

    public ConnectivityReceiver(Context context) {
    }

    /**
     * Listens only for CONNECTIVITY_ACTION. Calling unregister on a receiver that is not
     * registered throws on Android, so each unregister needs a matching earlier register.
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        //添加一个是否有网络变化的时间
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this,intentFilter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network and an unavailable network both report onNetworkUnavailable,
            // and both pause downloads.
            if (networkInfo == null) {
                listener.onNetworkUnavailable();
                pauseAllDownloads();
            } else if (networkInfo.isAvailable()) {
                switch (networkInfo.getType()){
                    // On mobile data the listener is told first. With the Wi-Fi-only setting,
                    // downloads pause unless AppPrefs.getIsLiantongFree() is true; in that case
                    // the early break also skips onMobileConnected.
                    case  ConnectivityManager.TYPE_MOBILE:
                        listener.onNetworkChangeToMobile();
                        if(AppPrefs.getJustDownloadWithWifi()) {
                            if(AppPrefs.getIsLiantongFree()) {
                                break;
                            }
                            pauseAllDownloads();
                        }
                        NetworkStateManager.getInstance().onMobileConnected();
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        // The flag is cleared in both stores, so a later switch to mobile data
                        // sees it as false until something sets it again.
                        AppPrefs.setIsLiantongFree(false);
                        DownloadPreferences.getInstance(BaseApplication.getBaseApplication()).setLiantongFree(false);
                        listener.onNetworkChangeToWifi();
                        break;
                    // Any other network type is ignored: the listener is not called and downloads
                    // keep running.
                    default:
                        break;
                }
            } else {
                listener.onNetworkUnavailable();
                pauseAllDownloads();
            }
        }
    }

    /**
     * Does nothing while DownloadQueue is empty. Otherwise it marks stored records paused, empties
     * the queue, removes manager tasks of type 2, pauses the rest, sets every stored state to
     * PAUSED, and posts a Message with what 1023 on the RxBus.
     */
    private void pauseAllDownloads() {
        if(!DownloadQueue.getInstance().isEmpty()){
            DownLoadDao.pauseAllInfos();
            DownloadQueue.getInstance().clear();
            DownloadManager manager=DownloadManager.getInstance(BaseApplication.getBaseApplication());
            manager.removeTasksOfType(2);
            manager.pauseAll();
            DownLoadDao.updateAllState(DownLoadTaskState.PAUSED);
            Message mMessage = Message.obtain();
            mMessage.what = 1023;
            RxBus.getInstance().post(mMessage);
        }
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }
}
