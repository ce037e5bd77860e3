/*
 * read decodes the stream into a Movie, and getFrame then samples it in fixed 100 ms steps. read
 * must have decoded a movie before getFrame is called.
 */
package com.melmenix.GifCtrl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;

/** Frames of an animated GIF (the chat's animated faces), sampled every FRAME_DELAY ms with android.graphics.Movie. */
public class GifDecoder {
	private static final int FRAME_DELAY = 100;
	private Movie movie;

	public void read(InputStream in) {
		movie = Movie.decodeStream(in);
	}

	public int getFrameCount() {
		if (movie == null || movie.width() <= 0) return 0;
		// A 1050 ms GIF gives 10 frames, a GIF shorter than 100 ms still gives 1, and an undecoded
		// or zero-width movie gives 0.
		return Math.max(1, movie.duration() / FRAME_DELAY);
	}

	public int getDelay(int i) {
		return FRAME_DELAY;
	}

	public Bitmap getFrame(int i) {
		Bitmap b = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
		// The modulo wraps indices past the end back into the animation. A zero duration is drawn
		// at time 0, which avoids dividing by zero.
		movie.setTime(movie.duration() == 0 ? 0 : (i * FRAME_DELAY) % movie.duration());
		movie.draw(new Canvas(b), 0, 0);
		return b;
	}
}
