package com.ixleria.android.home.view;

import android.view.View;

/** The bought list's add-course button: the host switches to the course selection, where it can. */
class AddCourseClickListener implements View.OnClickListener {
    private final LearnCourseFragment fragment;

    AddCourseClickListener(LearnCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hostListener != null) {
            fragment.hostListener.switchToSelectCourse();
        }
    }
}
