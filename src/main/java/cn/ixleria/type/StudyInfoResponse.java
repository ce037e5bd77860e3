/*
 * A BaseResponse subclass whose obj field carries a StudyInfo payload.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class StudyInfoResponse extends BaseResponse {

	private StudyInfo obj;

	public StudyInfo getObj() {
		return obj;
	}

	public void setObj(StudyInfo obj) {
		this.obj = obj;
	}

}
