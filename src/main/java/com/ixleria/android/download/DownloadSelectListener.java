/*
 * Declares a callback that receives a new boolean selection flag.
 */
package com.ixleria.android.download;

public interface DownloadSelectListener {
	void onSelectChanged(boolean selected);
}
