package com.ixleria.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The record button of the speaking exercises: a countdown ring (CircleProgressBar) that runs
 * for the time the answer may take.
 */
public class RecorderView extends CircleProgressBar {

    public RecorderView(Context context) {
        super(context);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
