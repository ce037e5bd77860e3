/*
 * A text tab title whose setSelect changes the view's selected state, text color and paint
 * boldness together, then redraws.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A tab title that is green and bold when selected.
 */
public class TabView extends AppCompatTextView {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelect(boolean selected) {
        setSelected(selected);
        setTextColor(selected ? Color.parseColor("#5fba39") : Color.parseColor("#666666"));
        // Fake bold is a flag on the paint, not a typeface change, so the invalidate after it is
        // what makes the new weight show.
        getPaint().setFakeBoldText(selected);
        invalidate();
    }
}
