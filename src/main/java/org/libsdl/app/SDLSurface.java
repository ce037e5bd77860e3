package org.libsdl.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the classroom's video is drawn on. It tells the native side (SDLAdapterJni) its
 * size and lifecycle, the replay player (SurfaceMediaPlayFactory) when it can draw, and feeds
 * the accelerometer to the native side when enabled.
 */
public class SDLSurface extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener {
	public static float mWidth = 1.0f;
	public static float mHeight = 1.0f;
	/** Set when the surface was moved to another layout: its next size change is passed on. */
	public boolean isResize;
	private final SensorManager sensorManager;

	public SDLSurface(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public Surface getNativeSurface() {
		return getHolder().getSurface();
	}

	public void enableSensor(int sensorType, boolean enabled) {
		if (sensorManager == null) return;
		if (enabled) {
			Sensor s = sensorManager.getDefaultSensor(sensorType);
			if (s != null) sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
		} else {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		SurfaceMediaPlayFactory.getInstance().surfaceCreated(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mWidth = width;
		mHeight = height;
		SDLAdapterJni.onNativeResize(width, height, format);
		SDLAdapterJni.onNativeSurfaceChanged();
		isResize = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		SurfaceMediaPlayFactory.getInstance().surfaceDestroyed();
		SDLAdapterJni.onNativeSurfaceDestroyed();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			SDLAdapterJni.onNativeAccel(event.values[0] / SensorManager.GRAVITY_EARTH,
					event.values[1] / SensorManager.GRAVITY_EARTH, event.values[2] / SensorManager.GRAVITY_EARTH);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
