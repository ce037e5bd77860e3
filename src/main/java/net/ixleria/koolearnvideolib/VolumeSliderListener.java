package net.ixleria.koolearnvideolib;

import android.media.AudioManager;
import android.widget.SeekBar;

/** The volume slider (0-100) sets the music volume; the controls stay shown while it is dragged. */
class VolumeSliderListener implements SeekBar.OnSeekBarChangeListener {
	private final VideoLibScreen screen;

	VolumeSliderListener(VideoLibScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			int volume = progress * screen.maxVolume() / 100;
			screen.audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			volumeSet(volume);
		}
	}

	/** A screen that keeps the volume it starts its volume gesture from takes the new one here. */
	void volumeSet(int volume) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		screen.cancelHide();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		screen.scheduleHide();
	}
}
