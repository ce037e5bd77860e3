package com.ixleria.android.mycourse.view;

import com.ixleria.android.model.SharkVideoBean;

import java.util.ArrayList;

/** The not-on-wifi prompt of a shark course screen: go on plays the list from the position. */
class WifiConfirmListener extends OkPromptListener {
    WifiConfirmListener(MyBaseSharkCourseActivity<?> activity, ArrayList<SharkVideoBean> list, int position) {
        super(() -> activity.playVideo(list, position));
    }
}
