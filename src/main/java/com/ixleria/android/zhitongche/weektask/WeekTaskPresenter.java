package com.ixleria.android.zhitongche.weektask;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

/**
 * Loads the two lists for one week. start and end are the week's date strings, and forceRemote
 * loads from the network after the cache.
 */
public abstract class WeekTaskPresenter extends BasePresenter<BaseView> {

    public abstract void loadLuBoCourses(long productId, String orderNo, long subjectId, String start, String end, boolean forceRemote);

    public abstract void loadLiveCourses(long userProductId, long productId, String orderNo, long subjectId, String start, String end, boolean forceRemote);

}
