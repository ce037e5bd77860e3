package com.ixleria.android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;

/**
 * A tab's custom view: its title and a line under it, both marking the tab selected or not.
 */
public class TabLayoutIndicator extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#5fba39");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private TextView titleView;
    private View indicatorView;

    public TabLayoutIndicator(Context context) {
        super(context);
    }

    public TabLayoutIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the title and the line; call it once the tab holds this view.
     */
    public void initView() {
        titleView = (TextView) findViewById(R.id.tab_title);
        indicatorView = findViewById(R.id.tab_indicator);
        setSelect(false);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setSelect(boolean selected) {
        titleView.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        indicatorView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
