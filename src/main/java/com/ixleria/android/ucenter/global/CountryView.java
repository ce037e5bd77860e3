/*
 * Callbacks that CountryPresenterImpl uses to report a loaded country list or a failed load.
 */
package com.ixleria.android.ucenter.global;

import com.ixleria.android.message.BaseView;
import com.ixleria.android.ucenter.model.Country;

import java.util.List;

public interface CountryView extends BaseView {
    void showNetError();
    void showCountries(List<Country> countries);
}
