package com.ixleria.android.view.bga;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A badge: a red mark that shows a short text, or nothing but the mark.
 */
public class BGABadgeView extends TextView {
    public BGABadgeView(Context context) {
        super(context);
    }

    public BGABadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTextBadge(String badgeText) {
        setText(badgeText);
        setVisibility(VISIBLE);
    }

    public void hiddenBadge() {
        setVisibility(GONE);
    }
}
