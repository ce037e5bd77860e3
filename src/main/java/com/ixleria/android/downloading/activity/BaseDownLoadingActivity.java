/*
 * Shared base for download-queue screens, generic over the course record a list shows. onCreate
 * subscribes to the DownloadManager singleton and a connectivity receiver, and onDestroy drops
 * both along with the controller. Every download callback goes through refreshCourse, which
 * removes finished tasks and otherwise passes progress to the subclass's abstract hooks, keyed by
 * task id. The start all, pause all and clear actions work through downloadController. Subclasses
 * create that controller after this onCreate returns, so it is null until then.
 */
package com.ixleria.android.downloading.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.downloading.DownloadController;
import com.ixleria.android.downloading.DownloadingView;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.util.ConnectivityListener;
import com.ixleria.android.util.ConnectivityReceiver;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.RxBus;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

import java.util.List;

public abstract class BaseDownLoadingActivity<T> extends BaseIxleriaActivity implements View.OnClickListener, DownloadingView<T>, TreeItemListener, DownloadListener, ConnectivityListener {

    protected RecyclerView recyclerView;
    protected LinearLayout emptyLayout;
    private LinearLayout startAllLayout;
    private LinearLayout pauseAllLayout;
    private TextView clearText;

    protected long accountId;

    /**
     * The "product_id", "course_id" and "account_id" extras default to 0 when absent; productId
     * and courseId go into every controller call.
     */
    protected long productId = 0l;
    protected long courseId = 0l;
    protected DownloadController downloadController;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyRefreshText;
    /**
     * Set by onItemDelete before the confirm dialog opens, so later callbacks know which row the
     * delete was for.
     */
    protected TreeNode selectedNode;
    /**
     * One toast is kept and reused, so repeated clock warnings replace its text instead of queuing
     * new toasts.
     */
    private Toast clockToast;
    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public enum DialogEnum{
        CLEAR,
        DELETE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any list exists, so callbacks can arrive before a subclass has built
        // its adapter; the subclass hooks do nothing until it exists.
        DownloadManager.getInstance(this).addListener(this);
        productId = getIntent().getLongExtra("product_id", 0);
        courseId = getIntent().getLongExtra("course_id", 0);
        accountId = getIntent().getLongExtra("account_id", 0);
        initViews();
        connectivityReceiver.setListener(this);
        connectivityReceiver.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_shark_down_loading;
    }

    private void initViews() {
        getPresenter().setTitle("缓存任务");
        recyclerView = (RecyclerView) findViewById(R.id.allcourse_list);
        startAllLayout = (LinearLayout) findViewById(R.id.mydownload_all_start_layout);
        pauseAllLayout = (LinearLayout) findViewById(R.id.mydownload_all_pause_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_error_layout);
        // Hidden until a subclass finds the loaded list empty.
        emptyLayout.setVisibility(View.GONE);

        emptyImage = (ImageView) findViewById(R.id.empty_error_image);
        emptyText = (TextView) findViewById(R.id.empty_error_txt);
        emptyRefreshText = (TextView) findViewById(R.id.empty_error_refresh_text);
        emptyText.setText("当前没有缓存任务");
        emptyRefreshText.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.icon_empty);

