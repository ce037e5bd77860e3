/*
 * Response wrapper whose obj is a Group of Product items.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class CategoryProductsResponse extends BaseResponse {
	private Group<Product> obj;

	public Group<Product> getObj() {
		return obj;
	}

	public void setObj(Group<Product> obj) {
		this.obj = obj;
	}
}
