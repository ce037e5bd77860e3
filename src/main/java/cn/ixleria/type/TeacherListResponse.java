/*
 * A BaseResponse subclass whose obj field carries a Group of Teacher entries.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class TeacherListResponse extends BaseResponse {
	private Group<Teacher> obj;

	public Group<Teacher> getObj() {
		return obj;
	}

	public void setObj(Group<Teacher> obj) {
		this.obj = obj;
	}
}
