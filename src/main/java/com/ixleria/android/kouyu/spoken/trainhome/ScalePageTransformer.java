/*
 * Shrinks ViewPager pages as they move away from the centre, using scale = 1 - |position| × 0.1. A
 * page half a slot off (position ±0.5) shows at 0.95, and pages one slot off or further sit at
 * 0.9.
 */
package com.ixleria.android.kouyu.spoken.trainhome;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    
    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            page.setScaleX(.9f);
            page.setScaleY(.9f);
        } else if (position <= 1) {
            if (position < 0) {
                scale = 1 + position * .1f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            } else {
                scale = 1 - position * .1f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
    
}
