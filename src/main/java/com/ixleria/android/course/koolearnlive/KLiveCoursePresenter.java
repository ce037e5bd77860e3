package com.ixleria.android.course.koolearnlive;

import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.message.BasePresenter;

/**
 * Loads live course lists and live room parameters for a LiveCourseView.
 */
public abstract class KLiveCoursePresenter extends BasePresenter<LiveCourseView> {

    public abstract void loadLiveCourses(int courseType, String userId, long accountId, String title, boolean showLoadingDialog);

    /**
     * KLiveCourseActivity passes 1011 for a live in progress and 1012 for replay.
     */
    public abstract void loadLiveParam(int liveType, int liveId, int enterType);

}
