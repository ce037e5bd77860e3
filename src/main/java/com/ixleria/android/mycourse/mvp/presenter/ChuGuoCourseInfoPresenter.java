package com.ixleria.android.mycourse.mvp.presenter;

import com.ixleria.android.VideoType;

/**
 * Loads a study-abroad course (its modules and services) for ChuGuoCourseInfoView.
 */
public interface ChuGuoCourseInfoPresenter {

    void attachView(ChuGuoCourseInfoView view);

    void detachView();

    void loadCourseInfo(long productId, VideoType videoType, String orderNo);
}
