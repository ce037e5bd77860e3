package com.ixleria.android.mycourse.view;

import com.ixleria.android.util.materialdialog.IPromptDilaog;

/** The my-course screen's prompts: "play off Wi-Fi?" goes on to play the course. */
class DialogEnumListener implements IPromptDilaog {
    private final MyCourseActivity activity;
    private final MyCourseActivity.DialogEnum type;

    DialogEnumListener(MyCourseActivity activity, MyCourseActivity.DialogEnum type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onOK() {
        if (type == MyCourseActivity.DialogEnum.NET && activity.presenter7 != null) {
            activity.presenter7.playCourse(activity.bought);
        }
    }

    @Override
    public void onCancle() {
    }
}
