package com.ixleria.android.mycourseunit.view;

import android.content.Intent;

import com.ixleria.android.downloading.activity.IxleriaDownLoadingActivity;
import com.ixleria.android.mycourse.PopupMenuHelper;

/**
 * The unit screen's menu: edit the lists, or open the course's downloads (the download list
 * reads the account and, as its course, the service).
 */
class EditMenuListener extends PopupMenuHelper.EditOrDownloads {
    EditMenuListener(MyCourseUnitActivity activity) {
        super(activity::showEditMode, () -> activity.startActivity(new Intent(activity, IxleriaDownLoadingActivity.class)
                .putExtra("account_id", activity.accountId).putExtra("product_id", activity.serviceId)));
    }
}
