package com.ixleria.android.player;

import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.player.ui.menu.item.MenuItemListener;
import com.ixleria.android.utils.UserManager;

/**
 * The speed menu of the old player: the picked speed is kept for the next videos and applied.
 */
class SpeedMenuListener implements MenuItemListener {
    private final BaseSharkPlayVideoActivity activity;

    SpeedMenuListener(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(MenuItem3 item) {
        activity.currentSpeedItem = item;
        UserManager.getInstance().setPlaySpeed(item.getName());
        activity.applyPlaybackSpeed();
        BaseSharkPlayVideoActivity.sendUserAction(activity, "speed");
    }
}
