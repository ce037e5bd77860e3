/*
 * Chooses the activity's requested screen orientation from the orientation sensor, the system
 * auto-rotate setting and manual locks. An OrientationEventListener, enabled in onResume and
 * disabled in onPause, maps sensor degrees to a screen orientation and passes it to
 * DelayedRotation, which applies it 220 ms later on the main looper, so a reading replaced within
 * that window is dropped. A ContentObserver keeps systemAutoRotateOff in step with the setting;
 * while it or manualLock is set, sensor readings are ignored. lockLandscape and lockPortrait
 * record their choice in lockedOrientation, and sensor readings must agree with it before
 * automatic rotation resumes.
 */
package com.ixleria.android.player.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.lang.ref.WeakReference;

/** 
 * 屏幕方向控制类
 */
public class OrientationController implements LifecycleListener {
    private final DelayedRotation rotationTask;
    private boolean autoRotate = true;
    private WeakReference<Activity> activityRef;
    private int currentOrientation;
    /**
     * Integer.MAX_VALUE means no pending lock from lockLandscape or lockPortrait.
     */
    private int lockedOrientation = Integer.MAX_VALUE;
    private OrientationEventListener orientationListener;
    /**
     * Set by lockPortrait so the configuration change it causes is swallowed once by
     * checkOrientationChange.
     */
    private boolean skipNextChange = false;
    private boolean manualLock = false;
    private boolean systemAutoRotateOff = false;
    private boolean fullSensor;

    public OrientationController(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        // Holds a Configuration.ORIENTATION_* value, not an ActivityInfo one; the activity passed
        // in must not be null.
        currentOrientation = activityRef.get().getResources().getConfiguration().orientation;
        rotationTask = new DelayedRotation(activity);
        initOrientationListener();
        registerRotationObserver();
    }

