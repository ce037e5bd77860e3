package com.ixleria.android.mycourseunit.view;

import android.content.Intent;

import com.ixleria.android.R;
import com.ixleria.android.downloading.activity.IxleriaDownLoadingActivity;
import com.ixleria.android.mycourse.PopupMenuHelper;

/**
 * The unit screen's menu: edit the lists, or open the course's downloads (the download list
 * reads the account and, as its course, the service).
 */
class EditMenuListener implements PopupMenuHelper.PopupMenuListener {
    private final MyCourseUnitActivity activity;

    EditMenuListener(MyCourseUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(int menuItemId) {
        if (menuItemId == R.id.popopwindow_item_edit_text) {
            activity.showEditMode();
        } else if (menuItemId == R.id.popopwindow_item_download_text) {
            activity.startActivity(new Intent(activity, IxleriaDownLoadingActivity.class)
                    .putExtra("account_id", activity.accountId).putExtra("product_id", activity.serviceId));
        }
        return true;
    }
}
