/*
 * Strokes the shape's bounding box, mapping its top-left and bottom-right corners from page units
 * to screen pixels. With scale 0.5 and offsets (0, 75), a box at (100, 100) sized 200x50 spans
 * (50, 125) to (150, 150).
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.PageScale;
import com.renlania.whiteboard.ShapeInfo;

public class DrawRect extends Drawing
{

    public DrawRect(Context context, ShapeInfo s, PageScale pageScale)
    {
        super(context, s, pageScale);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        canvas.drawRect(
                        offsetX + shape.x * scaleX,
                        offsetY + shape.y * scaleY,
                        offsetX + (shape.x + shape.width) * scaleX,
                        offsetY + (shape.y + shape.height)
                                        * scaleY, paint);
    }

}
