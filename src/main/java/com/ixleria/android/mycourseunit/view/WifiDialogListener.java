package com.ixleria.android.mycourseunit.view;

import com.ixleria.android.util.materialdialog.IPromptDilaog;
import com.ixleria.greendao.dao.Green_CourseUnit;

/** "Play off Wi-Fi?": continuing plays the lesson. */
class WifiDialogListener implements IPromptDilaog {
    private final MyCourseUnitActivity activity;
    private final Green_CourseUnit unit;

    WifiDialogListener(MyCourseUnitActivity activity, Green_CourseUnit unit) {
        this.activity = activity;
        this.unit = unit;
    }

    @Override
    public void onOK() {
        if (activity.presenter9 != null) activity.presenter9.playUnit(unit);
    }

    @Override
    public void onCancle() {
    }
}
