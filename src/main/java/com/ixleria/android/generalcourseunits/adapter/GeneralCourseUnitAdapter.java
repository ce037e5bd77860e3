package com.ixleria.android.generalcourseunits.adapter;

import android.content.Context;
import android.view.View;

import com.ixleria.android.mycourse.adapter.BaseCourseListAdapter;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * The unit tree of one general course, for its all-units (flag 1) and downloaded (flag 2) tabs. An
 * opened unit goes to the page with the course's downloads, for playing it from the device.
 */
public class GeneralCourseUnitAdapter extends BaseCourseListAdapter<Green_GeneralCourseUnit> {

    private final CourseSelectable selectable;
    private final long courseId;
    private final long productId;

    public GeneralCourseUnitAdapter(Context context, List<Green_GeneralCourseUnit> units, CourseSelectable selectable,
                                    long courseId, long productId, int flag) {
        super(context, units, null, flag);
        this.selectable = selectable;
        this.courseId = courseId;
        this.productId = productId;
    }

    @Override
    protected void openLeaf(View view, TreeNode node, int position) {
        selectable.onItemClick(node, type, DownLoadDao.queryDownloads(AppPrefs.getUserId(), productId, courseId));
    }

    @Override
    protected void selectionChanged(int position, boolean allSelected) {
        selectable.onSelectCountChanged(getSelectedItems().size(), allSelected);
    }

    public void updateUnits(List<Green_GeneralCourseUnit> units) {
        setData(units);
    }

    public void setUnits(List<Green_GeneralCourseUnit> units) {
        setData(units);
    }

    public List<Green_GeneralCourseUnit> getUnitList() {
        return getItems();
    }

    /** Shows the rows again (their downloads may have changed). */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** The downloaded tab: every row is selected for deleting. */
    public void selectAllDownloaded() {
        selectAll();
    }

    public void clearDeleteSelection() {
        clearSelection();
    }

    public void clearDownloadSelection() {
        clearSelection();
    }

    /** The selected lessons not yet downloaded: the ones to add. */
    public List<Green_GeneralCourseUnit> getDownloadList() {
        return selectedLessons(false);
    }

    /** The selected lessons already downloaded: the ones to delete. */
    public List<Green_GeneralCourseUnit> getDeleteList() {
        return selectedLessons(true);
    }

    private List<Green_GeneralCourseUnit> selectedLessons(boolean downloaded) {
        List<Green_GeneralCourseUnit> lessons = new ArrayList<>();
        for (Green_GeneralCourseUnit unit : getSelectedItems()) {
            if (unit.getType() == 2
                    && (DownLoadDao.queryInfo(AppPrefs.getUserId(), productId, courseId, unit.getNodeId()) != null) == downloaded) {
                lessons.add(unit);
            }
        }
        return lessons;
    }
}
