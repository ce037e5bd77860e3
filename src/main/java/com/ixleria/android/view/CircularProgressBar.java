/*
 * A ProgressBar whose indeterminate drawable is a CircularProgressDrawable made by the nested
 * builder. The two shorter constructors chain to the three-argument one with R.attr.cpbStyle as
 * the default style. In the layout editor it skips attribute reading and uses the builder's fixed
 * values. Otherwise it reads each styled attribute, falling back to a resource default, and passes
 * them into the builder. A non-empty color array resource takes the place of the single color.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixleria.android.R;

public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        // With null attrs, every value comes from the default style or the resource defaults.
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // cpbStyle lets a theme supply default attribute values for every bar.
        this(context, attrs, R.attr.cpbStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // isInEditMode() is true only in the layout preview. The edit-mode builder then uses
        // hard-coded values instead of app resources.
        if (isInEditMode()) {
            setIndeterminateDrawable(new ProgressDrawableBuilder(context, true).build());
        } else {
            final Resources res = context.getResources();
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
            // Indices 1 to 7 are positions in R.styleable.CircularProgressBar. Reordering that
            // array changes what each read returns.
            final int color = a.getColor(1, res.getColor(R.color.cpb_default_color));
            final float strokeWidth = a.getDimension(3, res.getDimension(R.dimen.cpb_default_stroke_width));
            // The default speeds are stored as string resources and parsed. A non-numeric string
            // throws NumberFormatException.
            final float sweepSpeed = a.getFloat(6, Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed)));
            final float rotationSpeed = a.getFloat(7, Float.parseFloat(
                    res.getString(R.string.cpb_default_rotation_speed)));
            // 0 means no color array attribute was given.
            final int colorsId = a.getResourceId(2, 0);
            final int minSweepAngle = a.getInteger(4, res.getInteger(
                    R.integer.cpb_default_min_sweep_angle));
            final int maxSweepAngle = a.getInteger(5, res.getInteger(
                    R.integer.cpb_default_max_sweep_angle));

            // The TypedArray is recycled only after every read above, since it must not be used
            // once recycled.
            a.recycle();

            int[] colors = null;
            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }
            final ProgressDrawableBuilder builder = new ProgressDrawableBuilder(context).sweepSpeed(sweepSpeed).rotationSpeed(
                    rotationSpeed).strokeWidth(strokeWidth).minSweepAngle(minSweepAngle).maxSweepAngle(maxSweepAngle);
            // An empty array falls back to the single color, because the drawable reads colors[0]
            // when it is created.
            if (colors != null && colors.length > 0) {
                builder.colors(colors);
            } else {
                builder.color(color);
            }
            setIndeterminateDrawable(builder.build());
        }
    }

    /** Collects the drawable's settings, starting from the resource defaults, and builds it. */
    static class ProgressDrawableBuilder {
        /**
         * Each constructor gives this a one-element array, so it is never empty unless colors() is
         * passed an empty array.
         */
        private int[] colors;
        private float strokeWidth;
        private float sweepSpeed;
        private float rotationSpeed;
        private int minSweepAngle;
        private int maxSweepAngle;

        ProgressDrawableBuilder(Context context) {
            this(context, false);
        }

        /** In edit mode the resources are not read and fixed defaults are used. */
        ProgressDrawableBuilder(Context context, boolean editMode) {
            if (editMode) {
                colors = new int[]{0xff33b5e5};
                // The 4 dp default stroke is converted to pixels by screen density. For example,
                // density 2.0 gives 8 px.
                strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
                sweepSpeed = 1f;
                rotationSpeed = 1f;
                minSweepAngle = 20;
                maxSweepAngle = 300;
            } else {
                Resources res = context.getResources();
                colors = new int[]{res.getColor(R.color.cpb_default_color)};
                strokeWidth = res.getDimension(R.dimen.cpb_default_stroke_width);
                sweepSpeed = Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed));
                rotationSpeed = Float.parseFloat(res.getString(R.string.cpb_default_rotation_speed));
                minSweepAngle = res.getInteger(R.integer.cpb_default_min_sweep_angle);
                maxSweepAngle = res.getInteger(R.integer.cpb_default_max_sweep_angle);
            }
        }

        ProgressDrawableBuilder color(int color) {
            this.colors = new int[]{color};
            return this;
        }

        /**
         * Stores the caller's array reference itself, so later changes to that array reach the
         * drawable.
         */
        ProgressDrawableBuilder colors(int[] colors) {
            this.colors = colors;
            return this;
        }

        ProgressDrawableBuilder strokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        ProgressDrawableBuilder sweepSpeed(float sweepSpeed) {
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        ProgressDrawableBuilder rotationSpeed(float rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        ProgressDrawableBuilder minSweepAngle(int minSweepAngle) {
            this.minSweepAngle = minSweepAngle;
            return this;
        }

        ProgressDrawableBuilder maxSweepAngle(int maxSweepAngle) {
            this.maxSweepAngle = maxSweepAngle;
            return this;
        }

        /**
         * Every build uses rounded caps, linear rotation and decelerating sweep. Each call returns
         * a new drawable.
         */
        CircularProgressDrawable build() {
            return new CircularProgressDrawable(colors, strokeWidth, sweepSpeed, rotationSpeed, minSweepAngle,
                    maxSweepAngle, CircularProgressDrawable.Style.ROUNDED, CircularProgressDrawable.LINEAR_INTERPOLATOR,
                    CircularProgressDrawable.decelerateInterpolator);
        }
    }
}
