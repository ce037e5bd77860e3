/*
 * Holds the three download actions the course tasks share. start builds a DownloadTaskInfo from
 * the unit and the user's download record and hands it to the DownloadTaskManager, while pause and
 * delete stop the task by the unit's id. delete also drops the stored download record and resets
 * the unit's state in the course tables. All three key the task by the unit id as text.
 */
package com.ixleria.android.task;

import android.content.Context;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.Green_CourseUnit;

import net.ixleria.koolearndownlodlib.model.DownloadState;
import net.ixleria.koolearndownlodlib.model.DownloadTaskInfo;
import net.ixleria.koolearndownlodlib.record.DownloadRecordManager;
import net.ixleria.koolearndownlodlib.task.DownloadTaskManager;
import net.ixleria.lib.net.NetworkManager;

/** Starts, stops and deletes a course unit's video download for the signed-in user (the course tasks). */
final class UnitDownloads {
	private UnitDownloads() {
	}

	/**
	 * Sets only the id and name that every action uses; start adds the rest.
	 */
	static DownloadTaskInfo info(Green_CourseUnit unit) {
		DownloadTaskInfo info = new DownloadTaskInfo();
		info.setId(String.valueOf(unit.getCu_id()));
		info.setName(unit.getCu_name());
		return info;
	}

	/** Starts the unit's download if the user's record names its service. */
	static void start(Context context, Green_CourseUnit unit) {
		String userId = UserManager.getInstance().getUserId();
		DownloadList record = LearningRecordStore.getInstance().getDownloadList(unit.getCu_id(), userId);
		// Without a service id the unit's state stays unchanged and nothing is handed to the
		// manager.
		if (record.getService_id() == null) {
			return;
		}
		DownloadTaskInfo info = info(unit);
		// The record's service id serves as both the parent id and the service id of the task.
		info.setParentId(String.valueOf(record.getService_id()));
		info.setServiceId(String.valueOf(record.getService_id()));
		info.setCurrentSize(unit.getProgressCurrent());
		info.setTotalSize(unit.getAllProgressNums());
		info.setUrl(NetworkManager.getInstance(IxleriaApp.getInstance()).generateVedioPath(
				"http://api.learning.example/product/play_video", String.valueOf(unit.getCu_id()),
				UserManager.getInstance().getSid(), String.valueOf(unit.getRecordId()),
				String.valueOf(record.getAccount_id())));
		unit.setDownloadState(DownloadState.LOADING.value);
		DownloadTaskManager.getInstance().start(context, info, userId);
	}

	static void pause(Context context, Green_CourseUnit unit) {
		unit.setDownloadState(DownloadState.PAUSE.value);
		DownloadTaskManager.getInstance().stop(context, info(unit));
	}

	static void delete(Context context, Green_CourseUnit unit) {
		DownloadTaskInfo info = info(unit);
		// The task is stopped before its record is deleted, so the order is stop first, then
		// record, then the unit's state.
		DownloadTaskManager.getInstance().stop(context, info);
		DownloadRecordManager.getInstance(context).delete(info, UserManager.getInstance().getUserKey());
		LearningRecordStore.getInstance().resetUnitState(unit.getCu_id(), UserManager.getInstance().getUserId());
	}
}
