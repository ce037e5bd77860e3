/*
 * A support-library seek bar that, while disabled, returns false for touches instead of passing
 * them to the seek bar, so the touch is not consumed and can reach views behind it.
 */
package com.ixleria.android.player.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class PlayerSeekbar extends AppCompatSeekBar {
	
	public PlayerSeekbar(Context context) {
		super(context);
	}
	
	public PlayerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
	
	public PlayerSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	}
	
	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		super.setOnSeekBarChangeListener(l);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
            return false;
        }

        return super.onTouchEvent(event);
	}
	
}
