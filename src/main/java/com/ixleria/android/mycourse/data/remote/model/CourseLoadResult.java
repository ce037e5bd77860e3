package com.ixleria.android.mycourse.data.remote.model;

import com.ixleria.android.model.GaoKaoCourseList;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.List;

/** A loaded shark GaoKao course: the course (its lessons, services and city) and its downloaded lessons. */
public class CourseLoadResult {

    public final GaoKaoCourseList response;
    public final List<SharkGaoKaoCourse> courses;

    public CourseLoadResult(GaoKaoCourseList response, List<SharkGaoKaoCourse> courses) {
        this.response = response;
        this.courses = courses;
    }
}
