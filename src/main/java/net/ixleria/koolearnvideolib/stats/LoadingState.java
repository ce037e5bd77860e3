package net.ixleria.koolearnvideolib.stats;

/** When the player began loading its video (made anew each time the loading view is shown). */
public class LoadingState {
	public final long startedAt = System.currentTimeMillis();
}
