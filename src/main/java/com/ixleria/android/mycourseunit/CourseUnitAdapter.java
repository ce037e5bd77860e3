package com.ixleria.android.mycourseunit;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.BaseCourseListAdapter;
import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * The unit tree of one course, for its all-units (type 1) and downloaded (type 2) tabs.
 */
public class CourseUnitAdapter extends BaseCourseListAdapter<Green_CourseUnit> {

    private final long accountId;
    private final long productId;

    public CourseUnitAdapter(Context context, List<Green_CourseUnit> units, CourseListView listView,
                             long accountId, int productId, int type) {
        super(context, units, listView, type);
        this.accountId = accountId;
        this.productId = productId;
    }

    public void setExpandable(boolean expandable) {
        setExpanded(expandable);
    }

    public List<Green_CourseUnit> getSelectedUnits() {
        return getSelectedItems();
    }

    /** Shows the rows again (their downloads may have changed). */
    public void refreshState() {
        notifyDataSetChanged();
    }

    /** The downloaded tab: every row is selected for deleting. */
    public void selectAllForDelete() {
        selectAll();
    }

    public void clearDeleteSelection() {
        clearSelection();
    }

    public void clearDownloadSelection() {
        clearSelection();
    }

    /** The selected lessons not yet in the download library: the ones to add. */
    public List<Green_CourseUnit> getDownloadUnits() {
        return selectedLessons(false);
    }

    /** The selected lessons in the download library: the ones to delete. */
    public List<Green_CourseUnit> getDeleteUnits() {
        return selectedLessons(true);
    }

    private List<Green_CourseUnit> selectedLessons(boolean inLibrary) {
        List<Green_CourseUnit> lessons = new ArrayList<>();
        for (Green_CourseUnit unit : getSelectedUnits()) {
            if (unit.getIsVideo() && (DownLoadDao.queryInfo(AppPrefs.getUserId(), accountId, productId,
                    unit.getKnowledgeId()) != null) == inLibrary) {
                lessons.add(unit);
            }
        }
        return lessons;
    }
}
