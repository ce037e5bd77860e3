package com.ixleria.android;

/**
 * Result codes the old screens hand back to the screen that opened them.
 */
public class RequestCodes {
    /** The web page screen (ActivityBrowser) was closed by the user. */
    public static final int BROWSER_CLOSED = 301;
}
