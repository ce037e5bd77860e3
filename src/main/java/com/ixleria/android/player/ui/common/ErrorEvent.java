/*
 * Carries what an error display needs: a title, optional message and action text, one or two click
 * listeners, and a button-count type. The constructor used sets the type. The no-argument and
 * two-argument forms give ONE, and the five-argument form gives TWO. message and actionText have
 * no getters here and default to empty strings.
 */
package com.ixleria.android.player.ui.common;

import android.view.View;

public class ErrorEvent {

    public static enum EVENT_TYPE {
        ONE(0),           //ONE出现一个按钮
        TWO(1);           //TWO两个按钮

        public int code = 0;

        private EVENT_TYPE(int i) {
            code = i;
        }
    }

    /**
     * Stored as the enum's int code, so getType returns 0 or 1 rather than the enum constant.
     */
    int type = EVENT_TYPE.ONE.code;

    String title;
    String message = "";
    String actionText = "";
    View.OnClickListener listener;
    View.OnClickListener secondaryListener;

    /**
     * Leaves title and both listeners null, with message and actionText empty.
     */
    public ErrorEvent() {
        type = EVENT_TYPE.ONE.code;
    }

    public ErrorEvent(String title, View.OnClickListener listener) {
        this.type = EVENT_TYPE.ONE.code;
        this.title = title;
        this.listener = listener;
    }

    /**
     * Always yields type TWO, even when secondaryListener is null.
     */
    public ErrorEvent(String title, String message, String actionText, View.OnClickListener listener, View.OnClickListener secondaryListener) {
        this.type = EVENT_TYPE.TWO.code;
        this.title = title;
        this.listener = listener;
        this.message = message;
        this.actionText = actionText;
        this.secondaryListener = secondaryListener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public int getType() {
        return type;
    }

    public View.OnClickListener getSecondaryListener() {
        return secondaryListener;
    }
}
