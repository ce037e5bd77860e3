package com.ixleria.android.selectcourse.shoopingcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.greendao.dao.ShoppingCart;

import java.util.List;

/**
 * The rows of the shopping cart: name, price and a remove button that tells the listener.
 */
public class CartAdapter extends BaseAdapter {

    private final Context context;
    private List<ShoppingCart> carts;
    private CartItemListener listener;

    public CartAdapter(Context context, List<ShoppingCart> carts) {
        this.context = context;
        this.carts = carts;
    }

    public void setListener(CartItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<ShoppingCart> carts) {
        this.carts = carts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return carts == null ? 0 : carts.size();
    }

    @Override
    public Object getItem(int position) {
        return carts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
        }
        ShoppingCart cart = carts.get(position);
        ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(cart.getProduct_name());
        ((TextView) convertView.findViewById(R.id.txt_product_price)).setText("¥" + ActivityUtil.formatPrice(cart.getProduct_price()));
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRemoved(position);
                }
            }
        });
        return convertView;
    }
}
