package com.ixleria.android.mycourseunit.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixleria.android.R;

/** The bottom menu closed: the dark layer laid over the screen for it goes. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final MyCourseUnitActivity activity;

    PopupDismissListener(MyCourseUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        View dim = activity.findViewById(R.id.bg_dim);
        while (dim != null) {
            dim.clearAnimation();
            ((ViewGroup) dim.getParent()).removeView(dim);
            dim = activity.findViewById(R.id.bg_dim);
        }
    }
}
