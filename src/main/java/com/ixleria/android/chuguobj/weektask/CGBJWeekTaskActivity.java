/*
 * Shows one week of a study plan, either as expandable subject groups or as a flat course list,
 * depending on the isBySubject flag of the response the presenter returns. It lets the user open,
 * download, pause and delete each node. Clicks go to web pages, the full-screen video player or
 * live playback, after network, Wi-Fi-only and free-data checks. Two download engines report back
 * through separate callbacks: IxleriaDownLoadInfo for ordinary nodes and DownloadTask for live
 * recordings. Both write the node's downLoadState and redraw the visible adapter, while server
 * lastStudy flags and local last-learning records pick the highlighted node.
 */
package com.ixleria.android.chuguobj.weektask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.download.DownLoadCallback;
import com.download.DownloadManager;
import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.player.CGBJFullPlayActivity;
import com.ixleria.android.chuguobj.weektask.download.AbsCGBJDownloadPresenter;
import com.ixleria.android.chuguobj.weektask.download.WeekCGBJDownloadPresenterImpl;
import com.ixleria.android.chuguobj.weektask.presenter.AbsCGBJWeekPresenter;
import com.ixleria.android.chuguobj.weektask.presenter.CGBJWeekTaskPresenterImpl;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearningCGBJ;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.renlania.BaseClass.PlayerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenters and as the listener for both adapters, both download
 * engines and event messages. mData, mNodeList and mModuleList hold the current response and are
 * shared by every click, download and callback path below.
 */
