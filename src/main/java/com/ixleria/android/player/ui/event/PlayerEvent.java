package com.ixleria.android.player.ui.event;

import android.view.View;

/**
 * A message shown over the video (HTML text) and the action of a tap on it (null: none).
 */
public class PlayerEvent {
    private final String message;
    private final View.OnClickListener clickListener;

    public PlayerEvent(String message, View.OnClickListener clickListener) {
        this.message = message;
        this.clickListener = clickListener;
    }

    public String getMessage() {
        return message;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
