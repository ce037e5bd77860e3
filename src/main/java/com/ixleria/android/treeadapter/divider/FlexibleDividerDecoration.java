/*
 * Abstract RecyclerView decoration that draws dividers in one of three modes, chosen at
 * construction from a Builder: a Paint per row, a single color stroked at a given size, or a
 * Drawable that defaults to the theme's listDivider. Subclasses supply the geometry through
 * getDividerBounds and setItemOffsets, while this class decides which items get a divider. Under a
 * GridLayoutManager it works in rows: it draws only from items in span 0, maps positions to span
 * group indexes, and treats the trailing row as the last one. onDraw and getItemOffsets both skip
 * the last row unless includeLast is set, and both ask the VisibilityProvider with the row index.
 */
package com.ixleria.android.treeadapter.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Provides flexible divider layout for RecyclerView
 * 
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Always overwritten in the constructor; this value is only the starting default.
     */
    protected DividerType dividerType = DividerType.DRAWABLE;

    // Cache
    private Paint paint; // for divider with color

    // Providers
    protected DrawableProvider drawableProvider;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected SizeProvider sizeProvider;
    protected VisibilityProvider visibilityProvider;

    // Configurations
    protected boolean includeEdge;
    /**
     * Set by showLastDivider; when false, the trailing row (or last item outside a grid) gets no
     * divider or offset.
     */
    protected boolean includeLast;

    /**
     * Returns {@link Rect} that specifies divider item's layout bounds in parent coordinate.
     * 
     * @param position the index of divider item whose ranges from left to right, top to bottom inside RecyclerView regardless
     *            with orientation
     * @param parent attached {@link RecyclerView}
     * @return {@link Rect} specifies divider item's layout bounds
     */
    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View childView);

    /**
     * Sets item's offsets to make room for divider whose position is specified by position argument.
     * 
     * @param outRect {@link Rect} for item offsets
     * @param position the index of divider item whose ranges from left to right, top to bottom inside RecyclerView regardless
     *            with orientation
     * @param parent attached {@link RecyclerView}
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    /**
     * The mode is chosen by priority: a PaintProvider beats a ColorProvider, which beats a
     * drawable. So calling colorResId alone gives COLOR mode, stroked at the builder size or at 2
     * pixels by default.
     */
    protected FlexibleDividerDecoration(Builder builder) {
        if (builder.paintProvider != null) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            // Only COLOR mode allocates a Paint here; onDraw reuses it and changes its color and
            // width for each divider.
            paint = new Paint();

            initSizeProvider(builder);
        } else {
            dividerType = DividerType.DRAWABLE;
            if (builder.drawableProvider == null) {
                // Reads android:listDivider from the context's theme, and the TypedArray is
                // recycled once the drawable is taken.
                TypedArray typedArray = builder.context.obtainStyledAttributes(ATTRS);
                Drawable defaultDrawable = typedArray.getDrawable(0); // default divider
                typedArray.recycle();
                drawableProvider = new DefaultDrawableProvider(this, defaultDrawable);
            } else {
                drawableProvider = builder.drawableProvider;
            }
            // In DRAWABLE mode sizeProvider may stay null, and PAINT mode never sets it; onDraw
            // reads it only in COLOR mode.
            sizeProvider = builder.sizeProvider; // Size provider for setItemOffsets
        }
        // onDraw and getItemOffsets call visibilityProvider without a null check, so the builder
        // must supply one.
        visibilityProvider = builder.visibilityProvider;
        includeLast = builder.includeLast;
        includeEdge = builder.includeEdge;
    }

    private void initSizeProvider(Builder builder) {
        sizeProvider = builder.sizeProvider;
        if (sizeProvider == null) {
            sizeProvider = new DefaultSizeProvider(this);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        int itemCount = parent.getAdapter().getItemCount();
        // Always 1 outside a grid, so only the final adapter item counts as the last row.
        int lastRowItemCount = getLastRowItemCount(parent);

        final int childCount = parent.getChildCount();
        int lastPosition = -1;
        for (int i = 0; i < childCount; i++) {
            final View childView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(childView);
            // lastPosition only grows, so a child reporting a smaller position, such as
            // RecyclerView.NO_POSITION (-1) after a real one, is skipped.
            if (position < lastPosition) {
                // skip children positioned before the last one handled
                continue;
            }
            lastPosition = position;

            // Example: a plain list of 5 items skips position 4. A 3-span grid of 8 single-span
            // items has a last row of 2, so positions 6 and 7 are skipped.
            if (!includeLast && position >= itemCount - lastRowItemCount) {
                // no divider for the items of the last row unless includeLast is set
                continue;
            }

            // Only the item in span 0 draws, so each grid row gets one divider rather than one per
            // column.
            if (isInSecondaryColumn(position, parent)) {
                continue;
            }

            // From here on, position is a row index. With 3 single-span columns, item 7 is in span
            // group 2, and the providers receive 2.
            position = getSpanGroupPosition(position, parent);
            if (position < 0) {
                continue;
            }

            if (visibilityProvider.shouldHideDivider(position, parent)) {
                continue;
            }

            Rect r = getDividerBounds(position, parent, childView);
            Drawable divider;
            switch (dividerType) {
                case DRAWABLE:
                    // The same Drawable instance may come back for every row
                    // (DefaultDrawableProvider returns one), so bounds are set just before each
                    // draw.
                    divider = drawableProvider.getDrawable(position, parent);
                    divider.setBounds(r);
                    divider.draw(c);
                    break;

                case PAINT:
                    // The provider's Paint replaces the cached field, so PAINT mode never uses a
                    // Paint made by the constructor.
                    paint = paintProvider.getPaint(position, parent);
                    // The line runs corner to corner of the bounds: a rect with zero height or
                    // width gives a straight rule, and a full rect gives a diagonal.
                    c.drawLine(r.left, r.top, r.right, r.bottom, paint);
                    break;

                case COLOR:
                    paint.setColor(colorProvider.getColor(position, parent));
                    paint.setStrokeWidth(sizeProvider.getSize(position, parent));
                    c.drawLine(r.left, r.top, r.right, r.bottom, paint);
                    break;
                default:
                    // impossible
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int lastRowItemCount = getLastRowItemCount(parent);

        // Same last-row rule as onDraw, but with no span-0 check, so every item in a grid row gets
        // the offset, not only the one that draws.
        if (includeLast || position < itemCount - lastRowItemCount) {
            position = getSpanGroupPosition(position, parent);
            // A negative position, such as NO_POSITION outside a grid, gets no offset.
            if (position >= 0 && !visibilityProvider.shouldHideDivider(position, parent)) {
                setItemOffsets(outRect, position, parent);
            }
        }
    }

    /**
     * Scans backward for the last item at span index 0, which starts the trailing row. Example: 8
     * single-span items with span count 3 give index 6, so the last row holds 8 − 6 = 2 items.
     * Non-grid layouts and an empty adapter return 1.
     */
    private int getLastRowItemCount(RecyclerView parent) {
        int lastRowItemCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) parent.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            for (int i = itemCount - 1; i >= 0; i--) {
                int spanIndex = spanSizeLookup.getSpanIndex(i, spanCount);
                if (i >= 0 && spanIndex == 0) {
                    lastRowItemCount = itemCount - i;
                    break;
                }
            }
        }
        return lastRowItemCount;
    }

    /**
     * True for items past the first span of their row; negative positions and non-grid layouts
     * return false.
     */
    private boolean isInSecondaryColumn(int position, RecyclerView parent) {
        boolean isInSecondaryColumn = false;
        if (position >= 0 && parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) parent.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
            if (spanIndex > 0) {
                isInSecondaryColumn = true;
            }
        }
        return isInSecondaryColumn;
    }

    /**
     * A grid maps an item to its row (span group) index; other layouts return the adapter position
     * unchanged, -1 included.
     */
    private int getSpanGroupPosition(int position, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) parent.getLayoutManager());
            GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            position = spanSizeLookup.getSpanGroupIndex(position, spanCount);
        }
        return position;
    }

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    /**
     * Enumerates all supported modes of dividers
     * 
     */
    public enum DividerType {
        DRAWABLE, PAINT, COLOR;
    }

    public interface PaintProvider {
        Paint getPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int getColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable getDrawable(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int getSize(int position, RecyclerView parent);
    }

    /**
     * Says which rows get no divider.
     */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /**
     * Returns the theme drawable for every row; the decoration argument is not kept.
     */
    private static class DefaultDrawableProvider implements DrawableProvider {
        private final Drawable drawable;

        DefaultDrawableProvider(FlexibleDividerDecoration decoration, Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Drawable getDrawable(int position, RecyclerView parent) {
            return drawable;
        }
    }

    private static class DefaultSizeProvider implements SizeProvider {
        /**
         * Used as the stroke width in COLOR mode when size was never called on the builder.
         */
        private static final int DEFAULT_SIZE = 2;

        DefaultSizeProvider(FlexibleDividerDecoration decoration) {
        }

        @Override
        public int getSize(int position, RecyclerView parent) {
            return DEFAULT_SIZE;
        }
    }

    /**
     * Collects the look of the dividers: a color (by resource id), their size, which rows skip
     * one, and whether the last row gets one.
     */
    public static class Builder<T extends Builder> {
        protected Context context;
        private PaintProvider paintProvider;
        private ColorProvider colorProvider;
        private DrawableProvider drawableProvider;
        private SizeProvider sizeProvider;
        /**
         * Defaults to hiding no divider, which keeps the constructor's non-null need met unless a
         * null provider is passed in.
         */
        private VisibilityProvider visibilityProvider = new VisibilityProvider() {
            @Override
            public boolean shouldHideDivider(int position, RecyclerView parent) {
                return false;
            }
        };
        private boolean includeLast;
        private boolean includeEdge;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The color is resolved once, when the builder runs, so every row gets the same color. The
         * unchecked cast to T returns the subclass builder for chaining.
         */
        public T colorResId(int colorId) {
            final int color = ContextCompat.getColor(context, colorId);
            colorProvider = new ColorProvider() {
                @Override
                public int getColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            return (T) this;
        }

        /**
         * The size is captured in the closure. COLOR mode uses it as the stroke width, and
         * DRAWABLE mode passes this provider on to subclasses for their offsets.
         */
        public T size(final int size) {
            sizeProvider = new SizeProvider() {
                @Override
                public int getSize(int position, RecyclerView parent) {
                    return size;
                }
            };
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }

        /**
         * Also makes getItemOffsets reserve room below the last row.
         */
        public T showLastDivider() {
            includeLast = true;
            return (T) this;
        }
    }

}
