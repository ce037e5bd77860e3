/*
 * Declares what a replay media player offers: binding to an SDLSurface and following its created
 * and destroyed calls, taking a Handler and session data, playing a URL from a position, and
 * seeking, pausing and stopping.
 */
package org.libsdl.app;

import android.content.Context;
import android.os.Handler;

/** The replay's media player, as SurfaceMediaPlayFactory hands it out. */
public interface ISurfaceMediaPlay {
	void isInitialized(Context context);

	void releaseAll();

	void initData(String paramsId, String classId, String customer, String p, String method, String service);

	void setHandler(Handler handler);

	void setSurfaceView(SDLSurface view);

	void changeSurfaceView(SDLSurface view);

	void seekPlay(int progress);

	void stopPlay();

	void pausePlay();

	int playMedia(int pos, String url, Context context);

	void pausePlayForTemp();

	void surfaceDestroyed();

	void surfaceCreated(SDLSurface view);

	void start();

	void pause();

	void clean();
}
