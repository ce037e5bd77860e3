/*
 * A grid view that ignores the height limit its parent passes and instead measures itself tall
 * enough to hold all of its rows.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FullyGridView extends GridView {

    public FullyGridView(Context context) {
        super(context);
    }

    public FullyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take as much height as its content needs
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that still fits, and AT_MOST lets the grid size itself to its content.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
