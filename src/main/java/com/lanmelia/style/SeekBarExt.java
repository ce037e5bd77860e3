/*
 * Draws a seek bar by hand: a vertically centred bar of fixed height with background, secondary
 * and primary fills, and a bitmap thumb. init loads the thumb bitmap and three paints from
 * resources. onDraw recomputes the geometry from the current size and progress on every draw, and
 * drawSecondaryProgress paints the secondary fill. When the width changes between draws, onDraw
 * stores the ratio in scale, and the next secondary draw uses it once to rescale a cached region.
 */
package com.lanmelia.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.ixleria.android.R;

public class SeekBarExt extends SeekBar
{
	public SeekBarExt(Context context)
	{
		super(context);
		init(context);
	}

	public SeekBarExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SeekBarExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Bar thickness in pixels, centred vertically; for example, a view height of 40 gives rows 14
	 * to 26.
	 */
	int barHeight = 12;

	Paint progressPaint;

	Paint backgroundPaint;

	Paint secondaryPaint;
	
	private Bitmap thumbBitmap;

	private void init(Context context)
	{
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seek_btn);

		progressPaint = new Paint();
		progressPaint.setColor(getResources().getColor(R.color.seekbar_progresscolor));

		backgroundPaint = new Paint();
		backgroundPaint.setColor(getResources().getColor(R.color.seekbar_bg));

		secondaryPaint = new Paint();
		secondaryPaint.setColor(getResources().getColor(R.color.seekbar_cachcolor));
	}

	int viewWidth = 0;
	int viewHeight = 0;

	@SuppressLint("DrawAllocation")
	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		// The first draw only records the width. A later draw at a different width sets scale; for
		// example, going from 600 to 900 gives 1.5.
		if (viewWidth != 0  && viewWidth != getWidth())
		{
			scale = getWidth() * 1.0f / viewWidth;
		}

		// 进度条最大长度
		viewWidth = getWidth();

		viewHeight = getHeight();

		int max = getMax();

		int progress = getProgress();

		int progressX = 0;

		if (max != 0)
		{
			// Left edge of the thumb. Example: progress 50 of 100, width 600, thumb 40 gives 0.5 *
			// (600 - 40) = 280. With max 0 the thumb stays at 0.
			progressX = (int) ((progress * 1.0 / (max * 1.0)) * (viewWidth - (thumbBitmap.getWidth() * 1.0)));
		}

		int startHeight = (viewHeight - barHeight) / 2;

		int endHeight = (viewHeight - barHeight) / 2 + barHeight;

		getThumb();

		canvas.drawRect(new Rect(0, startHeight, viewWidth, endHeight), backgroundPaint);

		drawSecondaryProgress(canvas, viewWidth, startHeight, endHeight);

		canvas.drawRect(new Rect(0, startHeight, progressX, endHeight), progressPaint);

		canvas.drawBitmap(thumbBitmap, progressX, (viewHeight / 2) - (thumbBitmap.getHeight() / 2), null);
	}

	private float scale; // 缩放比例

	private Rect secondaryRect; // 二级进度条

	private int lastSecondaryProgress = 0;

	private Region cachedRegion;

	/**
	 * 绘制二级进度条背景
	 * 
	 * @param canvas
	 * @param right
	 * @param top
	 * @param bottom
	 */
	private void drawSecondaryProgress(Canvas canvas, int right, int top, int bottom)
	{
		if (scale != 0)
		{
			Region cachedScaled = getCachedRegion(top, bottom);

			// Each rectangle of the cached region is stretched horizontally by scale and unioned
			// into a fresh region that starts as a one-pixel column. scale is then cleared, so
			// this happens once per resize.
			cachedRegion = new Region(0, top, 1, bottom);
			RegionIterator regionIterator = new RegionIterator(cachedScaled);
			Rect rect = new Rect();
			while (regionIterator.next(rect))
			{
				rect.set((int) (rect.left * scale), rect.top, (int) (rect.right * scale), rect.bottom);
				cachedRegion.op(rect, Region.Op.UNION);
			}
			scale = 0f;
		}

		int secondProgress = getSecondaryProgress();
		// The secondary fill width is its share of the full bar; for example, 30 of 100 on a
		// 600-wide bar gives 180. Unlike the primary fill, it does not subtract the thumb width.
		float ratio = secondProgress / (float) getMax();

		if (secondaryRect == null)
		{
			secondaryRect = new Rect(0, top, (int) (right * ratio), bottom);
		}
		secondaryRect.right = (int) (right * ratio);
		canvas.drawRect(secondaryRect, secondaryPaint);
		lastSecondaryProgress = secondProgress;
	}

	private Region getCachedRegion(int top, int bottom)
	{
		if (cachedRegion == null)
		{
			cachedRegion = new Region(0, top, 1, bottom);
		}

		return cachedRegion;
	}
}
