package com.ixleria.android.player.ui.menu.item;

/**
 * An entry of the player's menus (playlist, speed, site): its name and its id.
 */
public class MenuItem3 {
    private final String name;
    private final int id;

    public MenuItem3(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
