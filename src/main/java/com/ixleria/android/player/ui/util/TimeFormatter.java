package com.ixleria.android.player.ui.util;

/**
 * Formats play positions in milliseconds as "mm:ss" or "hh:mm:ss", through DurationFormatter.
 */
public class TimeFormatter {
    private static final TimeFormatter INSTANCE = new TimeFormatter();

    public static TimeFormatter getInstance() {
        return INSTANCE;
    }

    public String format(int millis) {
        return DurationFormatter.formatDuration(millis);
    }

    public String formatTime(int millis) {
        return DurationFormatter.formatDuration(millis);
    }
}
