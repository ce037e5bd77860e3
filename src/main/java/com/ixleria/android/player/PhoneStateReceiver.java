/*
 * Reports a ringing phone as onCall and a return to idle as onHangUp on a CallStateListener, from
 * ACTION_PHONE_STATE_CHANGED broadcasts. The receiver is registered with register and removed with
 * unregister. The off-hook state produces no callback, and with no listener set a broadcast is
 * only logged.
 */
package com.ixleria.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.ixleria.android.utils.LogUtils;

/**
 * 电话状态的广播接收器
 */

public class PhoneStateReceiver extends BroadcastReceiver {

    public interface CallStateListener {
        void onCall();
        void onHangUp();
    }

    private CallStateListener listener;

    //注册该广播接收器
    public void register(Context context){

        IntentFilter intentFilter = new IntentFilter();
        //设置是电话状态的ACTION
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // register and unregister must be paired on the same context, because unregistering a
        // receiver that is not registered throws.
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context){
        context.unregisterReceiver(this);
    }

    //进行广播的接受
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        LogUtils.log("state:" + phoneState);

        // States are compared ignoring case. An outgoing call ends in idle without ringing first,
        // so onHangUp can arrive without an earlier onCall.
        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                if (listener != null) {
                    LogUtils.log("");
                    listener.onHangUp();
                }
            } else if (phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                //电话响了
                if (listener != null) {
                    LogUtils.log("");
                    listener.onCall();
                }
            }
        }
    }

    /**
     * A null listener is allowed; each callback is skipped while none is set.
     */
    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }
}
