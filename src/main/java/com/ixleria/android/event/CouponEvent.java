package com.ixleria.android.event;

import cn.ixleria.type.CouponList;

/** A page of the user's coupons (and their count) for the screen of tag. */
public class CouponEvent {
	public final int tag;
	public final CouponList data;

	public CouponEvent(int tag, CouponList data) {
		this.tag = tag;
		this.data = data;
	}
}
