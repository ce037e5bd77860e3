/*
 * The live tab's contract for its presenter: the raw live response, the flattened lesson list and
 * the host activity, on top of what ProductRequestView declares.
 */
package com.ixleria.android.selectcourse.coursedetail.live;

import android.app.Activity;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.ProductLive;
import com.ixleria.android.selectcourse.coursedetail.ProductRequestView;

import java.util.List;

/**
 * The live tab as its presenter sees it.
 */
public interface LiveView extends ProductRequestView {

    Activity getHostActivity();

    void onMessage(BusEvent busEvent);

    void showProductLive(ProductLive result);

    void showUnits(List<ProductLive.LiveCourseGroup.LiveCourseUnit> result);
}
