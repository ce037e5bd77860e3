/*
 * Contract that every course screen implements. The controller uses it to read the screen's query
 * type and request parameters, toggle progress, show errors and track whether the screen's
 * one-time request already ran.
 */
package com.ixleria.android.controllers;

import android.content.Context;

import com.ixleria.android.BaseResponse;

import java.util.HashMap;

public interface CourseController$CourseUi extends BaseUiController.Ui<CourseController$CourseUicallbacks> {

	CourseController$CourseQueryType getCourseQueryType();

	void showLoadingProgress(boolean loading);
	
	void showError(BaseResponse response);
	
	HashMap<String, Object> getRequestParameter();
	
	Context getContext();
	
	boolean hasRequst();
	
	void setHasRequst(boolean hasRequst);
}
