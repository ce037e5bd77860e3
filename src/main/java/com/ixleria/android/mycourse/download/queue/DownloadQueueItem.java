package com.ixleria.android.mycourse.download.queue;

/**
 * An entry of the course download queue screen, handed to
 * CourseController.CourseUicallbacks.deleteQueueDownloadUnit; its callers read no member of it.
 */
public class DownloadQueueItem {
}
