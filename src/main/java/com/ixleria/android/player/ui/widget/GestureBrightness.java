/*
 * A full-size overlay that steps the window brightness on each gesture call and shows the new
 * value as a percentage. adjustBrightness reads the current brightness, moves it one step, stores
 * it in AppPrefs, applies it to the activity and then calls show from GestureView.
 */
package com.ixleria.android.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.player.ui.common.BrightnessUtils;
import com.ixleria.android.utils.AppPrefs;

public class GestureBrightness extends GestureView {

    public GestureBrightness(Context context) {
        super(context);
    }

    public static GestureBrightness attachTo(RelativeLayout parent) {
        GestureBrightness g = new GestureBrightness(parent.getContext());
        g.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        );
        parent.addView(g);
        return g;
    }

    public void adjustBrightness(Activity activity, float delta) {
        // The window brightness is a fraction scaled to 0–255; a negative result means the window
        // sets none, so the system brightness is used instead.
        int cur = (int) (BrightnessUtils.getBrightness(activity) * 255);
        if (cur < 0) {
            cur = BrightnessUtils.getSystemBrightness(activity);
        }

        cur = computeBrightness(delta, cur);

        AppPrefs.setCurrentBrightness(cur);
        BrightnessUtils.setBrightness(activity, cur);

        // Converts to a percentage with integer division, e.g. 128*100/255 = 50.
        setPercent(cur * 100 / 255);

        show();
    }

    private void setPercent(int percent) {
        hintText.setText(percent + "%");
    }

    /**
     * A positive delta darkens and a negative one brightens, 17 units per call (15 steps cover
     * 0–255). The result is clamped to 2..255, so 10 darkened becomes 2.
     */
    private int computeBrightness(float delta, int cur) {
        if (delta > 0) {
            cur -= 17;
        } else if (delta < 0) {
            cur += 17;
        }
        if (cur > 255) cur = 255;
        if (cur < 2) cur = 2;
        return cur;
    }

    @Override
    protected int getIcon() {
        return R.drawable.player_icon_light;
    }

    @Override
    protected int getTextMarginTop() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.y16);
    }
}
