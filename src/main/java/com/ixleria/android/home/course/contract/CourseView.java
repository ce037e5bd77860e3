/*
 * Screen contract for the course list, adding a text message display to the base view.
 */
package com.ixleria.android.home.course.contract;

import com.ixleria.android.message.BaseView;

public interface CourseView extends BaseView {
    void showMessage(String message);
}
