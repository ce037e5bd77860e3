package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.PopupMenuHelper;

/** The cache menu of a study-abroad course detail screen: edit the lists, or open the course's downloads. */
class CacheMenuClickListener implements PopupMenuHelper.PopupMenuListener {
    private final MyChuGuoCourseDetailBaseActivity<?> activity;

    CacheMenuClickListener(MyChuGuoCourseDetailBaseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(int menuItemId) {
        if (menuItemId == R.id.popopwindow_item_edit_text) {
            activity.showEditMode();
            return true;
        } else if (menuItemId == R.id.popopwindow_item_download_text) {
            activity.initPages();
            return true;
        }
        return false;
    }
}
