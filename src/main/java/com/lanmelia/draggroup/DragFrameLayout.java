package com.lanmelia.draggroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 可拖动的FrameLayout
 */
@SuppressWarnings("ALL")
public class  DragFrameLayout extends FrameLayout{


    /**
     * Last raw screen position of the finger; each move applies only the delta since the previous
     * event.
     */
    private int lastX;// 上一次位置的X坐标
    private int lastY;// 上一次位置的Y坐标
    private int screenWidth;  //占满屏幕
    /**
     * Lowest allowed bottom edge in px; defaults to display height minus 100 and is replaced by
     * setHeightOffset.
     */
    private int maxHeight;
    public DragFrameLayout(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.maxHeight = dm.heightPixels - 100;

    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.maxHeight = dm.heightPixels - 100;

    }

    /**
     *  Constructor to use when creating a view from code or a layout file.
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.maxHeight = dm.heightPixels - 100;
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this allows
     * the theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     *
     * @param context
     * @param attrs
     * @param defStyleAttr An attribute in the current theme that contains a
     *            reference to a style resource that supplies default values for
     *            the view. Can be 0 to not look for defaults.
     * @param defStyleRes A resource identifier of a style resource that
     *            supplies default values for the view, used only if
     *            defStyleAttr is 0 or can not be found in the theme. Can be 0
     *            to not look for defaults.
     */
    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.maxHeight = dm.heightPixels - 100;
    }

    private boolean dragging = false;

    private DragFrameListener dragListener;

    public void setDragFrameListener(DragFrameListener listener){
        this.dragListener = listener;
    }

    /**
     * 设置高度偏移
     * @param offsety
     */
    public void setHeightOffset(int offsety){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        // Also rereads the display width, so calling it after a rotation updates both limits.
        // Example: height 1920 and offset 200 give a bottom limit of 1720.
        this.maxHeight = dm.heightPixels - offsety;

    }

    @SuppressWarnings({ "deprecation", "static-access" })
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pointer events for extra fingers carry index bits, so they match no case and are
        // ignored.
        int action = event.getAction();
        Log.d("onTouchEvent:", action+"");
        switch(action){
            case MotionEvent.ACTION_DOWN:
                // Cleared on every press so that a tap with no move does not report dragMoveEnd.
                dragging = false;
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                if (dragListener != null)
                    dragListener.dragMoving();
                // Raw coordinates are screen based and do not shift when the view itself moves,
                // which event-local coordinates would.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // 设置不能出界
                if (left < 0) {
                    // Each clamp keeps the width. The right clamp runs after the left one, so a
                    // view wider than screenWidth ends up with a negative left.
                    left = 0;
                    right = left + getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > maxHeight) {
                    bottom = maxHeight;
                    top = bottom - getHeight();
                }

                // Position is set through margins with fresh RelativeLayout params, so the parent
                // must be a RelativeLayout. Example: left 50 and dx 10 give leftMargin 60.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(),
                        getHeight());
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                setLayoutParams(layoutParams);
                Log.d("onTouchEvent5:", "position:" + left + ", " + top+ ", w=" + getWidth() + ", h:"+ getHeight());
                // Store the new position so the next move uses an incremental delta rather than
                // the distance from the press.
                lastX = (int) event.getRawX();
                lastY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // dragMoveEnd fires only if at least one ACTION_MOVE came after the last
                // ACTION_DOWN.
                if (dragListener != null)
                    if (dragging) {
                        dragging = false;
                        dragListener.dragMoveEnd();
                    }
                break;
        }
        // The view must consume ACTION_DOWN, for example by being clickable, or no MOVE and UP
        // events will follow.
        return super.onTouchEvent(event);
    }



}
