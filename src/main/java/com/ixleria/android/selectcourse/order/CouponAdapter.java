package com.ixleria.android.selectcourse.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.selectcourse.modle.AvailableCoupons$ObjEntity$CouponEntity;

import java.util.List;

/**
 * The coupons that fit the order; one may be chosen, and the callback hears of it.
 */
public class CouponAdapter extends BaseAdapter {

    /** The chosen coupon. */
    public interface Callback {
        void onCouponSelected(AvailableCoupons$ObjEntity$CouponEntity coupon);
    }

    private final Context context;
    private List<AvailableCoupons$ObjEntity$CouponEntity> coupons;
    private Callback callback;
    private int selected = -1;

    public CouponAdapter(Context context, List<AvailableCoupons$ObjEntity$CouponEntity> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCoupons(List<AvailableCoupons$ObjEntity$CouponEntity> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /** Chooses the coupon of that row; choosing it again changes nothing. */
    public void select(int position) {
        if (position == selected) {
            return;
        }
        selected = position;
        notifyDataSetChanged();
        if (callback != null) {
            callback.onCouponSelected(coupons.get(position));
        }
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_coupon, parent, false);
        }
        AvailableCoupons$ObjEntity$CouponEntity coupon = coupons.get(position);
        ((TextView) convertView.findViewById(R.id.txt_coupon_name)).setText(coupon.getName());
        ((TextView) convertView.findViewById(R.id.txt_coupon_description)).setText(coupon.getDescription());
        ((CheckBox) convertView.findViewById(R.id.checkbox_coupon)).setChecked(position == selected);
        return convertView;
    }
}
