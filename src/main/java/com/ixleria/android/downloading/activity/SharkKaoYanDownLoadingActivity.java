/*
 * Shows the download list for SharkKaoYanCourse items and lets the user start or pause each.
 * onCreate calls initViews, which shows the loading state, creates a
 * SharkKaoYanDownloadController, registers this activity as its listener and loads courses by
 * product id, course id and current user id. The controller replies through onDataLoaded, which
 * builds the adapter, binds it to the RecyclerView and shows or hides the empty layout. Every
 * later callback works through that adapter and checks it for null. getCoursesInTreeOrder returns
 * the loaded courses rearranged to follow the adapter's tree nodes.
 */
package com.ixleria.android.downloading.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.downloading.adapter.SharkKaoYanDownloadingAdapter;
import com.ixleria.android.downloading.controller.SharkKaoYanDownloadController;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.ArrayList;
import java.util.List;

public class SharkKaoYanDownLoadingActivity extends BaseDownLoadingActivity<SharkKaoYanCourse> {

    /**
     * Null until onDataLoaded builds it, so each callback guards on it before touching rows.
     */
    private SharkKaoYanDownloadingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void updateCourseName(long productId, String courseName) {
        if (adapter != null) {
            adapter.setCourseName(productId, courseName);
        }
    }

    @Override
    protected void updateProgress(long productId, long downloadId, long total, int value) {
        if (adapter != null) {
            adapter.setProgress(productId, downloadId, total, value);
        }
    }

    @Override
    protected void removeCourse(long latId) {
        // Removes the row keyed by latId, redraws, and shows the empty layout when no rows remain.
        if (adapter != null) {
            adapter.removeItem(latId);
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected List<SharkKaoYanCourse> getAllCourses() {
        // Gives the adapter's list, or null if nothing has loaded yet.
        return (adapter != null && adapter.getData() != null) ? adapter.getData() : null;
    }

    @Override
    protected List<SharkKaoYanCourse> getCoursesInTreeOrder() {
        List<SharkKaoYanCourse> treeCourses = new ArrayList<SharkKaoYanCourse>();
        List<SharkKaoYanCourse> courses = getAllCourses();
        if (courses != null) {
            // Safe to dereference the adapter: getAllCourses returned non-null only because the
            // adapter exists.
            List<TreeNode> treeNodes = adapter.getNodes();
            for (TreeNode treeNode : treeNodes) {
                for (SharkKaoYanCourse tmpCourse : courses) {
                    if (treeNode.getId() == tmpCourse.getNodeId()) {
                        treeCourses.add(tmpCourse);
                        // Only the first matching course per node is taken; later duplicates of
                        // that node id are not added.
                        break;
                    }
                }
            }
        }
        return treeCourses;
    }

    private void initViews() {
        // Loading is raised before the controller query and lowered in onDataLoaded.
        setLoading(true);
        downloadController = new SharkKaoYanDownloadController();
        // 设置监听器
        downloadController.setListener(this);
        // 执行查询操作
        downloadController.loadCourses(productId, courseId, UserManager.getInstance().getUserId());
    }

    @Override
    public void onDataLoaded(List<SharkKaoYanCourse> courseList) {
        // After this line the adapter is non-null for every other callback.
        adapter = new SharkKaoYanDownloadingAdapter(this, this, courseList, 100, 0);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // With no item animator, the repeated notifyDataSetChanged calls redraw rows without
        // animating changes.
        recyclerView.setItemAnimator(null);
        // Both branches are set, so reloading with items hides an empty layout left from an
        // earlier empty result.
        if(adapter.getData().size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else{
            emptyLayout.setVisibility(View.GONE);
        }

        setLoading(false);
    }

    @Override
    public void onRefresh() {
        hideLoadingState();
        if (adapter != null && adapter.getData() != null) {
            adapter.refresh();
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void onDataRefreshed() {
        // Loading is cleared even without an adapter; otherwise the adapter updates the inherited
        // selectedNode and the list is redrawn.
        setLoading(false);
        if (adapter != null) {
            adapter.updateNode(selectedNode);
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadComplete() {
        hideLoadingState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View v, TreeNode selectedNode, int position) {
        if(selectedNode!=null){
            SharkKaoYanCourse item = (SharkKaoYanCourse) selectedNode
                    .getData();
            if (item != null && adapter != null && getActivity() != null
                    && downloadController != null) {
                if (item.getDownloadState() == DownLoadTaskState.PAUSED
                        .code
                        || item.getDownloadState() == DownLoadTaskState.WAIT
                        .code
                        || item.getDownloadState() == DownLoadTaskState.ERROR
                        .code) {
                    // Start and pause both pass courseId, then productId.
                    downloadController.startDownload(item,
                            getActivity(), courseId, productId);
                } else {
                    downloadController.pauseDownload(item,
                            getActivity(), courseId, productId);
                }
                // Redraws at once so the row reflects the course's state after the controller
                // call.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEventReceived(BusEvent event) {

    }

    @Override
    public void onConnected() {
        // Base handling comes first. With the wifi-only setting on, every loaded course is set to
        // PAUSED in memory and the list is redrawn, without calling the controller.
        super.onConnected();
        if (UserManager.getInstance().isWifiOnly()) {
            LogUtil.log("net-onChangeToMobile2", getClass().getName());
            if (adapter!=null&&adapter.getData()!=null) {
                for (SharkKaoYanCourse item : adapter.getData()) {
                    item.setDownloadState(DownLoadTaskState.PAUSED
                            .code);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
