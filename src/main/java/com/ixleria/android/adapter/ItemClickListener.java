package com.ixleria.android.adapter;

/** Told when a row of the bought list is tapped, with the row's bought course. */
public interface ItemClickListener {
    void onBoughtItemAction(Object item);
}
