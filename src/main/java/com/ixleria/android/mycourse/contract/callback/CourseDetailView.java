package com.ixleria.android.mycourse.contract.callback;

import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.mycourse.mvp.CoursePageView;

/**
 * The study-abroad course detail screen, as its CourseDownloadManager and receivers see it: the
 * course screen's page view, with the pushes of its course (an update to refresh, a finished
 * lesson, the module's recommendations).
 */
public interface CourseDetailView<T> extends CoursePageView<T> {

    /** The course changed: the screen offers to read it again. */
    void onRefreshRequested();

    /** A lesson ended: the screen asks for the recommendations that go on from it. */
    void onLoadMoreRequested();

    /** The module's recommendations (canRefresh: with a "go on learning" choice) and their text. */
    void onPushReceived(boolean canRefresh, ChuGuoGetRecommendEntity entity, String tip);
}
