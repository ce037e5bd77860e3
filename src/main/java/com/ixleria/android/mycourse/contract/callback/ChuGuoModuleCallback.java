package com.ixleria.android.mycourse.contract.callback;

import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

/**
 * The study-abroad course screen, as its modules tab sees it.
 */
public interface ChuGuoModuleCallback {

    /** A module of the list was tapped. */
    void onModuleLoaded(ChuGuoCourseMoudle module);
}
