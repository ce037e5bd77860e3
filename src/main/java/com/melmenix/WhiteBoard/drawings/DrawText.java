/*
 * Draws a text shape as one or more lines, placed from the shape's top-left corner and its font
 * size.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.PageScale;
import com.renlania.whiteboard.ShapeInfo;
import com.utils.ToolsUtils;

public class DrawText extends Drawing
{
    private float           descent;

    public DrawText(Context context, ShapeInfo s, PageScale pageScale)
    {
        super(context, s, pageScale);
        descent = paint.getFontMetrics().bottom;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // A box no larger than about 10 by 10 page units gets its height set from the font size in
        // prop 1. For example, size 16 becomes 26 and size 30 becomes 45. This changes the
        // ShapeInfo object itself, not just this drawing.
        if(shape.height <= 10.10000000&&shape.width<=10.10000000){
            float fSize = Float.parseFloat(shape.getProp(1));
            if(fSize <=20){
                shape.height = 10+fSize;
            }else if(fSize>20&&fSize<=36){
                shape.height = 15+fSize;
            }else{
                shape.height = 19+fSize;
            }
        }
        float fSize = Float.parseFloat(shape.getProp(1));
        // Prop 8 holds all the lines joined by this separator. A line stored as null or as the
        // text "null" is drawn empty.
        String[] sLines = shape.getProp(8).split("#￥%@"); // 换行分隔符
        float baseLine = 0;
        int i = 0;

        float fSwX = offsetX + (shape.x) * scaleX;
        // The first baseline sits one font size below the shape's top, in page units, plus the
        // font's bottom metric. Each later line moves down by baseLine.
        float fSwY = offsetY + (shape.y + fSize) * scaleY + descent;

        for (String str : sLines) {
            if(str == null || str.equals("null"))
                str = "";
            baseLine = fSize * scaleX / ToolsUtils.getScaleFactor(fSize);
            canvas.drawText(str, fSwX, fSwY -3 + baseLine * i++, paint);
        }
    }
}
