/*
 * Response type carrying one FeedBackInfo in its obj field, beside BaseResponse's members.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class FeedBackResponse extends BaseResponse{
	private FeedBackInfo obj;

	public FeedBackInfo getObj() {
		return obj;
	}

	public void setObj(FeedBackInfo obj) {
		this.obj = obj;
	}
}
