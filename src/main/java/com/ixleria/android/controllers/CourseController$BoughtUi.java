package com.ixleria.android.controllers;

///已购课程和课程列表界面的全部课程
public interface CourseController$BoughtUi extends CourseController$CourseUi {
}
