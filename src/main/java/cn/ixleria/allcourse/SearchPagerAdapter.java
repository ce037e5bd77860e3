package cn.ixleria.allcourse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The search screen's sort tabs (its sortTitles): "综合" (category browsing only), popularity,
 * sales and price, each a product list that the screen keeps in its fields.
 */
class SearchPagerAdapter extends FragmentPagerAdapter {
	private final ActivitySearchAndProduct activity;
	private final String[] sorts;

	SearchPagerAdapter(ActivitySearchAndProduct activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		this.sorts = activity.fromSearch ? new String[] { "popular", "sales", "price" }
				: new String[] { "default", "popular", "sales", "price" };
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	/** The list of that tab, made on first use. */
	public Fragment getFragment(int position) {
		String sort = sorts[position];
		if ("default".equals(sort)) {
			return activity.defaultList = activity.fetchProducts(activity.defaultList, sort);
		} else if ("popular".equals(sort)) {
			return activity.popularList = activity.fetchProducts(activity.popularList, sort);
		} else if ("sales".equals(sort)) {
			return activity.salesList = activity.fetchProducts(activity.salesList, sort);
		}
		return activity.priceList = activity.fetchProducts(activity.priceList, sort);
	}

	@Override
	public int getCount() {
		return sorts.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.sortTitles[position];
	}
}
