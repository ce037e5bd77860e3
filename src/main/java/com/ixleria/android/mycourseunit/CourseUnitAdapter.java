package com.ixleria.android.mycourseunit;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.BaseCourseListAdapter;
import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/**
 * The unit tree of one course, for its all-units (type 1) and downloaded (type 2) tabs.
 */
public class CourseUnitAdapter extends BaseCourseListAdapter<Green_CourseUnit> {

    public CourseUnitAdapter(Context context, List<Green_CourseUnit> units, CourseListView listView,
                             long accountId, int productId, int type) {
        super(context, units, listView, type);
    }

    public void setExpandable(boolean expandable) {
        setExpanded(expandable);
    }

    public List<Green_CourseUnit> getSelectedUnits() {
        return getSelectedItems();
    }
}
