/*
 * Binds one row layout for two element types. FitCoupon rows show a pick button. Every other
 * element is cast to Coupon and shows its use state with no button. A pick stores a loading dialog
 * in pendingRequest before it notifies the listener, and no further pick starts while that field
 * is non-null.
 */
package cn.ixleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import android.app.Dialog;

import cn.ixleria.type.Coupon;
import cn.ixleria.type.FitCoupon;
import cn.ixleria.type.IxleriaType;

import com.ixleria.android.R;
import com.ixleria.android.util.DialogUtil;

import java.util.List;

/**
 * The rows of a coupon list: the user's coupons (name, description, end date, state), or the
 * coupons that fit an order (FitCoupon), which the user picks with the row's button: a pick shows
 * the loading dialog pendingRequest until its check answers, and tells the CouponSelectListener.
 */
public class CouponAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Elements must be FitCoupon or Coupon; any other IxleriaType fails the cast in getView.
	 */
	private final List<? extends IxleriaType> coupons;
	private CouponSelectListener selectListener;
	/**
	 * Non-null while a pick is in progress; getView's click handler ignores taps until it is set
	 * back to null.
	 */
	public Dialog pendingRequest;

	public CouponAdapter(Context context, List<? extends IxleriaType> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	public void setCouponSelectListener(CouponSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public IxleriaType getItem(int position) {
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
		TextView name = (TextView) convertView.findViewById(R.id.coupon_name);
		TextView desc = (TextView) convertView.findViewById(R.id.coupon_desc);
		TextView endDate = (TextView) convertView.findViewById(R.id.coupon_end_date);
		TextView state = (TextView) convertView.findViewById(R.id.coupon_state);
		View use = convertView.findViewById(R.id.coupon_use);
		if (coupons.get(position) instanceof FitCoupon) {
			FitCoupon coupon = (FitCoupon) coupons.get(position);
			name.setText(coupon.getName());
			desc.setText(coupon.getDescription());
			endDate.setText(coupon.getEndDate());
			// Rows are recycled from the Coupon branch, so the state text is cleared and the
			// button shown again here.
			state.setText("");
			use.setVisibility(View.VISIBLE);
			// A final copy of the position is made for the click handler, which reports it to the
			// listener.
			final int picked = position;
			use.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing when no listener is set, or when an earlier pick's dialog is
					// still held.
					if (selectListener != null && pendingRequest == null) {
						// The dialog is shown before the listener is called, so a listener that
						// answers at once can already dismiss it.
						pendingRequest = DialogUtil.createLoadingDialog(context);
						pendingRequest.show();
						selectListener.onCouponPicked(picked);
					}
				}
			});
			return convertView;
		}
		Coupon coupon = (Coupon) coupons.get(position);
		name.setText(coupon.getName());
		desc.setText(coupon.getDesc());
		endDate.setText(coupon.getEndDate());
		// An expired coupon shows "已过期" in place of its use state.
		state.setText(coupon.getIsOverDate() ? "已过期" : coupon.getUseState());
		// The button is hidden explicitly because a recycled FitCoupon row may have left it
		// visible.
		use.setVisibility(View.GONE);
		return convertView;
	}
}
