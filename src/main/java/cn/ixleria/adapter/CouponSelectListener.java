package cn.ixleria.adapter;

/** Told which coupon of a list the user picked. */
public interface CouponSelectListener {
	void onCouponPicked(int position);
}
