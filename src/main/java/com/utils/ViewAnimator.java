/*
 * Plays a one-shot fade-and-slide on a view: the view fades in while moving 100 pixels down from
 * where it stands, then fades out. A stop hides the view and returns it to its layout position.
 * Each play cancels any running set first, so only one set runs at a time.
 */
package com.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class ViewAnimator {
    private View view; //某View
    private Context context;  //上下文
    private AnimatorSet animatorSet = null;
    private int distance = 0;
    private Point position;
 
    public ViewAnimator(View view,Context context, Point position, int distance) {
    	this.view = view;
        this.context = context;
        this.position = position;
        this.distance = distance;
    }

    public void playFadeSlide() {
        if (view == null || position == null) {
            return;
        }
        // Stopping first resets translation, so the start point read next is the layout position,
        // not where an earlier run left the view.
        stopAnimation();
        Point start = getStartPoint();
        Point end = getEndPoint();
      
        view.setVisibility(View.VISIBLE);
        view.setX(start.x);
        view.setY(start.y);
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "x", start.x, end.x);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "y", start.y, end.y);
        animX.setDuration(4000);
        animY.setDuration(4000);

        // The repeated 1f keyframe makes the view reach full opacity partway through the
        // one-second fade and hold it.
        ObjectAnimator animAlphaShow = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f);
        animAlphaShow.setDuration(1000);
        ObjectAnimator animAlphaHide = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 0f);
        animAlphaHide.setDuration(2000);
        animatorSet = new AnimatorSet();
        // Fade-in (1 s) and the slide (4 s) start together; fade-out (2 s) follows the fade-in.
        animatorSet.play(animAlphaShow).with(animX).with(animY);
        // The fade-out runs from 1 s to 3 s, so the view is transparent for the last second of the
        // 4 s slide.
        animatorSet.play(animAlphaHide).after(animAlphaShow);
        animatorSet.start();       
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        //取消后 透明度为 0
        if (animatorSet != null) {
        	// The view stays invisible after a stop, back at its place, until playFadeSlide() shows it again.
        	view.setVisibility(View.INVISIBLE);
        	view.setAlpha(0);
            animatorSet.cancel();
            view.setTranslationX(0);
            view.setTranslationY(0);
        }
    }
    
    /**
     * The int cast truncates the coordinates to whole pixels.
     */
    public Point getStartPoint(){
    	Point point = new Point();
    	point.x = (int) view.getX();
    	point.y = (int) view.getY();
    	return point;
    }
    
    public Point getEndPoint(){
    	Point point = new Point();
    	point.x = (int) view.getX();
    	point.y = (int) view.getY() + 100;
    	return point;
    }
}
