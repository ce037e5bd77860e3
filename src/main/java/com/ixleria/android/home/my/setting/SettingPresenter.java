/*
 * Presenter contract for the settings screen: loads a user's download records by id.
 */
package com.ixleria.android.home.my.setting;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class SettingPresenter extends BasePresenter<BaseView> {

    public abstract void loadDownloads(String uid);
}
