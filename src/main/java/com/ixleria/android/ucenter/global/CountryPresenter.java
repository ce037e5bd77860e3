/*
 * Abstract presenter for CountryView that adds a single operation, loadCountries.
 */
package com.ixleria.android.ucenter.global;

import com.ixleria.android.message.BasePresenter;

public abstract class CountryPresenter extends BasePresenter<CountryView> {
    public abstract void loadCountries();
}
