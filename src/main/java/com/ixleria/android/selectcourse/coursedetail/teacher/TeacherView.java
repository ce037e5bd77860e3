/*
 * The teacher tab's contract for its presenter: a loading dialog around the request, a toast for
 * failure messages, and the loaded teachers.
 */
package com.ixleria.android.selectcourse.coursedetail.teacher;

import android.app.Activity;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.modle.ProductTeacher;

/**
 * The teacher tab as its presenter sees it.
 */
public interface TeacherView {

    Activity getHostActivity();

    void showToast(String msg);

    void showLoadingDialog();

    void hideLoadingDialog();

    void onMessageEvent(BusEvent event);

    void showTeachers(ProductTeacher teacher);
}
