/*
 * Handles the popup's choice for one lesson through the screen's presenter. Play sends the lesson
 * to playUnit; download queues it alone unless the space given when the popup opened was zero or
 * less.
 */
package com.ixleria.android.mycourseunit.view;

import com.ixleria.android.view.BottomPopupWindow;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.Collections;

/** The lesson's bottom menu: play it online, or download it when the device has room. */
class DownloadPopupListener implements BottomPopupWindow.OnItemClickListener {
    private final MyCourseUnitActivity activity;
    private final long freeSpace;
    private final Green_CourseUnit unit;

    DownloadPopupListener(MyCourseUnitActivity activity, long freeSpace, Green_CourseUnit unit) {
        this.activity = activity;
        this.freeSpace = freeSpace;
        this.unit = unit;
    }

    @Override
    public void onItemClick(int item) {
        // With no presenter yet, the tap does nothing.
        if (activity.unitPresenter == null) return;
        if (item == BottomPopupWindow.ITEM_PLAY) {
            activity.unitPresenter.playUnit(unit);
        } else if (item == BottomPopupWindow.ITEM_DOWNLOAD) {
            // freeSpace was fixed when the listener was built and is not measured again here.
            if (freeSpace <= 0) {
                activity.showToast("缓存空间不足");
                return;
            }
            activity.unitPresenter.downloadUnits(Collections.singletonList(unit), activity.accountId, activity.productId);
        }
    }
}
