/*
 * Abstract presenter for the rating screen; the activity fills the liveTempletId and courseId
 * slots with its liveId and liveGroupId, and sends the score as whole stars.
 */
package com.ixleria.android.course.live;

import com.ixleria.android.message.BasePresenter;

public abstract  class LiveEvaluatePresenter extends BasePresenter<LiveEvaluateView> {
    /** 加载评价信息 */
    public abstract void loadEvaluate(int liveTempletId,int courseId,long productId);
    /** 提交评价信息 */
    public abstract void submitEvaluate(int liveTempletId ,int courseId,
                                        long productId ,String evaluateContent ,int evaluateScore);
}
