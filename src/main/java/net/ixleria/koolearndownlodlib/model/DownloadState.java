package net.ixleria.koolearndownlodlib.model;

import com.ixleria.downLoad.DownLoadTaskState;

/** The old course download's states, by the download engine's codes (DownLoadTaskState). */
public enum DownloadState {
	WAIT(DownLoadTaskState.WAIT.code),
	LOADING(DownLoadTaskState.STARTED.code),
	PAUSE(DownLoadTaskState.PAUSED.code);

	public final int value;

	DownloadState(int value) {
		this.value = value;
	}
}
