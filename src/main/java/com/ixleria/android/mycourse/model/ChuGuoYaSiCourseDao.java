package com.ixleria.android.mycourse.model;

import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.List;

/** The IELTS detail screen's loaded lessons: all of the module's, and the downloaded ones. */
public class ChuGuoYaSiCourseDao {
    public List<ChuGuoYaSiCourse> allCourses;
    public List<ChuGuoYaSiCourse> downCourses;

    public ChuGuoYaSiCourseDao(List<ChuGuoYaSiCourse> allCourses, List<ChuGuoYaSiCourse> downCourses) {
        this.allCourses = allCourses;
        this.downCourses = downCourses;
    }
}
