package com.ixleria.android.player;

import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.player.ui.menu.item.MenuItemListener;

/**
 * The playlist menu of the old player: the picked video (its id is the video's hash code, as in
 * getMenuItems) plays from its saved position.
 */
class LineMenuListener implements MenuItemListener {
    private final BaseSharkPlayVideoActivity activity;

    LineMenuListener(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(MenuItem3 item) {
        for (int i = 0; i < activity.videoList.size(); i++) {
            if (activity.videoList.get(i).hashCode() == item.getId() && i != activity.currentIndex) {
                activity.flushStatistics();
                activity.resumePosition = activity.playerController.getMediaPlayer().getCurrentPosition();
                activity.saveProgress();
                activity.currentIndex = i;
                activity.setPlaylistMode(true);
                return;
            }
        }
    }
}
