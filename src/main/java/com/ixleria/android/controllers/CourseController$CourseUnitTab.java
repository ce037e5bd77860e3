/*
 * Tabs of a unit-list screen: all units and downloaded ones.
 */
package com.ixleria.android.controllers;

public enum CourseController$CourseUnitTab {
	ALL_UNIT, HAS_DOWNLOAD
}
