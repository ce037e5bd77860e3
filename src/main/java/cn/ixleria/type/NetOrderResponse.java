/*
 * Response type carrying one NetOrder in its obj field.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class NetOrderResponse extends BaseResponse{
	private NetOrder obj;
	public NetOrder getObj() {
		return obj;
	}
	public void setObj(NetOrder obj) {
		this.obj = obj;
	}
	
}
