package com.ixleria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A StickyNavLayout whose list is the current tab page's scrolling view: the header comes back
 * only when that page's view (getHelper().setCurrentScrollableContainer) is at its top.
 */
public class ScrollableLayout extends StickyNavLayout {

    private final Helper helper = new Helper();

    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Helper getHelper() {
        return helper;
    }

    @Override
    protected boolean contentAtTop() {
        View content = helper.container == null ? null : helper.container.getContentView();
        return content == null ? super.contentAtTop() : !content.canScrollVertically(-1);
    }

    /** Which page the layout follows. */
    public static class Helper {
        private PageContentView container;

        public void setCurrentScrollableContainer(PageContentView container) {
            this.container = container;
        }
    }
}
