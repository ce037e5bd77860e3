/*
 * Sends push SDK analytics events through an AlicloudTracker that the private constructor gets
 * once from AlicloudTrackerManager for the host Application. A lazily created singleton holds that
 * tracker, and getInstance() with no argument returns null until getInstance(Context) has run.
 * Each report method checks the enabled switch first, then that the tracker is non-null, then its
 * arguments; it then builds a string map and sends a custom hit, and any failed check only logs an
 * error. startTime marks when the instance was created and feeds isIdleTimeout, which decides the
 * isAlive flag in arrival and transfer reports.
 */
package com.alibaba.sdk.android.push.report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.notification.AppAliveChecker;
import com.alibaba.sdk.android.utils.AlicloudTracker;
import com.alibaba.sdk.android.utils.AlicloudTrackerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Report push events and data
 *
 */
public class ReportManager {

    private static AmsLogger logger = AmsLogger.getLogger("MPS:ReportManager");

    /**
     * Volatile so that the double-checked locking in getInstance(Context) never lets another
     * thread see a half-constructed instance.
     */
    private static volatile ReportManager instance = null;
    /**
     * Stays null if the context is null, its application context is not an Application, or the
     * manager is null; every report call then only logs.
     */
    private AlicloudTracker tracker = null;
    /**
     * Epoch milliseconds, with 0 meaning unset; it is set at construction when the context is
     * usable, otherwise on the first isIdleTimeout call.
     */
    private long startTime = 0L;

    private Context context;

    /**
     * Written under the class lock in setEnabled but read without it by the report methods.
     */
    private boolean enabled = true;

    private ReportManager(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            if (startTime == 0L) {
                startTime = System.currentTimeMillis();
            }
            this.context = context;
            AlicloudTrackerManager manager = AlicloudTrackerManager.getInstance((Application) context.getApplicationContext());
            if (manager != null) {
                tracker = manager.getTracker("push", "3.1.0");
            }
        }
    }

    /**
     * Returns null until getInstance(Context) has created the instance; callers must handle that.
     */
    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * Only the first call's context is used; later calls ignore their argument, so a first call
     * with an unusable context leaves the singleton without a tracker for good.
     */
    public static  ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true once more than three seconds have passed since the start time.
     */
    private boolean isIdleTimeout() {
        boolean timeout = false;
        // An unset start time is started here and this call returns false. Example: start at 1000
        // ms, a call at 4000 gives 3000, which is not over 3000, so false; a call at 4500 gives
        // true.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        } else if(System.currentTimeMillis() - startTime > 3000) {
            timeout = true;
        }
        return timeout;
    }

    public final void reportSdkStart() {
        if (!enabled) {
            logger.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // This event carries no parameters.
            tracker.sendCustomHit("biz_active", null);
        } else {
            logger.e("report sdk start failed due to tracker is null");
        }
    }

    public final void reportInitError(String errorCode, String errorMsg, String deviceId) {
        if (!enabled) {
            logger.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                Map<String, String> map = new HashMap<String, String>();
                // Only errorMsg is required; an empty deviceId becomes an empty string and
                // errorCode is sent as given, even if null.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                map.put("deviceId", deviceId);
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                tracker.sendCustomHit("err_init", map);
            } else {
                logger.e("report init error failed due to invalid params");
            }
        } else {
            logger.e("report init error failed due to tracker is null");
        }
    }

    public final void reportVipRequestError(String errorCode, String errorMsg, String deviceId, String api) {
        if (!enabled) {
            logger.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // deviceId, errorMsg and api must be non-empty, but errorCode is not checked.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(api)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceId", deviceId);
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                map.put("api", api);
                tracker.sendCustomHit("err_vip_request", map);
            } else {
                logger.e("report vip request error failed due to invalid params");
            }
        } else {
            logger.e("report vip request error failed due to tracker is null");
        }
    }

    public final void reportKeepAlive(int actionType, String deviceId) {
        if (!enabled) {
            logger.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // Only action types 1 and 2 are accepted; any other value is logged and dropped.
            if (!TextUtils.isEmpty(deviceId) && (actionType == 1 || actionType == 2)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceId", deviceId);
                map.put("action", String.valueOf(actionType));
                tracker.sendCustomHit("perf_transparent_activity", map);
            } else {
                logger.e("report transparent activity keep alive failed due to invalid params");
            }
        } else {
            logger.e("report transparent activity keep alive failed due to tracker is null");
        }
    }

    public final void reportVipRequestTime(String api, String deviceId, long time) {
        if (!enabled) {
            logger.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            // The elapsed time must be positive and goes to the tracker as its own argument, not
            // inside the map.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(api) && time > 0L) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceId", deviceId);
                map.put("api", api);
                tracker.sendCustomHit("perf_vip_request", time, map);
            } else {
                logger.e("report vip request time cost failed due to invalid params");
            }
        } else {
            logger.e("report vip request time cost failed due to tracker is null");
        }
    }

    /**
     * Unlike the report methods, this ignores the enabled switch, and an empty key is dropped
     * without logging.
     */
    public final void setAppKey(String appKey) {
        if (tracker != null) {
            if (!TextUtils.isEmpty(appKey)) {
                tracker.setGlobalProperty("appKey", appKey);
            }
        } else {
            logger.e("set appkey failed due to tracker is null");
        }
    }

    public final void reportPushArrive(String deviceId, String msgId, int type) {
        if (!enabled) {
            logger.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(msgId) && (type == 2 || type == 1)) {
                int alive = 1;
                // isAlive is 0 only within the first three seconds after startTime, with a context
                // present, when AppAliveChecker says the app is not alive. After that window,
                // short-circuiting skips the checker and reports 1.
                if (!isIdleTimeout() && context != null && !AppAliveChecker.isAlive(context)) {
                    alive = 0;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceId", deviceId);
                map.put("msgId", msgId);
                map.put("type", String.valueOf(type));
                map.put("isAlive", String.valueOf(alive));
                tracker.sendCustomHit("biz_push_arrive", map);
            } else {
                logger.e("report push arrive failed due to invalid params");
            }
        } else {
            logger.e("report push arrive failed due to tracker is null");
        }
    }

    public final void reportAppTransfer(String deviceId, String msgId, String sourceApp) {
        if (!enabled) {
            logger.e("report switch turned off");
            return;
        }
        if (tracker != null) {
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(sourceApp)) {
                int alive = 0;
                // Here isAlive depends only on time: 0 within three seconds of startTime, 1 after,
                // with no process check.
                if (isIdleTimeout()) {
                    alive = 1;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceId", deviceId);
                map.put("msgId", msgId);
                map.put("sourceApp", sourceApp);
                map.put("isAlive", String.valueOf(alive));
                tracker.sendCustomHit("biz_app_transfer", map);
            } else {
                logger.e("report app transfer failed due to invalid params");
            }
        } else {
            logger.e("report app transfer failed due to tracker is null");
        }
    }

    /**
     * Takes the class lock, the same one used when the singleton is created.
     */
    public final void setEnabled(boolean enabled) {
        synchronized (ReportManager.class) {
            this.enabled = enabled;
        }
    }
}
