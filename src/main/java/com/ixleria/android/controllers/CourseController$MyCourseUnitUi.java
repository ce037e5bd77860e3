/*
 * Unit-list screen that takes its tabs and parsed units from the controller.
 */
package com.ixleria.android.controllers;

import com.ixleria.android.model.CourseUnitList;

public interface CourseController$MyCourseUnitUi extends CourseController$CourseUi {

	void updateView(CourseUnitList units);

	void setTabs(CourseController$CourseUnitTab... tabs);
}
