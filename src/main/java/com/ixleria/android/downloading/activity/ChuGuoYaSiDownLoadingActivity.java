/*
 * Download-queue list for ChuGuoYaSiCourse records, built on BaseDownLoadingActivity. Its onCreate
 * adds a controller after the base setup, loads the user's courses for productId and courseId, and
 * builds the tree adapter in onDataLoaded. The base's download callbacks then reach the adapter
 * through updateProgress, updateCourseName and removeCourse. Taps on rows start or pause one
 * course through the controller. courseAdapter stays null until the first load returns, and the
 * hooks skip their work while it is null.
 */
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

public class ChuGuoYaSiDownLoadingActivity extends BaseDownLoadingActivity<ChuGuoYaSiCourse> {

    private ChuGuoYaSiCourseAdapter courseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate: the ids it loads with come from the intent read there, and
        // the views it fills are looked up there.
        initViews();
    }

    @Override
    protected void updateCourseName(long courseId, String newName) {
        if (courseAdapter != null) courseAdapter.setCourseName(courseId, newName);
    }

    @Override
    protected void updateProgress(long courseId, long downloadedSize, long totalSize, int state) {
        if (courseAdapter != null) courseAdapter.setProgress(courseId, downloadedSize, totalSize, state);
    }

    @Override
    protected void removeCourse(long courseId) {
        if (courseAdapter != null) {
            courseAdapter.removeItem(courseId);
            courseAdapter.notifyDataSetChanged();
            // Reaching zero rows shows the empty view; only onDataLoaded hides it.
            if (courseAdapter.getData().size() == 0) emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected List<ChuGuoYaSiCourse> getAllCourses() {
        // Null before the first load or when the adapter holds no list; start-all and pause-all
        // pass this straight to the controller.
        return courseAdapter != null && courseAdapter.getData() != null ? courseAdapter.getData() : null;
    }

    @Override
    protected List<ChuGuoYaSiCourse> getCoursesInTreeOrder() {
        List<ChuGuoYaSiCourse> orderedList = new ArrayList<>();
        List<ChuGuoYaSiCourse> unOrderedList = new ArrayList<>();
        List<ChuGuoYaSiCourse> allCourses = getAllCourses();
        if (allCourses != null) {
            // Builds the start order from the tree by taking, for each node in turn, the first
            // course whose nodeId equals the node id. For example, nodes 2 and 9 with courses for
            // 9, 2 and 2 give the first course for 2, then the course for 9. The second course for
            // 2 is dropped.
            for (TreeNode node : courseAdapter.getNodes()) {
                for (ChuGuoYaSiCourse course : allCourses) {
                    if (node.getId() == course.getNodeId()) {
                        orderedList.add(course);
                        break;
                    }
                }
            }
        }
        return orderedList;
    }

    private void initViews() {
        // Shown until the load answer arrives in onDataLoaded.
        setLoading(true);
        downloadController = new ChuGuoYaSiDownloadController();
        downloadController.setListener(this);
        downloadController.loadCourses(productId, courseId, UserManager.getInstance().getUserId());
    }

    @Override
    public void onDataLoaded(List<ChuGuoYaSiCourse> courses) {
        courseAdapter = new ChuGuoYaSiCourseAdapter(this, this, courses, 100, 0l);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(courseAdapter);
        recyclerView.setItemAnimator(null);
        // Unlike the other hooks, this one also hides the empty view when rows exist.
        if (courseAdapter.getData().size() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);
        setLoading(false);
    }

    @Override
    public void onRefresh() {
        hideLoadingState();
        // The loading state is cleared before the null check, so a refresh with no list still ends
        // the spinner.
        if (courseAdapter == null || courseAdapter.getData() == null) return;
        courseAdapter.refresh();
        courseAdapter.notifyDataSetChanged();
        if (courseAdapter.getData().size() <= 0) emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataRefreshed() {
        setLoading(false);
        if (courseAdapter != null) {
            // Redraws the node last picked for deletion; without an earlier onItemDelete this
            // passes null.
            courseAdapter.updateNode(selectedNode);
            courseAdapter.notifyDataSetChanged();
            if (courseAdapter.getData().size() == 0) emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadComplete() {
        hideLoadingState();
        if (courseAdapter != null) courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, TreeNode current, int position) {
        if (current == null) return;
        ChuGuoYaSiCourse course = (ChuGuoYaSiCourse) current.getData();
        if (course == null || courseAdapter == null || getActivity() == null || downloadController == null)
            return;
        // PAUSED, WAIT and ERROR count as stopped and get started; every other state is paused.
        if (course.getDownloadState() == DownLoadTaskState.PAUSED.code || course.getDownloadState() == DownLoadTaskState.WAIT.code || course.getDownloadState() == DownLoadTaskState.ERROR.code) {
            downloadController.startDownload(course, getActivity(), courseId, productId);
        } else {
            downloadController.pauseDownload(course, getActivity(), courseId, productId);
        }
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // Only with the Wi-Fi only setting on: each row's state is set to paused locally and the
        // list is redrawn, without telling the controller.
        if (UserManager.getInstance().isWifiOnly()) {
            LogUtil.debug("net-onChangeToMobile2", getClass().getName());
            if (courseAdapter == null || courseAdapter.getData() == null) return;
            for (ChuGuoYaSiCourse course : courseAdapter.getData()) {
                course.setDownloadState(DownLoadTaskState.PAUSED.code);
            }
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventReceived(BusEvent event) {

    }
}
