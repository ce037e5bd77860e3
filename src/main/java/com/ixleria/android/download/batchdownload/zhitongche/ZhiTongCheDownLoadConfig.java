/*
 * Course download presenter whose only change from the general one is reporting the ZHITONGCHE
 * product type.
 */
package com.ixleria.android.download.batchdownload.zhitongche;

import com.ixleria.android.batchdownload.GeneralCourseDownLoadPresenter;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class ZhiTongCheDownLoadConfig extends GeneralCourseDownLoadPresenter {

  @Override protected IxleriaDownLoadProductType getProductType() {
    return IxleriaDownLoadProductType.ZHITONGCHE;
  }
}
