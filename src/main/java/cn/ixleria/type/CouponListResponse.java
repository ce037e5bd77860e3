/*
 * Response wrapper whose obj is a CouponList.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class CouponListResponse extends BaseResponse{
	
	private CouponList obj;

	public CouponList getObj() {
		return obj;
	}

	public void setObj(CouponList obj) {
		this.obj = obj;
	}
}
