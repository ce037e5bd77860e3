package com.ixleria.android.livecourseunit.contract;

import com.ixleria.android.course.live.model.LiveBean;

/**
 * Loads the units of a live course object (a LiveCourse or LiveShark) and enters the room of the
 * unit the user taps.
 */
public abstract class LiveCourseUnitPresenter {
    private LiveCourseUnitView view;

    public void attachView(LiveCourseUnitView view) {
        this.view = view;
    }

    public LiveCourseUnitView getView() {
        return view;
    }

    public abstract void loadData(Object liveObject);

    public abstract void enterRoom(LiveBean unit);
}
