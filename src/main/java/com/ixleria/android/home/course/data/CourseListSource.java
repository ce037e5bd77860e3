/*
 * Fetches one result of type T and reports it through a callback.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.course.LoadCallback;

public interface CourseListSource<T> {
    void load(LoadCallback<T> callback);
}
