package com.ixleria.android.mycourseunit.view;

import android.content.Intent;

import com.ixleria.android.downloading.activity.IxleriaDownLoadingActivity;
import com.ixleria.android.mycourse.PopupMenuHelper;

/** The unit screen's menu: edit the lists, or open the downloads of the account's product. */
class EditMenuListener extends PopupMenuHelper.EditOrDownloads {
    EditMenuListener(MyCourseUnitActivity activity) {
        super(activity::showEditMode, () -> activity.startActivity(new Intent(activity, IxleriaDownLoadingActivity.class)
                .putExtra("account_id", activity.accountId).putExtra("product_id", (long) activity.productId)));
    }
}
