package com.ixleria.android.mycourse;

import java.util.List;

/**
 * What a course tab's list offers its screen: the rows picked in edit mode, for caching
 * (getDownloadList) or deleting (getDeleteList).
 */
public interface CoursePresenter<T> {

    void notifyDataChanged();

    /** Edit mode: rows are picked by a tap instead of opened. */
    void setEditable(boolean editable);

    void selectAll();

    void clearSelection();

    void clearDownloadList();

    List<T> getDownloadList();

    List<T> getDeleteList();
}
