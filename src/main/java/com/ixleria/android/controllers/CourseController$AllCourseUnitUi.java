/*
 * Course screen that receives a parsed course-unit list to display.
 */
package com.ixleria.android.controllers;

import com.ixleria.android.model.CourseUnitList;

public interface CourseController$AllCourseUnitUi extends CourseController$CourseUi {
	public void updateView(CourseUnitList value);
}
