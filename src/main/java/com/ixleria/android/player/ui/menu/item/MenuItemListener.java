package com.ixleria.android.player.ui.menu.item;

/**
 * Told which entry of a player menu was picked.
 */
public interface MenuItemListener {
    void onMenuItemSelected(MenuItem3 item);
}
