/*
 * Tabs of a course-list screen: all courses and downloaded ones.
 */
package com.ixleria.android.controllers;

public enum CourseController$CourseTab {
	ALL_COURSE, HAS_DOWNLOAD
}
