/*
 * Base screen for a list of downloads of any item type T. onCreate registers this activity with
 * DownLoadManager, reads the ids and product type from the intent, binds the views and starts a
 * LoadThread. Subclasses create the DownloadController and adapter and supply items through the
 * abstract hooks. Download callbacks either pass a progress string straight to refreshItem or pack
 * the task state into UpDateProcess entries offered to updateQueue. Delete and clear go through a
 * confirm dialog tagged with a DialogEnum, and onDestroy sets destroyed and unregisters the
 * listener.
 */
package com.ixleria.android.downloading.shark;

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
import com.ixleria.android.downloading.DownloadingView;
import com.ixleria.android.mycourse.treehelp.listener.TreeSelectionListener;
import com.ixleria.android.mycourse.treehelp.node.TreeNode;
import com.ixleria.android.model.UpDateProcess;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.LogUtil;
import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.netstatus.core.util.network.NetworkUtil;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 下载中列表的基类
 */
public abstract class BaseDownLoadingActivity<T> extends BaseIxleriaActivity implements View.OnClickListener, DownloadingView<T>, TreeSelectionListener, DownLoadListener {
    /**
     * A single Toast is reused, so rapid messages replace its text instead of queuing several
     * toasts.
     */
    private Toast toast = null;
    /**
     * RecyclerView
     */
    protected RecyclerView recyclerView;

    /**
     * 全部开始按钮
     */
    private LinearLayout startLayout;

    /**
     * 全部暂停
     */
    private LinearLayout pauseLayout;

    /**
     * 清空全部
     */
    private TextView clearText;

    /**
     * 空的布局
     */
    protected LinearLayout emptyLayout;

    /**
     * 空的图标
     */
    private ImageView emptyImage;

    /**
     * 显示空时显示的文字
     */
    private TextView emptyText;

    /**
     * 错误空的时候显示的文字
     */
    private TextView refreshText;


    /**
     * Stays null until the subclass creates it, after super.onCreate returns; click handlers check
     * it first.
     */
    protected DownloadController downloader;

    /**
     * Set by onNodeDeleteClick and read by the subclass when the delete succeeds.
     */
    protected TreeNode selectedNode;

    protected long productId = 0;

    protected long courseId = 0;

    protected long accountId;

