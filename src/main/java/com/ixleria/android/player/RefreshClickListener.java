package com.ixleria.android.player;

import android.view.View;

/**
 * "Refresh" under a playing error: the current video loads again from where it stopped.
 */
class RefreshClickListener implements View.OnClickListener {
    private final BaseSharkPlayVideoActivity activity;

    RefreshClickListener(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setPlaylistMode(false);
    }
}
