/*
 * Creates the all-units tab, a list fragment built from the shared ids; it shows its units with
 * list type 1.
 */
package com.ixleria.android.mycourseunit.view;

import android.os.Bundle;

import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

public class MyCourseUnitAllFragment extends MyCourseUnitBaseFragment {
    /**
     * Stores the ids under the keys MyCourseUnitBaseFragment.onCreate reads; service_id is stored
     * but not read there.
     */
    public static MyCourseUnitAllFragment newInstance(long account_id, long learning_id, long service_id, int product_id, int version_id) {
        MyCourseUnitAllFragment fragment = new MyCourseUnitAllFragment();
        Bundle args = new Bundle();
        args.putLong("account_id",account_id);
        args.putLong("last_learning_id",learning_id);
        args.putLong("service_id",service_id);
        args.putInt("product_id",product_id);
        args.putInt("version_id",version_id);
        fragment.setArguments(args);
        return fragment;
    }

    public void showAllUnits(List<Green_CourseUnit> allUnits) {
        // Type 1 selects the all-courses empty text and is passed to CourseUnitAdapter.
        super.showUnits(allUnits, 1);
    }

}
