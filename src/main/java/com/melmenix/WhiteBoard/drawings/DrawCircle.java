/*
 * Draws a circle shape, type 6. The constructor reads the x and y radii and the radius from the
 * shape's definition data. onDraw places the center at the shape's origin shifted by those radii
 * in page units, then maps the center and radius to screen pixels.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.PageScale;
import com.renlania.whiteboard.ShapeInfo;
import com.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class DrawCircle extends Drawing
{

    private float radiusX = 0;
    private float radiusY = 0;
    private float radius = 0;

    public DrawCircle(Context context, ShapeInfo s, PageScale pageScale)
    {
        super(context, s, pageScale);
        getDefinitionData();
    }

    @Override
	public void onDraw(Canvas canvas) {
    	float xx = offsetX + (shape.x + radiusX) * scaleX;
        float yy = offsetY + (shape.y + radiusY) * scaleY;
        // The radius uses scaleY when the shape is wider than it is tall and scaleX otherwise. In
        // fit mode the two scales are equal, so the choice matters only in stretch mode.
        float rr = shape.width > shape.height ? radius * scaleY : radius * scaleX;
        Logger.logDebug("DrawCicle pen : shape.x:" +shape.x + " shape.y:" + shape.y
                + " rx:" + radiusX + " ry:"+ radiusY
                + " fXOff:" + offsetX + " fYOff:"+ offsetY
                + " fXScale:" + scaleX + " fYScale:"+ scaleY);
        Logger.logDebug("DrawCicle pen : xx:" +xx + " yy:" + yy + " rr:" + rr);
		canvas.drawCircle(xx, yy, rr, paint);
	}

	public void getDefinitionData() {
        if (shape.getType() == 6) {
            Map<?, ?> definitionData = null;
            // Definition data that is neither map type leaves all radii at 0, so a zero-radius
            // circle is drawn. A missing key makes parseFloat receive "null" and throw out of the
            // constructor.
            if (shape.definitionData instanceof ObjectMap)
                definitionData = (Map<?, ?>) shape.definitionData;
            else if (shape.definitionData instanceof HashMap<?, ?>)
                definitionData = (Map<?, ?>) shape.definitionData;
            else
                return;
            radiusX = Float
                    .parseFloat(String.valueOf(definitionData.get("rx")));
            radiusY = Float
                    .parseFloat(String.valueOf(definitionData.get("ry")));
            radius = Float.parseFloat(String.valueOf(definitionData.get("r")));
        } else
            System.err.println("Line ShapeDescriptor definitionData error");
    }
}
