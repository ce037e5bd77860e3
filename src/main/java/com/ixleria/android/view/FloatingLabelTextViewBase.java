/*
 * Abstract base for floating-label widgets whose input is a TextView. It extends init to style
 * that input widget after the base-class setup. Drawables, drawable padding, text appearance,
 * color and size come from styled attributes or, with no attributes, from fixed defaults.
 * Subclasses change the default drawables by overriding the two getters. The first two
 * constructors pass defStyle 0. init finishes by installing a FocusChangeListener on the input.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixleria.android.R;

/**
 * @param <InputWidgetT> The type of TextView that the FloatingLabelTextViewBase encapsulates.
 *                       Any descendant of TextView will do.
 */
public abstract class FloatingLabelTextViewBase<InputWidgetT extends TextView> extends FloatingLabelWidgetBase<InputWidgetT> {

    public FloatingLabelTextViewBase(final Context context) {
        super(context, null, 0);
    }

    public FloatingLabelTextViewBase(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FloatingLabelTextViewBase(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(final Context context, final AttributeSet attrs, final int defStyle) {
        // The inherited setup runs before the input widget is styled below.
        super.init(context, attrs, defStyle);

        final int drawableLeft;
        final int drawableRight;
        final int drawablePadding;
        final int textAppearanceResId;
        final int textColor;
        final float textSize;

        if (attrs == null) {
            drawableLeft = getDefaultDrawableLeftResId();
            drawableRight = getDefaultDrawableRightResId();
            drawablePadding = 0;
            // -1 marks "no text appearance", so the setTextAppearance call below is skipped.
            textAppearanceResId = -1;
            textColor = getResources().getColor(R.color.red_light);
            // The pixel size is an int widened to float.
            textSize = getResources().getDimensionPixelSize(R.dimen.x51);
        } else {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingLabelTextViewBase, defStyle, 0);
            // Indices 2 to 7 are positions in R.styleable.FloatingLabelTextViewBase. Reordering
            // that array changes what each read returns.
            drawableRight = a.getResourceId(3, getDefaultDrawableRightResId());
            drawableLeft = a.getResourceId(2, getDefaultDrawableLeftResId());
            drawablePadding = a.getDimensionPixelSize(4, 0);
            textAppearanceResId = a.getResourceId(5, -1);
            textColor = a.getColor(6, getResources().getColor(R.color.red_light));
            textSize = a.getDimension(7, getResources().getDimensionPixelSize(R.dimen.x51));
            a.recycle();
        }

        final TextView inputWidget = getInputWidget();
        // These are resource ids, where 0 means no drawable on that side. The top and bottom are
        // always empty.
        inputWidget.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, drawableRight, 0);
        inputWidget.setCompoundDrawablePadding(drawablePadding);

        // The appearance is applied before color and size, so the explicit color and size override
        // what it sets.
        if (textAppearanceResId != -1) {
            inputWidget.setTextAppearance(getContext(), textAppearanceResId);
        }

        inputWidget.setTextColor(textColor);
        // The size was already resolved to pixels, so COMPLEX_UNIT_PX stops it from being scaled
        // again.
        inputWidget.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        inputWidget.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    /**
     * 0 means no left drawable. Subclasses override this and the right-side getter to supply
     * defaults.
     */
    protected int getDefaultDrawableLeftResId() {
        return 0;
    }

    protected int getDefaultDrawableRightResId() {
        return 0;
    }

}
