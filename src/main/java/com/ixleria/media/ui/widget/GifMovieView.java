/*
 * Plays an animated Movie, decoded either from the raw resource named by the style attribute gif
 * or from setMovie/setMovieResource. onMeasure scales the movie down to fit the measure spec, and
 * onLayout centres it. While not paused, each onDraw works out the frame time from the uptime
 * clock, draws that frame and asks for another frame. It asks only while the visible flag is set,
 * and the layout, view visibility, window visibility and screen-state callbacks keep that flag up
 * to date. When paused, the frame at movieTime is drawn again each time the view is invalidated.
 */
package com.ixleria.media.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.ixleria.android.R;

public class GifMovieView extends View {
  private Movie movie;
  private long movieStartTime;
  /**
   * Position within the movie in milliseconds. While playing, updateMovieTime overwrites it on
   * every frame, so setMovieTime only sticks while paused.
   */
  private int movieTime = 0;
  private int movieResId;
  /**
   * Declared volatile, so a write from another thread is seen by the drawing code on the UI
   * thread.
   */
  private volatile boolean paused = false;
  private float scale;
  private int scaledWidth;
  private int scaledHeight;
  private float offsetX;
  private float offsetY;
  private boolean visible = true;

  public GifMovieView(Context context) {
    this(context, null);
  }

  public GifMovieView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.gifMoviewViewStyle);
  }

  public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  @SuppressLint("NewApi")
  private void invalidateIfVisible() {
	  if (visible) {
		  // API 16 and above schedules the next frame with the display's animation timing. Older
		  // versions invalidate directly.
		  if (Build.VERSION.SDK_INT >= 16) {
			  postInvalidateOnAnimation();
		  } else {
			  invalidate();
		  }
	  }
  }

  @SuppressLint("NewApi")
  private void init(Context context, AttributeSet attrs, int defStyle) {
    if (android.os.Build.VERSION.SDK_INT >= 11) {
      // The view uses a software layer on API 11 and above, so the movie is drawn into a software
      // canvas.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle,
        R.style.Widget_GifMoviewView);

    // -1 marks "no resource given", and in that case nothing is decoded and movie stays null until
    // it is set later.
    movieResId = a.getResourceId(R.styleable.GifMoviewView_gif, -1);
    paused = a.getBoolean(R.styleable.GifMoviewView_paused, false);
    a.recycle();
    if (movieResId != -1) {
      movie = decodeMovieResource(movieResId);
    }
  }

  private Movie decodeMovieResource(int resId) {
    InputStream is = getResources().openRawResource(resId);
    try {
      return Movie.decodeStream(is);
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        // Nothing more can be done with the stream.
      }
    }
  }

  private void drawMovieFrame(Canvas canvas) {
    movie.setTime(movieTime);

    canvas.save(Canvas.MATRIX_SAVE_FLAG);
    canvas.scale(scale, scale);
    // The canvas is already scaled, so the view-pixel offsets are divided by scale. This places
    // the frame at offsetX/offsetY on screen.
    movie.draw(canvas, offsetX / scale, offsetY / scale);
    canvas.restore();
  }

  /**
   * Public APIs
   */

  public Movie getMovie() {
    return movie;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (movie != null) {
      if (!paused) {
        updateMovieTime();
        drawMovieFrame(canvas);
        invalidateIfVisible();
      } else {
        drawMovieFrame(canvas);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
	  super.onLayout(changed, l, t, r, b);
	  // The offsets centre the scaled movie using the scaledWidth and scaledHeight from the last
	  // onMeasure. For example, a 300-wide view and a 200-wide movie give offsetX 50.
	  offsetX = (getWidth() - scaledWidth) / 2.0F;
	  offsetY = (getHeight() - this.scaledHeight) / 2.0F;
	  visible = getVisibility() == View.VISIBLE;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (movie != null) {
      int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
      int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
      int movieWidth = movie.width();

      int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
      int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
      int movieHeight = movie.height();

      // The movie is only ever shrunk, never enlarged, and an UNSPECIFIED bound places no limit.
      // For example, a 400x200 movie in AT_MOST 200x300 gives scaleW 2 and scaleH 1. The scale
      // becomes 1/2, so the view measures 200x100.
      float scaleW = measureModeWidth != MeasureSpec.UNSPECIFIED ? ((movieWidth > measuredWidth) ? movieWidth
          / (float) measuredWidth
          : 1.0F)
          : 1.0f;
      float scaleH = measureModeHeight != MeasureSpec.UNSPECIFIED ? ((movieHeight > measuredHeight) ? movieHeight
          / (float) measuredHeight
          : 1.0F)
          : 1.0f;
      scale = 1F / Math.max(scaleW, scaleH);
      scaledWidth = (int) (movieWidth * scale);
      scaledHeight = (int)(movieHeight * scale);
      setMeasuredDimension(scaledWidth, scaledHeight);
    } else {
      setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }
  }
  @SuppressLint("NewApi")
  @Override
  public void onScreenStateChanged(int screenState) {
      super.onScreenStateChanged(screenState);
      this.visible = screenState == SCREEN_STATE_ON;
      invalidateIfVisible();
  }

  @SuppressLint("NewApi")
  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      this.visible = visibility == VISIBLE;
      invalidateIfVisible();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      this.visible = visibility == VISIBLE;
      invalidateIfVisible();
  }

  public void setMovie(Movie movie) {
    this.movie = movie;
    requestLayout();
  }

  public void setMovieResource(int movieResId) {
    this.movieResId = movieResId;
    this.movie = decodeMovieResource(this.movieResId);
    requestLayout();
  }

  public void setMovieTime(int time) {
    movieTime = time;
    invalidate();
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
    if (!paused) {
      // Moves the start time back by the current position so playback resumes where it paused. For
      // example, movieTime 300 at uptime 9000 gives a start time of 8700.
      movieStartTime = SystemClock.uptimeMillis() - movieTime;
    }
    invalidate();
  }

  private void updateMovieTime() {
    long now = android.os.SystemClock.uptimeMillis();
    // Zero means playback has not started yet, so the first frame starts the clock at the current
    // time.
    if (movieStartTime == 0) {
      movieStartTime = now;
    }

    int dur = movie.duration();
    // A zero duration, such as a single-frame movie, is replaced by 1000 so that the modulo below
    // never divides by zero.
    if (dur == 0) {
      dur = 1000;
    }
    // The elapsed time wraps so the movie loops. For example, a start of 5000, now 7300 and dur
    // 1000 give frame time 300.
    movieTime = (int) ((now - movieStartTime) % dur);
  }
}
