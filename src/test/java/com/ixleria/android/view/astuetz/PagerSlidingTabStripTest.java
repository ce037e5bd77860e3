package com.ixleria.android.view.astuetz;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    private static class TitlesAdapter extends PagerAdapter {
        final String[] titles = {"综合", "人气", "价格"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = new View(container.getContext());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Test
    public void clickingTheSelectedTabOfASortableStripTurnsItsSortOtherTabsJustSwitchPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitlesAdapter());
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        strip.setViewPager(pager, true);
        final List<String> sorts = new ArrayList<>();
        strip.setOnClickSortChangeListener(new SortChangeListener() {
            @Override
            public void onSortChanged(int position, boolean asc) {
                sorts.add(position + ":" + asc);
            }
        });
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());

        tabs.getChildAt(0).performClick();
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(2).performClick();

        assertEquals(2, pager.getCurrentItem());
        assertEquals("[0:true, 0:false]", sorts.toString());

        tabs.getChildAt(2).performClick();
        assertEquals("[0:true, 0:false, 2:true]", sorts.toString());
        assertTrue(strip.getChildCount() == 1);
    }
}
