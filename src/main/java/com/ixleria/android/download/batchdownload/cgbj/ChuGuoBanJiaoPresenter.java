/*
 * Presenter for batch downloads of this product: it inherits the general course download flow and
 * supplies only the CHUGUOBANJIAO product type and the conversion of a live node into a
 * DownloadTask through LiveStatusUtils.
 */
package com.ixleria.android.download.batchdownload.cgbj;

import com.download.DownloadTask;
import com.ixleria.android.batchdownload.GeneralCourseDownLoadPresenter;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class ChuGuoBanJiaoPresenter extends GeneralCourseDownLoadPresenter {

    @Override
    protected IxleriaDownLoadProductType getProductType() {
        return IxleriaDownLoadProductType.CHUGUOBANJIAO;
    }

    @Override
    protected DownloadTask toLiveDownLoadInfo(final GeneralNode node) {
        return LiveStatusUtils.toDownLoadInfo(node);
    }
}
