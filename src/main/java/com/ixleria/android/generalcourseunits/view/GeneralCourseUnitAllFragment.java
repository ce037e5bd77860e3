/*
 * Tab for the full unit list: the shared base fragment loaded with flag 1, which selects the
 * no-courses empty text and is passed to the adapter.
 */
package com.ixleria.android.generalcourseunits.view;

import com.ixleria.android.player.VideoInfo;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.ArrayList;
import java.util.List;

public class GeneralCourseUnitAllFragment extends GeneralCourseUnitBaseFragment {
    public static GeneralCourseUnitAllFragment newInstance() {
        return new GeneralCourseUnitAllFragment();
    }

    public void showUnits(List<Green_GeneralCourseUnit> units, ArrayList<VideoInfo> videoList, long productId, long courseId) {
        super.loadUnits(units, 1, videoList, productId, courseId);
    }

}
