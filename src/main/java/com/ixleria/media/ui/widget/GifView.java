/*
 * Loops a fixed GIF, decoded from the raw resource vp_loading_gif when the view is constructed,
 * and sizes the view to the GIF's own width and height. If decoding gives no movie, the view
 * behaves as a plain ImageView. Otherwise each onDraw draws the current frame and invalidates
 * again, so the view redraws continuously.
 */
package com.ixleria.media.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixleria.android.R;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {
  private Movie				movie;
  private long				startTime;
  private int					gifWidth;
  private int					gifHeight;

  public GifView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GifView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    InputStream is = getResources().openRawResource(R.raw.vp_loading_gif);
    try {
      movie = Movie.decodeStream(is);
    } finally {
      try {
        is.close();
      } catch (IOException ignored) {
      }
    }
    if (movie != null) {
      gifWidth = movie.width();
      gifHeight = movie.height();
      invalidate();
    }
  }

  private boolean drawFrame(Canvas canvas) {
    long currTime = SystemClock.uptimeMillis();
    // Zero means a new cycle, so the clock restarts at the current time. drawFrame sets it back to
    // zero after each full cycle.
    if (startTime == 0) {
      startTime = currTime;
    }
    int duration = movie.duration();
    // A zero duration becomes 100 so that the modulo below cannot divide by zero.
    if (duration == 0) {
      duration = 100;
    }
    movie.setTime((int) ((currTime - startTime) % duration));
    movie.draw(canvas, 0, 0);
    boolean finished;
    // With startTime 1000, duration 800 and now 2900, frame 300 is drawn. The elapsed 1900 is at
    // least 800, so the cycle ends and the next frame restarts from time 0.
    if (currTime - startTime < duration) {
      finished = false;
    } else {
      startTime = 0;
      finished = true;
    }

    return finished;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (movie == null) {
      super.onDraw(canvas);
    } else {
      drawFrame(canvas);
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (movie != null) {
      // When a movie exists, the measure spec is ignored and the view always takes the GIF's
      // native size.
      setMeasuredDimension(gifWidth, gifHeight);
    }
  }
}
