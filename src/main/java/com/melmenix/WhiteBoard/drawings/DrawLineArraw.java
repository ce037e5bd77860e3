/*
 * Draws a line with an open arrowhead at its head end. Base and head points come from the
 * definition data as fractions of the shape's box, and toScreenCoord converts them to screen
 * pixels. The arrowhead is two short strokes running from the head back along the line, set off to
 * either side. The arrow size is fixed in screen pixels, so it does not grow or shrink with the
 * page scale.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.PageScale;
import com.renlania.whiteboard.ShapeInfo;

import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class DrawLineArraw extends Drawing
{

    /**
     * Arrowhead size in screen pixels: arrowLength runs back along the line, and arrowWidth is the
     * offset to each side.
     */
    private float arrowWidth = 10;
    private float arrowLength = 15;
    float baseXPercent = 0, baseYPercent = 0, headXPercent = 0, headYPercent = 0;

    public DrawLineArraw(Context context, ShapeInfo s, PageScale pageScale)
    {
        super(context, s, pageScale);
        getDefinitionData();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // 线
        canvas.drawLine(toScreenCoord(baseXPercent, 0),
                        toScreenCoord(baseYPercent, 1),
                        toScreenCoord(headXPercent, 0),
                        toScreenCoord(headYPercent, 1), paint);

        // 画箭头
        float angle =
                        (float)Math.atan2(toScreenCoord(headYPercent, 1) - toScreenCoord(baseYPercent, 1),
                                        toScreenCoord(headXPercent, 0) - toScreenCoord(baseXPercent, 0));

        // 先求右侧点的x
        float x1 =
                        (float)(toScreenCoord(headXPercent, 0) - arrowLength * Math.cos(angle) - arrowWidth
                                        * Math.sin(angle));

        float y1 =
                        (float)(toScreenCoord(headYPercent, 1) - arrowLength * Math.sin(angle) + arrowWidth
                                        * Math.cos(angle));

        // 画右侧

        canvas.drawLine(x1, y1, toScreenCoord(headXPercent, 0),
                        toScreenCoord(headYPercent, 1), paint);

        // 求左侧X
        x1 =
                        (float)(toScreenCoord(headXPercent, 0) - arrowLength * Math.cos(angle) + arrowWidth
                                        * Math.sin(angle));

        y1 =
                        (float)(toScreenCoord(headYPercent, 1) - arrowLength * Math.sin(angle) - arrowWidth
                                        * Math.cos(angle));

        // 画左侧
        canvas.drawLine(toScreenCoord(headXPercent, 0),
                        toScreenCoord(headYPercent, 1), x1, y1, paint);
    }

    /**
     * nCoord 0 maps an X fraction and 1 maps a Y fraction into screen pixels; any other value
     * yields 0.
     */
    private float toScreenCoord(float fPercent, int nCoord)
    {
        if (nCoord == 0)
            return offsetX
                            + (shape.x + shape.width * fPercent) * scaleX;

        if (nCoord == 1)
            return offsetY
                            + (shape.y + shape.height * fPercent) * scaleY;
        return 0;
    }

    public void getDefinitionData()
    {
        if (shape.getType() == 5) {
            Map<?, ?> definitionData = null;
            // Definition data that is not a map keeps all four fractions at 0, so base and head
            // meet at the shape's origin and atan2(0, 0) gives an angle of 0.
            if (shape.definitionData instanceof ObjectMap)
                definitionData = (Map<?, ?>) shape.definitionData;
            else if (shape.definitionData instanceof HashMap<?, ?>)
                definitionData = (Map<?, ?>) shape.definitionData;
            else
                return;

            baseXPercent = Float.parseFloat(String.valueOf(definitionData.get("basePercentX")));
            baseYPercent = Float.parseFloat(String.valueOf(definitionData.get("basePercentY")));
            headXPercent = Float.parseFloat(String.valueOf(definitionData.get("headPercentX")));
            headYPercent = Float.parseFloat(String.valueOf(definitionData.get("headPercentY")));
            arrowWidth = 10;
            arrowLength = 15;
        } else
            System.err.println("Line ShapeDescriptor definitionData error");
    }

}
