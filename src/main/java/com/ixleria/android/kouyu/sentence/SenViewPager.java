/*
 * A ViewPager whose swiping stays off until setIsCanScroll(true) is called, since canScroll starts
 * false.
 */
package com.ixleria.android.kouyu.sentence;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SenViewPager extends ViewPager{
    private boolean canScroll;

    public SenViewPager(Context context) {
        super(context);
    }

    public SenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the pager is locked, touches are consumed here and never intercepted, so child
        // views still receive them but the pager does not move.
        return canScroll?super.onTouchEvent(ev):true ;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll? super.onInterceptTouchEvent(ev):false;
    }

    public void setIsCanScroll(boolean scroll){
        canScroll=scroll;
    }
}
