/*
 * Lays out provinces as text cells and keeps the user's choice inside the SharkGaoKaoCity objects
 * themselves. A tap sets press on one city, clears it on all the others, then redraws the grid.
 * getPicked prefers a pressed city over one flagged select, and each cell's activated state is
 * derived from it.
 */
package com.ixleria.android.choosecity.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.SharkGaoKaoCity;

import java.util.List;

/** The province grid: a tap picks one province (press); the default one shows picked until then. */
class CityGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SharkGaoKaoCity> cities;

    CityGridAdapter(LayoutInflater inflater, List<SharkGaoKaoCity> cities) {
        this.inflater = inflater;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public SharkGaoKaoCity getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The picked province: the one tapped, else the default one. */
    SharkGaoKaoCity getPicked() {
        SharkGaoKaoCity picked = null;
        for (SharkGaoKaoCity city : cities) {
            // The first pressed city is returned at once; with none pressed, the last city flagged
            // select is returned, and null if neither flag is set on any city.
            if (city.isPress()) return city;
            if (city.isSelect()) picked = city;
        }
        return picked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item_choose_city, parent, false));
        SharkGaoKaoCity city = cities.get(position);
        view.setText(city.getArea());
        view.setActivated(city == getPicked()); // activated: the grid resets selected as it lays its rows out
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every press first leaves at most one pressed city, so getPicked's early
                // return is always the latest tap.
                for (SharkGaoKaoCity c : cities) {
                    c.setPress(false);
                }
                cities.get(position).setPress(true);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
