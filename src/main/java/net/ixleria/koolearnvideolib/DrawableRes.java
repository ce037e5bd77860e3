/*
 * Holds the drawable ids the video library uses, each copied from the app's R entry of the same
 * name, so library code reaches them through this one class; a renamed resource must be renamed
 * here too.
 */
package net.ixleria.koolearnvideolib;

import com.ixleria.android.R;

/** The library's drawable resources, which live in the app's R. */
final class DrawableRes {
	/**
	 * Kept in alphabetical order.
	 */
	static final int control_centre_play_style = R.drawable.control_centre_play_style;
	static final int control_fullscreen_in_btn_style = R.drawable.control_fullscreen_in_btn_style;
	static final int control_fullscreen_out_btn_style = R.drawable.control_fullscreen_out_btn_style;
	static final int control_pause_style = R.drawable.control_pause_style;
	static final int control_play_style = R.drawable.control_play_style;
	static final int main_video_lib_brightness = R.drawable.main_video_lib_brightness;
	static final int main_video_lib_keep_keeped = R.drawable.main_video_lib_keep_keeped;
	static final int main_video_lib_toleft = R.drawable.main_video_lib_toleft;
	static final int main_video_lib_toright = R.drawable.main_video_lib_toright;
	static final int main_video_lib_volumn = R.drawable.main_video_lib_volumn;

	/**
	 * Private, so no other class creates an instance; the class only holds constants.
	 */
	private DrawableRes() {
	}
}
