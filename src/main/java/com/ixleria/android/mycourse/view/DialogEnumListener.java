package com.ixleria.android.mycourse.view;

/** The my-course screen's prompts: "play off Wi-Fi?" goes on to play the course. */
class DialogEnumListener extends OkPromptListener {
    DialogEnumListener(MyCourseActivity activity, MyCourseActivity.DialogEnum type) {
        super(() -> {
            if (type == MyCourseActivity.DialogEnum.NET && activity.coursePresenter != null) {
                activity.coursePresenter.playCourse(activity.bought);
            }
        });
    }
}
