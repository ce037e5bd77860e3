/*
 * Presenter contract for the training home: loads one lesson's data for a TrainHomeView.
 */
package com.ixleria.android.kouyu.spoken.trainhome;

import com.ixleria.android.message.BasePresenter;

public abstract class TrainHomePresenter extends BasePresenter<TrainHomeView> {
    
    public abstract void loadTrainHome(long productId, String orderNo, int lessonId, boolean isRefresh);
    
}
