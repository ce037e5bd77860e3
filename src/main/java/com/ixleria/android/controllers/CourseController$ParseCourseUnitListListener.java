/*
 * Receives a parsed course-unit list once parsing completes.
 */
package com.ixleria.android.controllers;

import com.ixleria.android.model.CourseUnitList;

public interface CourseController$ParseCourseUnitListListener {

	public void onComplete(CourseUnitList units);
}
