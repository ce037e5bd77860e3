package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.util.materialdialog.IPromptDilaog;

import java.util.ArrayList;

/** The not-on-wifi prompt of a study-abroad course detail screen: go on plays the list from the index. */
public class WifiPlayDialogListener implements IPromptDilaog {
    private final MyChuGuoCourseDetailBaseActivity<?> activity;
    private final ArrayList<SharkVideoBean> videos;
    private final int index;

    public WifiPlayDialogListener(MyChuGuoCourseDetailBaseActivity<?> activity, ArrayList<SharkVideoBean> videos, int index) {
        this.activity = activity;
        this.videos = videos;
        this.index = index;
    }

    @Override
    public void onOK() {
        activity.onVideoListLoaded(videos, index);
    }

    @Override
    public void onCancle() {
    }
}
