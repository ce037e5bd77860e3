/*
 * A thin fragment whose only work is to pass a unit list, its video infos and the order and good
 * ids on to the base fragment's loadUnits, always with the fixed value 2 as the second argument.
 */
package com.ixleria.android.generalcourseunits.view;

import com.ixleria.android.player.VideoInfo;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.ArrayList;
import java.util.List;

public class GeneralCourseUnitDownFragment extends GeneralCourseUnitBaseFragment {
    public static GeneralCourseUnitDownFragment newInstance() {
        return new GeneralCourseUnitDownFragment();
    }

    public void showUnits(List<Green_GeneralCourseUnit> units,
                          ArrayList<VideoInfo> videoInfos, long orderId, long goodId) {
        // The 2 is fixed for every call made through this fragment.
        super.loadUnits(units, 2, videoInfos, orderId, goodId);
    }

}
