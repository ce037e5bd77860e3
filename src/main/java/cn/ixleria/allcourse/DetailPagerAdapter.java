/*
 * Supplies the product screens' three tab pages in a fixed order, with their titles taken from the
 * screen's tabTitles. Each public constructor creates the three fragments and also stores them in
 * the screen's own fields as a side effect, so the screen can reach each page directly.
 */
package cn.ixleria.allcourse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ixleria.c.DetailFragment;

/**
 * The product screens' three tabs (their tabTitles): introduction, course table, teachers' guide;
 * the screen keeps each page in its fields.
 */
class DetailPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	private final Fragment[] pages;

	DetailPagerAdapter(ScanCourseAndPlayFreeVideoActivity activity, FragmentManager fm) {
		// The assignments inside the argument list store the new fragments on the activity before
		// they reach the adapter; the scan screen keeps them in viewHelper, userState and
		// videoHelper.
		this(fm, activity.tabTitles, activity.viewHelper = new ProductIntroFragment(),
				activity.userState = new DetailFragment(), activity.videoHelper = new ProductGuideFragment());
	}

	DetailPagerAdapter(ActivityProdcutDetail activity, FragmentManager fm) {
		this(fm, activity.tabTitles, activity.introFragment = new ProductIntroFragment(),
				activity.detailFragment = new DetailFragment(), activity.guideFragment = new ProductGuideFragment());
	}

	DetailPagerAdapter(ActivityProdcutDetailB activity, FragmentManager fm) {
		this(fm, activity.tabTitles, activity.introFragment = new ProductIntroFragment(),
				activity.detailFragment = new DetailFragment(), activity.guideFragment = new ProductGuideFragment());
	}

	/**
	 * The varargs fix the page count at 3, and titles must have at least that many entries, or
	 * getPageTitle goes out of bounds.
	 */
	private DetailPagerAdapter(FragmentManager fm, String[] titles, Fragment... pages) {
		super(fm);
		this.titles = titles;
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		// The same fragment instance is returned each time for a given position.
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
