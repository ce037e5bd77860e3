/*
 * Receives a parsed course list together with its account id.
 */
package com.ixleria.android.controllers;

import com.ixleria.android.model.CourseList;

public interface CourseController$ParseCourseServiceListener {

	public void onComplete(CourseList courseList, long accountId);
}
