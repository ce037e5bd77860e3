package cn.ixleria.share;

/** The screen that opened a SharePopup: told when the popup closes, to restore its own views. */
public interface ShareActionListener {
	void initAudio();
}
