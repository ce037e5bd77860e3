/*
 * Shows the download list for SharkKaoYanCourse items and lets the user start or pause each one by
 * tapping it. startLoadTask attaches a SharkKaoYanDownLoadPresenter and requests courses, and the
 * presenter answers through showCourses, which creates the adapter. Every other method checks that
 * adapter for null, because it does not exist before the first showCourses call. Download states
 * change through clicks and network changes, and the list is then redrawn in full.
 */
package com.ixleria.android.downloading.shark.kaoyan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.downloading.shark.BaseDownLoadingActivity;
import com.ixleria.android.mycourse.treehelp.node.TreeNode;
import com.ixleria.android.util.AppConfig;
import com.ixleria.android.util.LogUtil;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.ArrayList;
import java.util.List;

public class SharkKaoYanDownLoadingActivity extends BaseDownLoadingActivity<SharkKaoYanCourse> {

    /**
     * Replaced on each showCourses call; null until the first one.
     */
    private SharkKaoYanCourseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading starts only after super.onCreate has finished the base class's setup.
        startLoadTask();
    }

    private void startLoadTask() {
        showLoading(true);

        // The presenter is attached before loadCourses so its callbacks reach this activity.
        downloader = new SharkKaoYanDownLoadPresenter();
        downloader.attachView(this);
        // 0L is passed as the third argument, where a user id would go.
        downloader.loadCourses(productId, courseId, 0L);
    }

    @Override
    protected void updateItem(int adapterPosition, SharkKaoYanCourse course) {
        // Forwards to the adapter so that a single row can be updated by its position; this does
        // nothing before the adapter exists.
        if (adapter != null) {
            adapter.updateItem(adapterPosition, course);
        }
    }

    @Override
    protected int getItemCount() {
        return adapter != null && adapter.getData() != null ? adapter.getData().size() : 0;
    }

    @Override
    protected List<SharkKaoYanCourse> getCourses() {
        if (adapter != null && adapter.getData() != null) {
            // Logs each course name on every call, including each call made by getSelectedCourses.
            for (SharkKaoYanCourse course : adapter.getData()) {
                LogUtil.info("course---",course.getName());
            }
            return adapter.getData();
        }
        return null;
    }

    /**
     * Walks the adapter's nodes in order and, for each, adds the first course with the same node
     * id; nodes with no matching course add nothing. Example: nodes 3 and 9 with courses whose
     * node ids are 9 then 3 yield [course 3, course 9]. The result is an empty list, never null,
     * when nothing is loaded.
     */
    @Override
    protected List<SharkKaoYanCourse> getSelectedCourses() {
        new ArrayList<>();
        List<SharkKaoYanCourse> selectedCourses = new ArrayList<>();

        List<SharkKaoYanCourse> courses = getCourses();
        if (courses != null) {
            // A non-null course list means showCourses has run, so the adapter is set here.
            for (TreeNode node : adapter.getNodes()) {
                for (SharkKaoYanCourse course : courses) {
                    if (node.getId() == course.getNodeId()) {
                        selectedCourses.add(course);
                        break;
                    }
                }
            }
        }

        return selectedCourses;
    }

    @Override
    protected void refreshItem(long resId, String status) {
        if (adapter != null) {
            adapter.refreshItem(resId, status);
        }
    }

    @Override
    public void onItemClick(View view, TreeNode node, int position) {
        if (node == null) {
            return;
        }

        SharkKaoYanCourse course = (SharkKaoYanCourse) node.getData();
        if (course == null || adapter == null || getActivity() == null || downloader == null) {
            return;
        }

        // Only paused, waiting or failed items start; any other state pauses the download.
        if (course.getDownloadState() == DownLoadTaskState.PAUSED.value ||
                course.getDownloadState() == DownLoadTaskState.WAIT.value ||
                course.getDownloadState() == DownLoadTaskState.ERROR.value) {
            downloader.startDownload(course, getActivity(), courseId, productId);
        } else {
            downloader.pauseDownload(course, getActivity(), courseId, productId);
        }

        // The whole list is redrawn rather than just the tapped row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        hideLoadingState();

        if (adapter != null && adapter.getData() != null) {
            // After clearing, the empty layout becomes visible when the data size is zero or less;
            // it is never hidden here.
            adapter.clear();
            adapter.notifyDataSetChanged();

            if (adapter.getData().size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCourses(List<SharkKaoYanCourse> items) {
        // A fresh adapter is built on each call; 100 and 0L go through as given.
        adapter = new SharkKaoYanCourseAdapter(this, this, items, 100, 0L);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A null item animator stops change animations when rows are redrawn.
        recyclerView.setItemAnimator(null);

        if (adapter.getData().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        showLoading(false);
    }

    @Override
    protected Object[] loadItems(long totalMarked, int markedLevel, long bookmarkId, long productId) {
        if (adapter != null) {
            return adapter.loadItems(totalMarked, markedLevel, bookmarkId, productId);
        }

        return null;
    }

    @Override
    public void onNodeSelected() {
        showLoading(false);

        if (adapter != null) {
            // Passes the base class's selectedNode to the adapter; the empty layout may be shown
            // but is never hidden here.
            adapter.setSelectedNode(selectedNode);

            if (adapter.getData().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        hideLoadingState();

        // A redraw after failure so rows show whatever states they now hold.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMobileNetworkEnabled() {
        super.onMobileNetworkEnabled();

        // Runs after the base class's handling and only on a mobile network: every loaded course
        // is set to PAUSED in memory, so its next tap starts the download.
        if (AppConfig.getInstance().isMobileNetwork()) {
            LogUtil.info("net-onChangeToMobile2", getClass().getName());

            if (adapter != null && adapter.getData() != null) {
                for (SharkKaoYanCourse course : adapter.getData()) {
                    course.setDownloadState(DownLoadTaskState.PAUSED.value);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
