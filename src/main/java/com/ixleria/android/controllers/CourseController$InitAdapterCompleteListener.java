/*
 * Single callback signalling that adapter initialization has finished.
 */
package com.ixleria.android.controllers;

public interface CourseController$InitAdapterCompleteListener {

	public void onComplete();
}
