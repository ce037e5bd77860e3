package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.mycourse.PopupMenuHelper;

/** The cache menu of a study-abroad course detail screen: edit the lists, or open the course's downloads. */
class CacheMenuClickListener extends PopupMenuHelper.EditOrDownloads {
    CacheMenuClickListener(MyChuGuoCourseDetailBaseActivity<?> activity) {
        super(activity::showEditMode, activity::initPages);
    }
}
