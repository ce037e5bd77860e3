package com.ixleria.android.ui.dotview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The unread dot: a round mark of a given size, with a number in it or none.
 */
public class IconDotTextView extends TextView {
    public IconDotTextView(Context context) {
        this(context, null);
    }

    public IconDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDotText(String text) {
        setText(text);
    }

    public void setDotText(int count) {
        setText(String.valueOf(count));
    }

    public void setDotSize(int size) {
        setMinWidth(size);
        setMinHeight(size);
        requestLayout();
    }
}
