package com.ixleria.android.home.mvp;

import com.ixleria.android.message.BaseView;

/**
 * Contract for views driven by HomePresenter; it adds nothing beyond BaseView.
 */
public interface HomeView extends BaseView{
    
}
