/*
 * Declares, as an abstract presenter bound to a BaseView, five course requests (node access, node
 * progress, study record, course nodes and play updates) with no implementation of its own.
 */
package com.ixleria.android.course;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class CourseContract extends BasePresenter<BaseView> {

    public abstract void requestNodeAccess(long courseId, String nodeKey);

    public abstract void requestNodeProgress(long courseId, String nodeKey, int studyProgress);

    public abstract void requestStudyRecord(String nodeViews, long nodeId);

    public abstract void requestCourseNodes(long product, long courseId);

    public abstract void requestPlayUpdate(boolean finish, boolean isSeek, long courseId, long uuid, String nodesView, long currentPos);

}
