/*
 * Abstract presenter bound to a BaseView, declaring init, unread-message, gateway and status
 * requests, plus a progress upload keyed by product, course, package and video ids.
 */
package com.ixleria.android.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class DataPresenter extends BasePresenter<BaseView> {
    public abstract void requestInit();

    public abstract void requestUnreadMsg();

    public abstract void requestGateway();

    public abstract void uploadProgress(long productId, long courseId, long packageId, long videoId, int isRecommend);

    public abstract void requestUnicomStatus();

}
