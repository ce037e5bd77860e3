package com.ixleria.android;

/**
 * The tabs of a course screen: its modules and its services (TABS); the old my-course screens'
 * lists: all lessons and the downloaded ones (TITLES), and their services (TAB_TITLES).
 */
public class CourseTabConfig {
    public static final String[] TABS = new String[]{"全部课程", "课程服务"};
    public static final String[] TITLES = new String[]{"全部课程", "已下载"};
    public static final String[] TAB_TITLES = new String[]{"全部课程", "已下载", "课程服务"};
}
