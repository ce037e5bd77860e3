/*
 * Actions a course screen can ask of its controller: start, pause and delete unit or course
 * downloads, singly or in bulk; request exam, exam-result and wrong-note pages; check whether a
 * unit is playable; and collect a product's videos. CourseController.createUiCallbacks returns one
 * implementation per attached screen. That implementation hands most work to background tasks and
 * reports back through the display or toasts.
 */
package com.ixleria.android.controllers;

import android.content.Context;

import com.ixleria.android.model.Bought;
import com.ixleria.android.model.Course;
import com.ixleria.android.model.CourseUnit;
import com.ixleria.android.model.NodeElement;
import com.ixleria.android.mycourse.download.queue.DownloadQueueItem;
import com.ixleria.android.player.VideoInfo;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;
import java.util.List;

public interface CourseController$CourseUicallbacks {

	void deleteUnitDownloaded(List<NodeElement<Green_CourseUnit>> downloadUnit, 
			long product_id);

	void startUnitDownload(List<NodeElement<Green_CourseUnit>> startDownloadUnit,long course_id);

	void deleteQueueAllUnitDownload(List<NodeElement<Green_CourseUnit>> downloadUnit, Context context);

	void deleteQueueDownloadUnit(List<NodeElement<Green_CourseUnit>> downloadUnit,
			NodeElement<Green_CourseUnit> element);

	void deleteUnitDownload(CourseUnit unit, Context context);

	void startUnitDelete(List<NodeElement<Course>> units);

	void startCourseDownload(List<NodeElement<Green_Course>> units,
			long accountId, Context context);

	void deleteQueueDownloadUnit(DownloadQueueItem item);

	void startUnitDownload(Green_CourseUnit courseUnit, Context context);

	/**
	 * 停止下载单个课程单元
	 * 
	 * @param unit
	 * @param context
	 */
	void pauseUnitDownload(Green_CourseUnit unit, Context context);

	void startCourseDeleteDownload(List<NodeElement<Green_Course>> units,
			Bought bought);

	void onOperateCourseFinish(List<NodeElement<Green_Course>> units, long product_id);

	/**
	 * In the controller's implementation, RequestCode is stored as the unit's state for accountId
	 * before the request is posted.
	 */
	void requestWrongNote(long accountId, Green_CourseUnit unit, int RequestCode);

	void requestExamResult(long accountId, Green_CourseUnit unit, int product_id,
			int version_id);

	void requestExam(long accountId, Green_CourseUnit unit, int request_code);

	/**
	 * Returns true only when the unit can be played in the app; each false return in the
	 * controller's implementation also shows a toast.
	 */
	boolean judeUnSupportPlay(Green_CourseUnit greenCourseUnit);

	void getAllProductVideo(ArrayList<VideoInfo> videoInfos, long product_id,long account_id,
			long last_parent_unit_id);

	void deleteQueueAllUnitDownloading(List<Green_CourseUnit> downloadUnit, Context context);

	void pauseAllUnitDownloading(List<Green_CourseUnit> downloadedUnit,
			Context context);

	void startQueueAllUnitDownloading(List<Green_CourseUnit> downloadedUnit,
			Context context);

	void startQueueAllUnitDownload(List<NodeElement<Green_CourseUnit>> unitDownload,
			Context context);

	void pauseAllUnitDownload(List<NodeElement<Green_CourseUnit>> unitDownload,
			Context context);

}
