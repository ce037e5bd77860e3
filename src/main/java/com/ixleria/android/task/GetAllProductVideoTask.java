/*
 * Appends a VideoInfo for each video unit of the product's courses, as kept for the account in the
 * course tables, to the caller's list, then marks the display loaded. The list is filled in place
 * on a worker thread, so it is complete only once loading is reported.
 */
package com.ixleria.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixleria.android.ControllerDisplay;
import com.ixleria.android.data.LearningRecordStore;
import com.ixleria.android.player.VideoInfo;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;

/** Fills the player's list with the product's video units, in course order. */
public class GetAllProductVideoTask extends AsyncTask<Integer, Void, Void> {
	private final ControllerDisplay display;
	private final ArrayList<VideoInfo> videoInfos;
	private final long productId;
	private final long accountId;

	public GetAllProductVideoTask(ControllerDisplay display, Context context, ArrayList<VideoInfo> videoInfos,
			long productId, long accountId, long lastParentUnitId) {
		this.display = display;
		this.videoInfos = videoInfos;
		this.productId = productId;
		this.accountId = accountId;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		// The lookup takes an int product id, so productId is cast down.
		for (Green_Course course : LearningRecordStore.getInstance().getCourses((int) productId, accountId)) {
			for (Green_CourseUnit unit : course.getCourseUnitList()) {
				// Boolean.TRUE.equals treats a null isVideo as not a video instead of failing on
				// unboxing.
				if (Boolean.TRUE.equals(unit.getIsVideo())) {
					VideoInfo video = new VideoInfo();
					// Each entry's id is the unit id as text, and its subtitle is the course's
					// name.
					video.setId(String.valueOf(unit.getCu_id()));
					video.setTitle(unit.getCu_name());
					video.setSubtitle(course.getName());
					videoInfos.add(video);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		display.setLoaded(true);
	}
}
