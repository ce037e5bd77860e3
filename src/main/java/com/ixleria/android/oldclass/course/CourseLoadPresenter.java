/*
 * Abstract presenter for the course screen: an implementation loads one user's courses for one
 * account and reports the result to the attached BaseView.
 */
package com.ixleria.android.oldclass.course;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class CourseLoadPresenter extends BasePresenter<BaseView> {

    public abstract void loadCourses(String userId, long accountId, String productName, boolean isVip);
}
