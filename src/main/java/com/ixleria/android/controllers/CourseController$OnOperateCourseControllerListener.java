/*
 * Listener for bulk start, pause and delete results; start and pause also report the product id.
 */
package com.ixleria.android.controllers;

public interface CourseController$OnOperateCourseControllerListener {
	public void onStartAllDownloadComplete(int product_id);
	public void onPauseAllDownloadComplete(int product_id);
	public void onDeleteAllDownloadComplete();
	
}
