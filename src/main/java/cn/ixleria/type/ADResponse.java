/*
 * Response wrapper whose obj holds a list of AD items alongside the BaseResponse fields.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

import java.util.ArrayList;

public class ADResponse extends BaseResponse {
	private ArrayList<AD> obj;

	public ArrayList<AD> getObj() {
		return obj;
	}

	public void setObj(ArrayList<AD> obj) {
		this.obj = obj;
	}

}
