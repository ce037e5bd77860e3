package io.vov.vitamio;

import android.content.Context;

/** Stand-in for Vitamio's library loader (native player, not rebuilt): nothing to unpack. */
public class Vitamio {
	public static boolean isInitialized(Context context) {
		return true;
	}
}
