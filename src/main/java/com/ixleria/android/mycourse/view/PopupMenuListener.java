package com.ixleria.android.mycourse.view;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.PopupMenuHelper;

/** The toolbar menu of a shark course screen: edit the lists, or open the course's downloads. */
class PopupMenuListener implements PopupMenuHelper.PopupMenuListener {
    private final MyBaseSharkCourseActivity<?> activity;

    PopupMenuListener(MyBaseSharkCourseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(int menuItemId) {
        if (menuItemId == R.id.popopwindow_item_edit_text) {
            activity.enterEditMode();
            return true;
        } else if (menuItemId == R.id.popopwindow_item_download_text) {
            activity.openDownloadingPage();
            return true;
        }
        return false;
    }
}
