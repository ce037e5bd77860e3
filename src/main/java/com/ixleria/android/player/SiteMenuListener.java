package com.ixleria.android.player;

import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.player.ui.menu.item.MenuItemListener;
import com.ixleria.android.utils.AppPrefs;

/**
 * The site menu of the old player: the picked site (CDN for source type 2, FMS otherwise) becomes
 * the current one and the video reloads from where it is.
 */
class SiteMenuListener implements MenuItemListener {
    private final BaseSharkPlayVideoActivity activity;

    SiteMenuListener(BaseSharkPlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(MenuItem3 item) {
        for (Object o : activity.siteList) {
            Site site = (Site) o;
            if (site.getName().equals(item.getName())) {
                if (activity.getSourceType() == 2) {
                    AppPrefs.setCurrentCdnSiteName(site.getName());
                    AppPrefs.setCurrentCdnSiteDomain(site.getSite());
                } else {
                    AppPrefs.setCurrentM3u8SiteName(site.getName());
                    AppPrefs.setCurrentM3u8SiteDomain(site.getSite());
                }
                activity.resumePosition = activity.playerController.getMediaPlayer().getCurrentPosition();
                BaseSharkPlayVideoActivity.sendUserAction(activity, "site");
                activity.setPlaylistMode(false);
                return;
            }
        }
    }
}
