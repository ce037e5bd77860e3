package com.ixleria.android.selectcourse.order;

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
 * The products of the order: name and price; with a promotion (type 1 the cart's promotion, 2 a
 * coupon's) the discount of each, and a product that the balance may not pay says so.
 */
public class ProductAdapter extends BaseAdapter {

    private final Context context;
    private List<ShoppingCart> carts;
    private int type;

    public ProductAdapter(Context context, List<ShoppingCart> carts) {
        this.context = context;
        this.carts = carts;
    }

    /** The plain cart again (type 0). */
    public void resetList(List<ShoppingCart> carts, int type) {
        updateList(carts, type);
    }

    public void updateList(List<ShoppingCart> carts, int type) {
        this.carts = carts;
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_product, parent, false);
        }
        ShoppingCart cart = carts.get(position);
        ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(cart.getProduct_name());
        ((TextView) convertView.findViewById(R.id.txt_product_price)).setText("¥" + ActivityUtil.formatPrice(cart.getProduct_price()));
        TextView cuxiao = (TextView) convertView.findViewById(R.id.txt_cuxiao_price);
        boolean discounted = type != 0 && cart.getCuxiao_price() != null;
        cuxiao.setVisibility(discounted ? View.VISIBLE : View.GONE);
        cuxiao.setText(discounted ? "优惠¥" + ActivityUtil.formatPrice(cart.getCuxiao_price()) : "");
        convertView.findViewById(R.id.txt_no_balance).setVisibility(cart.isCanYuErPay() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
