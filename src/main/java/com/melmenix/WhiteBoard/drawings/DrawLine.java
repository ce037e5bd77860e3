/*
 * Draws a straight line segment. Both ends come from ShapeInfo.getEndpoint as fractions of the
 * shape's width and height, measured from its origin, and are mapped to screen pixels with the
 * scale and offsets captured in Drawing.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.PageScale;
import com.renlania.whiteboard.ShapeInfo;

public class DrawLine extends Drawing
{

    public DrawLine(Context context, ShapeInfo s, PageScale pageScale)
    {
        super(context, s, pageScale);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        float x = shape.getEndpoint(true, true);
        float y = shape.getEndpoint(true, false);
        float ex = shape.getEndpoint(false, true);
        float ey = shape.getEndpoint(false, false);
        // With x at 0 and ex at 1, for example, the line spans the full width of the shape's box.
        canvas.drawLine(
        		offsetX + (shape.x + shape.width * x) * scaleX,
                offsetY + (shape.y + shape.height * y) * scaleY,
                offsetX + (shape.x + shape.width * ex) * scaleX,
                offsetY + (shape.y + shape.height * ey) * scaleY, paint);
    }

}
