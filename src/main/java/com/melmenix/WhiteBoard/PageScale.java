/*
 * Maps page coordinates, measured in the page image's original pixel size, to pixels of the view
 * that shows the page. setRect must be called first with that view and size; until then the view
 * is null, every scale is 1 and both offsets are 0. Each call recomputes the scales and offsets
 * from the view's current width and height. The rotated flag changes which view side is matched to
 * which page side.
 */
package com.melmenix.WhiteBoard;

import android.view.View;

public class PageScale
{
    private View          view     = null;           // 对应的文档或演示的主view
    private boolean       fitContain    = true;           // true:fit模式,等比例居中显示;false:宽高分别拉伸
    private boolean       rotated = false;          // true: 旋转90度或270度
    private int           orgWidth  = 1;
    private int           orgHeight = 1;

    public void setRotated(boolean rotated)
    {
        this.rotated = rotated;
    }
    
    // 必须调用此函数设置范围
    public void setRect(View view, int nOrgwidth, int nOrgheight)
    {
        this.view = view;
        // A zero width or height is refused and the previous size, 1 by default, is kept, so the
        // divisions in getScale never divide by zero. The view is stored either way.
        if (nOrgwidth != 0 && nOrgheight!= 0) {
            orgWidth  = nOrgwidth;
            orgHeight = nOrgheight;
        } else
            System.err.println("setRect nOrgwidth or nOrgheight equals 0");
    }

    public int getOrgWidth() {
        return orgWidth;
    }

    public int getOrgHeight() {
        return orgHeight;
    }

    private float getScale(boolean bWidth)
    {
        if ( view == null)
            return 1;

        if (bWidth) {
            if (rotated) {
                // When rotated, the page's longer side is matched to the view's longer side. For
                // example, a 1600x900 page in a 600x800 view gets a width scale of 800/1600 = 0.5.
                return (float)(orgWidth > orgHeight
                        ? view.getWidth() > view.getHeight()
                                ? view.getWidth()
                                : view.getHeight()
                        : view.getWidth() < view.getHeight()
                                ? view.getWidth()
                                : view.getHeight()) / orgWidth;
            } else {
                return (float)view.getWidth() / orgWidth;
            }
        } else {
            if (rotated) {
                return (float)(orgWidth > orgHeight
                        ? view.getWidth() < view.getHeight()
                                ? view.getWidth()
                                : view.getHeight()
                        : view.getWidth() > view.getHeight()
                                ? view.getWidth()
                                : view.getHeight()) / orgHeight;
            } else {
                return (float)view.getHeight() / orgHeight;
            }
        }
    }

    // fitPage模式,等比例完整显示
    public float getFitScale()
    {
        float rx = getScale(true);
        float ry = getScale(false);
        // In fit mode both getters return the smaller ratio, so the page keeps its aspect ratio.
        // For a 1600x900 page in an 800x600 view, rx is 0.5 and ry is about 0.667, so both return
        // 0.5.
        return (fitContain && rx>ry? ry:rx);
    }

    // Y方向缩放比例,fit模式下与getFitScale相同
    public float getFillScale()
    {
        float rx = getScale(true);
        float ry = getScale(false);
        return (fitContain == true && ry>rx? rx:ry);
    }

    // fitPage模式的偏移量
    public float getOffsetX()
    {
        // Centers the scaled page. With the example above, the X offset is (800 - 1600*0.5)/2 = 0
        // and the Y offset is (600 - 900*0.5)/2 = 75.
        return view == null? 0 : (view.getWidth() - orgWidth * getFitScale()) / 2;
    }
    
    public float getOffsetY()
    {
        return view == null? 0 : (view.getHeight() - orgHeight * getFillScale()) / 2;
    }

}
