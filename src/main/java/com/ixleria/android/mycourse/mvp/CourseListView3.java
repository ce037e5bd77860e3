package com.ixleria.android.mycourse.mvp;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * The shark course screen, as its course tabs see it.
 */
public interface CourseListView3<T> {

    /** A course row was opened in tab type (1 all, 2 downloaded), with the course's downloads. */
    void onCourseSelected(T course, int type, List<IxleriaDownLoadInfo> infos);

    void updateSelectAll(int count, boolean isAllSelected);
}
