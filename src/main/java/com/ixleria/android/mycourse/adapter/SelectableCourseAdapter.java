/*
 * Fits the shared course tree to pages that use CourseSelectable: a leaf tap looks up the stored
 * downloads of the current product and course, selection changes report a count, the edit-mode
 * selection serves as both the download and the delete list, and leaf rows get no divider beneath
 * them.
 */
package com.ixleria.android.mycourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.mycourse.CoursePresenter;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;

import java.util.List;

/**
 * A course tab's tree of one product course. An opened row goes to the page with the course's
 * downloads; the rows picked in edit mode are the ones to cache or delete.
 */
public class SelectableCourseAdapter<T> extends BaseCourseListAdapter<T>
        implements CoursePresenter<T>, FlexibleDividerDecoration.VisibilityProvider {

    private final CourseSelectable selectable;
    private final long productId;
    private long courseId;

    public SelectableCourseAdapter(Context context, List<T> items, CourseSelectable selectable,
                                   long productId, long courseId, int type) {
        // No CourseListView is given; the base class reads it only in openLeaf and
        // selectionChanged, and both are overridden here.
        super(context, items, null, type);
        this.selectable = selectable;
        this.productId = productId;
        this.courseId = courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setDefaultExpand(boolean expand) {
        setExpanded(expand);
    }

    public void setExpandable(boolean expandable) {
        setExpanded(expandable);
    }

    @Override
    protected void openLeaf(View view, TreeNode node, int position) {
        // The lookup uses courseId as it is at tap time, so setCourseId changes which course's
        // downloads go with later taps.
        selectable.onItemClick(node, type, DownLoadDao.queryDownloads(AppPrefs.getUserId(), productId, courseId));
    }

    @Override
    protected void selectionChanged(int position, boolean allSelected) {
        // The count covers every selected node, branches included; a branch with its two leaves
        // checked counts as three.
        selectable.onSelectCountChanged(getSelectedItems().size(), allSelected);
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void setEditable(boolean editable) {
        setEditMode(editable);
    }

    @Override
    public void clearDownloadList() {
        clearSelection();
    }

    @Override
    public List<T> getDownloadList() {
        return getSelectedItems();
    }

    @Override
    public List<T> getDeleteList() {
        return getSelectedItems();
    }

    /** No divider under a leaf row. */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Positions past the visible rows keep their divider instead of failing the lookup.
        return position < nodeTree.size() && nodeTree.get(position).isLeaf();
    }
}
