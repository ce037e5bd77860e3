package com.ixleria.android.controllers;

///已购课程界面未完成的任务
public interface CourseController$UnlearnningCourseui extends CourseController$CourseUi {

}
