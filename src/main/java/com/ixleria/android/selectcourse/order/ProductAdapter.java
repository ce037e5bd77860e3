package com.ixleria.android.selectcourse.order;

import android.content.Context;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.greendao.dao.ShoppingCart;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.util.List;

/**
 * The products of the order: name and price; with a promotion (type 1 the cart's promotion, 2 a
 * coupon's) the discount of each, and a product that the balance may not pay says so.
 */
public class ProductAdapter extends BaseListAdapter<ShoppingCart> {

    private int type;

    public ProductAdapter(Context context, List<ShoppingCart> carts) {
        super(context, carts, R.layout.item_order_product);
    }

    /** The plain cart again (type 0). */
    public void resetList(List<ShoppingCart> carts, int type) {
        updateList(carts, type);
    }

    public void updateList(List<ShoppingCart> carts, int type) {
        this.items = carts;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, ShoppingCart cart) {
        holder.setText(R.id.txt_product_name, cart.getProduct_name());
        holder.setText(R.id.txt_product_price, "¥" + ActivityUtil.formatPrice(cart.getProduct_price()));
        boolean discounted = type != 0 && cart.getCuxiao_price() != null;
        holder.setVisibility(R.id.txt_cuxiao_price, discounted ? View.VISIBLE : View.GONE);
        holder.setText(R.id.txt_cuxiao_price, discounted ? "优惠¥" + ActivityUtil.formatPrice(cart.getCuxiao_price()) : "");
        holder.setVisibility(R.id.txt_no_balance, cart.isCanYuErPay() ? View.GONE : View.VISIBLE);
    }
}
