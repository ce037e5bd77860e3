package com.ixleria.android.mycourseunit.presenter;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/**
 * Loads a course's units, plays them and adds or deletes their downloads.
 */
public interface CourseUnitPresenter {

    void attachView(CourseUnitView view);

    void detachView();

    /** Loads the units of the course the view names (getUnitParams). */
    void loadUnits();

    /** Loads the units again (their downloads or the last lesson changed). */
    void refreshUnits(long serviceId, long accountId, int productId);

    /** A lesson tapped: played from the device, or offered to play online or download. */
    void handleUnitClick(Green_CourseUnit unit);

    /** Plays the lesson among the course's lessons. */
    void playUnit(Green_CourseUnit unit);

    void downloadUnits(List<Green_CourseUnit> units, long accountId, int productId);

    void deleteUnits(List<Green_CourseUnit> units, long accountId, int productId);
}
