/*
 * Turns a list of orders into recycled list rows and sends each row's taps to an OrderView. The
 * list given at construction or through setOrders must be non-null. setOrderView must be called
 * before any tap, because every click listener calls orderView with no null check. Each getView
 * call rebinds all texts, button visibilities and listeners, so a recycled row never keeps another
 * order's state.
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

/**
 * The rows of one order tab: id, products, amount and time. A row opens its order; an unpaid one
 * can be paid or cancelled, and a cancelled one bought again. The taps go to the OrderView.
 */
public class OrderListAdapter extends BaseAdapter {

    private final Context context;
    private List<MyOrderEntity.OrderEntity> orders;
    private OrderView orderView;

    public OrderListAdapter(Context context, List<MyOrderEntity.OrderEntity> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOrderView(OrderView orderView) {
        this.orderView = orderView;
    }

    /**
     * Replaces the whole list instead of copying into it. notifyDataSetChanged makes the list view
     * call getCount and getView again; without it the old rows would stay on screen.
     */
    public void setOrders(List<MyOrderEntity.OrderEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public MyOrderEntity.OrderEntity getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change when setOrders brings
        // a list in a different order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order2, parent, false);
        }
        final MyOrderEntity.OrderEntity order = orders.get(position);
        StringBuilder names = new StringBuilder();
        for (MyOrderEntity.OrderEntity.ProductListEntity ent : order.getProductList()) {
            // Joins product names with a full-width comma and puts no separator before the first
            // name: products A, B, C give "A，B，C".
            names.append(names.length() > 0 ? "，" : "").append(ent.getProductName());
        }
        ((TextView) convertView.findViewById(R.id.order_id)).setText("订单ID : " + order.getOrderId());
        ((TextView) convertView.findViewById(R.id.order_product_name)).setText(names);
        ((TextView) convertView.findViewById(R.id.order_amount)).setText(
                "¥" + ActivityUtil.formatPrice("" + order.getAmount()));
        ((TextView) convertView.findViewById(R.id.order_time)).setText(ActivityUtil.formatTime(order.getOrderTime()));
        boolean unpaid = order.getOrderState() == OrderStatusEnum.NO_PAY.code;
        View pay = convertView.findViewById(R.id.btn_pay);
        View cancel = convertView.findViewById(R.id.btn_cancle);
        View buyAgain = convertView.findViewById(R.id.btn_buy_again);
        pay.setVisibility(unpaid ? View.VISIBLE : View.GONE);
        cancel.setVisibility(unpaid ? View.VISIBLE : View.GONE);
        // Buy again shows for every state except NO_PAY and PAID. So it never appears together
        // with pay and cancel, and a paid order shows none of the three buttons.
        buyAgain.setVisibility(order.getOrderState() != OrderStatusEnum.NO_PAY.code
                && order.getOrderState() != OrderStatusEnum.PAID.code ? View.VISIBLE : View.GONE);
        // Listeners are set again on each bind because rows are recycled. Each one captures the
        // final order of this position.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.openPayPage(order);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.onCancelClick(order);
            }
        });
        buyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.addToCart(order);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderView.openDetail(order);
            }
        });
        return convertView;
    }
}
