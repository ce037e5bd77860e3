package com.ixleria.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A progress drawable which will be drawn as a circular arc chasing its own tail.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

  /**
   * Default linear interpolator, use this if you want to use constant velocity
   * animations.
   */
  public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
  static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
  static final Interpolator sweepInterpolator = new LinearInterpolator();
  static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
  Paint paint;
  ValueAnimator startAnimator;
  ValueAnimator reverseAnimator;
  /**
   * Flags shared with the animator listeners. growing selects how draw() places the arc.
   */
  boolean restarting;
  boolean growing;
  int colorIndex;
  int currentColor;
  int[] colors;
  int minSweepAngle;
  int maxSweepAngle;
  private Interpolator startInterpolator;
  private Interpolator rotationInterpolator;
  private float strokeWidth;
  private float sweepSpeed;
  private float rotationSpeed;
  private final RectF arcBounds = new RectF();
  /**
   * Accumulated offset. Each phase switch adds to it so the arc's start does not jump. It is never
   * reset, not even by start().
   */
  private float baseAngle = 0.0f;
  // Linear translation of the arc around the track.
  private float endAngle = 0.0f;
  // The amount of the arc's length around the track, between 0 and 360
  // degrees where 360 is the full track.
  private float sweepAngle;
  // Multiplier to the arc length, where 1 draws the entire arc between
  // the start/sweep angles and 0 draws none of it.
  private float arcRatio = 1.0f;
  private ValueAnimator rotationAnimator;
  private ValueAnimator fadeAnimator;
  private boolean running;

  /**
   * Instantiates a new circular progress drawable.
   *
   * @param colors                the colors to animate between
   * @param strokeWidth           the stroke width
   * @param sweepSpeed            the sweep speed
   * @param rotationSpeed         the rotation speed
   * @param minSweepAngle         the minimum sweep angle (in degrees)
   * @param maxSweepAngle         the maximum sweep angle (in degrees)
   * @param style                 the style of the arc ends
   * @param rotationInterpolator  the rotation animation interpolator
   * @param sweepInterpolator     the sweep animation interpolator
   */
  CircularProgressDrawable(final int[] colors, final float strokeWidth, final float sweepSpeed, final float rotationSpeed,
                           final int minSweepAngle,
                           final int maxSweepAngle,
                           final Style style, final Interpolator rotationInterpolator,
                           final Interpolator sweepInterpolator) {
    this.startInterpolator = sweepInterpolator;
    this.rotationInterpolator = rotationInterpolator;
    this.strokeWidth = strokeWidth;
    this.colorIndex = 0;
    this.colors = colors;
    // colors must hold at least one entry, or this throws ArrayIndexOutOfBoundsException.
    currentColor = this.colors[0];
    this.sweepSpeed = sweepSpeed;
    this.rotationSpeed = rotationSpeed;
    this.minSweepAngle = minSweepAngle;
    this.maxSweepAngle = maxSweepAngle;
    this.paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    // Round caps stick out past the start and end angles by half the stroke width.
    paint.setStrokeCap(style == Style.ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    paint.setColor(this.colors[0]);
    initAnimators();
  }

  /**
   * Only arcRatio and color are reset. Angles keep their last values, so a restart continues from
   * where stop() left the arc.
   */
  private void resetForStart() {
    restarting = true;
    arcRatio = 1f;
    paint.setColor(currentColor);
  }

  @Override
  public void draw(final Canvas canvas) {
    // Example: endAngle 100, baseAngle 30, sweep 90, shrinking: start = 70 + 270 = 340. With
    // arcRatio 0.5 the sweep becomes 45 and start becomes (340 + 45) % 360 = 25, so the arc keeps
    // its far end and loses length at the start.
    float startAngle = endAngle - baseAngle;
    float sweepAngle = this.sweepAngle;

    // While shrinking, the arc's far end stays pinned at endAngle - baseAngle (mod 360) and its
    // start moves up to it.
    if (!growing) {
      startAngle = startAngle + (360f - sweepAngle);
    }

    // Java's % keeps the sign, so startAngle can be negative; drawArc accepts negative angles.
    startAngle = startAngle % 360f;

    if (arcRatio < 1f) {
      final float newSweepAngle = sweepAngle * arcRatio;
      startAngle = (startAngle + (sweepAngle - newSweepAngle)) % 360f;
      sweepAngle = newSweepAngle;
    }
    canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
  }

  @Override
  public void setAlpha(final int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(final ColorFilter cf) {
    paint.setColorFilter(cf);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  protected void onBoundsChange(final Rect bounds) {
    super.onBoundsChange(bounds);
    // To draw correctly inside of our bounds, we have to factor in half
    // the stroke width
    // as well as 1/2 pixel for the AA offset
    arcBounds.left = bounds.left + strokeWidth / 2f + 0.5f;
    // Example: bounds 0..100 with strokeWidth 8 give arcBounds 4.5..95.5 on each axis.
    arcBounds.right = bounds.right - strokeWidth / 2f - 0.5f;
    arcBounds.top = bounds.top + strokeWidth / 2f + 0.5f;
    arcBounds.bottom = bounds.bottom - strokeWidth / 2f - 0.5f;
  }

  /**
   * Growing ends at maxSweepAngle and shrinking ends at minSweepAngle. These offsets make the
   * start angle equal (mod 360) on both sides of a switch: start = endAngle - baseAngle.
   */
  final void beginGrowPhase() {
    growing = true;
    baseAngle += minSweepAngle;
  }

  final void beginShrinkPhase() {
    growing = false;
    baseAngle += 360 - maxSweepAngle;
  }

  private void initAnimators() {
    rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
    rotationAnimator.setInterpolator(rotationInterpolator);
    // rotationSpeed 1 gives 2000 ms per turn and sweepSpeed 1 gives 600 ms per sweep. A speed of 0
    // makes the float infinite, which casts to Long.MAX_VALUE. A negative speed gives a negative
    // duration, which ValueAnimator rejects.
    rotationAnimator.setDuration((long) (2000f / rotationSpeed));
    rotationAnimator.addUpdateListener(new RotationUpdateListener(this));
    rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

    startAnimator = ValueAnimator.ofFloat(minSweepAngle, maxSweepAngle);
    startAnimator.setInterpolator(startInterpolator);
    startAnimator.setDuration((long) (600f / sweepSpeed));
    startAnimator.addUpdateListener(new SweepUpdateListener(this));
    startAnimator.addListener(new SweepStartListener(this));

    // Same interpolator and duration as startAnimator, so both halves of a sweep cycle take
    // equally long.
    reverseAnimator = ValueAnimator.ofFloat(maxSweepAngle, minSweepAngle);
    reverseAnimator.setInterpolator(startInterpolator);
    reverseAnimator.setDuration((long) (600f / sweepSpeed));
    reverseAnimator.addUpdateListener(new ReverseSweepUpdateListener(this));
    reverseAnimator.addListener(new ReverseSweepEndListener(this));

    fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
    fadeAnimator.setInterpolator(LINEAR_INTERPOLATOR);
    fadeAnimator.setDuration(200L);
    fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
    fadeAnimator.addListener(new FadeEndListener(this));
  }

  @Override
  public void start() {
    // Calling this while already running does nothing, so animators are never started twice.
    if (!isRunning()) {
      running = true;
      resetForStart();
      rotationAnimator.start();
      startAnimator.start();
      invalidateSelf();
    }
  }

  @Override
  public void stop() {
    if (isRunning()) {
      running = false;
      // All four animators are cancelled, including fade and reverse, which start() itself never
      // starts.
      cancelAnimators();
      invalidateSelf();
    }
  }

  private void cancelAnimators() {
    rotationAnimator.cancel();
    startAnimator.cancel();
    reverseAnimator.cancel();
    fadeAnimator.cancel();
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  /**
   * Set the rotation of this drawable (between 0 and 360)
   *
   * @param rotation the new rotation
   */
  public void setEndAngle(final float rotation) {
    endAngle = rotation;
    invalidateSelf();
  }

  /**
   * Set the arc length of the progress arc.
   *
   * @param sweep the arc length (in degrees)
   */
  public void setSweepAngle(final float sweep) {
    sweepAngle = sweep;
    invalidateSelf();
  }

  final void setArcRatio(final float ratio) {
    arcRatio = ratio;
    invalidateSelf();
  }

  /**
   * ArcStyle: Determines the style of the arc ends.
   */
  public enum Style {

    /**
     * The arc ends will be square, ending exactly at the start/end angle.
     */
    NORMAL,

    /**
     * The arc ends will be rounded, ending around the start/end angle.
     */
    ROUNDED
  }

  /** One turn of the rotation animator moves the arc once around the track. */
  static class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircularProgressDrawable drawable;

    RotationUpdateListener(CircularProgressDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      drawable.setEndAngle(animation.getAnimatedFraction() * 360f);
    }
  }

  /** The arc grows; right after a start it grows from nothing instead of from minSweepAngle. */
  static class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircularProgressDrawable drawable;

    SweepUpdateListener(CircularProgressDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      float fraction = animation.getAnimatedFraction();
      drawable.setSweepAngle(drawable.restarting ? fraction * drawable.maxSweepAngle
          : drawable.minSweepAngle + fraction * (drawable.maxSweepAngle - drawable.minSweepAngle));
    }
  }

  /** Growing starts the grow phase; once it has run to its end the arc shrinks. */
  static class SweepStartListener extends AnimatorListenerAdapter {
    private final CircularProgressDrawable drawable;
    private boolean cancelled;

    SweepStartListener(CircularProgressDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
      cancelled = false;
      drawable.growing = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
      cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      if (!cancelled) {
        drawable.restarting = false;
        drawable.beginShrinkPhase();
        drawable.reverseAnimator.start();
      }
    }
  }

  /** The arc shrinks; in the last 30% it blends into the next color. */
  static class ReverseSweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircularProgressDrawable drawable;

    ReverseSweepUpdateListener(CircularProgressDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      float fraction = animation.getAnimatedFraction();
      drawable.setSweepAngle(drawable.maxSweepAngle - fraction * (drawable.maxSweepAngle - drawable.minSweepAngle));
      int[] colors = drawable.colors;
      if (colors.length > 1 && fraction > .7f) {
        int next = colors[(drawable.colorIndex + 1) % colors.length];
        drawable.paint.setColor((Integer) colorEvaluator.evaluate((fraction - .7f) / .3f, drawable.currentColor, next));
      }
    }
  }

  /** Once shrunk, the arc takes the next color and grows again. */
  static class ReverseSweepEndListener extends AnimatorListenerAdapter {
    private final CircularProgressDrawable drawable;
    private boolean cancelled;

    ReverseSweepEndListener(CircularProgressDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
      cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
      cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      if (!cancelled) {
        drawable.beginGrowPhase();
        drawable.colorIndex = (drawable.colorIndex + 1) % drawable.colors.length;
        drawable.currentColor = drawable.colors[drawable.colorIndex];
        drawable.paint.setColor(drawable.currentColor);
        drawable.startAnimator.start();
      }
    }
  }

  /** The fade takes the arc's length down to nothing. */
  static class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CircularProgressDrawable drawable;

    FadeUpdateListener(CircularProgressDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      drawable.setArcRatio(1f - animation.getAnimatedFraction());
    }
  }

  /** A fade that has run to its end stops the drawable. */
  static class FadeEndListener extends AnimatorListenerAdapter {
    private final CircularProgressDrawable drawable;
    private boolean cancelled;

    FadeEndListener(CircularProgressDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
      cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
      cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      drawable.setArcRatio(0f);
      if (!cancelled) {
        drawable.stop();
      }
    }
  }
}
