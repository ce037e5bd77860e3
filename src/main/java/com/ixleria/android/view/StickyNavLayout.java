package com.ixleria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ixleria.android.R;

/**
 * A vertical layout of a header (its first child), a bar (R.id.id_stickynavlayout_indicator) and
 * a list (R.id.id_stickynavlayout_viewpager): dragging up first scrolls the header away until
 * the bar sticks at the top, then the list scrolls; dragging down with the list at its top
 * brings the header back. Each scroll is reported to the OnParentLayoutScrollListener.
 */
public class StickyNavLayout extends LinearLayout {

    public interface OnParentLayoutScrollListener {
        /** currentY: how far the header is scrolled away; h: header height; predictMaxY: the most it can be. */
        void onPrarentLayoutSrcoll(int currentY, int h, int predictMaxY);
    }

    private OnParentLayoutScrollListener listener;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnParentLayoutScrollListener(OnParentLayoutScrollListener listener) {
        this.listener = listener;
    }

    private int headerHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The list gets the room the header leaves when scrolled away, so it fills the screen below the bar.
        View content = findViewById(R.id.id_stickynavlayout_viewpager);
        View bar = findViewById(R.id.id_stickynavlayout_indicator);
        if (content != null) {
            int height = getMeasuredHeight() - (bar == null ? 0 : bar.getMeasuredHeight());
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + headerHeight());
        }
    }

    protected boolean contentAtTop() {
        View content = findViewById(R.id.id_stickynavlayout_viewpager);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    boolean headerShown = getScrollY() < headerHeight();
                    if ((dy < 0 && headerShown) || (dy > 0 && getScrollY() > 0 && contentAtTop())) {
                        dragging = true;
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                scrollBy(0, (int) -dy);
                return true;
            default:
                dragging = false;
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, headerHeight())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onPrarentLayoutSrcoll(t, headerHeight(), headerHeight());
        }
    }
}
