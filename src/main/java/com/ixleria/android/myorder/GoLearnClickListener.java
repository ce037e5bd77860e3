package com.ixleria.android.myorder;

import android.view.View;

/** "开始学习" of a paid order: closes the detail and the order list (result 1001) to go learn. */
class GoLearnClickListener implements View.OnClickListener {

    private final OrderDetailActivity activity;

    GoLearnClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1001);
        activity.finish();
    }
}
