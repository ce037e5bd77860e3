package com.ixleria.android.mycourse.contract.callback;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

/**
 * The study-abroad course detail screen, as its course tabs see it.
 */
public interface CourseTabCallback {

    void onFragmentCreated();

    /** A course row was opened in tab type (1 all, 2 downloaded), with the course's downloads. */
    void onItemDownload(Object course, int type, List<IxleriaDownLoadInfo> infos);

    void updateSelectAllIcon(int count, boolean isAllSelected);
}
