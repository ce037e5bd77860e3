/*
 * Callbacks a presenter uses to report a loaded lesson or a failed load; isRefresh marks a reload.
 */
package com.ixleria.android.kouyu.spoken.trainhome;

import com.ixleria.android.kouyu.spoken.model.TrainHomeData;
import com.ixleria.android.message.BaseView;

public interface TrainHomeView extends BaseView{
    
    void showTrainHome(TrainHomeData data, boolean isRefresh);

    void showLoadFailure(boolean isRefresh);
    
}
