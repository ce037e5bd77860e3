package com.ixleria.android.downloading.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.downloading.adapter.ChuGuoYaSiCourseAdapter;
import com.ixleria.android.downloading.controller.ChuGuoYaSiDownloadController;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Download list for ChuGuoYaSiCourse items, shown through ChuGuoYaSiCourseAdapter.
 */
public class ChuGuoYaSiDownLoadingActivity extends BaseDownLoadingActivity<ChuGuoYaSiCourse> {

    private ChuGuoYaSiCourseAdapter courseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets productId, courseId and the views used here.
        initViews();
    }

    @Override
    protected void updateCourseName(long courseId, String newName) {
        // Events before the first load find no adapter and are dropped.
        if (courseAdapter != null) courseAdapter.updateCourseName(courseId, newName);
    }

    @Override
    protected void updateProgress(long courseId, long downloadedSize, long totalSize, int state) {
        if (courseAdapter != null) courseAdapter.updateProgress(courseId, downloadedSize, totalSize, state);
    }

    @Override
    protected void removeCourse(long courseId) {
        if (courseAdapter != null) {
            courseAdapter.removeCourse(courseId);
            courseAdapter.notifyDataSetChanged();
            if (courseAdapter.getCourses().size() == 0) emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected List<ChuGuoYaSiCourse> getAllCourses() {
        // Null until onCoursesLoaded has built the adapter.
        return courseAdapter != null && courseAdapter.getCourses() != null ? courseAdapter.getCourses() : null;
    }

    @Override
    protected List<ChuGuoYaSiCourse> getCoursesInTreeOrder() {
        List<ChuGuoYaSiCourse> orderedList = new ArrayList<>();
        List<ChuGuoYaSiCourse> unOrderedList = new ArrayList<>();
        List<ChuGuoYaSiCourse> allCourses = getAllCourses();
        if (allCourses != null) {
            // Follows node order. Each node adds its first course with a matching node id.
            // Unmatched courses are not returned.
            for (TreeNode node : courseAdapter.getTreeNodes()) {
                for (ChuGuoYaSiCourse course : allCourses) {
                    if (node.getNodeId() == course.getNodeId()) {
                        orderedList.add(course);
                        break;
                    }
                }
            }
        }
        return orderedList;
    }

    private void initViews() {
        setLoading(true);
        downloadController = new ChuGuoYaSiDownloadController();
        downloadController.attachView(this);
        // Loading ends in onCoursesLoaded.
        downloadController.loadCourses(productId, courseId, 0l);
    }

    @Override
    public void onCoursesLoaded(List<ChuGuoYaSiCourse> courses) {
        // Each load builds a fresh adapter, discarding earlier rows.
        courseAdapter = new ChuGuoYaSiCourseAdapter(this, this, courses, 100, 0l);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(courseAdapter);
        // Animator off so repeated notifyDataSetChanged calls during downloads do not animate
        // rows.
        recyclerView.setItemAnimator(null);
        if (courseAdapter.getCourses().size() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);
        setLoading(false);
    }

    @Override
    public void onAllCleared() {
        hideLoading4();
        // The loading dialog is hidden before the early return.
        if (courseAdapter == null || courseAdapter.getCourses() == null) return;
        courseAdapter.clearAll();
        courseAdapter.notifyDataSetChanged();
        if (courseAdapter.getCourses().size() <= 0) emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectedDeleted() {
        setLoading(false);
        if (courseAdapter != null) {
            // selectedNode is the node stored by onItemDelete before the confirm dialog.
            courseAdapter.removeNode(selectedNode);
            courseAdapter.notifyDataSetChanged();
            if (courseAdapter.getCourses().size() == 0) emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataRefreshed() {
        hideLoading4();
        if (courseAdapter != null) courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemToggled(View v, TreeNode current, int position) {
        if (current == null) return;
        ChuGuoYaSiCourse course = (ChuGuoYaSiCourse) current.getData();
        if (course == null || courseAdapter == null || getActivity() == null || downloadController == null)
            return;
        // Paused, waiting and failed tasks restart. Every other state pauses.
        if (course.getDownloadState() == DownLoadTaskState.PAUSED.value || course.getDownloadState() == DownLoadTaskState.WAIT.value || course.getDownloadState() == DownLoadTaskState.ERROR.value) {
            downloadController.startCourse(course, getActivity(), courseId, productId);
        } else {
            downloadController.pauseCourse(course, getActivity(), courseId, productId);
        }
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // Under Wi-Fi only, rows are shown paused. Only local state changes here.
        if (UserManager.getInstance().isWifiOnly()) {
            LogUtil.debug("net-onChangeToMobile2", getClass().getName());
            if (courseAdapter == null || courseAdapter.getCourses() == null) return;
            for (ChuGuoYaSiCourse course : courseAdapter.getCourses()) {
                course.setDownloadState(DownLoadTaskState.PAUSED.value);
            }
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEvent(BusEvent event) {

    }
}
