/*
 * View contract that the presenter calls back with a loaded service response, from cache or
 * server.
 */
package com.ixleria.android.chuguobj.cgbjservice;

import com.ixleria.android.chuguobj.model.CGBJServiceResponse;
import com.ixleria.android.message.BaseView;

public interface ICGBJServiceView extends BaseView {

  void getCGBJServiceSuccess(CGBJServiceResponse cgbjServiceResponse);
}