    /**
     * IXLERIA 类型时用 accountId 代替 courseId
     */
    private IxleriaDownLoadProductType productType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered from here until onDestroy removes it.
        DownLoadManager.getInstance(this).addListener(this);
        productId = getIntent().getLongExtra("product_id", 0);
        courseId = getIntent().getLongExtra("course_id", 0);
        accountId = getIntent().getLongExtra("account_id", 0);
        productType = (IxleriaDownLoadProductType) getIntent().getSerializableExtra("downLoadProductType");
        // For IXLERIA products, courseId takes the accountId value, so start-all and pause-all
        // pass the account id in the course slot. If the extra is missing, productType is null and
        // courseId keeps its intent value, default 0.
        if (productType == IxleriaDownLoadProductType.IXLERIA) {
            courseId = accountId;
        }
        initViews();
        // Started after the views are bound, with this activity passed to the thread.
        startLoadTask();
    }

    private void startLoadTask() {
        new LoadThread(this).start();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        getTitleBarHelper().setTitle((CharSequence) "缓存任务");
        recyclerView = (RecyclerView) findViewById(R.id.allcourse_list);
        startLayout = (LinearLayout) findViewById(R.id.mydownload_all_start_layout);
        pauseLayout = (LinearLayout) findViewById(R.id.mydownload_all_pause_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_error_layout);
        // Hidden until a subclass finds the list empty.
        emptyLayout.setVisibility(View.GONE);
        emptyImage = (ImageView) findViewById(R.id.empty_error_image);
        emptyText = (TextView) findViewById(R.id.empty_error_txt);
        refreshText = (TextView) findViewById(R.id.empty_error_refresh_text);
        emptyText.setText("当前没有缓存任务");
        refreshText.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.icon_empty);
        clearText = (TextView) findViewById(R.id.mydownload_clear_txt);
        startLayout.setOnClickListener(this);
        pauseLayout.setOnClickListener(this);
        clearText.setOnClickListener(this);
    }

    private void showConfirmDialog(String message, String positiveMessage, String negativeMessage, DialogEnum dialogType) {
        // Each dialog gets a DialogCallback tagged with dialogType: CLEAR from the clear button,
        // DELETE from onNodeDeleteClick.
        DialogUtil.createDialog(this, message, positiveMessage, negativeMessage, new DialogCallback(this, dialogType), true).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_shark_down_loading;
    }

    @Override
    public void showLoadingState() {
        showLoading(true);
    }

    @Override
    public void hideLoadingState() {
        showLoading(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mydownload_all_start_layout:
                // Start-all requires a network; without one, only a toast is shown and nothing
                // starts.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (downloader != null) {
                        showLoading(true);
                        // The loading dialog stays open until a view callback such as
                        // hideLoadingState closes it; for IXLERIA products courseId holds the
                        // account id.
                        downloader.startAll(getSelectedCourses(), getActivity(), courseId, productId);
                    } else {
                        getTitleBarHelper().showToast("下载列表是空的");
                    }
                } else {
                    getTitleBarHelper().showToast("请检查您的网络连接");
                }
                break;
            case R.id.mydownload_all_pause_layout:
                pauseAll();
                break;
            case R.id.mydownload_clear_txt:
                // Clearing happens only after the user confirms this dialog.
                showConfirmDialog("是否清空所有下载", "确定", "取消", DialogEnum.CLEAR);
              break;
            default:
                break;

        }
    }

    public void pauseAll() {
        if (downloader != null) {
            showLoading(true);
            // Pause-all takes every item from getCourses and skips the network check that
            // start-all makes.
            downloader.pauseAll(getCourses(), getActivity(), courseId, productId);
        } else {
            showToast("下载列表是空的");
        }
    }

    protected abstract int getItemCount();

    /**
     * 得到列表中所有的数据
     */
    protected abstract List<T> getCourses();

    /**
     * 获取用户选择的课程信息
     */
    protected abstract List<T> getSelectedCourses();

    protected abstract Object[] loadItems(long start, int offset, long nodeId, long nodeType);

    protected abstract void updateItem(int index, T t);

    /**
     * 刷新单个子项
     */
    protected abstract void refreshItem(long cu_id, String progress);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is package-private and is set after super.onDestroy, just before the listener
        // is removed.
        destroyed = true;
        DownLoadManager.getInstance(this).removeListener(this);
    }

    protected void showLoading(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }


    /**
     * Copies the downloaded and total ts counts, cu id and state into an UpDateProcess; the queue
     * is an unbounded LinkedBlockingQueue, so offer does not fail for lack of capacity.
     */
    private void enqueueUpdate(IxleriaDownLoadInfo downloadInfo) {
        UpDateProcess update = new UpDateProcess();
        update.setDownloadedTsNums(downloadInfo.getDownloadedTsNums());
        update.setAllTsNums(downloadInfo.getAllTsNums());
        update.setCu_id(downloadInfo.getCuId());
        update.setDownload_state(downloadInfo.getDownloadState());
        updateQueue.offer(update);
    }


    private void updateCourseProgress(final IxleriaDownLoadInfo downloadInfo, String progress) {
        // Progress strings skip the queue and go straight to the subclass on the thread that
        // delivered the callback.
        refreshItem(downloadInfo.getCuId(), progress);
    }


    @Override
    public void onWaitingDownload(IxleriaDownLoadInfo downloadInfo) {
        LogUtil.debug("downloading----", "等待下载---" + downloadInfo.getCuId());
        enqueueUpdate(downloadInfo);
    }

    @Override
    public void onStartDownload(IxleriaDownLoadInfo downloadInfo) {
        LogUtil.debug("downloading----", "开始下载---" + downloadInfo.getCuId());
        enqueueUpdate(downloadInfo);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downloadInfo, IxleriaDownloadException error) {
        LogUtil.debug("downloading----", "下载错误:" + error.getErrorCode() + "   " + error.getErrorMessage());
        enqueueUpdate(downloadInfo);
        // Code 9708 goes to handleDownloadError and 9761 to the time toast; any other message
        // shows only when getNetworkInfo's first entry is not "Unknown", so error 1 with "Unknown"
        // is only queued.
        if (error.getErrorCode() == 9708){
            handleDownloadError();
        }else if (error.getErrorCode() == 9761){
            showTimeError();
        }else if (!"Unknown".equals(NetworkUtil.getNetworkInfo(getActivity())[0])){
            showErrorMessage(error.getErrorMessage());
        }

    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downloadInfo, String progress) {
        updateCourseProgress(downloadInfo, progress);
    }

    @Override
    public void onProgressChanged(IxleriaDownLoadInfo downloadInfo) {
        LogUtil.debug("downloading----", downloadInfo.getCuId() + ":--进度:" + downloadInfo.getDownloadedTsNums() + "    " + downloadInfo.getAllTsNums() + "  " + Thread.currentThread().getName());
        enqueueUpdate(downloadInfo);
    }

    @Override
    public void onNodeDeleteClick(View view, TreeNode treeNode, int position) {
        this.selectedNode = treeNode;
        showConfirmDialog("是否删除选中的任务？", "确定", "取消", DialogEnum.DELETE);
    }

    /**
     * 显示Toast提示语
     */
    @Override
    public void showToast(String text) {
        // A null text is ignored, leaving any current toast as it is.
        if (text != null) {
            if (toast == null) {
                toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    @Override
    public void onPauseDownload(IxleriaDownLoadInfo downloadInfo) {
        LogUtil.debug("downloading----", "暂停下载---" + downloadInfo.getCuId());
        enqueueUpdate(downloadInfo);
    }

    @Override
    public void onDownloadComplete(IxleriaDownLoadInfo downloadInfo) {
        LogUtil.debug("downloading----", "下载完成");
        enqueueUpdate(downloadInfo);

        // Checked on every completion, so the empty view follows the current item count.
        if (getItemCount() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            LogUtil.debug("error-------", getClass().getName());
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Pending state updates, filled by enqueueUpdate from the download callbacks.
     */
    BlockingQueue<UpDateProcess> updateQueue = new LinkedBlockingQueue<>();
    boolean destroyed = false;


    /**
     * 检查设备时间导致的课程获取失败,请校对时间,重新下载
     */
    private Toast timeErrorToast;

    public void showTimeError(){
        // Reused like toast, so repeated time errors refresh one toast.
        if (timeErrorToast == null){
            timeErrorToast = Toast.makeText(this,"手机系统时间不正确,请正确设置手机时间",Toast.LENGTH_SHORT);
        }else{
            timeErrorToast.setText("手机系统时间不正确,请正确设置手机时间");
        }
        timeErrorToast.show();
    }

}
