/*
 * Carries three lists of Green_GeneralCourseUnit (all units, downloaded units and the unLearnning
 * list) with plain getters and setters, and implements Serializable.
 */
package com.ixleria.android.model;

import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.io.Serializable;
import java.util.List;

public class GeneralCourseUnitList implements Serializable {

    /**
     * No list has an initializer, so each is null until its setter runs, and callers must check
     * before iterating.
     */
    private List<Green_GeneralCourseUnit> allUnitList;
    private List<Green_GeneralCourseUnit> downloadedList;
    private List<Green_GeneralCourseUnit> unLearnningList;

    public List<Green_GeneralCourseUnit> getAllUnitList() {
        return allUnitList;
    }

    public void setAllUnitList(List<Green_GeneralCourseUnit> allUnitList) {
        this.allUnitList = allUnitList;
    }

    public List<Green_GeneralCourseUnit> getDownloadedList() {
        return downloadedList;
    }

    public void setDownloadedList(List<Green_GeneralCourseUnit> downloadedList) {
        this.downloadedList = downloadedList;
    }

    public List<Green_GeneralCourseUnit> getUnLearnningList() {
        return unLearnningList;
    }

    public void setUnLearnningList(List<Green_GeneralCourseUnit> unLearnningList) {
        this.unLearnningList = unLearnningList;
    }

}
