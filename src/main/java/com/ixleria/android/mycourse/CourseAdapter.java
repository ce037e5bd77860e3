package com.ixleria.android.mycourse;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.BaseCourseListAdapter;
import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.greendao.dao.Green_Course;

import java.util.List;

/**
 * The course tree of an Ixleria product, for its all-courses (mode 1) and downloaded (mode 2)
 * tabs.
 */
public class CourseAdapter extends BaseCourseListAdapter<Green_Course> {

    public CourseAdapter(Context context, List<Green_Course> courses, CourseListView listView,
                         long accountId, int exId, int mode) {
        super(context, courses, listView, mode);
    }

    public void setExpandedByDefault(boolean expanded) {
        setExpanded(expanded);
    }

    public void expandAll() {
        setExpanded(true);
    }

    public void collapseAll() {
        setExpanded(false);
    }

    public void setEditable(boolean editable) {
        setEditMode(editable);
    }

    /** Shows the rows again (their downloads may have changed). */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setCourses(List<Green_Course> courses) {
        setData(courses);
    }

    /** The courses chosen, whose lessons are to be downloaded. */
    public List<Green_Course> getSelectedForDownload() {
        return getSelectedItems();
    }

    /** The courses chosen, whose downloads are to be deleted. */
    public List<Green_Course> getSelectedForDelete() {
        return getSelectedItems();
    }
}
