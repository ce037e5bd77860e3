/*
 * Clears cached data held by the playback progress store and the image loader.
 */
package com.widget.Interface;

import com.utils.ImageLoaderHelper;
import com.utils.PlaybackProgressStore;

public class GKExternalInterface {
	/**
	 * 清除有可能框架内缓存的文件
	 */
	public static void cleanCache() {
		PlaybackProgressStore.getInstance().deleteFile();
		ImageLoaderHelper.getInstance().clearCache();
	}
}
