/*
 * Response type carrying a Group of Course objects in its obj field.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class CourseResponse extends BaseResponse{
	
	private Group<Course> obj;

	public Group<Course> getObj() {
		return obj;
	}

	public void setObj(Group<Course> obj) {
		this.obj = obj;
	}
}
