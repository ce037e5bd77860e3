package com.ixleria.android.controllers;

///全部课程管理
public interface CourseController$AllCourseUi extends CourseController$CourseUi {

}
