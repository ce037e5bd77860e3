/*
 * Builds the on-screen view for one whiteboard shape, choosing the Drawing subclass from the
 * shape's numeric type code. One PageScale lives here and is handed to every view it creates, so
 * each view reads the page's scale and offsets as they stand when it is built. The page view
 * reaches the same object through getPageScale to set the page size.
 */
package com.melmenix.WhiteBoard;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.melmenix.WhiteBoard.drawings.DrawCircle;
import com.melmenix.WhiteBoard.drawings.DrawLine;
import com.melmenix.WhiteBoard.drawings.DrawLineArraw;
import com.melmenix.WhiteBoard.drawings.DrawPath;
import com.melmenix.WhiteBoard.drawings.DrawRect;
import com.melmenix.WhiteBoard.drawings.DrawText;
import com.renlania.whiteboard.ShapeInfo;

public class DrawFactory {

    private PageScale pageScale = new PageScale();

    public PageScale getPageScale()
    {
        return pageScale;
    }
    
    public View createShapeView(Context context, ShapeInfo shape)
    {
        View v = null;
        // Codes 1 to 6 map to path, line, rectangle, text, arrow and circle. Any other code is
        // logged and null is returned, which callers treat as a shape to skip.
        switch (shape.getType()) {
            case 1:
                v= new DrawPath(context, shape, pageScale);
                break;
            case 2:
                v =  new DrawLine(context, shape, pageScale);
                break;
            case 3:
                v =  new DrawRect(context, shape, pageScale);
                break;
            case 4:
                v =  new DrawText(context, shape, pageScale);
                break;
            case 5:
                v =  new DrawLineArraw(context, shape, pageScale);
                break;
            case 6: {
                Log.d("DrawFactory", "CreateDraw: SHAPE_CIRCLE");
                v = new DrawCircle(context, shape, pageScale);
                break;
            }
            default:
                System.err.println("CreateDraw failed. ShapeFactory:"  + shape.getType());
                break;
        }
        return v;
    }

}
