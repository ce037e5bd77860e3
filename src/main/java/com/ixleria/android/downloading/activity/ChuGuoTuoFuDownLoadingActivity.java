/*
 * Download-queue list for ChuGuoTuoFuCourse records, built on BaseDownLoadingActivity. After the
 * base onCreate, initViews creates the controller and asks it to load courses. onDataLoaded then
 * builds the tree adapter, and the base's callbacks update, rename or remove rows through it by
 * task id. Row taps start or pause single downloads, and the controller reports back through
 * onRefresh, onDataRefreshed and onLoadComplete. Until onDataLoaded runs, courseAdapter is null
 * and each hook that touches it returns without effect.
 */
package com.ixleria.android.downloading.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.downloading.adapter.ChuGuoTuoFuCourseAdapter;
import com.ixleria.android.downloading.controller.ChuGuoTuoFuDownloadController;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.ArrayList;
import java.util.List;

public class ChuGuoTuoFuDownLoadingActivity extends BaseDownLoadingActivity<ChuGuoTuoFuCourse> {
    private ChuGuoTuoFuCourseAdapter courseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base has read the intent extras, so productId and courseId are already
        // set for loadCourses.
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
            // The empty view is shown here, but nothing except onDataLoaded hides it again.
            if(courseAdapter.getData().size()==0) emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<ChuGuoTuoFuCourse> getAllCourses() {
        if (courseAdapter != null && courseAdapter.getData() != null) {
            for (ChuGuoTuoFuCourse course : courseAdapter.getData()) {
                LogUtil.debug("course---", course.getName());
            }
            // Logs every course name before handing back the adapter's list; null when nothing has
            // loaded.
            return courseAdapter.getData();
        }
        return null;
    }

    @Override
    protected List<ChuGuoTuoFuCourse> getCoursesInTreeOrder() {
        List<ChuGuoTuoFuCourse> orderedList = new ArrayList<>();
        List<ChuGuoTuoFuCourse> unOrderedList = new ArrayList<>();
        List<ChuGuoTuoFuCourse> allCourses = getAllCourses();
        if (allCourses != null) {
            // Walks the adapter's nodes in display order and takes the first course whose nodeId
            // matches each node. With node ids 5 and 3 and courses for nodes 3, 5 and 7, the
            // result is the course for 5 then the one for 3. The course for 7 is left out, and a
            // node with no course adds nothing.
            for (TreeNode node : courseAdapter.getNodes()) {
                for (ChuGuoTuoFuCourse course : allCourses) {
                    if(node.getId() == course.getNodeId()){
                        orderedList.add(course);
                        break;
                    }
                }
            }
        }
        return orderedList;
    }

    private void initViews() {
        // The loading indicator stays on until onDataLoaded turns it off.
        setLoading(true);
        downloadController = new ChuGuoTuoFuDownloadController();
        downloadController.setListener(this);
        downloadController.loadCourses(productId, courseId, UserManager.getInstance().getUserId());
    }

    @Override
    public void onDataLoaded(List<ChuGuoTuoFuCourse> courses) {
        courseAdapter = new ChuGuoTuoFuCourseAdapter(this, this, courses, 100, 0l);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(courseAdapter);
        // With no item animator, progress redraws show without row animations.
        recyclerView.setItemAnimator(null);
        if (courseAdapter.getData().size() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);
        setLoading(false);
    }

    @Override
    public void onRefresh() {
        hideLoadingState();
        // Loading is hidden even when the refresh finds no adapter.
        if (courseAdapter == null || courseAdapter.getData() == null) return;
        courseAdapter.refresh();
        courseAdapter.notifyDataSetChanged();
        if(courseAdapter.getData().size()<=0) emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataRefreshed() {
        setLoading(false);
        if (courseAdapter != null) {
            // selectedNode is the row last chosen for deletion through onItemDelete; it is null if
            // no delete was requested.
            courseAdapter.updateNode(selectedNode);
            courseAdapter.notifyDataSetChanged();
            if(courseAdapter.getData().size()==0) emptyLayout.setVisibility(View.VISIBLE);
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
        ChuGuoTuoFuCourse course = (ChuGuoTuoFuCourse) current.getData();
        if (course == null || courseAdapter == null || getActivity() == null||downloadController==null)
            return;
        // Paused, waiting and failed rows are started; a row in any other state is paused.
        if (course.getDownloadState() == DownLoadTaskState.PAUSED.code || course.getDownloadState() == DownLoadTaskState.WAIT.code || course.getDownloadState() == DownLoadTaskState.ERROR.code)
            downloadController.startDownload(course, getActivity(),courseId,productId);
        else {
            downloadController.pauseDownload(course, getActivity(),courseId,productId);
        }
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // With the Wi-Fi only setting on, every row is marked paused in memory and redrawn; the
        // controller is not called.
        if (UserManager.getInstance().isWifiOnly()) {
            LogUtil.debug("net-onChangeToMobile2", getClass().getName());
            if (courseAdapter == null || courseAdapter.getData() == null) return;
            for (ChuGuoTuoFuCourse course : courseAdapter.getData()) {
                course.setDownloadState(DownLoadTaskState.PAUSED.code);
            }
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventReceived(BusEvent event) {

    }
}
