package com.ixleria.android.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are drawn a little smaller and fainter, so with a negative page
 * margin the neighbours peek out behind it.
 */
public class CustomViewPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
