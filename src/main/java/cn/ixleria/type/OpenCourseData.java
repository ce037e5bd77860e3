/*
 * Holds one page of open videos with total page and row counts and a string error. With no
 * constructor, data stays null until set, unlike the groups in OpenCourse.
 */
package cn.ixleria.type;

public class OpenCourseData {
	private int totalPage;
	private int totalRows;
	private String error;
	private Group<OpenVideo> data;
	public int getTotalPage() {
		return totalPage;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public String getError() {
		return error;
	}
	public Group<OpenVideo> getData() {
		return data;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setData(Group<OpenVideo> data) {
		this.data = data;
	}
}
