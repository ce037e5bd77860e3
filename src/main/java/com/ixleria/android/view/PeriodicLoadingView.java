package com.ixleria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown over a page while its data loads.
 */
public class PeriodicLoadingView extends ProgressBar {

    public PeriodicLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public PeriodicLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
