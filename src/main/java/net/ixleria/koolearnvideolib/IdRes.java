/*
 * Gathers the view ids that the video library's screens and controls look up, each copied from the
 * app's R entry of the same name, so library code shares one set of ids through this class.
 * Renaming an id in a layout means renaming it here as well.
 */
package net.ixleria.koolearnvideolib;

import com.ixleria.android.R;

/** The library's id resources, which live in the app's R. */
final class IdRes {
	/**
	 * In alphabetical order, so a new id goes in its sorted place.
	 */
	static final int b_lib_video_bvideoview = R.id.b_lib_video_bvideoview;
	static final int b_lib_video_nest_bg_iv = R.id.b_lib_video_nest_bg_iv;
	static final int b_lib_video_nest_bvideoview = R.id.b_lib_video_nest_bvideoview;
	static final int b_main_video_nest_root_framelayout = R.id.b_main_video_nest_root_framelayout;
	static final int b_main_video_root_framelayout = R.id.b_main_video_root_framelayout;
	static final int control_fullscreen_btn = R.id.control_fullscreen_btn;
	static final int control_next_btn = R.id.control_next_btn;
	static final int control_play_btn = R.id.control_play_btn;
	static final int control_volume_btn = R.id.control_volume_btn;
	static final int duration = R.id.duration;
	static final int has_played = R.id.has_played;
	static final int koolearnviedolib_progress_cache_tv = R.id.koolearnviedolib_progress_cache_tv;
	static final int koolearnviedolib_progress_kbps_tv = R.id.koolearnviedolib_progress_kbps_tv;
	static final int lib_video_customervideo = R.id.lib_video_customervideo;
	static final int lib_video_nest_customervideo = R.id.lib_video_nest_customervideo;
	static final int lib_video_nest_title = R.id.lib_video_nest_title;
	static final int main_video_control_centre_play_btn = R.id.main_video_control_centre_play_btn;
	static final int main_video_lib_back_btn = R.id.main_video_lib_back_btn;
	static final int main_video_lib_error_btn = R.id.main_video_lib_error_btn;
	static final int main_video_lib_error_tv = R.id.main_video_lib_error_tv;
	static final int main_video_lib_keep = R.id.main_video_lib_keep;
	static final int main_video_lib_title_tv = R.id.main_video_lib_title_tv;
	static final int main_video_nest_root_framelayout = R.id.main_video_nest_root_framelayout;
	static final int main_video_root_framelayout = R.id.main_video_root_framelayout;
	/**
	 * seek and seekbar are two distinct ids; each must match the layout that declares it.
	 */
	static final int seek = R.id.seek;
	static final int seekbar = R.id.seekbar;
	static final int txt_change_player = R.id.txt_change_player;

	/**
	 * Private, so no other class creates an instance; the class only holds constants.
	 */
	private IdRes() {
	}
}
