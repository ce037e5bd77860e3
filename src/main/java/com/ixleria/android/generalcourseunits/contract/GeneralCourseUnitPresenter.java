package com.ixleria.android.generalcourseunits.contract;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.Green_GeneralCourse;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.List;

/**
 * Loads a general course's units, plays them and adds or deletes their downloads.
 */
public interface GeneralCourseUnitPresenter {

    void attachView(GeneralCourseUnitView view);

    void detachView();

    /** Loads the units of the course the view names (getUnitParams). */
    void loadData();

    /** Loads the units again after their downloads changed. */
    void reloadUnits(Green_GeneralCourse course, long productId, long courseId);

    /** mode 1: the all-units tab, 2: the downloaded tab. */
    void playVideo(List<Green_GeneralCourseUnit> units, Green_GeneralCourseUnit unit, int mode, List<IxleriaDownLoadInfo> infos);

    void addDownloads(List<Green_GeneralCourseUnit> units, long productId, long courseId);

    void deleteDownloads(List<Green_GeneralCourseUnit> units, long productId, long courseId);
}
