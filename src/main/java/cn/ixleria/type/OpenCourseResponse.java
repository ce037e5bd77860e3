/*
 * Response type carrying an OpenCourseData page in its obj field.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class OpenCourseResponse extends BaseResponse {
	
	private OpenCourseData obj;

	public OpenCourseData getObj() {
		return obj;
	}

	public void setObj(OpenCourseData obj) {
		this.obj = obj;
	}
}
