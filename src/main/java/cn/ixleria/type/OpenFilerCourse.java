/*
 * Wrapper whose data field holds one OpenCourse listing.
 */
package cn.ixleria.type;

public class OpenFilerCourse {
	private OpenCourse data;

	public OpenCourse getData() {
		return data;
	}

	public void setData(OpenCourse data) {
		this.data = data;
	}
}
