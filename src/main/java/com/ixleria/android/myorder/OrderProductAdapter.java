/*
 * Binds a fixed product list, given once at construction and with no setter, into recycled rows
 * that show each product's name and price.
 */
package com.ixleria.android.myorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.MyOrderEntity;
import com.ixleria.android.util.ActivityUtil;

import java.util.List;

/** The products of one order in its detail: name and price, shown only. */
public class OrderProductAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as passed and never copied, so getCount follows whatever the caller's list holds.
     */
    private final List<MyOrderEntity.OrderEntity.ProductListEntity> products;

    public OrderProductAdapter(Context context, List<MyOrderEntity.OrderEntity.ProductListEntity> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public MyOrderEntity.OrderEntity.ProductListEntity getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Both texts are set below on every call, so no earlier
        // product's text is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_product2, parent, false);
        }
        // The name is set as is. The purchase price is turned into a string by concatenating it
        // with "", formatted by ActivityUtil and prefixed with ¥.
        MyOrderEntity.OrderEntity.ProductListEntity product = products.get(position);
        ((TextView) convertView.findViewById(R.id.order_product_name)).setText(product.getProductName());
        ((TextView) convertView.findViewById(R.id.order_amount)).setText(
                "¥" + ActivityUtil.formatPrice("" + product.getPurchasePrice()));
        return convertView;
    }
}
