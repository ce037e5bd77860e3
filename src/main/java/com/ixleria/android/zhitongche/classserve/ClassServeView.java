/*
 * View contract that receives the loaded class-service response so it can be displayed.
 */
package com.ixleria.android.zhitongche.classserve;

import com.ixleria.android.message.BaseView;
import com.ixleria.android.zhitongche.model.ZTCClassServeResponse;

public interface ClassServeView extends BaseView{
    void showServices(ZTCClassServeResponse response);
}
