/*
 * Holds one open-course listing: a category tree, teachers, videos, a total page count and an int
 * error code.
 */
package cn.ixleria.type;

public class OpenCourse implements IxleriaType{
	
	private int totalPage;
	private int error;
	private Group<OpenCategory> categoryList;
	private Group<Teacher> teacherList;
	private Group<OpenVideo> videoList;
	
	/**
	 * All three groups start empty rather than null, so callers can iterate them at once. A binder
	 * calling this constructor leaves any group absent from the input empty.
	 */
	public OpenCourse() {
		categoryList = new Group<>();
		teacherList = new Group<>();
		videoList = new Group<>();
	}
	
	public Group<OpenCategory> getCategoryList() {
		return categoryList;
	}
	public int getError() {
		return error;
	}
	public Group<Teacher> getTeacherList() {
		return teacherList;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public Group<OpenVideo> getVideoList() {
		return videoList;
	}
	public void setCategoryList(Group<OpenCategory> categoryList) {
		this.categoryList = categoryList;
	}
	public void setError(int error) {
		this.error = error;
	}
	public void setTeacherList(Group<Teacher> teacherList) {
		this.teacherList = teacherList;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setVideoList(Group<OpenVideo> videoList) {
		this.videoList = videoList;
	}
}
