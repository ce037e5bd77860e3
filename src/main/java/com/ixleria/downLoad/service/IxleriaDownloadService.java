/*
 * Hosts one DownloadBinderImpl per service instance. It is created in onCreate, returned by each
 * onBind, and used in onDestroy to stop all downloads.
 */
package com.ixleria.downLoad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class IxleriaDownloadService extends Service {

    private final String tag = getClass().getName();

    private DownloadBinder downloadBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag,"onCreate--");
        downloadBinder = new DownloadBinderImpl(this);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag,"onStartCommand--");
        // Keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(tag,"onBind--");
        return downloadBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(tag,"onRebind");
        super.onRebind(intent);
    }

    /**
     * Returning true makes the system call onRebind instead of onBind when clients bind again
     * after all of them have unbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(tag,"onUnbind--");
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag,"onDestroy--");
        if (downloadBinder!=null){
            // Stops every download before the service goes away, so no task keeps running without
            // its host service.
            downloadBinder.stopAll();
        }
    }
}
