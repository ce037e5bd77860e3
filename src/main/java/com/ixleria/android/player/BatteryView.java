/*
 * Draws a battery icon in white on the canvas: a stroked outline, a filled bar sized by the charge
 * percentage, and a small terminal nub on the right. All sizes are given in dp and converted to
 * pixels on each draw. setPower stores the level and requests a redraw.
 */
package com.ixleria.android.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixleria.android.util.ActivityUtil;

public class BatteryView extends View {

    /**
     * Charge level in percent. It starts full, and setPower raises negative values to 0.
     */
    private int power = 100;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Pixel sizes are recomputed from dp on every draw. At density 2, the outline is 50x30,
        // the nub is 6x10 and the inset is 4.
        int width = ActivityUtil.dpToPx(getContext(), 25f);
        int height = ActivityUtil.dpToPx(getContext(), 15f);
        int pwidth = ActivityUtil.dpToPx(getContext(), 3f);
        int pheight = ActivityUtil.dpToPx(getContext(), 5f);

        int innerStrokeWidth = ActivityUtil.dpToPx(getContext(), 2f);

        int left = 0;
        int top = 0;

        Paint wPaint = new Paint();
        wPaint.setColor(Color.WHITE);
        wPaint.setAntiAlias(true);
        wPaint.setStyle(Paint.Style.STROKE);

        Rect outerRect = new Rect(left, top, left + width, top + height);
        canvas.drawRect(outerRect, wPaint);

        // A power of 50 gives 0.5. With width 50 and inset 4, the fill's right edge is (50 - 4) *
        // 0.5 = 23.
        float percent = (float)power/100;

        Paint innerPaint = new Paint(wPaint);

        innerPaint.setStyle(Paint.Style.FILL);
        // At zero charge no fill rectangle is drawn at all.
        if(percent != 0){
            Rect innerRect = new Rect(left + innerStrokeWidth,top + innerStrokeWidth, left + (int)((width-innerStrokeWidth)*percent),top + innerStrokeWidth + height - innerStrokeWidth * 2);
            canvas.drawRect(innerRect, innerPaint);
        }

        // The nub is centred on the outline's right edge. With height 30 and pheight 10, it spans
        // y 10 to 20 and x 50 to 56.
        Rect powerRect = new Rect(left+width,top+height/2-pheight/2 ,left+width+pwidth,top+height/2-pheight/2+pheight);
        canvas.drawRect(powerRect, innerPaint);



    }

    /**
     * Only values below zero are clamped. invalidate schedules onDraw so the new level is shown.
     */
    public void setPower(int power) {
        this.power = power;
        if (this.power < 0) {
            this.power = 0;
        }
        invalidate();
    }
}
