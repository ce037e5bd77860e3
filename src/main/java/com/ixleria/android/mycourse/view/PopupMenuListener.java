package com.ixleria.android.mycourse.view;

import com.ixleria.android.mycourse.PopupMenuHelper;

/** The toolbar menu of a shark course screen: edit the lists, or open the course's downloads. */
class PopupMenuListener extends PopupMenuHelper.EditOrDownloads {
    PopupMenuListener(MyBaseSharkCourseActivity<?> activity) {
        super(activity::enterEditMode, activity::openDownloadingPage);
    }
}
