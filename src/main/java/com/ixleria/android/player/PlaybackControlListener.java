package com.ixleria.android.player;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.player.ui.menu.item.MenuItem3;
import com.ixleria.android.player.ui.menu.item.MenuItemListener;

import java.util.ArrayList;

/**
 * What the player controller and its presenter ask of the player screen: the playlist, speed,
 * site and line menus, the next video, and the site list and loading state.
 */
public interface PlaybackControlListener {
    MenuItem3 getCurrentMenuItem();

    ArrayList<MenuItem3> getMenuItems();

    void playNext();

    void restorePlaybackPosition();

    boolean checkWifiAllowed();

    MenuItemListener getSpeedListener();

    ArrayList<MenuItem3> getSpeedItems();

    MenuItem3 getCurrentSpeed();

    MenuItemListener getSiteListener();

    ArrayList<MenuItem3> getSiteItems();

    MenuItem3 getCurrentSite();

    MenuItemListener getLineListener();

    boolean isNetworkMode();

    void onPlayEvent(BusEvent event);

    void onSiteEntityLoaded(SiteList entity);

    Context getContext();

    Activity getActivity();

    void onShowMessage(String message);

    void showLoading();

    void hideLoading();
}
