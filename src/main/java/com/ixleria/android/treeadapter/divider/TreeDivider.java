/*
 * Draws a divider under each row of a vertical RecyclerView, inset by margin on the left and
 * right, and reserves the divider's height below each row. Its thickness comes from the first
 * provider set, checked in the order paint, size, drawable. The bounds add the row's translation,
 * so the line moves with a shifted row.
 */
package com.ixleria.android.treeadapter.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line under each row of a vertical list, inset by the margin on both sides.
 */
public class TreeDivider extends FlexibleDividerDecoration {
    private final int margin;

    protected TreeDivider(DividerBuilder builder) {
        super(builder);
        margin = builder.margin;
    }

    /**
     * A paint's stroke width is cut to an int, so 1.5 gives 1; with no provider set the size is 0
     * and no space is reserved.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.getSize(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        }
        return 0;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        int translationX = (int) child.getTranslationX();
        int translationY = (int) child.getTranslationY();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        bounds.left = parent.getPaddingLeft() + margin + translationX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() - margin + translationX;
        int size = getDividerSize(position, parent);
        // A drawable fills the band under the row's bottom margin; with bottom 200, margin 0 and
        // size 4, top is 200 and bottom is 204.
        if (dividerType == DividerType.DRAWABLE) {
            bounds.top = child.getBottom() + params.bottomMargin + translationY;
            bounds.bottom = bounds.top + size;
        } else {
            // Lines are drawn along their middle.
            bounds.top = child.getBottom() + params.bottomMargin + size / 2 + translationY;
            // With size 4 both edges sit at bottom + margin + 2, so a stroke 4 wide covers exactly
            // the 4 reserved pixels.
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Only the bottom offset is set, equal to the divider's size.
        outRect.set(0, 0, 0, getDividerSize(position, parent));
    }

    public static class DividerBuilder extends FlexibleDividerDecoration.Builder<DividerBuilder> {
        /**
         * Defaults to 0, which gives lines across the full padded width.
         */
        private int margin;

        public DividerBuilder(Context context) {
            super(context);
        }

        /**
         * Space left free at both ends of each line, in pixels.
         */
        public DividerBuilder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public TreeDivider build() {
            return new TreeDivider(this);
        }
    }
}