        clearText = (TextView) findViewById(R.id.mydownload_clear_txt);
        startAllLayout.setOnClickListener(this);
        pauseAllLayout.setOnClickListener(this);
        clearText.setOnClickListener(this);
    }

    /**
     * showLoading and hideLoading come from the parent class; every loading toggle in these
     * screens passes through here.
     */
    protected void setLoading(boolean loading) {
        if (loading) showLoading();
        else hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mydownload_all_start_layout:
                // Start-all needs a network; pause-all below does not check for one.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showToast("请检查您的网络连接");
                    return;
                }
                if (downloadController == null) {
                    showToast("下载列表是空的");
                    return;
                }
                setLoading(true);
                // Starting uses the tree order from the subclass, so tasks are queued in the order
                // shown, while pausing takes the flat list.
                downloadController.startAll(getCoursesInTreeOrder(),getActivity(),courseId,productId);
                break;
            case R.id.mydownload_all_pause_layout:
                if (downloadController == null) {
                    showToast("下载列表是空的");
                    return;
                }
                setLoading(true);
                downloadController.pauseAll(getAllCourses(), getActivity(),courseId,productId);
                break;
            case R.id.mydownload_clear_txt:
                // The DialogResultCallback receives CLEAR or DELETE to tell the two confirmations
                // apart.
                showConfirmDialog("是否清空所有下载", "确定", "取消", DialogEnum.CLEAR);
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog(String msg, String okText, String cancelText, DialogEnum type) {
        DialogUtil.createDialog(this, msg, okText, cancelText, new DialogResultCallback(this, type), true).show();
    }

    @Override
    public void onItemDelete(View v, TreeNode current, int position) {
        // Kept for after the dialog; the subclass's onDataRefreshed passes it to the adapter.
        selectedNode = current;
        showConfirmDialog("是否删除选中的任务？", "确定", "取消", DialogEnum.DELETE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String text) {
        showToast(text);
    }

    @Override
    public void showLoadingState() {
        setLoading(true);
    }

    @Override
    public void hideLoadingState() {
        setLoading(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance(this).removeListener(this);
        connectivityReceiver.unregister(this);
        // The controller exists only once a subclass has made it, hence the null check.
        if (downloadController != null) downloadController.release();
    }

    public void showClockWarning() {
        // Created on the first warning only.
        if (clockToast == null)
            clockToast = Toast.makeText(this, "手机系统时间不正确,请正确设置手机时间", Toast.LENGTH_SHORT);
        else
            clockToast.setText("手机系统时间不正确,请正确设置手机时间");
        clockToast.show();
    }

    /** A 9708 answer (signed in elsewhere) goes on the bus, where the main screen shows its dialog. */
    protected void showKickedDialog() {
        RxBus.getInstance().post(9708);
    }

    /** The device went onto a mobile network; the lists mark their rows paused when only Wi-Fi may download. */
    public void onConnected() {
    }

    /** An event of the old screens' bus; the lists take none. */
    public void onEventReceived(BusEvent event) {
    }

    @Override
    public void onMobileConnected() {
        // A mobile connection is the only network change routed to subclasses; Wi-Fi and
        // disconnect do nothing.
        onConnected();
    }

    @Override
    public void onWifiConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {
        // Waiting, started, progress, paused and completed all go to refreshCourse, which chooses
        // between updating and removing the row.
        LogUtil.debug("downloading----", "等待下载---" + info.getTaskId());
        refreshCourse(info);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info) {
        LogUtil.debug("downloading----", "开始下载---" + info.getTaskId());
        refreshCourse(info);
    }

    @Override
    public void onProgress(IxleriaDownLoadInfo info) {
        LogUtil.debug("downloading----", info.getTaskId() + ":--进度:" + info.getDownloadedAmount() + "    " + info.getTotalAmount() + "  " + Thread.currentThread().getName());
        refreshCourse(info);
    }

    @Override
    public void onCourseRenamed(IxleriaDownLoadInfo info, String newName) {
        renameCourse(info, newName);
    }

    /**
     * 重命名下载课程的名字
     */
    private void renameCourse(IxleriaDownLoadInfo info, String newName) {
        updateCourseName(info.getTaskId(), newName);
    }

    protected abstract void updateCourseName(long courseId, String newName);

    @Override
    public void onPaused(IxleriaDownLoadInfo info) {
        LogUtil.debug("downloading----", "暂停下载---" + info.getTaskId());
        refreshCourse(info);
    }

    @Override
    public void onCompleted(IxleriaDownLoadInfo info) {
        LogUtil.debug("downloading----", "下载完成");
        refreshCourse(info);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
        LogUtil.debug("downloading----", "下载错误:" + e.getErrorCode() + "   " + e.getErrorMessage());
        refreshCourse(info);
        // refreshCourse runs first, so the row shows the new state before any message. Code 9708
        // goes to the bus and 9761 shows the clock toast. Any other code toasts the exception's
        // message, unless NetworkUtil reports the first network-info entry as "Unknown", which
        // keeps offline errors silent.
        if (e.getErrorCode() == 9708) showKickedDialog();
        else if (e.getErrorCode() == 9761) showClockWarning();
        else if (!"Unknown".equals(NetworkUtil.getNetworkInfo(getActivity())[0])) showToast(e.getErrorMessage());
    }

    /**
     * 刷新或删除
     */
    private void refreshCourse(IxleriaDownLoadInfo info) {
        // The priority field carries the task state: a task reporting COMPLETE leaves the list,
        // and any other state updates its row in place.
        if (info.getPriority() == DownLoadTaskState.COMPLETE.code) {
            removeCourse(info.getTaskId());
        } else {
            updateProgress(info.getTaskId(), info.getTotalAmount(), info.getDownloadedAmount(), info.getPriority());
        }
    }

    /**
     * Drops the row for a finished task id.
     */
    protected abstract void removeCourse(long courseId);

    /**
     * 当下载状态发生变化时,更新对应courseId的进度
     */
    protected abstract void updateProgress(long courseId, long downloadedSize, long totalSize, int state);

    /**
     * 获取所有正在下载的课程
     */
    protected abstract List<T> getAllCourses();

    /**
     * Courses reordered to match the displayed tree; start-all uses this order.
     */
    protected abstract List<T> getCoursesInTreeOrder();
}
