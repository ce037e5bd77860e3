package com.ixleria.android;

/**
 * The tabs of a course screen: its modules and its services.
 */
public class CourseTabConfig {
    public static final String[] TABS = new String[]{"全部课程", "课程服务"};
}
