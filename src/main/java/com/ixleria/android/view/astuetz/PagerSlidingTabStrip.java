/*
 * A horizontally scrolling strip of text tabs, one per page of the ViewPager, built from the
 * adapter's page titles by notifyDataSetChanged. A page change updates currentPosition, restyles
 * the tabs and redraws. onDraw paints an underline across the strip, an indicator under the
 * current tab and dividers between tabs. setViewPager must be called before notifyDataSetChanged,
 * because that method reads the pager. For a sortable strip, the ascending array keeps one sort
 * direction per tab.
 */
package com.ixleria.android.view.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's own tab strip over a ViewPager: one tab per page title, an indicator under the
 * selected tab, the selected tab's text in its own color. A sortable strip (setViewPager(pager,
 * true)) turns the sort direction of the selected tab when it is clicked again and tells the
 * SortChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; its children are TextView tabs whose index is the page index,
     * and updateTabStyles casts them to TextView.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private boolean sortable;
    /**
     * One sort direction per tab, all false at first, so the first click on the current tab
     * reports true; the array keeps its values across rebuilds unless the page count changes.
     */
    private boolean[] ascending = new boolean[0];
    private SortChangeListener sortChangeListener;
    /**
     * The tab drawn with the indicator and the selected text color; it follows the pager through
     * the page listener and is set again on each rebuild.
     */
    private int currentPosition;
    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Heights are used as pixels in drawRect, and textSize is applied with COMPLEX_UNIT_PX, so 12
     * means 12 pixels, not sp.
     */
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int textSize = 12;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    /**
     * Passed to setBackgroundResource; the default 0 means no background.
     */
    private int tabBackground;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so that tabs weighted by shouldExpand can
        // share it.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared; without it, the underline, indicator
        // and dividers would not draw.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager, boolean sortable) {
        this.pager = pager;
        this.sortable = sortable;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                invalidate();
            }
        });
        // Builds the tabs right away from the pager's current adapter.
        notifyDataSetChanged();
    }

    public void setOnClickSortChangeListener(SortChangeListener listener) {
        this.sortChangeListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no adapter the count is 0, so the strip is left empty.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // For example, going from 3 pages to 4 replaces the array with 4 false values and loses
        // the earlier directions.
        if (ascending.length != count) {
            ascending = new boolean[count];
        }
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current tab of a sortable strip flips its direction:
                    // ascending[1] false becomes true, and the listener gets (1, true). Any other
                    // click changes the page, and the page listener then restyles the tabs.
                    if (sortable && position == pager.getCurrentItem()) {
                        ascending[position] = !ascending[position];
                        if (sortChangeListener != null) {
                            sortChangeListener.onSortChanged(position, ascending[position]);
                        }
                    } else {
                        pager.setCurrentItem(position);
                    }
                }
            });
            // With shouldExpand, width 0 and weight 1 split the strip evenly between the tabs;
            // otherwise each tab is as wide as its text.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The tabs were just rebuilt, so the selected tab is taken again from the pager.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setBackgroundResource(tabBackground);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // getChildAt returns null for an index with no tab, for example when the strip is empty;
        // no indicator is drawn then.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        }
        paint.setColor(dividerColor);
        // Draws count - 1 lines, one at the right edge of every tab but the last, covering the
        // middle half of the strip's height.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View child = tabsContainer.getChildAt(i);
            canvas.drawLine(child.getRight(), height / 4, child.getRight(), height * 3 / 4, paint);
        }
    }

    /**
     * Layout params are set only when tabs are created, so a change takes effect only by
     * rebuilding them.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * This and the next setters affect only onDraw, so a redraw is enough.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * This and the next setters restyle the existing tabs; tabs built later get the same values
     * from the updateTabStyles call in notifyDataSetChanged.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
        updateTabStyles();
    }
}
