package net.ixleria.koolearnvideolib;

/** Told by IxleriaVideoView when a tap starts or pauses playback. */
public interface ControlChangeListener {
	void onPlayStateChanged(boolean playing);
}
