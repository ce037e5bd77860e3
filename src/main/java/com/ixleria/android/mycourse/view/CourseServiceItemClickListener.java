package com.ixleria.android.mycourse.view;

/**
 * A tap on a row of the old-class services tab opens the service's web page (action type 2), as
 * the other course services tabs do (ServiceItemClickListener).
 */
class CourseServiceItemClickListener extends ServiceItemClickListener {
    CourseServiceItemClickListener(IxleriaCourseServiceFragment fragment) {
        super(fragment, () -> fragment.courseServices);
    }
}
