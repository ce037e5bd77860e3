package net.ixleria.koolearnvideolib;

/** How the player lays out the video: in its place on the page, or over the whole screen. */
public enum ScreenMode {
	SCREEN_DEFAULT, SCREEN_FULL
}
