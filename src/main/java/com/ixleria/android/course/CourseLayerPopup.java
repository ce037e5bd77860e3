/*
 * Shows a list of items in a SelectMenuPop anchored to a view and hands the picked one to a
 * LayerCourseClickListener. The constructor works out each item's label once. The click handler
 * then uses the clicked position to index both the labels and the given list, so the two lists
 * must stay in step. The listener is read at click time, so it can be set after construction.
 */
package com.ixleria.android.course;

import android.content.Context;
import android.view.View;

import com.ixleria.android.callback.LayerCourseClickListener;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.treeadapter.TreeItem;
import com.ixleria.android.ui.SelectMenuPop;

import java.util.ArrayList;
import java.util.List;

/**
 * The course selector's list of courses, shown in the app's menu popup; the chosen course goes to
 * the listener as a TreeItem with its name and the course.
 */
public class CourseLayerPopup<T> {
    private final SelectMenuPop menu;
    private LayerCourseClickListener layerCourseClickListener;

    /**
     * Labels are built in list order, so a menu position maps back to the item at the same index.
     * The courses list is held by reference, not copied.
     */
    public CourseLayerPopup(Context context, View anchor, final List<T> courses) {
        final List<String> names = new ArrayList<>();
        for (T course : courses) {
            names.add(nameOf(course));
        }
        menu = new SelectMenuPop(context, anchor, names);
        menu.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                // Clicks that arrive before any listener is set are dropped.
                if (layerCourseClickListener == null) return;
                TreeItem item = new TreeItem();
                item.setName(names.get(position));
                item.setData(courses.get(position));
                layerCourseClickListener.onLayerCourseSelected(view, item, position);
            }
        });
    }

    /**
     * TreeItem and ChuGuoModule give their own names. Anything else falls back to String.valueOf,
     * which gives "null" for a null entry.
     */
    private static String nameOf(Object course) {
        if (course instanceof TreeItem) return ((TreeItem) course).getName();
        if (course instanceof ChuGuoModule) return ((ChuGuoModule) course).getName();
        return String.valueOf(course);
    }

    public void setLayerCourseClickListener(LayerCourseClickListener listener) {
        this.layerCourseClickListener = listener;
    }

    public void showPopup() {
        menu.show();
    }
}