public class CGBJWeekTaskActivity extends BaseActivity implements DownLoadCallback, LifecycleListener,
        CGBJWeekCourseAdapter.OnCourseItemListener, CGBJWeekSubjectAdapter.OnItemClickListener,
        ICGBJWeekView, DownLoadListener2 {

    /**
     * Loads the week data and the live play parameters. It is created in requestData and detached
     * and nulled in onDestroy.
     */
    private AbsCGBJWeekPresenter presenter;

    private RecyclerView recyclerView;
    /**
     * Course-mode adapter, created on the first course-mode response and kept bound to mNodeList.
     */
    private CGBJWeekCourseAdapter cgbjWeekCourseAdapter;

    private ExpandableListView expandableListView;
    /**
     * Subject-mode adapter, created on the first subject-mode response and kept bound to
     * mModuleList.
     */
    private CGBJWeekSubjectAdapter subjectAdapter;

    private LinearLayout mLoadingLayout;
    private RelativeLayout mContentLayout;
    private TextView mWeekTimeTv;
    private long productId;
    private String orderNo;
    private int week;
    private String weekTime;
    private long userProductId;

    /**
     * Starts, pauses and removes ordinary node downloads; results come back through the
     * IxleriaDownLoadInfo callbacks.
     */
    private AbsCGBJDownloadPresenter downloadPresenter;
    private EmptyView mEmptyView;
    /**
     * Engine for live recording downloads. Its DownloadTask callbacks end in updateLive, and
     * delLive removes tasks from it.
     */
    DownloadManager downloadManager;
    private LinearLayout mDownloadLayout;
    /**
     * Read from the intent and passed on to presenters, play records and local storage; each is 0
     * when its extra is missing.
     */
    private long courseId = 0L, productLine = 0L, seasonId = 0;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * Set to true only when the user confirms live playback off Wi-Fi, and handed to
     * LiveStatusUtils.openLive by the 10041 message; nothing here resets it.
     */
    private boolean isForeEnter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent values must be read first, because initView prints week and weekTime into the
        // header and requestData sends the ids to the presenter.
        getIntentValue();
        initView();

        requestData();

        // Both listener registrations made here are undone in onDestroy, so callbacks stop once
        // the screen is gone.
        downloadPresenter = new WeekCGBJDownloadPresenterImpl();
        downloadPresenter.attachView(this);
        subscriptionRxBus();
        DownLoadManager.getInstance(this).addListener(this);

        downloadManager = DownloadManager.getInstance(this);
        downloadManager.addListener(this);
    }

    private void getIntentValue() {
        // Every value falls back to 0 or an empty string when its extra is absent.
        Bundle bundle = getIntent().getExtras();
        productId = bundle.getLong("product_id", 0);
        orderNo = bundle.getString("orderNo", "");
        week = bundle.getInt("week", 0);
        weekTime = bundle.getString("week_time", "");
        userProductId = bundle.getLong("user_product_id", 0);
        courseId = bundle.getLong("course_id", 0L);
        productLine = bundle.getLong("productLine", 0L);
        seasonId = bundle.getLong("seasonId", 0L);
        productName = bundle.getString("product_name", "");
    }

    private void initView() {
        getCommonPperation().setTitle("一周任务安排");
        //设置toolbar自带回退箭头为白色
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        mLoadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mWeekTimeTv = (TextView) findViewById(R.id.tv_cgbj_week_date);
        // The week number fills the cgbj_week_num format, and the week_time text follows after a
        // single space.
        mWeekTimeTv.setText(String.format(getString(R.string.cgbj_week_num), week) + " " + weekTime);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mDownloadLayout = (LinearLayout) findViewById(R.id.download_layout);
        mDownloadLayout.setOnClickListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // A null group indicator removes the list's default expand arrow.
        expandableListView.setGroupIndicator(null);
        mContentLayout = (RelativeLayout) findViewById(R.id.contentLayoutRl);

    }

    private void requestData() {
        // A fresh presenter is created and attached on every call, including the reload triggered
        // by the 10020 message.
        presenter = new CGBJWeekTaskPresenterImpl();
        presenter.attachView(this);
        // The presenter answers through the view callbacks, getWeekDataSuccess among them.
        presenter.requestWeekTaskData(productId, orderNo, week, userProductId, courseId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cgbj_weektask;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        BaseApplication.toast(msg);
    }

    private CGBJWeekTaskResponse mData;
    private ArrayList<CGBJModule> mModuleList = new ArrayList<>();
    private ArrayList<CGBJNode> mNodeList = new ArrayList<>();
    @Override
    public void getWeekDataSuccess(CGBJWeekTaskResponse dataObject) {
        // With no response or no body, only the empty view stays visible and the download button
        // is hidden.
        if (dataObject == null || dataObject.getObj() == null) {//没数据
            expandableListView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mDownloadLayout.setVisibility(View.GONE);

        } else {
            mData = dataObject;

            // The server's lastStudy node wins. The locally saved last node is used when the
            // server marks none or the device is offline.
            lastNodeId = getLastNodeIdFromServer(dataObject);
            leafNodeUrlDefs = dataObject.getObj().getLeafNodeUrlDefs();
            if (lastNodeId <= 0 || !AppUtils.isNetworkConnected()) {
                lastNodeId = getLastNodeId();
            }
            boolean isBySubject = dataObject.getObj().isBySubject();

            //按科目
            if (isBySubject) {
                expandableListView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mDownloadLayout.setVisibility(View.VISIBLE);
                // The adapter is built once over the shared list object. Later responses clear and
                // refill that same list instead of replacing it.
                if (subjectAdapter == null) {
                    subjectAdapter = new CGBJWeekSubjectAdapter(this, mModuleList);
                    subjectAdapter.setOnItemClickListener(this);
                    expandableListView.setAdapter(subjectAdapter);

                }
                mModuleList.clear();
                mModuleList.addAll(dataObject.getObj().getSubjectList());
                if (mModuleList.size() > 0) {
                    // A lastNodeId of 0 means there is no node to highlight.
                    if (lastNodeId > 0L) {
                        subjectAdapter.setLastNodeId(lastNodeId);
                    }
                    //展开全部
                    int groupCount = dataObject.getObj().getSubjectList() != null ? dataObject.getObj().getSubjectList().size() : 0;
                    for (int i = 0; i < groupCount; i++){
                        expandableListView.expandGroup(i);
                    }
                } else {
                    // An empty subject list gets the same empty screen as a missing response.
                    expandableListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mDownloadLayout.setVisibility(View.GONE);
                }
            }else {//按课程
                expandableListView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mDownloadLayout.setVisibility(View.VISIBLE);
                if (cgbjWeekCourseAdapter == null) {
                    cgbjWeekCourseAdapter = new CGBJWeekCourseAdapter(this, mNodeList);
                    cgbjWeekCourseAdapter.setOnItemClickListener(this);
                    TryCatchLayoutManager manager = new TryCatchLayoutManager(this);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(cgbjWeekCourseAdapter);

                }
                mNodeList.clear();
                // The children are copied into mNodeList. onCourseItemClick and doDel still index
                // the response's own children list, which has the same order.
                mNodeList.addAll(dataObject.getObj().getChildren());

                if (mNodeList.size() > 0) {
                    if (lastNodeId > 0L) {
                        cgbjWeekCourseAdapter.setLastNodeId(lastNodeId);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mDownloadLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // Only the download button is handled here; it starts the one-tap download of the whole
        // week.
        switch (view.getId()) {
            case R.id.download_layout:
                downloadAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCourseItemClick(int position) {
        //点击item回调
        if (mData != null && mData.getObj() != null) {
            // The position indexes the response's children list. A position at or beyond its size
            // is ignored.
            if (mData.getObj().getChildren() != null) {
                List<CGBJNode> sublistItemList = mData.getObj().getChildren();
                if (sublistItemList.size() > position) {
                    cgbjNode(sublistItemList.get(position), null, false);
                }
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // Deletion runs only from the positive button; the negative button just closes the dialog.
        NormalDialog deleteConfirmDialog = new NormalDialog.Builder().setMessage("确认要删除？")
                .setMode(0)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        doDel(position);
                    }
                }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .build(getContext());
        // When the built NormalDialog is a Dialog, it is shown through VdsAgent.showDialog instead
        // of show().
        if (!(deleteConfirmDialog instanceof Dialog)) {
            deleteConfirmDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) deleteConfirmDialog);
        }
    }

    private void doDel(int position) {
        //删除下载
        if (mData != null && mData.getObj() != null) {
            if (mData.getObj().getChildren() != null) {
                List<CGBJNode> sublistItemList = mData.getObj().getChildren();
                if (sublistItemList.size() > position) {
                    CGBJNode item = sublistItemList.get(position);
                    //直播的删除处理
                    if (item.getType() == CourseNodeTypeEnum.LIVE.value) {
                        delLive(item);
                    } else {//其他类型的删除处理
                        if (downloadPresenter != null) {
                            downloadPresenter.removeDownLoad(item);
                        }
                    }
                }
            }
        }
    }

    private void delLive(CGBJNode item) {
        // The task is rebuilt from the node's fields to identify the entry to remove. The state
        // then resets to -1, the value that onLiveDownloadClick and updateWhenClick treat as
        // startable.
        DownloadTask downloadTask = LiveStatusUtils.createDownloadTask(item);
        downloadManager.removeTask(downloadTask);
        update(item, -1);
    }

    /**
     * 直播下载
     */
    private void onLiveDownloadClick(CGBJNode item) {
        // State -1, 2 or 4 resumes the task, queues it and sets 3. State 3 or 1 pauses it, takes
        // it off the queue and sets 2. Any other value, such as 5, changes nothing.
        if (item.getType() == CourseNodeTypeEnum.LIVE.value) {
            DownloadTask downloadTask = LiveStatusUtils.createDownloadTask(item);
            int state = item.downLoadState;
            if (state == -1 || state == 2 || state == 4) {//开始
                LiveStatusUtils.resumeDownload(downloadTask);
                DownloadQueue.getInstance().enqueue((Object) downloadTask);
                item.downLoadState = 3;

            } else if (state == 3 || state == 1) {//暂停
                LiveStatusUtils.pauseDownload(downloadTask);
                item.downLoadState = 2;
                DownloadQueue.getInstance().removeTask(downloadTask);

            }
            // Both adapters are redrawn because this toggle is reached from either display mode.
            if (subjectAdapter != null) {
                subjectAdapter.notifyDataSetChanged();

            }
            if (cgbjWeekCourseAdapter != null) {
                cgbjWeekCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDownloadClick(CGBJNode item) {
        // Plain adapter clicks never override the Wi-Fi-only download preference.
        onDownloadClick(item, false);
    }

    @Override
    public void onDownloadClick(CGBJNode item, boolean allow3g4g) {
        // Network, free space and writable storage are checked first, and each failure shows its
        // own message.
        if (isAllowDownLoad()){
            // Example: with the Wi-Fi-only preference on, no Wi-Fi and allow3g4g false, the
            // free-data flag chooses between a toast plus download and a blocking prompt. With
            // allow3g4g true, the download starts directly.
            if (!allow3g4g && AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                if (AppPrefs.getIsLiantongFree()) {
                    IxleriaApp.toast("当前免流量，请放心下载");
                    doDownLoad(item);
                } else {
                    DialogManger.showPromptDialog(this, BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download)
                            , BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                }
            } else {
                doDownLoad(item);
            }
        }

    }

    private void doDownLoad(CGBJNode sublistItem) {
        // The clicked node is searched for in the current list, live nodes by liveId and others by
        // nodeId. The clicked object itself is changed, not the list entry it matched.
        if (mData.getObj() != null) {
            boolean isBySubject = mData.getObj().isBySubject();
            //按课程
            if (!isBySubject) {
                for (CGBJNode item : mNodeList) {
                    // The type check is on the clicked node, so a live click compares its liveId
                    // against every row, whatever that row's type.
                    if (sublistItem.getType() == CourseNodeTypeEnum.LIVE.value) {//直播
                        //直播
                        if (sublistItem.getLiveId() == item.getLiveId()) {//找到
                            onLiveDownloadClick(sublistItem);
                            return;
                        }
                    } else {//其他类型
                        if (sublistItem.getNodeId() == item.getNodeId()) {//找到
                            //其他类型
                            if (downloadPresenter != null) {
                                // Starts or pauses through the presenter and changes the state
                                // before the course adapter redraws.
                                updateWhenClick(sublistItem);
                                cgbjWeekCourseAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
                //按科目
            } else {
                // Here break leaves only the inner loop, so the remaining subjects are still
                // scanned after a match.
                for (CGBJModule moduleItem : mModuleList) {
                    for (CGBJNode item : moduleItem.getChildren()) {
                        if (sublistItem.getType() == CourseNodeTypeEnum.LIVE.value) {//直播
                            //直播
                            if (sublistItem.getLiveId() == item.getLiveId()) {//找到
                                onLiveDownloadClick(sublistItem);
                                break;
                            }
                        } else {//其他类型
                            if (sublistItem.getNodeId() == item.getNodeId()) {//找到
                                //其他类型
                                if (downloadPresenter != null) {
                                    updateWhenClick(sublistItem);
                                    subjectAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        // The positions come straight from the expandable list and index the response's subject
        // list and its children. The module is passed along so the player receives that subject's
        // node list.
        CGBJModule moduleItem = mData.getObj().getSubjectList().get(groupPosition);
        CGBJNode item = moduleItem.getChildren().get(childPosition);
        cgbjNode(item, moduleItem, true);
    }

    @Override
    public void onDeleteClick(int groupPosition, int childPosition) {
        // Same confirm flow as course mode, carrying both the group and the child position.
        NormalDialog deleteConfirmDialog = new NormalDialog.Builder().setMessage("确认要删除？")
                .setMode(0)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        doDel(groupPosition, childPosition);
                    }
                }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .build(getContext());
        if (!(deleteConfirmDialog instanceof Dialog)) {
            deleteConfirmDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) deleteConfirmDialog);
        }
    }

    private void doDel(int groupPosition, int childPosition) {
        // The group and then the child are bounds-checked before indexing. Live nodes go to
        // delLive and other types to the download presenter.
        if (mData != null && mData.getObj() != null) {
            if (mData.getObj().getSubjectList() != null) {
                if (mData.getObj().getSubjectList().size() > groupPosition) {
                    CGBJModule item = mData.getObj().getSubjectList().get(groupPosition);
                    if (item.getChildren() != null) {
                        if (item.getChildren().size() > childPosition) {
                            CGBJNode model = item.getChildren().get(childPosition);

                            //直播的删除处理
                            if (model.getType() == CourseNodeTypeEnum.LIVE.value) {
                                delLive(model);
                            } else {//其他类型的删除处理
                                if (downloadPresenter != null) {
                                    downloadPresenter.removeDownLoad(model);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo task) {

    }

    @Override
    public void onStarted(IxleriaDownLoadInfo task) {
        // Downloads of the ZILIAO product type are ignored. Started tasks pass their priority
        // unchanged into update.
        if (task.getProductType()!=IxleriaDownLoadProductType.ZILIAO) {
            update(task);
        }

    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo task) {


    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo task, String speed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo task) {
        // Paused tasks are copied as they are, so the pause state comes from the engine's own
        // priority value.
        if (task.getProductType()!=IxleriaDownLoadProductType.ZILIAO) {
            update(task);
        }
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo task) {
        if (task.getProductType()!=IxleriaDownLoadProductType.ZILIAO) {
            // update copies the priority field into downLoadState, so that field is overwritten
            // with the COMPLETE code first.
            task.setPriority(DownLoadTaskState.COMPLETE.code);
            update(task);
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo task, IxleriaDownloadException e) {
        if (task.getProductType()!=IxleriaDownLoadProductType.ZILIAO) {
            // Same pattern with the ERROR code, which updateWhenClick then treats as restartable.
            task.setPriority(DownLoadTaskState.ERROR.code);
            update(task);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are detached and nulled, and both download listeners are removed.
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
            downloadPresenter = null;
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (downloadManager != null) {
            downloadManager.removeListener(this);
        }
        DownLoadManager.getInstance(this).removeListener(this);

    }

    /**
     * Type-to-URL definitions from the latest response. They decide which node types open as web
     * pages and supply the URL that playWap builds.
     */
    private Map<String, String> leafNodeUrlDefs;
    /**
     * The node to highlight. It is set from the response or the local record, then replaced each
     * time a node is opened.
     */
    private long lastNodeId;

    private void cgbjNode(CGBJNode model, CGBJModule item, boolean isByParent) {
        // The web route is taken when leafNodeUrlDefs has a URL for the node type, and for exam
        // nodes only when their attachments also report isSupport. Example: an exam with
        // unsupported attachments skips the web route and, being none of the types below, does
        // nothing.
        if ((model.getType() == CourseNodeTypeEnum.EXAM.value && model.getAttachments().isSupport()
                && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, model.getType())) ||
                (model.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, model.getType()))) {
            //wap
            playWap(model);
            // Only the subject adapter gets the new highlight here; the field is updated in both
            // modes.
            if (isByParent) {
                subjectAdapter.setLastNodeId(model.getNodeId());
            }
            lastNodeId = model.getNodeId();
        } else {
            if (model.getType() == CourseNodeTypeEnum.VIDEO.value) {                     //视频
                // Example: a video whose download is COMPLETE skips this offline toast and goes on
                // to the checks below.
                if (model.downLoadState != DownLoadTaskState.COMPLETE.code && !AppUtils.isNetworkConnected()) { //不能联网播放
                    toast(getString(R.string.net_error));
                } else if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {//免流量放行
                    goPlay(isByParent, model, item, true);
                } else {
                    // The prompt appears only for a video that is not downloaded, under the
                    // Wi-Fi-only playback preference and with no Wi-Fi. Confirming plays with
                    // mobile data allowed.
                    if (model.downLoadState != DownLoadTaskState.COMPLETE.code && AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                        String msg = getString(R.string.no_wifi_play_hint);
                        NormalDialog deleteConfirmDialog = new NormalDialog.Builder().setMessage(msg)
                                .setPositiveText(getString(R.string.dialog_yes))
                                .setNegativeText(getString(R.string.dialog_no))
                                .setPositiveClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        goPlay(isByParent, model, item, true);
                                    }
                                }).setNegativeClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                    }
                                })
                                .build(CGBJWeekTaskActivity.this);
                        if (!(deleteConfirmDialog instanceof Dialog)) {
                            deleteConfirmDialog.show();
                        } else {
                            VdsAgent.showDialog((Dialog) deleteConfirmDialog);
                        }
                    } else {
                        goPlay(isByParent, model, item);
                    }
                }
            } else if (model.getType() == CourseNodeTypeEnum.LIVE.value) {//直播
                playLive(model);
            } else if(model.getType() == CourseNodeTypeEnum.COMPOSITION_CORRECT_TOPIC.value
                    || model.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                    || model.getType()== CourseNodeTypeEnum.TPO.value){
                toast("移动端暂不支持，请到网页端学习");
            }
        }
    }

    private void refreshLastNode() {
        if (subjectAdapter != null) {
            subjectAdapter.setLastNodeId(lastNodeId);
        }
        if (cgbjWeekCourseAdapter != null) {
            cgbjWeekCourseAdapter.setLastNodeId(lastNodeId);
        }
    }

    private void courseGoToPlay(CGBJNode model, boolean isAllow3g4g) {
        if (mData != null) {
            // The play list is a synthetic root, with the current time as its id and parent -1,
            // followed by every course node. The list reaches the player through the static
            // BaseApplication.playLists, and the selected node travels by id in the bundle.
            List<CGBJNode> tList = mData.getObj().getChildren();
            List<CGBJNode> playList = new ArrayList();

            CGBJNode fakeItem = new CGBJNode();
            long fakeId = System.currentTimeMillis();
            fakeItem.setNodeId(fakeId);
            fakeItem.setParentId(-1);
            fakeItem.setName("一周任务安排");
            playList.add(fakeItem);

            for (CGBJNode item : tList) {
                // Reparenting changes the node objects held in mData too, so their parentId stays
                // pointing at this root afterwards.
                item.setParentId(fakeId);
                playList.add(item);
            }
            Bundle bundle = new Bundle();
            BaseApplication.playLists = playList;
            bundle.putLong("node_select_id", model.getNodeId());
            bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
            bundle.putInt("week",week);
            bundle.putString("product_name", productName);
            bundle.putBoolean("is_allow_3g4g", isAllow3g4g);
            // video_no_share is true whenever getShareTimes returns non-empty text.
            bundle.putBoolean("video_no_share", !org.apache.commons.lang.StringUtils.isEmpty(getShareTimes()));
            getCommonPperation().openActivity(CGBJFullPlayActivity.class, bundle);
        }
    }

    private void goPlay(boolean isByParent, CGBJNode model, CGBJModule item, boolean isAllow3g4g) {
        // The subject path starts the player before highlighting; the course path highlights
        // first. In both cases the local record and lastNodeId are written after the launch.
        if (isByParent) {
            subjectGoToPlay(item, model, isAllow3g4g);
            subjectAdapter.setLastNodeId(model.getNodeId());
        } else {
            cgbjWeekCourseAdapter.setLastNodeId(model.getNodeId());
            courseGoToPlay(model, isAllow3g4g);
        }
        saveWebRecord(model);
        lastNodeId = model.getNodeId();
    }

    private void goPlay(boolean isByParent, CGBJNode model, CGBJModule item) {
        // This overload keeps mobile data disallowed for the player.
        goPlay(isByParent, model, item, false);
    }


    private void subjectGoToPlay(CGBJModule item, CGBJNode model, boolean isAllow3g4g) {
        // The root node takes the subject's id and name instead of a time-based id, and only that
        // subject's children follow it.
        List<CGBJNode> tList = item.getChildren();
        List<CGBJNode> playList = new ArrayList();

        CGBJNode fakeItem = new CGBJNode();
        long fakeId = item.getSubjectId();
        fakeItem.setNodeId(fakeId);
        fakeItem.setParentId(-1);
        fakeItem.setName(item.getSubjectName());
        playList.add(fakeItem);

        for (CGBJNode child : tList) {
            child.setParentId(fakeId);
            playList.add(child);
        }
        Bundle bundle = new Bundle();
        BaseApplication.playLists = playList;
        bundle.putLong("node_select_id", model.getNodeId());
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putInt("week",week);
        bundle.putString("product_name",productName);
        bundle.putBoolean("is_allow_3g4g", isAllow3g4g);
        bundle.putBoolean("video_no_share", !org.apache.commons.lang.StringUtils.isEmpty(getShareTimes()));
        getCommonPperation().openActivity(CGBJFullPlayActivity.class, bundle);
    }

    @Override
    public void showLoading() {
        // The loading layout and the content layout are always toggled as a pair, so only one is
        // visible.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        // 10008 resets the carried node's download state to -1. 10020 shows a toast and reloads
        // the whole week. 10041 opens a live class from the carried parameters.
        switch (eventMessage.what) {
            case 10008://更新下载状态
                if (eventMessage.obj != null) {
                    CGBJNode leafNode = (CGBJNode) eventMessage.obj;
                    update(leafNode, -1);
                }
                break;
            case 10020:
                BaseApplication.toast("已加入下载队列");
                requestData();
                break;
            case 10041:
                try {
                    LiveParam liveParam = (LiveParam) eventMessage.obj;
                    long liveId = (long) eventMessage.arg;
                    // The tag must be two integers joined by an underscore: "3_42" gives lType 3
                    // and product_id 42. Any cast, parse or index failure in this block is caught,
                    // and the message is dropped.
                    int lType = Integer.parseInt(eventMessage.tag.toString().split("_")[0]);
                    int product_id = Integer.parseInt(eventMessage.tag.toString().split("_")[1]);

                    CGBJNode continuousItem = (CGBJNode) eventMessage.extra;

                    StudyRecord_Live studyRecordLive = new StudyRecord_Live();
                    studyRecordLive.setUserId(AppPrefs.getUserId());
                    studyRecordLive.setUserProductId(userProductId);
                    studyRecordLive.productName=productName;
                    studyRecordLive.productId=productId;
                    // The record takes its node, course, name and times from the carried node,
                    // while user, user product and product come from this activity.
                    studyRecordLive.nodeId = continuousItem.getNodeId();
                    studyRecordLive.courseId = continuousItem.getCourseId();
                    studyRecordLive.videoName = continuousItem.getName();
                    studyRecordLive.startTime = Long.valueOf(continuousItem.getStartTime());
                    studyRecordLive.endTime = Long.valueOf(continuousItem.getEndTime());
                    LiveStatusUtils.openLive(CGBJWeekTaskActivity.this, studyRecordLive, liveParam, (int) liveId, lType, product_id,isForeEnter);
                } catch (Exception e) {
                    // 参数不完整时忽略
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The isInClass flag is cleared every time this screen comes back to the front.
        PlayerConfig.isInClass = false;
        // Each resume asks the presenter to refresh course state with the current mData, which is
        // still null if no response has arrived yet.
        refreshAdapter();
    }

    public void playWap(CGBJNode model) {
        // The URL is built from leafNodeUrlDefs using the type, course id, a fixed 0 and the node
        // id. The record is saved after the page is launched.
        goWebView(NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, model.getType(),
                model.getCourseId(), 0, model.getNodeId()), model.getType(), model.getName());
        saveWebRecord(model);
    }

    /**
     * 打开内部网页
     */
    protected void goWebView(String url, int tType, String tTitle) {
        Bundle bundle = new Bundle();
        // Exam pages get a fixed title plus the toolbar and page-title flags. Coach service gets
        // only a fixed title. Word-wrap and HTML pages keep the node name with both flags. Every
        // other type gets an empty title.
        if (tType == CourseNodeTypeEnum.EXAM.value) {
            tTitle = "测试";

            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        } else if (tType == CourseNodeTypeEnum.COACH_SERVICE.value) {
            tTitle = "辅导服务";
        } else if (tType == CourseNodeTypeEnum.WORD_WRAP.value ||
                tType == CourseNodeTypeEnum.HTML_PAGE.value) {
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        } else {
            tTitle = "";
        }

        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", tTitle);

        getCommonPperation().openActivity(WebViewActivity.class, bundle);
    }

    /**
     * 保存WAP类型的阅读记录
     */
    protected void saveWebRecord(CGBJNode model) {
        // The local last-learning record is written whatever the network state. getLastNodeId
        // later reads it back by user, product, course and week.
        LastLearningCGBJ lastLearningCGBJ = new LastLearningCGBJ(AppPrefs.getUserId(), productId, courseId, week, model.getNodeId());
        lastLearningCGBJ.insert();
        // Offline, nothing beyond the local record is saved.
        if (!AppUtils.isNetworkConnected()) { //没有数据网络
            return;
        }

        //保存网页类型的学习记录
        if (model.getType() == CourseNodeTypeEnum.HTML_PAGE.value ||
            model.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value ||
                model.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {
            StudyRecord studyRecord = new StudyRecord(AppPrefs.getUserId(), model.getUserProductId(),
                    model.getCourseId(), 0, model.getNodeId(), "100");
            StudyRecordDataSource studyRecordDataSource = new StudyRecordDataSource();
            studyRecordDataSource.insert(studyRecord);
        }
    }

    /**
     * 一键下载
     */
    private void downloadAll() {
        // Does nothing without a response. It applies the same checks as a single download but
        // never accepts a mobile-data override.
        if (mData!=null && mData.getObj()!=null) {
            if (!isAllowDownLoad()) return;
            if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                if (AppPrefs.getIsLiantongFree()) {
                    IxleriaApp.toast("当前免流量，请放心下载");
                    doDownLoadAll();
                } else {
                    DialogManger.showPromptDialog(this, BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download)
                            , BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                }
            } else {
                doDownLoadAll();
            }
        }

    }

    private void doDownLoadAll() {
        // Live ids that the live engine returns for userProductId, collected as strings so they
        // can be compared with each node's liveId below.
        List<DownloadTask> downloadTaskList = DownloadManager.getInstance(IxleriaApp.getInstance()).getTasksSince(userProductId);
        //查找所有下载中的直播
        List<String> haveDownloadLiveID = new ArrayList<>();
        if (downloadTaskList != null) {
            for (DownloadTask downloadTask : downloadTaskList) {
                haveDownloadLiveID.add("" + downloadTask.getLiveId());
            }
        }
        //查找所有下载中的视频
        List<Long> haveDownloadVideoID = new ArrayList<>();
        // Task ids of ordinary downloads stored for this user, product and course.
        List<IxleriaDownLoadInfo> tasks = DownLoadDao.queryTasks(AppPrefs.getUserId(), userProductId, courseId);

        for (IxleriaDownLoadInfo task : tasks) {
            haveDownloadVideoID.add(task.getTaskId());
        }


        //过滤已下载的
        List<CGBJNode> channelItems = new ArrayList<>();

        boolean isBySubject = mData.getObj().isBySubject();

        List<CGBJNode> items;
        //按课程
        if (!isBySubject) {
             // Course mode uses the response's children. Subject mode flattens every subject's
             // children in display order, and stops early when there is no subject list.
             items = mData.getObj().getChildren();
        }else { //按科目
            if (mData.getObj().getSubjectList() == null) return;
            items = new ArrayList<>();
            for (CGBJModule item : mData.getObj().getSubjectList()) {
                for (CGBJNode subItem :item.getChildren()){
                    items.add(subItem);
                }
            }
        }

        // Only video and live nodes are considered. A live node already known to the live engine,
        // or any node whose id is among the ordinary tasks, is skipped. Remaining nodes still at
        // -1 are marked WAIT so they show as queued before any engine callback.
        for (CGBJNode item : items) {
            if (item.getType() == CourseNodeTypeEnum.VIDEO.value || item.getType() == CourseNodeTypeEnum.LIVE.value) {
                if (item.getType() == CourseNodeTypeEnum.LIVE.value
                        && haveDownloadLiveID.contains("" + item.getLiveId())) continue;
                if (haveDownloadVideoID.contains(item.getNodeId())) continue;

                channelItems.add(item);
                if (item.downLoadState == -1) {
                    item.downLoadState = DownLoadTaskState.WAIT.code;
                }
            }
        }



        //按课程
        if (!isBySubject) {
            // The adapter is redrawn first so the WAIT marks appear; then the presenter receives
            // the whole course or subject list.
            cgbjWeekCourseAdapter.notifyDataSetChanged();
            downloadPresenter.startDownloadCourseAll(mData.getObj().getChildren());
        } else {
            subjectAdapter.notifyDataSetChanged();
            downloadPresenter.startDownloadSubjectAll(mData.getObj().getSubjectList());
        }


    }

    private boolean isAllowDownLoad() {
        // Checks run in order (network, free space, writable download root), and the first failure
        // shows its message and returns false.
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return false;
        }

        //存储空间不足
        if (!StorageUtils.hasFreeSpace()) {
            getCommonPperation().showMessage(getString(R.string.no_cache_space));
            return false;
        }

        //存储卡不可用
        if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
            return false;
        }
        return true;
    }

    private void update(IxleriaDownLoadInfo task) {
        // A row matches when the task id equals its node id and its user product id equals the
        // task's total-size field; the task priority becomes its state.
        if (mData.getObj() != null) {
            boolean isBySubject = mData.getObj().isBySubject();
            //按课程
            if (!isBySubject) {
                for (CGBJNode item : mNodeList) {

                    if (task.getTaskId() == item.getNodeId() && item.getUserProductId()==task.getTotalSize()) {
                        item.downLoadState = task.getPriority();
                        cgbjWeekCourseAdapter.notifyDataSetChanged();
                        // Course mode stops at the first match.
                        return;
                    }
                }
                //按科目
            } else {

                // In subject mode, break ends only the current subject's scan, so later subjects
                // are checked as well.
                for (CGBJModule item : mModuleList) {
                    for (CGBJNode cgbjNode : item.getChildren()) {
                        if (task.getTaskId() == cgbjNode.getNodeId() && cgbjNode.getUserProductId()==task.getTotalSize()) {
                            cgbjNode.downLoadState = task.getPriority();
                            subjectAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

            }
        }
    }


    private void updateWhenClick(CGBJNode itemModel) {
        // -1, PAUSED or ERROR starts the download and marks it WAIT. WAIT or STARTED pauses it and
        // marks it PAUSED. COMPLETE and any other state are left alone, so a finished node cannot
        // be restarted from here.
        if (itemModel.downLoadState == -1 || itemModel.downLoadState == DownLoadTaskState.PAUSED.code || itemModel.downLoadState == DownLoadTaskState.ERROR.code) {//开始
            downloadPresenter.startDownload(itemModel);
            itemModel.downLoadState = DownLoadTaskState.WAIT.code;
        } else if (itemModel.downLoadState != DownLoadTaskState.COMPLETE.code
                && (itemModel.downLoadState == DownLoadTaskState.WAIT.code || itemModel.downLoadState == DownLoadTaskState.STARTED.code)) {//暂停
            downloadPresenter.pauseDownLoad(itemModel);
            itemModel.downLoadState = DownLoadTaskState.PAUSED.code;
        }
    }

    private void update(CGBJNode itemModel, int downLoadState) {
        // Video rows match by node id and live rows by live id; rows of any other type never
        // change. The delete paths pass -1 to mark a node as not downloaded.
        if (mData.getObj() != null) {
            boolean isBySubject = mData.getObj().isBySubject();

            if (!isBySubject) {//按课程
                for (CGBJNode succChannelItem : mNodeList) {
                    if (succChannelItem.getType() == CourseNodeTypeEnum.VIDEO.value) { //视频
                        if (itemModel.getNodeId() == succChannelItem.getNodeId()) {
                            succChannelItem.downLoadState = downLoadState;
                            cgbjWeekCourseAdapter.notifyDataSetChanged();
                            break;
                        }
                    } else if (succChannelItem.getType() == CourseNodeTypeEnum.LIVE.value) { //直播
                        if (itemModel.getLiveId() == succChannelItem.getLiveId()) {
                            succChannelItem.downLoadState = downLoadState;
                            cgbjWeekCourseAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

            } else {//按科目
                for (CGBJModule success : mModuleList) {
                    for (CGBJNode succChannelItem : success.getChildren()) {
                        if (succChannelItem.getType() == CourseNodeTypeEnum.VIDEO.value) { //视频
                            if (itemModel.getNodeId() == succChannelItem.getNodeId()) {
                                succChannelItem.downLoadState = downLoadState;
                                subjectAdapter.notifyDataSetChanged();
                                break;
                            }
                        } else if (succChannelItem.getType() == CourseNodeTypeEnum.LIVE.value) { //直播
                            if (itemModel.getLiveId() == succChannelItem.getLiveId()) {
                                succChannelItem.downLoadState = downLoadState;
                                subjectAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

            }
        }
    }




    public StudyRecord_Live getRecordLive(CGBJNode item) {
        // courseId comes from the activity, not the node. The start and end times are parsed from
        // the node's strings, and the live id is narrowed to int.
        StudyRecord_Live studyRecord = new StudyRecord_Live();
        studyRecord.setUserId(AppPrefs.getUserId());
        studyRecord.setUserProductId(userProductId);
        studyRecord.nodeId = item.getNodeId();
        studyRecord.courseId = courseId;
        studyRecord.learningSubjectId = item.getLearningSubjectId();
        studyRecord.videoName = item.getName();
        studyRecord.orderNo = orderNo;
        studyRecord.productLine = productLine;
        studyRecord.seasonId = seasonId;
        studyRecord.productName = productName;
        studyRecord.startTime = Long.valueOf(item.getStartTime());
        studyRecord.endTime = Long.valueOf(item.getEndTime());
        studyRecord.setLiveId((int) item.getLiveId());
        return studyRecord;
    }

    /**
     * 播放直播
     */
    private void playLive(CGBJNode model) {
        // Status 1 and 4 only show toasts, 2 and 3 try to play, and any other value does nothing.
        int statue = LiveStatusUtils.getLiveStatus(Long.valueOf(model.getStartTime()), Long.valueOf(model.getEndTime()), model.getSupportReplay());
        if (statue == 1) {//未开始
            toast(getString(R.string.live_toast_not_start));
        } else if (statue == 2 || statue == 3) {//直播中
            // 5 is the status that onDownloadCompleted(DownloadTask) stores. A finished recording
            // therefore opens from the live engine's stored task, with no network check.
            if (model.downLoadState==5){//回放且已下载
                DownloadTask downloadTask = LiveStatusUtils.createDownloadTask(model);
                DownloadTask queryTask = DownloadManager.getInstance(this).queryTask(downloadTask);
                LiveStatusUtils.openLiveReplay(this, getRecordLive(model), queryTask, model.getLType());
                saveWebRecord(model);
            } else if (!AppUtils.isNetworkConnected()) { //不能联网播放
                toast(getString(R.string.net_error));
            } else if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {//免流量放行
                doPlayLive(model);
            } else {
                // The prompt appears only under the Wi-Fi-only playback preference with no Wi-Fi.
                // Confirming also sets isForeEnter before the play request.
                if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                    String msg = getString(R.string.no_wifi_play_hint);
                    NormalDialog deleteConfirmDialog = new NormalDialog.Builder().setMessage(msg)
                            .setPositiveText(getString(R.string.dialog_yes))
                            .setNegativeText(getString(R.string.dialog_no))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    isForeEnter = true;
                                    doPlayLive(model);
                                }
                            }).setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            })
                            .build(CGBJWeekTaskActivity.this);
                    if (!(deleteConfirmDialog instanceof Dialog)) {
                        deleteConfirmDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) deleteConfirmDialog);
                    }
                } else {
                    doPlayLive(model);
                }
            }
        } else if (statue == 4) {//直播结束
            toast(getString(R.string.live_toast_end));

        }
    }

    private void doPlayLive(CGBJNode model) {
        // The status is recomputed at request time: 2 sends 1011 and anything else sends 1012. The
        // record is saved as soon as the request is sent, not when playback starts.
        int status = LiveStatusUtils.getLiveStatus(Long.valueOf(model.getStartTime()), Long.valueOf(model.getEndTime()), model.getSupportReplay());
        presenter.getLivePlayParam(model.getConsumerType(),model.getLiveId(), status == 2 ? 1011 : 1012,
                model.getLType(), model, model.getLearningSubjectId(), productId, productLine, courseId, seasonId, orderNo);
        saveWebRecord(model);
    }

    private void subscriptionRxBus() {

        // Bus messages are observed on the main thread, so the handlers can touch adapters and
        // views. The subscription's disposable is handed to addSubscrebe.
        RxBus.getInstance().toObservable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message msg) throws Exception {
                        switch (msg.what) {
                            // 10034 opens a web page. 10035 downloads the node, with arg1 == 1
                            // allowing mobile data, then reposts it as 11034. 10036 plays a live
                            // node. Every obj is cast to CGBJNode without a check.
                            case 10034:
                                CGBJNode wapItem = (CGBJNode) msg.obj;
                                playWap(wapItem);
                                break;
                            case 10035:
                                CGBJNode dowItem = (CGBJNode) msg.obj;
                                onDownloadClick(dowItem, msg.arg1 == 1);
                                sendDownloadNode(dowItem);
                                break;
                            case 10036:
                                CGBJNode playItem = (CGBJNode) msg.obj;
                                playLive(playItem);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    private void refreshAdapter() {

        if (presenter != null) {
            presenter.refushCourseState(productId, orderNo, week, userProductId, courseId, mData);
        }
    }

    private void sendDownloadNode(CGBJNode node) {
        Message msg = Message.obtain();
        // 11034 carries the same node after the download click has already changed its state.
        msg.what = 11034;
        msg.obj = node;
        RxBus.getInstance().post(msg);
    }

    /**
     * 从存储获取最后学习的节点
     */
    private long getLastNodeId() {
        // The node id 0 serves only as a query key. Stored results that are not positive come back
        // as 0.
        LastLearningCGBJ lastLearningCGBJ = new LastLearningCGBJ(AppPrefs.getUserId(), productId, courseId, week, 0L);
        long lastLearningId = lastLearningCGBJ.queryLastLearing();
        if (lastLearningId > 0) {
            return lastLearningId;
        }
        return 0L;
    }

    /**
     * 从接口数据中获取
     */
    private long getLastNodeIdFromServer(CGBJWeekTaskResponse dataObject) {
        // Returns the node id of the first node whose lastStudy is true, in display order. A null
        // lastStudy counts as false, and 0 means none was found.
        if (dataObject != null && dataObject.getObj() != null) {
            boolean isBySubject = dataObject.getObj().isBySubject();
            if (isBySubject) {//科目展示模式
                List<CGBJModule> subjectList = dataObject.getObj().getSubjectList();
                for (CGBJModule subjectItem : subjectList) {
                    // Subjects without children are skipped.
                    if (subjectItem.getChildren() != null) {
                        for (CGBJNode courseItem : subjectItem.getChildren()) {
                            if (courseItem.getLastStudy()!=null && courseItem.getLastStudy()) {
                                return courseItem.getNodeId();
                            }
                        }
                    }
                }
            }else {//课程展示模式
                List<CGBJNode> courseList = dataObject.getObj().getChildren();
                for (CGBJNode courseItem : courseList) {
                    if (courseItem.getLastStudy()!=null && courseItem.getLastStudy()) {
                        return courseItem.getNodeId();
                    }
                }
            }
        }
        return 0L;
    }

    public void onWaiting(DownloadTask task) {

    }

    public void onStarted(DownloadTask task) {
        // Live status codes set before copying: 1 on start, 5 on completion, 4 on error. Waiting
        // and pause callbacks change nothing here; the paused state 2 comes from
        // onLiveDownloadClick.
        task.setDownStatus(1);
        updateLive(task);
    }

    @Override
    public void onDownloadProgress(DownloadTask task) {


    }

    public void onDownloadPaused(DownloadTask task) {

    }

    @Override
    public void onDownloadCompleted(DownloadTask task) {
        task.setDownStatus(5);
        updateLive(task);
    }

    @Override
    public void onDownloadError(DownloadTask task, Exception e) {
        task.setDownStatus(4);
        updateLive(task);
    }

    private void updateLive(DownloadTask task) {
        // Matches rows by live id. Course mode stops at the first match, and subject mode at the
        // first match within each subject.
        if (mData!=null && mData.getObj()!=null){
            boolean isBySubject = mData.getObj().isBySubject();
            if (!isBySubject) {//按照课程模式
                for (CGBJNode courseItem:mNodeList){
                   if (task.getLiveId()==courseItem.getLiveId()){
                       courseItem.downLoadState = task.getDownStatus();
                       cgbjWeekCourseAdapter.notifyDataSetChanged();
                       break;
                   }
                }
            }else {//按照科目模式
                for (CGBJModule subjectItem:mModuleList){
                    for (CGBJNode courseItem:subjectItem.getChildren()){
                        if (task.getLiveId()==courseItem.getLiveId()){
                            courseItem.downLoadState = task.getDownStatus();
                            subjectAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }
    private String getShareTimes() {
        // Share times are returned only when the stored share status is 1; otherwise the empty
        // string leaves video_no_share false.
        if (AppPrefs.getShareStatus(orderNo, productId) == 1) {
            String shareTimes = AppPrefs.getShareTimes(orderNo, productId);
            return shareTimes;
        } else {
            return "";
        }
    }


}
