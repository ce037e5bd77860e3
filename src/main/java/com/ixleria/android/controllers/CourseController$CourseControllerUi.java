/*
 * Course-list screen that takes its tabs and courses, and supplies the product id used when a
 * catalog arrives.
 */
package com.ixleria.android.controllers;

import com.ixleria.android.model.CourseList;

public interface CourseController$CourseControllerUi extends CourseController$CourseUi {

	public void setTabs(CourseController$CourseTab... tabs);
	
	public void updateView(CourseList courses);
	
	public long getProductId();
}
