package com.ixleria.android.view.bga;

import android.content.Context;

/**
 * Unit conversion for badges and their icons.
 */
public class BGABadgeViewUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
