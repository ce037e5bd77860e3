/*
 * Holds the three lists of a loaded shark KaoYan course in one object, so they travel together as
 * the data of a single event; it only stores them and returns them.
 */
package com.ixleria.android.mycourse.model.shark.bean;

import com.ixleria.greendao.dao.CourseService;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.List;

/**
 * A loaded shark KaoYan course for its screen's tabs: all lessons, the downloaded ones, the
 * services.
 */
public class CourseListPayload {

    private final List<SharkKaoYanCourse> allList;
    private final List<SharkKaoYanCourse> downList;
    private final List<CourseService> serviceList;

    /**
     * Each list is kept as given, with no copy and no null check, so a caller that changes a list
     * afterwards changes what the getters return.
     */
    public CourseListPayload(List<SharkKaoYanCourse> allList, List<SharkKaoYanCourse> downList, List<CourseService> serviceList) {
        this.allList = allList;
        this.downList = downList;
        this.serviceList = serviceList;
    }

    public List<SharkKaoYanCourse> getAllList() {
        return allList;
    }

    public List<SharkKaoYanCourse> getDownList() {
        return downList;
    }

    public List<CourseService> getServiceList() {
        return serviceList;
    }
}
