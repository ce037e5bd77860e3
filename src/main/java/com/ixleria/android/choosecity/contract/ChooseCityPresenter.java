package com.ixleria.android.choosecity.contract;

/** Reads the provinces of a GaoKao season for the picker. */
public interface ChooseCityPresenter {

    void attachView(ChooseCityView view);

    void detachView();

    void loadCities(int seasonId);
}
