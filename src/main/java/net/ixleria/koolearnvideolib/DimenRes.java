package net.ixleria.koolearnvideolib;

import com.ixleria.android.R;

/** The library's dimen resources, which live in the app's R. */
final class DimenRes {
	static final int lib_title_height = R.dimen.lib_title_height;

	private DimenRes() {
	}
}
