/*
 * View contract for the live course list, adding the callback that receives resolved live
 * parameters.
 */
package com.ixleria.android.course.live;

import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.message.BaseView;

public interface LiveCourseView extends BaseView {
    void onLiveParamLoaded(LiveParam param,int liveType,int liveId,int liveGroupId);

}
