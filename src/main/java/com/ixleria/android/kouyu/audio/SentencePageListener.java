/*
 * Watches the sentence ViewPager and reports page changes to a SenPracticeActivity host. When the
 * user drags on the last page and the pager does not move, it calls finishWithResults, at most
 * once, because autoAdvance is then cleared.
 */
package com.ixleria.android.kouyu.audio;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ixleria.android.kouyu.sentence.SenPracticeActivity;

public class SentencePageListener implements ViewPager.OnPageChangeListener {
    private Activity activity;
    private int pageCount;
    public boolean dragging;
    public boolean onLastPage;
    public boolean autoAdvance = true;

    public SentencePageListener(Activity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;

        // With one page, the first page is already the last one.
        if (this.pageCount == 1) {
            onLastPage = true;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Zero offset pixels while dragging on the last page counts as a drag that did not move
        // the pager.
        if (this.onLastPage && this.dragging && positionOffsetPixels == 0 && this.autoAdvance) {
            this.autoAdvance = false;
            // dragging on the last page: notify the activity once
            if (this.activity instanceof SenPracticeActivity) {
                ((SenPracticeActivity) this.activity).finishWithResults();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With pageCount 5, position 4 sets the flag and any other position clears it.
        this.onLastPage = position == this.pageCount - 1;
        if (this.activity instanceof SenPracticeActivity) {
            ((SenPracticeActivity) activity).onPageSelected(position, pageCount);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }
}
