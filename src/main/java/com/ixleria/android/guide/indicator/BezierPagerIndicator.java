package com.ixleria.android.guide.indicator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Page indicator that draws one dot per page and, while a page scrolls, two moving circles joined
 * by a pinched Bezier shape that travels from the current dot center to the next one.
 */
public class BezierPagerIndicator extends View {

    private Integer colors;
    private Paint paint;

    private float leftX;
    private float rightX;
    private float rightRadius = 0.0f;
    private float leftRadius;
    private Path path = new Path();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();

    //指示器半径
    private float dotRadius;
    private float minRadius;
    //边界宽度
    private float strokeWidth;
    //总共的页数
    int pageCount = 4;

    int viewWidth = 0;
    //指示器之间的间隔
    int itemSpacing = 0;

    private int currentPage = -1;

    public BezierPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public BezierPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Sizes are dp values rounded to whole pixels. For example, at density 2 the dot radius is
        // (int)(7 + 0.5) = 7 px and the min radius is (int)(4 + 0.5) = 4 px.
        dotRadius = (int) (3.5 * density + 0.5);
        minRadius = (int) (2f * density + 0.5);
        strokeWidth = (int) (density * 1.5 + 0.5);

    }

    public void setTotalIndicator(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rightRadius stays 0 until a scroll callback has run, so this branch handles frames
        // before any scroll. It draws four dots at fixed slots, with the first one enlarged by
        // strokeWidth.
        if (pageCount > 0 && rightRadius <= 0.001) {
            // itemSpacing is only computed here; onPageScrolled and the else branch reuse the last
            // value. The division is integer division: width 400 with 4 pages gives 100, so the
            // centers are 50, 150, 250, 350.
            itemSpacing = viewWidth / pageCount;
            canvas.drawCircle(itemSpacing / 2, getHeight() - strokeWidth - dotRadius, dotRadius + strokeWidth, paint);
            canvas.drawCircle(itemSpacing / 2 + itemSpacing, getHeight() - strokeWidth - dotRadius, dotRadius, paint);
            canvas.drawCircle(itemSpacing / 2 + itemSpacing * 2, getHeight() - strokeWidth - dotRadius, dotRadius, paint);
            canvas.drawCircle(itemSpacing / 2 + itemSpacing * 3, getHeight() - strokeWidth - dotRadius, dotRadius, paint);

        } else {
            for (int i = 0; i < pageCount; i++) {
                // While currentPage is -1, no dot is enlarged.
                if (i == currentPage)
                    canvas.drawCircle(itemSpacing / 2 + itemSpacing * i, getHeight() - strokeWidth - dotRadius, dotRadius + strokeWidth, paint);
                else
                    canvas.drawCircle(itemSpacing / 2 + itemSpacing * i, getHeight() - strokeWidth - dotRadius, dotRadius, paint);
            }
            // The moving circles and their joining shape are painted after the static dots so that
            // they sit on top of them.
            canvas.drawCircle(rightX, getHeight() - strokeWidth - dotRadius, rightRadius, paint);
            canvas.drawCircle(leftX, getHeight() - strokeWidth - dotRadius, leftRadius, paint);
            drawBezier(canvas);
        }
    }

    /**
     * Records the width from the spec whatever its mode; onDraw divides this width among the
     * pages.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The outline runs from the top of the left circle to the top of the right circle, down the
     * right circle's diameter, and back to the bottom of the left circle. Both curves use the
     * midpoint on the center line as their control point, which gives the shape its narrow waist.
     */
    private void drawBezier(Canvas canvas) {
        path.reset();

        float y = getHeight() - strokeWidth - dotRadius;
        path.moveTo(leftX, y);
        path.lineTo(leftX, y - leftRadius);
        path.quadTo(leftX + (rightX - leftX) / 2, y, rightX, y - rightRadius);
        path.lineTo(rightX, y + rightRadius);
        path.quadTo(leftX + (rightX - leftX) / 2, y, leftX, y + leftRadius);
        path.close();
        canvas.drawPath(path, paint);
    }

    boolean dragging = false;
    /**
     * 页面滑动回调接口
     *
     * @param position               当前页面，即你点击滑动的页面
     * @param positionOffset         当前页面偏移的百分比
     * @param positionOffsetPixels   当前页面偏移的像素位置
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // colors must be set before the first scroll, because a null Integer cannot be unboxed.
        // Since start and end are the same color, every offset yields that color.
        int color = ArgbEvaluator.evaluate(positionOffset, colors, colors);
        paint.setColor(color);

        // x and y are the horizontal centers of the current dot and the next dot.
        float x = itemSpacing / 2 + position * itemSpacing;
        float y = itemSpacing / 2 + (position + 1) * itemSpacing;

        // x is 0 while itemSpacing is still 0, that is, before onDraw has divided the width, so
        // nothing is moved yet.
        if (x <= 0.01) return;

        // rightX follows the accelerate curve and leftX the decelerate curve. At offset 1 both
        // reach the next center. rightRadius shrinks from dotRadius to minRadius while leftRadius
        // grows back to dotRadius.
        rightX = x + (y - x) * accelerateInterpolator.getInterpolation(positionOffset);
        leftX = x + (y - x) * decelerateInterpolator.getInterpolation(positionOffset);
        rightRadius = dotRadius + (minRadius - dotRadius) * decelerateInterpolator.getInterpolation(positionOffset);
        leftRadius = minRadius + (dotRadius - minRadius) * accelerateInterpolator.getInterpolation(positionOffset);
        invalidate();
    }

    /**
     * Page changes reported while the user is dragging are ignored.
     */
    public void setCurrentPage(int index) {
        if (!dragging) {
            currentPage = index;
            this.invalidate();
        }
    }

    /**
     * 0, 1 and 2 match the ViewPager idle, dragging and settling scroll states.
     */
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            dragging = false;
        } else if (state == 1) {
            dragging = true;
        } else if (state == 2) {
            dragging = false;
            new Intent();
        }
    }

    public void setColors(Integer colors) {
        this.colors = colors;
    }
}
