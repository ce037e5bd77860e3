/*
 * Callbacks through which a presenter hands loaded home data and express data to the screen for
 * display.
 */
package com.ixleria.android.zhitongche.home;

import com.ixleria.android.message.BaseView;
import com.ixleria.android.zhitongche.model.ZTCHomeData;
import com.ixleria.android.zhitongche.model.ZTCHomeExpressData;

public interface HomeView extends BaseView {

    void showHomeData(ZTCHomeData homeData);

    void showExpressData(ZTCHomeExpressData expressData);


}
