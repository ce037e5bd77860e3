/*
 * Response wrapper carrying a single Account in obj.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class AccountResponse extends BaseResponse {
	private Account obj;
	public Account getObj() {
		return obj;
	}

	public void setObj(Account obj) {
		this.obj = obj;
	}
}
