/*
 * Describes one node of a class course tree: its id and name, a pid value, child nodes, course
 * units, progress, lock and leaf flags, and selection counts. Nodes nest through the children
 * list, so walking the tree means recursing into getChildren. Because the class is Serializable, a
 * whole tree goes through Java serialization together, which also requires CourseUnit to be
 * serializable.
 */
package com.ixleria.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班级课程
 *
 */
public class Course  implements Serializable {

	private long id;

	private String name;

	/**
	 * A float, so a value such as 1.5 is kept without rounding.
	 */
	private float lessonAmount2;

	private long pid;

	private int selectNumber;

	private int needSelect;
	
	private int serviceType;

	private boolean isCourse;

	/**
	 * Null until set, not empty, so code that walks the tree must handle null here; nothing in
	 * this class ties this list to the leaf flag.
	 */
	private ArrayList<Course> children;

	private boolean isHasFreeUnit;

	private long serviceId;
	
	private String teacherNames;

	private long accountId;
	
	private int sequence_num;
	/**
	 * onlineProgress is a String while progressPercent is a float; this class never converts one
	 * into the other.
	 */
	private String onlineProgress;

	private ArrayList<CourseUnit> courseUnitList;
	private float progressPercent;

	/**
	 * Starts at -1 rather than 0, so a status that was never set can be told apart from a status
	 * of 0.
	 */
	private int courseStatus=-1;
	
	private boolean lock;

	private boolean leaf;
	
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getLessonAmount2() {
		return lessonAmount2;
	}

	public void setLessonAmount2(float lessonAmount2) {
		this.lessonAmount2 = lessonAmount2;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * The accessors for the isCourse field drop its prefix as isCourse and setCourse, and
	 * isHasFreeUnit likewise pairs with setHasFreeUnit.
	 */
	public boolean isCourse() {
		return isCourse;
	}

	public void setCourse(boolean isCourse) {
		this.isCourse = isCourse;
	}

	public ArrayList<Course> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<Course> children) {
		this.children = children;
	}


	public boolean isHasFreeUnit() {
		return isHasFreeUnit;
	}

	public void setHasFreeUnit(boolean isHasFreeUnit) {
		this.isHasFreeUnit = isHasFreeUnit;
	}
	
	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	
	public String getTeacherNames() {
		return teacherNames;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}

	public ArrayList<CourseUnit> getCourseUnitList() {
		return courseUnitList;
	}

	public void setCourseUnitList(ArrayList<CourseUnit> courseUnitList) {
		this.courseUnitList = courseUnitList;
	}
	
	public float getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(float progressPercent) {
		this.progressPercent = progressPercent;
	}

	public int getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(int courseStatus) {
		this.courseStatus = courseStatus;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}

	public int getNeedSelect() {
		return needSelect;
	}

	public void setNeedSelect(int needSelect) {
		this.needSelect = needSelect;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public long getAccountId() {
		return accountId;
	}

	/**
	 * Keeps its field's underscore name, unlike the other accessors.
	 */
	public int getSequence_num() {
		return sequence_num;
	}

	public void setSequence_num(int sequence_num) {
		this.sequence_num = sequence_num;
	}

	public void setOnlineProgress(String onlineProgress) {
		this.onlineProgress = onlineProgress;
	}

	public String getOnlineProgress() {
		return onlineProgress;
	}
}
