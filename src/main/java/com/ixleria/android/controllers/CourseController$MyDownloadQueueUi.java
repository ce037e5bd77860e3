/*
 * Download-queue screen; the controller loads downloading units for it only on first attach.
 */
package com.ixleria.android.controllers;

public interface CourseController$MyDownloadQueueUi extends CourseController$CourseUi {

}
