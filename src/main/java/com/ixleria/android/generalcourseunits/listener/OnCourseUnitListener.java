package com.ixleria.android.generalcourseunits.listener;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.List;

/**
 * The general course unit screen, as its unit tabs see it.
 */
public interface OnCourseUnitListener {

    /** Creates the unit presenter and loads the units into the tabs. */
    void initPresenter();

    void onUnitClick(Green_GeneralCourseUnit unit, int type, List<IxleriaDownLoadInfo> infos);

    void onSelectStateChanged(int count, boolean isAllSelect);
}
