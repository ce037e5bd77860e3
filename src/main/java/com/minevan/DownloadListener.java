/*
 * Callbacks a download task sends its owner, keyed by room id: status and progress percents, sizes
 * in megabytes or in bytes, speed, numeric error codes, completion, and onInit to have the task
 * set up again.
 */
package com.minevan;

import android.content.Context;

public interface DownloadListener {
	public void onInit(Context context, DownRoomParams downRoom);
	public void onSpeed(String roomId, int progressPercent);
	public void onSizeUpdate(String roomId, Double downloadedSize, Double totalSize);
	public void onProgress(String roomId, String taskId, int progressPercent);
	public void onFileSize(String roomId, String taskId, long size);
	public void onError(String roomId, String taskId, int errorCode);
	public void onStatus(String roomId, int progressPercent);
	public void onFinished(String roomId);
}
