/*
 * Screen kinds that CourseController switches on for titles and initial loading.
 */
package com.ixleria.android.controllers;

public enum CourseController$CourseQueryType {
	MY_BOUGHT,MY_COURSE, MY_COURSE_UNIT,BASE_ITEM_COURSE,BASE_ITEM_UINT,MY_DOWNLOAD_QUEUE,MY_COURSE1
}
