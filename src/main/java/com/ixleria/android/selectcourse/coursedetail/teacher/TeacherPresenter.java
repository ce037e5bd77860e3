package com.ixleria.android.selectcourse.coursedetail.teacher;

/**
 * Loads a product's teachers for TeacherView.
 */
public interface TeacherPresenter {

    void attach(TeacherView view);

    void detach();

    void loadTeachers(String productId, String versionId);
}
