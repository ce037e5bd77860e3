/*
 * An ImageView whose drawable always comes from BatteryIconProvider, chosen by the last level set
 * and the charging flag.
 */
package com.ixleria.android.player.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BatteryStatusIconView extends ImageView {
    private boolean charging = false;
    private int level;

    public BatteryStatusIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The level is stored so that getIcon can request the drawable built for it.
     */
    @Override
    public void setImageLevel(int level) {
        this.level = level;
        super.setImageLevel(level);
        invalidate();
    }

    /**
     * Deliberately ignored, so that neither a layout src nor another caller can replace the
     * provider's drawable.
     */
    @Override
    public void setImageResource(int resId) {
        // do nothing
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        setImageDrawable(getIcon());
        // Reapplies the stored level to the newly set drawable so that it selects the right slice.
        // Callers set the level first, so getIcon already uses it.
        setImageLevel(level);
    }

    protected Drawable getIcon() {
        return charging
             ? BatteryIconProvider.getInstance(getContext().getApplicationContext()).getChargeIcon(level)
             : BatteryIconProvider.getInstance(getContext().getApplicationContext()).getDischargeIcon(level)
             ;
    }
}
