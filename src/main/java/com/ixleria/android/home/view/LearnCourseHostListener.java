package com.ixleria.android.home.view;

/** The screen that holds the bought list: it switches to the course selection (add a course). */
public interface LearnCourseHostListener {
    void switchToSelectCourse();
}
