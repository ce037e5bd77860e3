/*
 * Marker view contract for the rating screen, adding nothing to BaseView.
 */
package com.ixleria.android.course.live;

import com.ixleria.android.message.BaseView;

public interface LiveEvaluateView  extends BaseView{
}
