package com.ixleria.android;

/**
 * What the older screens keep about the app's start: the screen the start went through (null
 * until the launcher ran in this process), and the request codes of the pages they open for a
 * result.
 */
public class AppLaunchState {

    public static final int COURSE = 101;
    public static final int REQUEST_CODE_EXAM = 102;
    public static final int SELECT_COURSE = 103;

    /** Set by the launcher; a screen that finds it null was started without it. */
    public static String currentActivityName;
}
