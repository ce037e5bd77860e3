package com.ixleria.android.selectcourse.shoopingcart;

/**
 * A row of the shopping cart asks to be removed.
 */
public interface CartItemListener {
    void onItemRemoved(int position);
}
