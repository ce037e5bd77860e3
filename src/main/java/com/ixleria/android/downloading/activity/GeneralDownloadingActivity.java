/*
 * Shows the download list for general course units and lets the user start or pause each one.
 * onCreate calls initViews, which shows the loading state, creates a GeneralDownloadController,
 * registers this activity as its listener and asks it to load units by product id, course id and
 * current user id. The controller answers through onDataLoaded, which builds the adapter and binds
 * it to the RecyclerView. Progress, name, removal and refresh callbacks then all act through that
 * adapter, and each checks it for null because it exists only after the first load.
 */
package com.ixleria.android.downloading.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.downloading.adapter.GeneralDownloadingAdapter;
import com.ixleria.android.downloading.controller.GeneralDownloadController;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.List;

public class GeneralDownloadingActivity extends BaseDownLoadingActivity<Green_GeneralCourseUnit>{

    /**
     * Created only in onDataLoaded; null until the controller delivers the first list, and its
     * list is what getAllCourses returns.
     */
    private GeneralDownloadingAdapter adapter;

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

    /**
     * Removes the row keyed by latId and redraws; once the last row is gone the empty layout is
     * shown.
     */
    @Override
    protected void removeCourse(long latId) {
        if (adapter != null) {
            adapter.removeItem(latId);
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the list the adapter exposes, or null before onDataLoaded has run.
     */
    @Override
    protected List<Green_GeneralCourseUnit> getAllCourses() {
        return (adapter != null && adapter.getData() != null) ? adapter.getData() : null;
    }

    /**
     * General units are not reordered: the tree order is the adapter's list order, and the result
     * is null before load, just as getAllCourses returns.
     */
    @Override
    protected List<Green_GeneralCourseUnit> getCoursesInTreeOrder() {
        return getAllCourses();
    }

    private void initViews() {
        // The loading state goes up before the query is issued, and onDataLoaded turns it off
        // again.
        setLoading(true);
        downloadController = new GeneralDownloadController();
        // 设置监听器
        downloadController.setListener(this);
        // 执行查询操作
        downloadController.loadCourses(productId, courseId, UserManager.getInstance().getUserId());
    }

    /**
     * Called by the controller with the loaded units; from here on the adapter is non-null. In
     * this class the empty layout is only ever made visible, never hidden again.
     */
    @Override
    public void onDataLoaded(List<Green_GeneralCourseUnit> courseList) {
        adapter = new GeneralDownloadingAdapter(this, this, courseList, 100, 0);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // With no item animator, the frequent notifyDataSetChanged calls in this class redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);

        if(adapter.getData().size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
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
        // Loading is turned off even when the adapter is null; otherwise the adapter updates the
        // inherited selectedNode before the list is redrawn.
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

    /**
     * The node's data is cast to Green_GeneralCourseUnit, so the adapter's nodes must carry that
     * type. A unit in PAUSED, WAIT or ERROR goes to startDownload, and a unit in any other state
     * goes to pauseDownload. For example, a unit in ERROR is started, while one outside those
     * three states is paused. The parameter hides the inherited selectedNode field, which this
     * method does not set.
     */
    @Override
    public void onItemClick(View v, TreeNode selectedNode, int position) {
        if(selectedNode!=null){
            Green_GeneralCourseUnit item
                    = (Green_GeneralCourseUnit) selectedNode.getData();
            if (item != null && adapter != null && getActivity() != null
                    && downloadController != null) {
                if (item.getDownloadState() == DownLoadTaskState.PAUSED
                        .code
                        || item.getDownloadState() == DownLoadTaskState.WAIT
                        .code
                        || item.getDownloadState() == DownLoadTaskState.ERROR
                        .code) {
                    // Both start and pause take courseId before productId.
                    downloadController.startDownload(item,
                            getActivity(), courseId, productId);
                } else {
                    downloadController.pauseDownload(item,
                            getActivity(), courseId, productId);
                }
                // The list is redrawn right after the controller call, so the row shows the unit's
                // state at that point.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEventReceived(BusEvent event) {

    }

    @Override
    public void onConnected() {
        // Runs the base handling first. When the user's wifi-only setting is on, every loaded unit
        // is marked PAUSED in memory and the list is redrawn. No controller call is made here, so
        // only the unit objects change.
        super.onConnected();
        if (UserManager.getInstance().isWifiOnly()) {
            Log.i("net-onChangeToMobile2", getClass().getName());
            if (adapter!=null&&adapter.getData()!=null) {
                for (Green_GeneralCourseUnit item : adapter.getData()) {
                    item.setDownloadState(DownLoadTaskState.PAUSED
                            .code);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
