/*
 * Reads the picked province from the grid's adapter when the confirm button is tapped and passes
 * it to the activity; the activity gets null when no city is pressed or flagged select.
 */
package com.ixleria.android.choosecity.view;

import android.view.View;
import android.widget.GridView;

import com.ixleria.android.R;

/** The picker's confirm button: the picked province goes to the screen. */
class CommitClickListener implements View.OnClickListener {
    private final ChooseCityActivity activity;

    CommitClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GridView grid = (GridView) activity.findViewById(R.id.choose_city_gv);
        activity.onCitySelected(((CityGridAdapter) grid.getAdapter()).getPicked());
    }
}
