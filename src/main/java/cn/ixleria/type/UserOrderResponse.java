/*
 * Response type extending BaseResponse whose payload obj is a UserOrderList, read and replaced
 * through getObj and setObj.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class UserOrderResponse extends BaseResponse {
	
	private UserOrderList obj;

	public UserOrderList getObj() {
		return obj;
	}

	public void setObj(UserOrderList obj) {
		this.obj = obj;
	}
}
