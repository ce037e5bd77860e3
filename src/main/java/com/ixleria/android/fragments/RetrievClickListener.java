/*
 * On click, asks the fragment's navigator to go back, leaving the retrieve screen; the listener
 * keeps no state besides the fragment.
 */
package com.ixleria.android.fragments;

import android.view.View;

/**
 * The last step of RetrievFragment: leaves the screen.
 */
public class RetrievClickListener implements View.OnClickListener {

    private final RetrievFragment fragment;

    public RetrievClickListener(RetrievFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivityNavigator().goBack();
    }
}
