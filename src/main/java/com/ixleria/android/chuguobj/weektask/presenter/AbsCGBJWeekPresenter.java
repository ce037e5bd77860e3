/*
 * Declares the presenter operations for the weekly task screen, bound to an ICGBJWeekView: loading
 * a week's tasks, re-marking a given response with local state, and fetching live play parameters
 * for a clicked node.
 */
package com.ixleria.android.chuguobj.weektask.presenter;

import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.weektask.ICGBJWeekView;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.model.entry.CGBJNode;

public abstract class AbsCGBJWeekPresenter extends BasePresenter<ICGBJWeekView> {
    /**
     * A week is identified by product, order number and week index; userProductId and courseId
     * scope the local lookups.
     */
    public abstract void requestWeekTaskData(long productId, String orderNo, int week, long userProductId, long courseId);

    /**
     * 刷新课程的状态
     */
    public abstract void refushCourseState(long productId, String orderNo, int week, long userProductId, long courseId, CGBJWeekTaskResponse response);

    /**
     * 获取直播参数
     */
    public abstract void getLivePlayParam(long consumerType, long liveId, int playType, int clickPosition, CGBJNode mNode,
                                          long userProductId, long productId, long productLine, long courseId, long seasonId, String orderNo);
}
