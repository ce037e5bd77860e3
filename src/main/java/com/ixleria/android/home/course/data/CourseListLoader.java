/*
 * Loads a result of type T and reports it through a callback, with remote and cache switches.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.course.LoadCallback;

public interface CourseListLoader<T> {
    void load(LoadCallback<T> callback, boolean remote, boolean cache);
}
