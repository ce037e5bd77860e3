package net.ixleria.koolearnvideolib;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A tap shows or hides the controls; a drag on the left edge sets the brightness, on the right side the volume, and across the video the position. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private final VideoLibScreen screen;

	GestureListener(VideoLibScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (screen.controlsVisible()) {
			screen.hideControlBar();
		} else {
			screen.showControlBar();
			screen.scheduleHide();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		int screenWidth = screen.screenWidth(), screenHeight = screen.screenHeight();
		if (e1 == null || screenWidth == 0 || screenHeight == 0) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e1.getY() - e2.getY();
		if (Math.abs(dy) > Math.abs(dx)) {
			if (screen.isLeftEdge(e1.getX())) {
				screen.adjustBrightness(dy / screenHeight);
			} else if (screen.isRightEdge(e1.getX())) {
				screen.adjustVolume(dy / screenHeight);
			}
		} else {
			screen.showSeekOverlay(dx / screenWidth);
		}
		return true;
	}
}
