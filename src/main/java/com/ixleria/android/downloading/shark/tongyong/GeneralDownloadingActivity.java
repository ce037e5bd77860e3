/*
 * Shows the download list for Green_GeneralCourseUnit items and toggles each one between
 * downloading and paused when it is tapped. startLoadTask attaches a GeneralDownLoadPresenter and
 * asks for courses for the current user; the presenter delivers them to showCourses, which builds
 * the adapter. Before that first call the adapter is null, and every method checks it. Unlike the
 * node-matched selection in getSelectedCourses elsewhere, here every loaded course counts as
 * selected.
 */
package com.ixleria.android.downloading.shark.tongyong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.ixleria.android.downloading.shark.BaseDownLoadingActivity;
import com.ixleria.android.mycourse.treehelp.node.TreeNode;
import com.ixleria.android.util.AppConfig;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.greendao.dao.Green_GeneralCourseUnit;

import java.util.List;

public class GeneralDownloadingActivity extends BaseDownLoadingActivity<Green_GeneralCourseUnit> {
    /**
     * Set by showCourses and replaced each time it runs; null before the first call.
     */
    private GeneralCourseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading begins only after super.onCreate has completed.
        startLoadTask();
    }

    /**
     * The body is empty, so position-based updates from the base class have no effect here.
     */
    @Override
    protected void updateItem(int adapterPosition, Green_GeneralCourseUnit course) {

    }

    @Override
    protected int getItemCount() {
        return adapter != null && adapter.getData() != null ? adapter.getData().size() : 0;
    }

    @Override
    protected List<Green_GeneralCourseUnit> getCourses() {
        return adapter != null && adapter.getData() != null ? adapter.getData() : null;
    }

    /**
     * There is no filtering by node, and the result is null whenever getCourses returns null.
     */
    @Override
    protected List<Green_GeneralCourseUnit> getSelectedCourses() {
        return getCourses();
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

        Green_GeneralCourseUnit course = (Green_GeneralCourseUnit) node.getData();
        if (course == null || adapter == null || getActivity() == null || downloader == null) {
            return;
        }

        // Paused, waiting or errored units are started; every other state pauses the download.
        if (course.getDownloadState() == DownLoadTaskState.PAUSED.value ||
                course.getDownloadState() == DownLoadTaskState.WAIT.value ||
                course.getDownloadState() == DownLoadTaskState.ERROR.value) {
            downloader.startDownload(course, getActivity(), courseId, productId);
        } else {
            downloader.pauseDownload(course, getActivity(), courseId, productId);
        }

        // A full redraw, so the tapped row reflects its new state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        hideLoadingState();

        if (adapter != null && adapter.getData() != null) {
            // Once cleared, the empty layout is shown if the size is zero or less; it is shown
            // here as well as in showCourses and onNodeSelected.
            adapter.clear();
            adapter.notifyDataSetChanged();

            if (adapter.getData().size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCourses(List<Green_GeneralCourseUnit> items) {
        // Each call builds a new adapter; 100 and 0L are passed on as given.
        adapter = new GeneralCourseAdapter(this, this, items, 100, 0L);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Without an item animator, the repeated notifyDataSetChanged calls redraw rows without
        // animation.
        recyclerView.setItemAnimator(null);

        // The empty view is only ever shown here. Like the other download lists, this method
        // sets it to GONE when there are items.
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
            // selectedNode is a base class field; the empty layout may be shown here but never
            // hidden.
            adapter.setSelectedNode(selectedNode);

            if (adapter.getData().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        hideLoadingState();

        // Redraws after a failed load so rows show their current states.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMobileNetworkEnabled() {
        super.onMobileNetworkEnabled();

        // Only on a mobile network, after the base class's handling: every loaded unit is set to
        // PAUSED in memory, so its next tap starts it again.
        if (AppConfig.getInstance().isMobileNetwork()) {
            Log.i("net-onChangeToMobile2", getClass().getName());

            if (adapter != null && adapter.getData() != null) {
                for (Green_GeneralCourseUnit course : adapter.getData()) {
                    course.setDownloadState(DownLoadTaskState.PAUSED.value);
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    private void startLoadTask() {
        showLoading(true);

        // attachView precedes loadCourses so the results come back to this activity; the user id
        // comes from AppConfig.
        downloader = new GeneralDownLoadPresenter();
        downloader.attachView(this);
        downloader.loadCourses(productId, courseId, AppConfig.getInstance().getUserId());
    }
}
