/*
 * Presenter contract for the elective course list screen, used by XuanXiuCourseListActivity.
 */
package com.ixleria.android.course_xuanxiu;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class XuanXiuCoursePresenter extends BasePresenter<BaseView> {
    public abstract void loadCourses(long userProductId, long productId, String orderNo, int seasonId, int productLine, boolean loadFromNetwork);

}
