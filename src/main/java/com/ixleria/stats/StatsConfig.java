package com.ixleria.stats;

import java.io.File;

/**
 * Filled by StatsTracker.init. Before init, logLevel is 0, which logBodyResult treats as logging
 * enabled.
 */
public class StatsConfig {
    public static String deviceKey;
    public static byte logLevel;
    public static File cacheDir;
    public static File filesDir;
    public static File externalDir;
}
