package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.util.materialdialog.IPromptDilaog;

/** The course-updated prompt of a study-abroad course detail screen: refresh reads the course again. */
public class RefreshCourseDialogListener implements IPromptDilaog {
    private final MyChuGuoCourseDetailBaseActivity<?> activity;

    public RefreshCourseDialogListener(MyChuGuoCourseDetailBaseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onOK() {
        activity.downloadManager.loadCourses(activity.productId, activity.courseId);
    }

    @Override
    public void onCancle() {
    }
}
