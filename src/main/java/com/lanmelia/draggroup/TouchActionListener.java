/*
 * Receives long presses, left or right flings and single taps.
 */
package com.lanmelia.draggroup;

import android.view.MotionEvent;

public interface TouchActionListener {
	
	public  void onLongPress(MotionEvent e) ;
	
	public void onFlingToLeft();
	
	public void onFlingToRight();
	
	public boolean onSingleTapUp(MotionEvent e);

}
