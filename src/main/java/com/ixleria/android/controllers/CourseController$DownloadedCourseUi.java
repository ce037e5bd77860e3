package com.ixleria.android.controllers;

///缓存队列中已下载
public interface CourseController$DownloadedCourseUi extends CourseController$CourseUi {

}
