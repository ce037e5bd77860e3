package com.ixleria.android.mycourse.view;

import android.content.Intent;

import com.ixleria.android.R;
import com.ixleria.android.downloading.activity.IxleriaDownLoadingActivity;
import com.ixleria.android.mycourse.PopupMenuHelper;

/** The my-course screen's menu: edit the lists, or open the account's downloads. */
class PopupMenuListener2 implements PopupMenuHelper.PopupMenuListener {
    private final MyCourseActivity activity;

    PopupMenuListener2(MyCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(int menuItemId) {
        if (menuItemId == R.id.popopwindow_item_edit_text) {
            activity.switchToEditMode();
        } else if (menuItemId == R.id.popopwindow_item_download_text) {
            activity.startActivity(new Intent(activity, IxleriaDownLoadingActivity.class)
                    .putExtra("account_id", activity.accountId).putExtra("product_id", (long) activity.productId));
        }
        return true;
    }
}
