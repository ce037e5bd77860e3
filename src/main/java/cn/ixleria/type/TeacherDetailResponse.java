/*
 * A BaseResponse subclass whose obj field carries a TeacherDetail payload.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class TeacherDetailResponse extends BaseResponse {

	private TeacherDetail obj;

	public TeacherDetail getObj() {
		return obj;
	}

	public void setObj(TeacherDetail obj) {
		this.obj = obj;
	}

}
