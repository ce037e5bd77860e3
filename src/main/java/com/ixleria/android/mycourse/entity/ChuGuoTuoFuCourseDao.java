package com.ixleria.android.mycourse.entity;

import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.List;

/** The TOEFL detail screen's loaded lessons: all of the module's, and the downloaded ones. */
public class ChuGuoTuoFuCourseDao {
    public List<ChuGuoTuoFuCourse> allList;
    public List<ChuGuoTuoFuCourse> downList;

    public ChuGuoTuoFuCourseDao(List<ChuGuoTuoFuCourse> allList, List<ChuGuoTuoFuCourse> downList) {
        this.allList = allList;
        this.downList = downList;
    }
}
