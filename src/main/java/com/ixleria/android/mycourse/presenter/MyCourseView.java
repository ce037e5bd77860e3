package com.ixleria.android.mycourse.presenter;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.CourseList;
import com.ixleria.android.model.VideoBean;
import com.ixleria.greendao.dao.Green_Course;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The my-course screen, as its presenter sees it.
 */
public interface MyCourseView {

    Context getContext();

    Activity getActivity();

    void showMessage(String msg);

    /** A load begins (the screen shows its loading mark). */
    void showProgress();

    /** A load ended (the loading mark goes). */
    void refreshData();

    void onCourseEvent(BusEvent event);

    void playVideos(ArrayList<VideoBean> videobeans, int lastWatchPosition);

    void onCourseListEmpty(CourseList courseList);

    void showCourseList(CourseList courseList);

    /** product_id, account_id and version_id of the bought course. */
    HashMap<String, Object> getRequestParams();

    void exitEditMode(boolean iconGone, boolean refresh);

    void showDownloadedCourses(List<Green_Course> downloadedCourseList);

    void onDataRefresh();
}
