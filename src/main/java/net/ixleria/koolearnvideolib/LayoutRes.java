/*
 * Collects the layout ids the video library inflates, each copied from the app's R entry of the
 * same name, so library screens refer to layouts through this class rather than the app's R
 * directly.
 */
package net.ixleria.koolearnvideolib;

import com.ixleria.android.R;

/** The library's layout resources, which live in the app's R. */
final class LayoutRes {
	/**
	 * In alphabetical order, so a new layout goes in its sorted place.
	 */
	static final int activity_main_video_lib = R.layout.activity_main_video_lib;
	static final int activity_main_video_nest_lib = R.layout.activity_main_video_nest_lib;
	static final int activity_main_video_nest_title_lib = R.layout.activity_main_video_nest_title_lib;
	static final int b_activity_main_video_lib = R.layout.b_activity_main_video_lib;
	static final int b_activity_main_video_nest_lib = R.layout.b_activity_main_video_nest_lib;
	static final int b_activity_main_video_nest_title_lib = R.layout.b_activity_main_video_nest_title_lib;
	static final int b_progressdialog_video_lib = R.layout.b_progressdialog_video_lib;
	static final int controler_video_lib = R.layout.controler_video_lib;
	static final int main_video_error_lib = R.layout.main_video_error_lib;
	static final int main_video_extview_lib = R.layout.main_video_extview_lib;
	static final int main_video_titlebar_lib = R.layout.main_video_titlebar_lib;
	static final int progressdialog_video_lib = R.layout.progressdialog_video_lib;

	/**
	 * Private, so no other class creates an instance; the class only holds constants.
	 */
	private LayoutRes() {
	}
}
