/*
 * Carries three lists of Green_CourseUnit (all units, downloaded units and the unLearnning list)
 * together with a last-learning id, using plain getters and setters.
 */
package com.ixleria.android.model;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.io.Serializable;
import java.util.List;

public class CourseUnitList implements Serializable {

    /**
     * None of the three lists has an initializer, so each is null until its setter runs; callers
     * must check before iterating.
     */
    private List<Green_CourseUnit> allUnitList;
    private List<Green_CourseUnit> downloadedList;
    private List<Green_CourseUnit> unLearnningList;

    /**
     * A long that is 0 until set.
     */
    private long last_learning_id;

    public List<Green_CourseUnit> getAllUnitList() {
        return allUnitList;
    }

    public void setAllUnitList(List<Green_CourseUnit> allUnitList) {
        this.allUnitList = allUnitList;
    }

    public List<Green_CourseUnit> getDownloadedList() {
        return downloadedList;
    }

    public void setDownloadedList(List<Green_CourseUnit> downloadedList) {
        this.downloadedList = downloadedList;
    }

    public List<Green_CourseUnit> getUnLearnningList() {
        return unLearnningList;
    }

    public void setUnLearnningList(List<Green_CourseUnit> unLearnningList) {
        this.unLearnningList = unLearnningList;
    }


    public long getLast_learning_id() {
        return last_learning_id;
    }

    public void setLast_learning_id(long last_learning_id) {
        this.last_learning_id = last_learning_id;
    }
}
