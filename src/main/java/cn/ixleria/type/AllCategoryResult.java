/*
 * Holds a list of AllProductCategory entries in result and, by extending BaseResponse, also
 * carries the base response fields.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

import java.util.ArrayList;

public class AllCategoryResult extends BaseResponse{

	private ArrayList<AllProductCategory> result;

	public ArrayList<AllProductCategory> getResult() {
		return result;
	}

	public void setResult(ArrayList<AllProductCategory> result) {
		this.result = result;
	}
}
