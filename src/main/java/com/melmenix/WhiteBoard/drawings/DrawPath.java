/*
 * Draws a freehand stroke. The constructor converts each point, stored as fractions of the shape's
 * width and height, to screen pixels with the scale and offsets fixed in Drawing. It joins the
 * points into one Path, which onDraw strokes unchanged.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.melmenix.WhiteBoard.PageScale;
import com.renlania.whiteboard.ShapeInfo;

import java.util.Map;

public class DrawPath extends Drawing
{
    private Path path = null;

    public DrawPath(Context context, ShapeInfo s, PageScale pageScale)
    {
        super(context, s, pageScale);
        path = new Path();
        boolean  hasDraw = false;
        for (Map<?, ?> point : s.getPoints()) {
            try {
                float x = Float.parseFloat(String.valueOf(point.get("x")));
                float y = Float.parseFloat(String.valueOf(point.get("y")));
                // The first valid point starts the path with moveTo and is then also passed to
                // lineTo, adding a zero-length segment. Later points extend the line.
                if (hasDraw == false) {
                    hasDraw = true;
                    path.reset();
                    path.moveTo(offsetX + (shape.x + shape.width * x) * scaleX,
                                    offsetY + (shape.y + shape.height * y) * scaleY);
                }

                path.lineTo(offsetX + (shape.x + shape.width * x)
                                * scaleX, offsetY
                                + (shape.y + shape.height * y)
                                * scaleY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        canvas.drawPath(path, paint);
    }

}
