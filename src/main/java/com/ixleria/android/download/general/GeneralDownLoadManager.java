/*
 * Binds the general-course download presenter to the TONGYONG product type by overriding its base
 * class's product-type hook.
 */
package com.ixleria.android.download.general;

import com.ixleria.android.batchdownload.GeneralCourseDownLoadPresenter;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class GeneralDownLoadManager extends GeneralCourseDownLoadPresenter {

    @Override
    protected IxleriaDownLoadProductType getProductType() {
        return IxleriaDownLoadProductType.TONGYONG;
    }

}
