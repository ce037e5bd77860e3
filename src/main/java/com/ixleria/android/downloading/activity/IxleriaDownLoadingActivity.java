/*
 * Shows the download list for Green_CourseUnit items and lets the user start or pause them. After
 * the base onCreate, courseId is set to accountId. initViews then shows the loading state, creates
 * an IxleriaDownloadController, registers this activity as listener and asks it to load units by
 * account id, product id and current user id. The controller replies through onDataLoaded, which
 * builds the adapter and binds it to the RecyclerView. Later progress, name, removal and refresh
 * callbacks go through that adapter, and each checks it for null because it exists only after the
 * first load.
 */
package com.ixleria.android.downloading.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.downloading.adapter.IxleriaDownloadingAdapter;
import com.ixleria.android.downloading.controller.IxleriaDownloadController;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

public class IxleriaDownLoadingActivity extends BaseDownLoadingActivity<Green_CourseUnit> {

    /**
     * Set only in onDataLoaded; null until the first list arrives, which is why each callback
     * guards on it.
     */
    private IxleriaDownloadingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate and before initViews, so from here on courseId holds the
        // same value as accountId.
        courseId = accountId;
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
        // Drops the row keyed by latId and redraws; an emptied list shows the empty layout.
        if (adapter != null) {
            adapter.removeItem(latId);
            adapter.notifyDataSetChanged();
            if (adapter.getData().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected List<Green_CourseUnit> getAllCourses() {
        // Gives the adapter's list, or null while nothing has loaded.
        return (adapter != null && adapter.getData() != null) ? adapter.getData() : null;
    }

    @Override
    protected List<Green_CourseUnit> getCoursesInTreeOrder() {
        // No separate tree ordering here: the adapter's list order is used as is, and the result
        // is null before load.
        return getAllCourses();
    }

    private void initViews() {
        // Loading is shown before the controller query starts; onDataLoaded clears it.
        setLoading(true);
        // Unlike the course-based screens, this one loads by accountId first and then productId.
        downloadController = new IxleriaDownloadController();
        // 设置监听器
        downloadController.setListener(this);
        // 执行查询操作
        downloadController.loadCourses(accountId, productId, UserManager.getInstance().getUserId());
    }

    @Override
    public void onDataLoaded(List<Green_CourseUnit> courseList) {
        // Called by the controller with the loaded units, after which the adapter is non-null. The
        // empty layout is made visible on an empty list but is never hidden in this class.
        adapter = new IxleriaDownloadingAdapter(this, this, courseList, 100, 0);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // A null animator stops notifyDataSetChanged from running change animations on every
        // redraw.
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
            Green_CourseUnit item = (Green_CourseUnit) selectedNode.getData();
            // 只处理视频类型为 13 的条目
            if (item != null && (item.getVideo_type() == 13)
                    && adapter != null && getActivity() != null
                    && downloadController != null) {
                if (item.getDownloadState() == DownLoadTaskState.PAUSED
                        .code
                        || item.getDownloadState() == DownLoadTaskState.WAIT
                        .code
                        || item.getDownloadState() == DownLoadTaskState.ERROR
                        .code) {
                    // Start and pause both take productId, then accountId, which is the reverse of
                    // the load call's order.
                    downloadController.startDownload(item,
                            getActivity(), productId, accountId);
                } else {
                    downloadController.pauseDownload(item,
                            getActivity(), productId, accountId);
                }
                // Redraws after the controller call so the row reflects the unit's state at that
                // point.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEventReceived(BusEvent event) {

    }

    @Override
    public void onConnected() {
        // Base handling runs first. With the wifi-only setting on, every loaded unit is set to
        // PAUSED in memory and the list is redrawn, with no controller call made here.
        super.onConnected();
        if (UserManager.getInstance().isWifiOnly()) {
            LogUtil.log("net-onChangeToMobile2", getClass().getName());
            if (adapter!=null&&adapter.getData()!=null) {
                for (Green_CourseUnit item : adapter.getData()) {
                    item.setDownloadState(DownLoadTaskState.PAUSED
                            .code);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
