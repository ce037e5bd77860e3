package com.ixleria.android.choosecity.contract;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.model.SharkGaoKaoCity;

import net.ixleria.lib.net.IxleriaException;

import java.util.List;

/** The province picker, as its presenter and its commit button see it. */
public interface ChooseCityView {

    Context getContext();

    Activity getActivity();

    void showMessage(String text);

    void showLoadingDialog();

    void hideLoadingDialog();

    void onCitiesLoaded(List<SharkGaoKaoCity> cities);

    /** The province the user committed (null: none). */
    void onCitySelected(SharkGaoKaoCity city);

    void onLoadError(IxleriaException e);
}
