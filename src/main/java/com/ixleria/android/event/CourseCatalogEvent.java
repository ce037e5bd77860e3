package com.ixleria.android.event;

import com.ixleria.android.model.CourseList;

/** A product's course list for the screen of requestId. */
public class CourseCatalogEvent {
	public final int requestId;
	public final CourseList courseList;

	public CourseCatalogEvent(int requestId, CourseList courseList) {
		this.requestId = requestId;
		this.courseList = courseList;
	}
}
