/*
 * Presenter contract for the live-download screen: playLive loads data for a student, user product
 * and course type.
 */
package com.ixleria.android.download.downloadmanager.klive;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract  class KLiveCoursePresenter extends BasePresenter<BaseView> {

    public abstract void playLive(String studentCode,long userProductId,int courseType);

}
