/*
 * Contract for a general course presenter tied to a BaseView: course detail loads with or without
 * a subject id, course info loads and a prefetch, and a fetch of a product's service list.
 */
package com.ixleria.android.course.generalcourse;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class BaseGeneralCoursePresenter extends BasePresenter<BaseView> {

    public abstract void loadCourseDetail(int learnType, String userId, long userProductId, long productId, String courseId, long subjectId, boolean useLocalCache);
    /**
     * Variant that takes no subject id.
     */
    public abstract void loadCourseDetailDefault(int learnType, String userId, long userProductId, long productId, String courseId, boolean useLocalCache);
    public abstract void loadServiceList(long productid);
    public abstract void loadCourseInfo(String userId, long userProductId, long productId, long courseId, boolean useLocalCache);
    public abstract void prefetchCourseInfo(String userId, long userProductId, long productId, long courseId, boolean useLocalCache);
}
