package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.mycourse.view.OkPromptListener;

/** The course-updated prompt of a study-abroad course detail screen: refresh reads the course again. */
public class RefreshCourseDialogListener extends OkPromptListener {
    public RefreshCourseDialogListener(MyChuGuoCourseDetailBaseActivity<?> activity) {
        super(() -> activity.downloadManager.loadCourses(activity.productId, activity.courseId));
    }
}
