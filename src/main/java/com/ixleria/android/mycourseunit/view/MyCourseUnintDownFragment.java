/*
 * Creates the downloaded-units tab, a list fragment built from the shared ids; it shows its units
 * with list type 2.
 */
package com.ixleria.android.mycourseunit.view;

import android.os.Bundle;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

public class MyCourseUnintDownFragment extends MyCourseUnitBaseFragment {
	/**
	 * Puts the five ids into the arguments Bundle under the keys the base fragment reads back in
	 * onCreate.
	 */
	public static MyCourseUnintDownFragment newInstance(long account_id, long learning_id, long service_id, int product_id, int version_id) {
		MyCourseUnintDownFragment fragment = new MyCourseUnintDownFragment();
		Bundle args = new Bundle();
		args.putLong("account_id",account_id);
		args.putLong("last_learning_id",learning_id);
		args.putLong("service_id",service_id);
		args.putInt("product_id",product_id);
		args.putInt("version_id",version_id);
		fragment.setArguments(args);
		return fragment;
	}

	public void showDownloadedUnits(List<Green_CourseUnit> downloadedUnits) {
		// Type 2 selects the downloaded-course empty text in the base fragment and is passed to
		// the adapter.
		super.showUnits(downloadedUnits, 2);
	}
}
