package net.ixleria.koolearnvideolib;

/** Told by IxleriaVideoView when the video's size is known or changes. */
public interface OnVideoSizeChangeListener {
	void onVideoSizeChanged();
}
