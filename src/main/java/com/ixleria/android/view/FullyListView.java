/*
 * A list view that replaces the height limit from its parent with a very large one, so it measures
 * itself tall enough for every row.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FullyListView extends ListView {
    public FullyListView(Context context) {
        super(context);
    }

    public FullyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take as much height as its content needs
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Shifting right by two leaves the largest size that fits beside the two mode bits of a
        // MeasureSpec, and AT_MOST then lets the list stop at its content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
