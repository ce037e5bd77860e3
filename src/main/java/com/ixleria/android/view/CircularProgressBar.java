package com.ixleria.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixleria.android.R;

/**
 * ProgressBar whose indeterminate drawable is built from styled attributes, falling back to
 * resource defaults.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // R.attr.cpbStyle is the default style attribute, so a theme can style every instance.
        this(context, attrs, R.attr.cpbStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor, styled attributes are not read, and the drawable comes from the
        // builder's own defaults.
        if (isInEditMode()) {
            setIndeterminateDrawable(new ProgressDrawableBuilder(context, true).build());
        } else {
            final Resources res = context.getResources();
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
            // Indices 1 to 7 are positions in R.styleable.CircularProgressBar. Reordering that
            // array changes what each read returns.
            final int color = a.getColor(1, res.getColor(R.color.cpb_default_color));
            final float strokeWidth = a.getDimension(3, res.getDimension(R.dimen.cpb_default_stroke_width));
            final float sweepSpeed = a.getFloat(6, Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed)));
            final float rotationSpeed = a.getFloat(7, Float.parseFloat(
                    res.getString(R.string.cpb_default_rotation_speed)));
            final int colorsId = a.getResourceId(2, 0);
            final int minSweepAngle = a.getInteger(4, res.getInteger(
                    R.integer.cpb_default_min_sweep_angle));
            final int maxSweepAngle = a.getInteger(5, res.getInteger(
                    R.integer.cpb_default_max_sweep_angle));

            // The TypedArray must not be used after recycle, so every read happens above.
            a.recycle();

            int[] colors = null;
            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }
            final ProgressDrawableBuilder builder = new ProgressDrawableBuilder(context).sweepSpeed(sweepSpeed).rotationSpeed(
                    rotationSpeed).strokeWidth(strokeWidth).minSweepAngle(minSweepAngle).maxSweepAngle(maxSweepAngle);
            // A non-empty colors array takes precedence over the single color.
            if (colors != null && colors.length > 0) {
                builder.colors(colors);
            } else {
                builder.color(color);
            }
            setIndeterminateDrawable(builder.build());
        }
    }
}
