/*
 * Abstract presenter the live course fragment drives: list loading with a first-request flag,
 * detail reload, and room entry, with the fragment passing 1011 for a running live and 1012 for a
 * replay.
 */
package com.ixleria.android.course.live;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.model.SharkModel;

/**
 * 逻辑层和业务层的交互接口
 */

public abstract class LiveCoursePresenter extends BasePresenter<LiveCourseView> {

    public abstract void loadLiveList (int courseType, String userId, long userProductId,
                                       long productId,String orderNo,int seaonId,int productLine,
                                       String productName,  boolean isStartedRequest);

    public abstract void loadLiveDetail(long liveId, String orderNo, long productId);

    public abstract void enterLive(int entryMod, int liveId, int liveGroupId
            , int liveUrlType, int LiveType, SharkModel sharkModel);
}
