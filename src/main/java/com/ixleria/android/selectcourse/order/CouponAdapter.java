/*
 * Lists the coupons that fit the order, each row with a check box, and tracks one chosen row by
 * its position. select records the row, redraws so that only its box is checked, and reports the
 * coupon to the callback. setCoupons clears the choice, because a position means a different
 * coupon in a new list.
 */
package com.ixleria.android.selectcourse.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixleria.android.R;
import com.ixleria.android.selectcourse.modle.AvailableCoupons$ObjEntity$CouponEntity;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.util.List;

/**
 * The coupons that fit the order; one may be chosen, and the callback hears of it.
 */
public class CouponAdapter extends BaseListAdapter<AvailableCoupons$ObjEntity$CouponEntity> {

    /** The chosen coupon. */
    public interface Callback {
        void onCouponSelected(AvailableCoupons$ObjEntity$CouponEntity coupon);
    }

    private Callback callback;
    /**
     * -1 means no coupon is chosen. It matches no row, so every box starts unchecked.
     */
    private int selected = -1;

    public CouponAdapter(Context context, List<AvailableCoupons$ObjEntity$CouponEntity> coupons) {
        super(context, coupons, R.layout.item_order_coupon);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCoupons(List<AvailableCoupons$ObjEntity$CouponEntity> coupons) {
        this.items = coupons;
        selected = -1;
        notifyDataSetChanged();
    }

    /** Chooses the coupon of that row; choosing it again changes nothing. */
    public void select(int position) {
        // Tapping the chosen row again neither redraws nor calls the callback, so the coupon's
        // price is not asked for twice.
        if (position == selected) {
            return;
        }
        selected = position;
        notifyDataSetChanged();
        if (callback != null) {
            // position must lie within the current items.
            callback.onCouponSelected(items.get(position));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter builds and binds the row first. The check box is set here because
        // bindView gets only the coupon, not its position.
        convertView = super.getView(position, convertView, parent);
        ((CheckBox) convertView.findViewById(R.id.checkbox_coupon)).setChecked(position == selected);
        return convertView;
    }

    @Override
    public void bindView(ViewHolder holder, AvailableCoupons$ObjEntity$CouponEntity coupon) {
        holder.setText(R.id.txt_coupon_name, coupon.getName());
        holder.setText(R.id.txt_coupon_description, coupon.getDescription());
    }
}