    private void applyOrientation() {
        // A lock pins the current rotation; otherwise the platform sensor rotates freely, or only
        // between the two landscapes when fullSensor is false.
        if (manualLock || systemAutoRotateOff) {
            int orientation = resolveOrientation();
            activityRef.get().setRequestedOrientation(orientation);
        } else {
            if (fullSensor) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    public void unlock() {
        manualLock = false;
        applyOrientation();
    }

    public void lock() {
        manualLock = true;
        applyOrientation();
    }

    public void setManualLock(boolean manualLock) {
        // Only sets the flag; unlike lock and unlock, it does not reapply the orientation.
        this.manualLock = manualLock;
    }

    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(activityRef.get()) {

            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN arrives when the device lies flat.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || manualLock || systemAutoRotateOff) {
                    return;
                }
                handleOrientation(orientation);
            }
        };
    }

    private void registerRotationObserver() {
        systemAutoRotateOff = isAutoRotateOff(activityRef.get());
        // Keeps systemAutoRotateOff current with the system setting. The observer stays registered
        // until unregisterRotationObserver is called.
        activityRef.get().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
    }

    public void unregisterRotationObserver() {
        activityRef.get().getContentResolver().unregisterContentObserver(rotationObserver);
    }

    /**
     * new Handler() binds to the constructing thread's looper, so onChange runs there and that
     * thread must have one.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            systemAutoRotateOff = isAutoRotateOff(activityRef.get());
        }
    };

    private void handleOrientation(int orientation) {
        // Readings act only while a fixed orientation is requested; once SENSOR or
        // SENSOR_LANDSCAPE is requested the platform rotates by itself.
        if (!isOrientationLocked()) {
            int newOrientation = mapToScreenOrientation(orientation);

            // Upside-down portrait is never scheduled.
            if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                return;
            }
            // Example: after lockLandscape, 270° maps to LANDSCAPE and clears the lock; 90° maps
            // to REVERSE_LANDSCAPE but lies in 80–100, so it clears it too; 10° maps to PORTRAIT
            // and is dropped while the lock holds.
            if (lockedOrientation == Integer.MAX_VALUE || (newOrientation == lockedOrientation)
                    || (lockedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation >= 80 && orientation <= 100)) {
                lockedOrientation = Integer.MAX_VALUE;
                if (newOrientation != -1) {
                    rotationTask.schedule(newOrientation);
                }
            }
        }
    }

    private int mapToScreenOrientation(int degrees) {
        // Ranges: 1–44 and 315–359 portrait, 45–134 reverse landscape, 135–224 reverse portrait,
        // 225–314 landscape; exactly 0 and anything else give -1, which handleOrientation never
        // schedules.
        if ((degrees >= 1 && degrees < 45) || (degrees >= 315 && degrees < 360))
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        else if (degrees >= 45 && degrees < 135)
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        else if (degrees >= 135 && degrees < 225)
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        else if (degrees >= 225 && degrees < 315)
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        else
            return -1;
    }

    private boolean isOrientationLocked() {
        int requestedOrientation = activityRef.get().getRequestedOrientation();
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        checkOrientationChange();
    }

    /** 
     * 检测横竖屏变化
     */
    private void checkOrientationChange() {
        // Consumes the flag once, so the change lockPortrait causes neither updates
        // currentOrientation nor is dispatched.
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }
        int newOrientation = activityRef.get().getResources().getConfiguration().orientation;
        if (currentOrientation != newOrientation) {
            currentOrientation = newOrientation;

            dispatchOrientation(newOrientation);
        }

    }

    public int resolveOrientation() {
        int rotation = 0;
        if (activityRef != null) {
            rotation = activityRef.get().getWindowManager().getDefaultDisplay().getRotation();
        }
        // Portrait always resolves to PORTRAIT; landscape gives LANDSCAPE at ROTATION_90 and
        // REVERSE_LANDSCAPE at any other rotation.
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT ? (rotation == Surface.ROTATION_0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                : (rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    private void dispatchOrientation(int newOrientation) {
        if (orientationListener != null) {
            orientationListener.onOrientationChanged(newOrientation);
        }
    }

    /** 
     * 横屏锁定
     */
    public void lockLandscape() {
        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Unlike lockPortrait, this sets no skip flag, so the resulting configuration change is
        // still dispatched.
        lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /** 
     * 竖屏锁定
     */
    public void lockPortrait() {
        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        skipNextChange = true;
    }

    public static boolean isAutoRotateOff(Context context) {
        // A missing setting reads as 0, which counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // orientationListener is created in the constructor, so it exists here.
        orientationListener.enable();

    }

    @Override
    public void onPause() {
        orientationListener.disable();
        if (rotationTask != null) {
            // cancel also resets the target, so the same orientation can be scheduled again after
            // resume.
            rotationTask.cancel();
        }
    }

    private class DelayedRotation implements Runnable {
        private final Handler handler;
        private int targetOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        DelayedRotation(Activity activity) {
            handler = new Handler(activity.getMainLooper());
        }

        public void schedule(int orientation) {
            // A repeated reading of the pending target neither reposts nor pushes the 220 ms delay
            // back.
            if (this.targetOrientation != orientation) {
                this.targetOrientation = orientation;

                handler.removeCallbacks(this);
                handler.postDelayed(this, 220);
            }
        }

        public void cancel() {
            handler.removeCallbacks(this);
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        @Override
        public void run() {
            if (activityRef != null && autoRotate) {
                if (activityRef.get().getRequestedOrientation() != targetOrientation) {
                    // Without fullSensor only the two landscape targets are applied; a scheduled
                    // portrait target is ignored.
                    if (fullSensor) {//全局重力感应
                        activityRef.get().setRequestedOrientation(targetOrientation);
                    } else if (targetOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || targetOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        activityRef.get().setRequestedOrientation(targetOrientation);
                    }
                }
            }
        }

    }

    public void setFullSensor(boolean fullSensor) {
        this.fullSensor = fullSensor;
    }
}
