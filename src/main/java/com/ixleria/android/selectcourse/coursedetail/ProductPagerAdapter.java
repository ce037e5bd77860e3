package com.ixleria.android.selectcourse.coursedetail;

import android.support.v4.app.FragmentManager;

import com.ixleria.android.mycourse.view.TitledPagerAdapter;

/**
 * The product detail screen's tab pages, titled by its tabTitles.
 */
public class ProductPagerAdapter extends TitledPagerAdapter {
    public ProductPagerAdapter(ProductDetailActivity activity, FragmentManager fm) {
        super(fm, false, position -> activity.tabTitles[position]);
    }
}
