package com.ixleria.android.mycourse.view;

import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.util.materialdialog.IPromptDilaog;

import java.util.ArrayList;

/** The not-on-wifi prompt of a shark course screen: go on plays the list from the position. */
class WifiConfirmListener implements IPromptDilaog {
    private final MyBaseSharkCourseActivity<?> activity;
    private final ArrayList<SharkVideoBean> list;
    private final int position;

    WifiConfirmListener(MyBaseSharkCourseActivity<?> activity, ArrayList<SharkVideoBean> list, int position) {
        this.activity = activity;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onOK() {
        activity.playVideo(list, position);
    }

    @Override
    public void onCancle() {
    }
}
