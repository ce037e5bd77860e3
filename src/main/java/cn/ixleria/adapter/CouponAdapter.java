package cn.ixleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixleria.type.Coupon;

import com.ixleria.android.R;

import java.util.List;

/** The rows of a coupon list: name, description, end date and state (used, expired). */
public class CouponAdapter extends BaseAdapter {

	private final Context context;
	private final List<Coupon> coupons;

	public CouponAdapter(Context context, List<Coupon> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Coupon getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
		}
		Coupon coupon = coupons.get(position);
		((TextView) convertView.findViewById(R.id.coupon_name)).setText(coupon.getName());
		((TextView) convertView.findViewById(R.id.coupon_desc)).setText(coupon.getDesc());
		((TextView) convertView.findViewById(R.id.coupon_end_date)).setText(coupon.getEndDate());
		((TextView) convertView.findViewById(R.id.coupon_state)).setText(
				coupon.getIsOverDate() ? "已过期" : coupon.getUseState());
		return convertView;
	}
}
