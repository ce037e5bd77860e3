package com.ixleria.android.download.batchdownload.qiujiban;

import com.ixleria.android.batchdownload.GeneralCourseDownLoadPresenter;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

/**
 * Loads and queues the nodes of a QiuJiBan course, its downloads under the QIUJIBAN product type.
 */
public class QiuJiBanCoursDownLoadPresenter extends GeneralCourseDownLoadPresenter {

    @Override
    protected IxleriaDownLoadProductType getProductType() {
        return IxleriaDownLoadProductType.QIUJIBAN;
    }
}
