package com.ixleria.android.mycourse.view.chuguo;

import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.view.OkPromptListener;

import java.util.ArrayList;

/** The not-on-wifi prompt of a study-abroad course detail screen: go on plays the list from the index. */
public class WifiPlayDialogListener extends OkPromptListener {
    public WifiPlayDialogListener(MyChuGuoCourseDetailBaseActivity<?> activity, ArrayList<SharkVideoBean> videos, int index) {
        super(() -> activity.onVideoListLoaded(videos, index));
    }
}
