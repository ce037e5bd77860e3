/*
 * Confirming the off-Wi-Fi prompt plays the lesson through the screen's presenter, or does nothing
 * while there is none.
 */
package com.ixleria.android.mycourseunit.view;

import com.ixleria.android.mycourse.view.OkPromptListener;
import com.ixleria.greendao.dao.Green_CourseUnit;

/** "Play off Wi-Fi?": continuing plays the lesson. */
class WifiDialogListener extends OkPromptListener {
    WifiDialogListener(MyCourseUnitActivity activity, Green_CourseUnit unit) {
        super(() -> {
            if (activity.unitPresenter != null) activity.unitPresenter.playUnit(unit);
        });
    }
}
