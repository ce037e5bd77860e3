/*
 * View callback contract that extends BaseView with delivery of the loaded weekly task response.
 */
package com.ixleria.android.chuguobj.weektask;

import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.message.BaseView;

public interface ICGBJWeekView extends BaseView {
    public void  getWeekDataSuccess(CGBJWeekTaskResponse weekTaskResponse);
}
