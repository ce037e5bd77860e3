/*
 * Reports taps and long presses on a list item by its position.
 */
package com.ixleria.android.listener;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
