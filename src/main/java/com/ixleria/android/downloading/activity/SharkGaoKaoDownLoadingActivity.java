/*
 * Shows the download list for SharkGaoKaoCourse items and lets the user start or pause each.
 * initViews, called from onCreate, shows the loading state, creates a
 * SharkGaoKaoDownloadController, registers this activity as listener and requests courses by
 * product id, course id and current user id. onDataLoaded builds the adapter, binds it to the
 * RecyclerView and sets the empty layout either way. Later callbacks update or redraw through the
 * adapter, which stays null until that first load. getCoursesInTreeOrder rebuilds the loaded list
 * in the order of the adapter's tree nodes.
 */
package com.ixleria.android.downloading.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.downloading.adapter.SharkGaoKaoDownloadingAdapter;
import com.ixleria.android.downloading.controller.SharkGaoKaoDownloadController;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.ArrayList;
import java.util.List;

public class SharkGaoKaoDownLoadingActivity extends BaseDownLoadingActivity<SharkGaoKaoCourse> {

    /**
     * Created in onDataLoaded; every callback checks it for null because controller events may
     * arrive before that.
     */
    private SharkGaoKaoDownloadingAdapter adapter;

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
        // Removes the row keyed by latId and redraws; the last removal shows the empty layout.
        if (adapter != null) {
            adapter.removeItem(latId);
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected List<SharkGaoKaoCourse> getAllCourses() {
        // Returns the adapter's list, or null before the first load.
        return (adapter != null && adapter.getData() != null) ? adapter.getData() : null;
    }

    @Override
    protected List<SharkGaoKaoCourse> getCoursesInTreeOrder() {
        List<SharkGaoKaoCourse> treeCourses = new ArrayList<SharkGaoKaoCourse>();
        List<SharkGaoKaoCourse> courses = getAllCourses();
        if (courses != null) {
            // The adapter is non-null here because getAllCourses returns a list only when the
            // adapter exists.
            List<TreeNode> treeNodes = adapter.getNodes();
            for (TreeNode treeNode : treeNodes) {
                for (SharkGaoKaoCourse tmpCourse : courses) {
                    if (treeNode.getId() == tmpCourse.getNodeId()) {
                        treeCourses.add(tmpCourse);
                        // Stopping the inner loop keeps at most one course per node, even if
                        // several courses share that node id.
                        break;
                    }
                }
            }
        }
        return treeCourses;
    }

    private void initViews() {
        // Loading is shown before the query is issued; onDataLoaded clears it.
        setLoading(true);
        downloadController = new SharkGaoKaoDownloadController();
        // 设置监听器
        downloadController.setListener(this);
        // 执行查询操作
        downloadController.loadCourses(productId, courseId, UserManager.getInstance().getUserId());
    }

    @Override
    public void onDataLoaded(List<SharkGaoKaoCourse> courseList) {
        // From here on the adapter is non-null; the values 100 and 0 are passed to the adapter
        // unchanged.
        adapter = new SharkGaoKaoDownloadingAdapter(this, this, courseList, 100, 0);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // Without an item animator, notifyDataSetChanged redraws rows with no change animations.
        recyclerView.setItemAnimator(null);
        // The else branch hides the empty layout again, so a load that brings items clears an
        // earlier empty state.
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
        // Loading is cleared even with no adapter; otherwise the adapter updates the inherited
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
            SharkGaoKaoCourse item = (SharkGaoKaoCourse) selectedNode.getData();
            if (item != null && adapter != null && getActivity() != null
                    && downloadController != null) {
                if (item.getDownloadState() == DownLoadTaskState.PAUSED
                        .code
                        || item.getDownloadState() == DownLoadTaskState.WAIT
                        .code
                        || item.getDownloadState() == DownLoadTaskState.ERROR
                        .code) {
                    // Both start and pause pass courseId before productId.
                    downloadController.startDownload(item,
                            getActivity(), courseId, productId);
                } else {
                    downloadController.pauseDownload(item,
                            getActivity(), courseId, productId);
                }
                // The list is redrawn immediately so the row shows the course's state after the
                // controller call.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEventReceived(BusEvent event) {

    }

    @Override
    public void onConnected() {
        // The base handling runs first. When wifi-only is on, every loaded course is marked PAUSED
        // in memory and the list is redrawn; no controller call is made.
        super.onConnected();
        if (UserManager.getInstance().isWifiOnly()) {
            Log.i("net-onChangeToMobile2", getClass().getName());
            if (adapter!=null&&adapter.getData()!=null) {
                for (SharkGaoKaoCourse item : adapter.getData()) {
                    item.setDownloadState(DownLoadTaskState.PAUSED
                            .code);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
