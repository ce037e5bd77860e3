/*
 * Response wrapper whose obj is an AllCategoryResult, which holds the category list.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class AllCategoryResponse extends BaseResponse {

	private AllCategoryResult obj;

	public AllCategoryResult getObj() {
		return obj;
	}

	public void setObj(AllCategoryResult obj) {
		this.obj = obj;
	}
}
