package net.ixleria.koolearnvideolib;

import android.media.AudioManager;

/** What the four video-library screens' shared gesture and volume listeners call on their screen. */
interface VideoLibScreen {
	boolean controlsVisible();

	int screenWidth();

	int screenHeight();

	void hideControlBar();

	void showControlBar();

	void scheduleHide();

	void cancelHide();

	boolean isLeftEdge(float x);

	boolean isRightEdge(float x);

	void adjustBrightness(float delta);

	void adjustVolume(float delta);

	void showSeekOverlay(float progress);

	AudioManager audioManager();

	int maxVolume();
}
