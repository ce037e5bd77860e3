package com.ixleria.android.mycourse.view;

import android.content.Intent;

import com.ixleria.android.downloading.activity.IxleriaDownLoadingActivity;
import com.ixleria.android.mycourse.PopupMenuHelper;

/** The my-course screen's menu: edit the lists, or open the account's downloads. */
class PopupMenuListener2 extends PopupMenuHelper.EditOrDownloads {
    PopupMenuListener2(MyCourseActivity activity) {
        super(activity::switchToEditMode, () -> activity.startActivity(new Intent(activity, IxleriaDownLoadingActivity.class)
                .putExtra("account_id", activity.accountId).putExtra("product_id", (long) activity.productId)));
    }
}
