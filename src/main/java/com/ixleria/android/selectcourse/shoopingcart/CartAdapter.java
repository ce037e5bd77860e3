/*
 * Shows ShoppingCart rows in item_shopping_cart with the name and formatted price. Each row's
 * delete button reports its position to CartItemListener. The adapter never removes the item
 * itself; the listener does that and passes the new list through setData.
 */
package com.ixleria.android.selectcourse.shoopingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.greendao.dao.ShoppingCart;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.util.List;

/**
 * The rows of the shopping cart: name, price and a remove button that tells the listener.
 */
public class CartAdapter extends BaseListAdapter<ShoppingCart> {

    private CartItemListener listener;

    public CartAdapter(Context context, List<ShoppingCart> carts) {
        super(context, carts, R.layout.item_shopping_cart);
    }

    public void setListener(CartItemListener listener) {
        this.listener = listener;
    }

    /**
     * The passed list becomes the items as is, and the rows are redrawn.
     */
    public void setData(List<ShoppingCart> carts) {
        this.items = carts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The click listener is set again on every getView call, so a recycled row reports its
        // current position, not the one it first showed.
        convertView = super.getView(position, convertView, parent);
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on delete does nothing.
                if (listener != null) {
                    listener.onItemRemoved(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public void bindView(ViewHolder holder, ShoppingCart cart) {
        holder.setText(R.id.txt_product_name, cart.getProduct_name());
        // The price is formatted by ActivityUtil and prefixed with ¥.
        holder.setText(R.id.txt_product_price, "¥" + ActivityUtil.formatPrice(cart.getProduct_price()));
    }
}
