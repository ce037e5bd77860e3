/*
 * Holds one node of a course tree: ids, parent id, name, teacher names, progress, selection and
 * lock data, child courses and the units under it. Every method only stores or returns a field.
 * Nothing here links pid, children and leaf, so callers must keep them consistent.
 */
package cn.ixleria.type;

import java.util.ArrayList;

public class Course implements IxleriaType {

	/**
	 * Starts at -1 instead of the int default 0, and keeps that value until setCourseStatus runs
	 * or a binder writes the field.
	 */
	private int courseStatus = -1;
	private int needSelect;
	private String teacherNames;
	private boolean isHasFreeUnit;
	private float lessonAmount2;
	private int selectNumber;
	/** 加锁的课程 */
	private boolean lock;
	private int pid;
	private float progressPercent;
	private String name;
	private boolean leaf;
	private int id;

	/**
	 * 课程
	 */
	private boolean isCourse;
	/**
	 * 服务id
	 */
	private int serviceId;
	/** 子课程 */
	private ArrayList<Course> children;

	/**
	 * Units belonging to this node. The getter hands back this same list, so a caller's edits are
	 * seen by every other holder, and it is null until set.
	 */
	private ArrayList<CourseUnit> courseUnitList;

	private int serviceType;


	/**
	 * Returns the stored list itself, or null when no children were ever set.
	 */
	public ArrayList<Course> getChildren() {
		return children;
	}

	public int getCourseStatus() {
		return courseStatus;
	}

	public ArrayList<CourseUnit> getCourseUnitList() {
		return courseUnitList;
	}

	public int getId() {
		return id;
	}

	public float getLessonAmount2() {
		return lessonAmount2;
	}

	public String getName() {
		return name;
	}

	public int getNeedSelect() {
		return needSelect;
	}

	public int getPid() {
		return pid;
	}

	public float getProgressPercent() {
		return progressPercent;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public boolean isCourse() {
		return isCourse;
	}

	public boolean isHasFreeUnit() {
		return isHasFreeUnit;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public boolean isLock() {
		return lock;
	}

	public void setChildren(ArrayList<Course> children) {
		this.children = children;
	}

	/**
	 * Setter for isCourse; its name drops the is prefix so it pairs with isCourse() as one bean
	 * property.
	 */
	public void setCourse(boolean isCourse) {
		this.isCourse = isCourse;
	}

	public void setCourseStatus(int courseStatus) {
		this.courseStatus = courseStatus;
	}

	public void setCourseUnitList(ArrayList<CourseUnit> courseUnitList) {
		this.courseUnitList = courseUnitList;
	}

	/**
	 * Pairs with isHasFreeUnit(), while the field name keeps its is prefix.
	 */
	public void setHasFreeUnit(boolean isHasFreeUnit) {
		this.isHasFreeUnit = isHasFreeUnit;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void setLessonAmount2(float lessonAmount2) {
		this.lessonAmount2 = lessonAmount2;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedSelect(int needSelect) {
		this.needSelect = needSelect;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setProgressPercent(float progressPercent) {
		this.progressPercent = progressPercent;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}
}
