/*
 * Drives the download page for one product's course tree. onCreate starts a downloader whose
 * callbacks come back here: showCourses builds the adapter and binds the RecyclerView; later
 * callbacks rebuild, refresh, update progress or remove items. The adapter is null until
 * showCourses runs, so every callback checks it first. Tapping a node pauses or resumes that
 * course's download. A mobile-network change with the Wi-Fi-only setting marks every course
 * paused.
 */
package com.ixleria.android.downloading.chuguo.tuofu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.downloading.shark.BaseDownLoadingActivity;
import com.ixleria.android.mycourse.treehelp.node.TreeNode;
import com.ixleria.android.util.AppConfig;
import com.ixleria.android.util.LogUtil;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外托福
 */
public class ChuGuoTuoFuDownLoadingActivity extends BaseDownLoadingActivity<ChuGuoTuoFuCourse> {

    /**
     * Created anew on each showCourses call and shared by every callback, which treats null as
     * "nothing loaded yet".
     */
    private ChuGuoTuoFuAdapter adapter;

    @Override
    protected Object[] loadItems(long parentId, int loadedCount, long count, long totalCount) {
        // Returns null before the courses have arrived; after that it forwards to the adapter's
        // updateItemState.
        return this.adapter != null ? this.adapter.updateItemState(parentId, loadedCount, count, totalCount) : null;
    }

    private void startLoadTask() {
        // 数据加载
        showLoading(true);
        downloader = new ChuGuoTuoFuDownloader();
        downloader.attach(this);
        // productId, courseId and downloader come from the base class; the downloader is attached
        // to this activity before loading, so its results arrive through the callbacks below.
        downloader.loadCourses(productId, courseId, 0L);
    }


    @Override
    public void onRefreshFinished() {
        hideLoadingState();
        // The tree is rebuilt before it is refreshed, and the empty layout is only ever shown
        // here, never hidden.
        if (this.adapter != null && this.adapter.getDataList() != null) {
            this.adapter.rebuildTree();
            this.adapter.refresh();

            if (this.adapter.getDataList().size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNodeClick(View view, TreeNode node, int position) {
        if (node != null) {
            ChuGuoTuoFuCourse course = (ChuGuoTuoFuCourse) node.getData();
            // Nothing happens unless the course, the adapter, the host activity and the downloader
            // are all present.
            if (course != null && this.adapter != null && getHostActivity() != null && downloader != null) {
                // a running download is paused, a paused, waiting or failed one is started again
                if (course.getDownloadState() != DownLoadTaskState.PAUSED.value
                        && course.getDownloadState() != DownLoadTaskState.WAIT.value
                        && course.getDownloadState() != DownLoadTaskState.ERROR.value) {
                    // Every state other than the three listed, whatever it is, leads to a pause.
                    downloader.pauseDownload(course, getHostActivity(), courseId, productId);
                } else {
                    downloader.startDownload(course, getHostActivity(), courseId, productId);
                }
                // Refreshes right away so the tapped row reflects the new state.
                this.adapter.refresh();
            }
        }
    }

    @Override
    public void showCourses(List<ChuGuoTuoFuCourse> courses) {
        this.adapter = new ChuGuoTuoFuAdapter(this, this, courses, 100, 0L);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, RecyclerView redraws item changes without animating them.
        recyclerView.setItemAnimator(null);

        // Shows the empty layout for an empty course list and hides it otherwise.
        if (adapter != null && adapter.getDataList().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        showLoading(false);
    }

    @Override
    public void onDownloadStateChanged() {
        hideLoadingState();
        if (adapter != null) {
            this.adapter.refresh();
        }
    }


    @Override
    public void onLoadFinished() {
        showLoading(false);
        if (this.adapter != null) {
            // Removes whatever selectedNode the base class currently holds, then shows the empty
            // layout if nothing remains.
            this.adapter.removeItems(selectedNode);

            if (this.adapter.getDataList().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMobileNetworkChanged() {
        super.onMobileNetworkChanged();
        // Only with the Wi-Fi-only setting are course states changed; the loop marks every listed
        // course PAUSED in memory before one refresh redraws them all.
        if (AppConfig.getInstance().isWifiOnlyDownload()) {
            LogUtil.debug("net-onChangeToMobile2", getClass().getName());
            if (this.adapter != null && this.adapter.getDataList() != null) {
                for (ChuGuoTuoFuCourse course : this.adapter.getDataList()) {
                    course.setDownloadState(DownLoadTaskState.PAUSED.value);
                }
                this.adapter.refresh();
            }
        }
    }

    @Override
    protected void onCourseUpdated(int position, ChuGuoTuoFuCourse course) {

    }

    @Override
    protected void refreshItem(long packageId, String progress) {
        if (this.adapter != null) {
            this.adapter.updateItemProgress(packageId, progress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoadTask();
    }

    @Override
    protected int getItemCount() {
        // Reports 0 while no adapter or data list exists.
        return this.adapter != null && this.adapter.getDataList() != null ? this.adapter.getDataList().size() : 0;
    }

    @Override
    protected List<ChuGuoTuoFuCourse> getSelectedCourses() {
        List<ChuGuoTuoFuCourse> courses = new ArrayList();
        List<ChuGuoTuoFuCourse> selectedCourse = new ArrayList<ChuGuoTuoFuCourse>();
        courses = getCourses();
        if (courses != null) {
            List<TreeNode> selectedNodes = this.adapter.getSelectedNodes();
            for (TreeNode treeNode : selectedNodes) {
                for (ChuGuoTuoFuCourse course : courses) {
                    if (treeNode.getId() == course.getNodeId()) {
                        selectedCourse.add(course);
                        break;
                    }
                }
            }
        }
        return selectedCourse;
    }

    @Override
    protected List<ChuGuoTuoFuCourse> getCourses() {
        // Logs every course name, then returns the list that getDataList gives, or null when there
        // is no adapter or data.
        List<ChuGuoTuoFuCourse> courses = null;
        if (this.adapter != null && this.adapter.getDataList() != null) {
            for (ChuGuoTuoFuCourse course : this.adapter.getDataList()) {
                LogUtil.debug("course---", course.getName());
            }
            courses = this.adapter.getDataList();
        }
        return courses;
    }
}
