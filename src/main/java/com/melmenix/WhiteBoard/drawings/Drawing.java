/*
 * Base view for every shape drawing. The constructor copies the page's scales and offsets once
 * from PageScale and sets up the paint from the shape's string properties, so subclasses only
 * convert page units to screen pixels in onDraw. After a scale change, the view must be rebuilt to
 * pick up the new values.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melmenix.WhiteBoard.PageScale;
import com.renlania.whiteboard.ShapeInfo;

public class Drawing extends View
{

    protected  ShapeInfo shape;
    protected  Paint    paint     = new Paint();
    protected  float    scaleX    = 0;
    protected  float    scaleY    = 0;
    protected  float    offsetX   = 0;
    protected  float    offsetY   = 0;

    public Drawing(Context context, ShapeInfo s, PageScale pageScale)
    {
        super(context);
        shape = s;
        // 本地计算所需数据
        scaleX  = pageScale.getFitScale();
        scaleY  = pageScale.getFillScale();
        offsetX = pageScale.getOffsetX();
        offsetY = pageScale.getOffsetY();

        paint.setAntiAlias(true);

        // Prop 1 is scaled by the mean of the two scales and becomes the stroke width for outlines
        // or the text size for type 4 text. For example, 4 at scales 0.5 and 0.5 gives 2 pixels.
        float penW = Float.parseFloat(s.getProp(1)) * (scaleX + scaleY) / 2;
        if (shape.getType() != 4) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(penW);
            int nColor = (int) Double.parseDouble(s.getProp(2));
            // Prop 3 is an opacity fraction moved into the color's top byte. A value of 0.5 gives
            // 127, so the paint color is 0x7F000000 OR'd with the color from prop 2.
            int nAlpha = (int) (255 * Double.parseDouble(s.getProp(3)));
            paint.setColor(nAlpha << 24 | nColor);

        } else {
            // Text ignores prop 3 and is always drawn fully opaque.
            paint.setColor((int) Double.parseDouble(s.getProp(2)) | 0xff000000);
            paint.setTextSize(penW);
            paint.setFakeBoldText("true".equalsIgnoreCase(s.getProp(5)));// 是否为粗体
            paint.setUnderlineText("true".equalsIgnoreCase(s.getProp(7)));// 是否有下划线
            if ("true".equalsIgnoreCase(s.getProp(6))) { // 是否为斜体
                paint.setTextSkewX(-0.5f);// 负值近似斜体效果
            }
        }
        this.setAlpha(255);
    }

}
