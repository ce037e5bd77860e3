/*
 * Unit screen that is updated with a parsed course-unit list.
 */
package com.ixleria.android.controllers;

import com.ixleria.android.model.CourseUnitList;

///已购课程服务界面未完成的任务
public interface CourseController$UnLearningUnitUi extends CourseController$CourseUi {
	public void updateView(CourseUnitList value);
}
