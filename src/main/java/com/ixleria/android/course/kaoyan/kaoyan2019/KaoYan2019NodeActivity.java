/*
 * Shows one course's node tree, passed in by intent, and sends each tap on a node to video
 * playback, live playback, a web page, a download toggle or an option switch. onCreate reads the
 * extras, builds the tree adapter, and asks CoursePresenter2 for the node list. The list arrives
 * in handleMessage, which fills the adapter and expands the tree to the selected node. The shared
 * fields courseId (the highlighted node id), nodes and the download state on each node are changed
 * by the click handlers, by the download listener callbacks and by the presenter replies. Every
 * change is followed by an adapter refresh.
 */
package com.ixleria.android.course.kaoyan.kaoyan2019;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseNodeActivity;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.CoursePresenter2;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.course.generalcourse.DownloadPresenter;
import com.ixleria.android.course.generalcourse.adapter.GeneralNodeAdapter;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.download.general.node.GeneralCoursNodeDownLoadActivity;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.util.TreeNodeUtils;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.ui.SelectMenuPop;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.renlania.BaseClass.PlayerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the node adapter's button listener, as the tree's leaf click listener, as the
 * presenter's BaseView and as a DownLoadManager listener, so clicks, presenter replies and
 * download progress all come back into this one activity.
 */
public class KaoYan2019NodeActivity extends BaseNodeActivity implements CourseNodeAdapter.CourseNodeListener, BaseView, TreeAdapter.OnLeafNodeClickListener, DownLoadListener2 {

    /**
     * Node id to reselect after an option switch; getCurrentNodeId returns it instead of courseId
     * only once optionChanged has been set to true.
     */
    private long selectedNodeId;
    private boolean optionChanged = false;

    /**
     * Used by NodeUrlUtils, looked up by node type, to decide whether a leaf opens as a web page
     * and to build that page's URL; it is also forwarded to the full-screen player.
     */
    private Map<String, String> leafNodeUrlDefs;
    /**
     * Starts, pauses and removes downloads of non-live nodes; live nodes go through
     * LiveStatusUtils and downloadManager instead.
     */
    private DownLoadPresenter<GeneralNode> downloadPresenter;
    private DownloadManager downloadManager;

    private boolean allowMobileData;//true：移动网络播放   false数据为wifi

    private SharkModel sharkModel ; //跳陆模型

    /**
     * The adapter callbacks below only cast the node to GeneralNode and delegate; the casts assume
     * the adapter only ever holds GeneralNode objects.
     */
    @Override
    public void onNodeAction(Object nodeObject) {
        openNode((GeneralNode) nodeObject);
    }

    @Override
    protected void onNodeClick(Object nodeObject) {
        GeneralNode node = (GeneralNode) nodeObject;
        playNode(node);
    }

    @Override
    public void onBtnDongTaiClick(Object nodeObject) {
        showRemark((GeneralNode) nodeObject);
    }

    @Override
    public void onBtnDownLoadClick(Object nodeObject) {
        downloadNode((GeneralNode) nodeObject);
    }

    /**
     * The state flag arrives as ignoreWifi, so true skips the wifi-only download preference check.
     */
    @Override
    public void onBtnDownLoadClick(Object nodeObject, boolean state) {
        downloadNodeWithPrompt((GeneralNode) nodeObject, state);
    }


    @Override
    public void onBtnOptionClick(Object nodeObject) {
        showOptionMenu((GeneralNode) nodeObject);
    }

    @Override
    public void onDeleteClick(Object nodeObject) {
        deleteNode((GeneralNode) nodeObject);
    }



    /**
     * The order matters: initData must fill course and nodes before initViews builds the adapter
     * from them, and initPresenters then requests the node list that handleMessage later puts into
     * that adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initPresenters();
        downloadManager = DownloadManager.getInstance(this);
        // The listener registered here is removed in onDestroy.
        DownLoadManager.getInstance(this).addListener(this);
    }



    /**
     * Every value comes from intent extras with no null checks, so the launching screen must
     * supply sharkModel, lastNodeId, currentCourse and leafNodeUrlDefs. The lastNodeId extra lands
     * in courseId, which the rest of the class treats as the id of the selected node.
     */
    private void initData() {
        //跳陆信息
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");

        courseId = getIntent().getExtras().getLong("lastNodeId");
        course = (GeneralCourse) getIntent().getExtras().getSerializable("currentCourse");
        nodes = ((GeneralCourse) course).getNodes();
        leafNodeUrlDefs = (Map<String, String>) getIntent().getExtras().getSerializable("leafNodeUrlDefs");
    }


    private void initPresenters() {
        courseManager = new CoursePresenter2();
        courseManager.attachView(this);
        // The loading indicator stays up until handleMessage receives the 10013 reply carrying the
        // node list.
        showLoading();
        courseManager.getNodeList(course, nodes, true, false);
        downloadPresenter = new DownloadPresenter();
        downloadPresenter.attachView(this);
    }


    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        getCommonPperation().setTitle(((GeneralCourse) course).getName());
        recyclerView = (RecyclerView) findViewById(R.id.recycle_course);
        nodeAdapter = new GeneralNodeAdapter(this, nodes);
        nodeAdapter.setListener(this);
        nodeAdapter.setOnLeafNodeClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        recyclerView.setAdapter(nodeAdapter);
        // The divider builder uses the adapter as its visibility provider, so the adapter decides
        // which rows show a divider.
        recyclerView.addItemDecoration(new TreeDivider.DividerBuilder(this).colorResId(R.color.gray3).size(0).visibilityProvider(nodeAdapter).showLastDivider().build());
        // Clearing the item animator means the frequent notifyDataSetChanged calls redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem item =menu.findItem(R.id.action_download_edit);
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download_edit) {
            openDownloadManager();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared in-class flag each time this list comes back to the foreground, for
        // example after returning from a player.
        PlayerConfig.isInClass = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (courseManager != null) {
            // On return from another screen, asks the presenter to refresh the state of the nodes
            // already loaded, instead of reloading the whole list.
            courseManager.refushCourseState(course, nodes);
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_kao_yan_2019_mix;
    }

    /**
     * 下载
     *
     * @param node
     */
    public void downloadNode(GeneralNode node) {
        downloadNodeWithPrompt(node, false);
    }

    /**
     * 下载
     *
     * @param node
     */
    public void downloadNodeWithPrompt(GeneralNode node, boolean ignoreWifi) {
        if (node == null || !checkDownloadEnvironment()) {
            return;
        }
        if (!ignoreWifi && AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            if (AppPrefs.getIsLiantongFree()) { //是否是联通免流量
                IxleriaApp.toast("当前免流量，请放心下载");
                toggleDownload(node);
            } else {
                DialogManger.showPromptDialog(this, BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download),
                        BaseApplication.getBaseApplication().getString(R.string.dialog_know));
            }
        } else {
            toggleDownload(node);
        }
    }

    /**
     * Acts as a start or pause switch driven by the node's current downLoadState, and sets the new
     * state on the node at once rather than waiting for a download callback. Live nodes with
     * attachments use the raw codes: -1, 2 or 4 start the task, enqueue it and set 3; 3 or 1 pause
     * it, dequeue it and set 2. Any other code leaves the node untouched. Live nodes without
     * attachments are ignored.
     */
    private void toggleDownload(GeneralNode node) {
        //直播下载
        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
            if (node.getAttachments() != null) {
                DownloadTask task = LiveStatusUtils.createTask(node);
                switch (node.downLoadState) {
                    case -1:
                    case 2:
                    case 4:
                        LiveStatusUtils.startTask(task);
                        //下载队列
                        DownloadQueue.getInstance().enqueue(task);
                        node.downLoadState = 3;
                        //统计正在下载
                        LiveStatusUtils.statLiveState(task.getLiveId(), sharkModel.getOrderNo(), sharkModel.getProductId());
                        break;
                    case 3:
                    case 1:
                        LiveStatusUtils.pauseTask(task);
                        DownloadQueue.getInstance().removeTask(task);
                        node.downLoadState = 2;

                        break;
                }
                nodeAdapter.refresh();
            }
        } else { //非直播下载
            // Non-live nodes use DownLoadTaskState codes: not started (-1), PAUSED or ERROR start
            // the download and show WAIT; WAIT or STARTED pause it. COMPLETE and any other state
            // fall through unchanged, apart from the redraw.
            if (node.downLoadState == -1 || node.downLoadState == DownLoadTaskState.PAUSED.code
                    || node.downLoadState == DownLoadTaskState.ERROR.code) {
                downloadPresenter.startDownLoad(node, false);
                node.downLoadState = DownLoadTaskState.WAIT.code;

            } else if (node.downLoadState != DownLoadTaskState.COMPLETE.code
                    && (node.downLoadState == DownLoadTaskState.WAIT.code || node.downLoadState == DownLoadTaskState.STARTED.code)) {
                downloadPresenter.pauseDownLoad(node);
                node.downLoadState = DownLoadTaskState.PAUSED.code;
            }
            nodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks run in this order and stop at the first failure: network connection, free storage,
     * then whether the configured download root path is writable. Each failure shows its own
     * message.
     */
    private boolean checkDownloadEnvironment() {
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return false;
        }
        if (!StorageUtils.hasFreeSpace()) {
            getCommonPperation().showMessage(getString(R.string.no_cache_space));
            return false;
        }
        if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
            return false;
        }
        return true;
    }


    /**
     * Lists the option names of the node's option group in a popup anchored to the toolbar. A node
     * without an option group gets no menu.
     */
    public void showOptionMenu(GeneralNode node) {
        final OptionGroupModel<GeneralNode> optionGroup = node.getOptionGroup();
        if (optionGroup != null) {
            List<String> optionNames = new ArrayList<>();
            for (OptionGroupModel.OptionsBean option : optionGroup.getOptions()) {
                optionNames.add(option.getOptionName());
            }
            final SelectMenuPop menu = new SelectMenuPop(this, mToolbar, optionNames);
            menu.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View view, int position) {
                    long preOptionId = 0;
                    GeneralNode changedNode = null;
                    for (GeneralNode saveNode : (List<GeneralNode>) nodes) {
                        if (saveNode.getOptionGroup() != null) {
                            if (saveNode.getOptionGroup().getGroupName().equals(optionGroup.getGroupName())) {
                                preOptionId = saveNode.getNodeId();
                                if (saveNode.getNodeId() == optionGroup.getOptions().get(position).getOptionNodeId()) {
                                    break;
                                }
                                optionGroup.getOptions().get(position).setSelected(true);
                                for (int i = 0; i < optionGroup.getOptions().size(); i++) {
                                    if (i != position) {
                                        optionGroup.getOptions().get(i).setSelected(false);
                                    }
                                }
                                // 将切换的选修放在当前指定的地方
                                saveNode.setNodeId(optionGroup.getOptions().get(position).getOptionNodeId());
                                List<GeneralNode> children = new ArrayList<GeneralNode>();
                                children.addAll(optionGroup.getOptions().get(position).getChildren());
                                saveNode.setChildren(children);

                                changedNode = saveNode;
                            }
                        }
                    }
                    if (changedNode != null) {
                        // Reloads the list from the course, puts the changed node into it at its
                        // group's place, and records the new id so getCurrentNodeId reselects it
                        // when the refreshed list arrives.
                        nodes = ((GeneralCourse) course).getNodes();
                        replaceOptionNode(changedNode, nodes);
                        optionChanged = true;
                        selectedNodeId = changedNode.getNodeId();
                        refreshNodeList();
                        nodeAdapter.updateData(nodes);

                        final long optionGroupId = preOptionId;
                        // Saves the switch locally with a copy of the node, then reports it to the
                        // server with the previous node id and the picked option's node id.
                        courseManager.replaceLocalOption(
                                ((GeneralCourse) course).getUserId(),
                                ((GeneralCourse) course).getUserProductId(),
                                ((GeneralCourse) course).getLearningSubjectId(),
                                changedNode.copyObject(),
                                optionGroupId);
                        courseManager.courseOptions(
                                ((GeneralCourse) course).getCourseId(),
                                optionGroupId,
                                optionGroup.getOptions().get(position).getOptionNodeId());
                    }
                }
            });
            menu.show();
        }
    }

    private void refreshNodeList() {
        // Asks for the list again with different flags from the first load in initPresenters; the
        // reply goes through the same 10013 case in handleMessage.
        courseManager.getNodeList(course, nodes, false, false);
    }

    /**
     * Replaces the first entry in a list whose option group name matches node's, then returns from
     * that level. It only descends into the children of entries that have an option group. A
     * replacement inside a child list does not stop the scan of the current list. node must have
     * an option group, or the name lookup fails.
     */
    private void replaceOptionNode(GeneralNode node, List<GeneralNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            GeneralNode changeNode = nodes.get(i);
            if (changeNode.getOptionGroup() != null) {
                if (changeNode.getOptionGroup().getGroupName().equals(node.getOptionGroup().getGroupName())) {
                    nodes.set(i, node);
                    return;
                }
                if (changeNode.getChildren() != null) {
                    replaceOptionNode(node, changeNode.getChildren());
                }
            }
        }
    }

    public void showRemark(GeneralNode node) {
        DialogManger.showPromptDialog(this, node.getRemark(), getString(R.string.dialog_know));
    }


    public void deleteNode(GeneralNode node) {
        showDeleteDialog(node);
    }

    /**
     * 删除某条视频
     *
     * @param node
     */
    protected void showDeleteDialog(final GeneralNode node) {
        new NormalDialog.Builder().setMode(0).setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        node.downLoadState = -1;
                        nodeAdapter.notifyDataSetChanged();
                        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                            downloadManager.removeTask(LiveStatusUtils.createTask(node));
                        }
                        showLoading();
                        downloadPresenter.removeDownLoad(node);
                    }
                }).build(this).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        IxleriaApp.toast(message);
    }


    /**
     * 课程视频状态播报
     * @param message
     */
    @Override
    public void handleMessage(EventMessage message) {
        // Case 10013 brings the loaded node list. It highlights courseId, then either picks the
        // first leaf when no node id was passed (courseId <= 0) or expands and scrolls to the
        // current node. Case 10041 brings live play parameters. The tag must have the form "a_b"
        // with two integers, for example "3_1" gives consumerType 3 and ltype 1. allowMobileData,
        // set by playNode, goes to startLive here.
        switch (message.what) {
            case 10013:
                hideLoading();
                nodes = (List<GeneralNode>) message.obj;
                nodeAdapter.setSelectedId(courseId);
                nodeAdapter.updateData(nodes);
                if (courseId <= 0) {
                    selectFirstLeafId(nodes);
                }else {
                    expandAndScrollToNode(true);
                }
                break;
            case 10041:
                LiveParam liveParam = (LiveParam) message.obj;
                int state = (int) message.arg;
                int consumerType = Integer.parseInt(message.tag.toString().split("_")[0]);
                int ltype = Integer.parseInt(message.tag.toString().split("_")[1]);
                LiveStatusUtils.startLive(this, LiveStatusUtils.createLiveRecord((GeneralNode) message.extra), liveParam, state, consumerType, ltype, allowMobileData);
                //直播播放量统计
                LiveStatusUtils.statLiveState(state, sharkModel.getOrderNo(), sharkModel.getProductId());
                break;
            default:
                break;
        }

    }




    /**
     * 定位视频样式
     *
     * @param needScroll
     */
    protected void expandAndScrollToNode(boolean needScroll) {
        long nextNodeId = getCurrentNodeId();
        if (nextNodeId == 0) {
            return;
        }
        try {
            TreeNode treeNode = TreeNodeUtils.findNodeById(nodeAdapter.getNodeTree(), nextNodeId);
            ArrayList<TreeNode> parentList = new ArrayList<>();
            TreeNodeUtils.collectPath(parentList, treeNode);
            if (parentList != null) {
                // 遍历父节点，展开父节点
                for (int i = parentList.size() - 1; i >= 0; i--) {
                    List<TreeNode> nodeTree = nodeAdapter.getNodeTree();
                    for (int j = 0, size = nodeTree.size(); j < size; j++) {
                        TreeNode node = nodeTree.get(j);
                        if (node.getId() == parentList.get(i).getId()) {
                            if (node.isLeaf() && needScroll) {
                                scrollToPosition(j);
                                return;
                            }
                            if (!node.isExpanded()) {
                                nodeAdapter.expand(node, j);
                            }
                            break;
                        }
                    }
                }
            }


        } catch (Exception ignored) {
        }

    }

    /**
     * A row above or at the first visible row, or below the last visible one, is brought in with
     * scrollToPosition. A row already on screen is moved to the top by scrolling its top offset.
     * For example, with rows 3 to 10 visible, position 6 is child index 3, and the list scrolls by
     * that child's getTop().
     */
    private void scrollToPosition(int position) {
        LinearLayoutManager manger = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = manger.findFirstVisibleItemPosition();
        int lastPosition = manger.findLastVisibleItemPosition();
        if (position <= firstPosition) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastPosition) {
            int top = recyclerView.getChildAt(position - firstPosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Only the first entry of each level is examined. A non-chapter entry becomes courseId and the
     * tree expands to it without scrolling. A chapter with children recurses into its first child
     * list. An empty chapter or an empty list returns -1.
     */
    private long selectFirstLeafId(List<GeneralNode> nodes) {
        // 只检查第一个节点
        for (GeneralNode node : nodes) {
            if (node.getType() != CourseNodeTypeEnum.JIEDIAN.value) { // 叶子节点
                courseId = node.getNodeId();
                expandAndScrollToNode(false);
                return courseId;
            } else {
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    return selectFirstLeafId(node.getChildren());
                }
                return -1;
            }
        }
        return -1;
    }


    @Override
    public void onLeafNodeClick(View view, final TreeNode node, int position) {
        GeneralNode treeNode = (GeneralNode) node.getData();
        openLeafNode(treeNode);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {
    }

    /**
     * A leaf opens as a web page when leafNodeUrlDefs has a URL for its type, but an exam only if
     * its attachments also report support. Otherwise videos play and live nodes play or show their
     * status. Any other type only gets a toast.
     */
    public void openLeafNode(final GeneralNode node) {
        if ((node.getType() == CourseNodeTypeEnum.EXAM.value && node.getAttachments().isSupport() && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))
                || (node.getType() != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))) {
            openNode(node);
            nodeAdapter.setSelectedId(node.getNodeId());
            courseId = node.getNodeId();
            nodeAdapter.notifyDataSetChanged();
            return;
        }
        if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
            // A completed download plays without any network or wifi check.
            if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {//已下载
                playVideo(node);
            } else {
                // The early returns below skip the selection update at the end of this branch. The
                // dialog path does update the selection, even if the user then declines.
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                // 联通免流量
                if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                    //播放不扣流量  传true
                    startFullPlay(node,true);
                    return;
                }
                if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                    String message = getString(R.string.no_wifi_play_hint);
                    NormalDialog normalDialog = new NormalDialog.Builder().setMessage(message)
                            .setPositiveText(getString(R.string.dialog_yes)).setNegativeText(getString(R.string.dialog_no))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startFullPlay(node,true);
                                }
                            }).setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).build(this);
                    normalDialog.show();
                } else {
                    playVideo(node);
                }
            }
            nodeAdapter.setSelectedId(node.getNodeId());
            courseId = node.getNodeId();
            nodeAdapter.notifyDataSetChanged();
        } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
            // Code 5 marks a live session cached on the device. It plays from the DownloadManager
            // record with a study record built from the course's ids. This branch records learning
            // itself, because the player is started here rather than through playNode.
            if (node.downLoadState == 5) { // 【直播静态缓存点播】
                //视频下载完毕执行播放：静态点播
                DownloadTask dtask = LiveStatusUtils.createTask(node);
                DownloadTask dbTask = DownloadManager.getInstance(this).queryTask(dtask);
                StudyRecord_Live studyRecord_live = LiveStatusUtils.createLiveRecord(node);
                studyRecord_live.learningSubjectId = ((GeneralCourse) course).getLearningSubjectId();
                studyRecord_live.setLiveId(node.getAttachments().getId());
                studyRecord_live.courseId = ((GeneralCourse) course).getCourseId();
                LiveStatusUtils.playLocalLive(this, studyRecord_live, dbTask, node.getAttachments().getlType());
                //添加学习记录
                recordLearning(node);
                nodeAdapter.setSelectedId(node.getNodeId());
                courseId = node.getNodeId();
                nodeAdapter.notifyDataSetChanged();
            } else {
                // The live status code decides the action: 1 and 4 only toast, 2 and 3 go to
                // playNode, and any other value does nothing.
                int status = LiveStatusUtils.getLiveStatus(node.getAttachments());
                if (status == 1) {
                    toast(getString(R.string.live_toast_not_start));
                } else if (status == 2 || status == 3) {
                    playNode(node);
                } else if (status == 4) {
                    toast(getString(R.string.live_toast_end));
                }
            }
        } else {
            toast("移动端暂不支持,请到网页端学习");
        }

    }

    private void playVideo(GeneralNode node) {
        startFullPlay(node, false);
    }

    /**
     * The play list goes to the player through the static BaseApplication.playLists field, not the
     * bundle; only the selected id and flags go in the bundle. video_no_share is true whenever
     * getOrderInfo returns a non-empty string.
     */
    private void startFullPlay(GeneralNode node, boolean ignorWifi) {
        Bundle bundle = new Bundle();
        BaseApplication.playLists = buildPlayList(node);
        //标识点击的视频
        bundle.putLong("node_select_id", node.getNodeId());
        //Map 传递参数
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putBoolean("is_allow_3g4g", ignorWifi);
        bundle.putBoolean("video_no_share", !org.apache.commons.lang.StringUtils.isEmpty(getOrderInfo()));
        //全屏播放
        Intent intent = new Intent(this, GeneralFullPlayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 制作播放列表
     * @param node
     */
    public List<GeneralNode> buildPlayList(GeneralNode node) {
        List<GeneralNode> list = new ArrayList<>();
        if (node.getParent() != null) {

            GeneralNode ggNode = new GeneralNode();
            ggNode.setName(node.getParent().getName());
            ggNode.setNodeId(node.getParentId());
            list.add(ggNode);

            for (GeneralNode n : node.getParent().getChildren()) {
                GeneralNode nodeN = n.copyObject();
                nodeN.setParentId(ggNode.getNodeId());
                nodeN.getParent().setChildren(null);
                list.add(nodeN);
            }
        }
        return list;
    }




    public void openNode(final GeneralNode node) {

        // The recommend flag goes into the URL as 1 or 0.
        String webUrl = NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, node.getType(), node.getCourseId(), node.getIsRecommend() ? 1 : 0, node.getNodeId());
        openWebPage(webUrl, node.getType());
        recordLearning(node);
        courseId = node.getNodeId();
        nodeAdapter.setSelectedId(courseId);
        nodeAdapter.notifyDataSetChanged();
    }

    /**
     * Exams get the title "测试" and show both the toolbar and the page title. Coach service gets
     * only its title. Word-wrap and HTML pages show the toolbar and page title with an empty
     * title. Other types pass just the URL and an empty title.
     */
    protected void openWebPage(String url, int type) {
        String title = "";

        Bundle bundle = new Bundle();
        if (type == CourseNodeTypeEnum.EXAM.value) {
            title = "测试";
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        } else if (type == CourseNodeTypeEnum.COACH_SERVICE.value) {
            title = "辅导服务";
        } else if (type == CourseNodeTypeEnum.WORD_WRAP.value || type == CourseNodeTypeEnum.HTML_PAGE.value) {
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        }
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        getCommonPperation().openActivity(WebViewActivity.class, bundle);
    }


    /**
     * A LastLearning row is always inserted. A StudyRecord with the fixed value "100" is added
     * only when online and only for HTML page, spoken-correction and coach-service nodes.
     */
    protected void recordLearning(final GeneralNode node) {
        LastLearning learning = new LastLearning(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), node.getLearningSubjectId(), node.getNodeId());
        learning.insert();
        if (AppUtils.isNetworkConnected()) {
            if (node.getType() == CourseNodeTypeEnum.HTML_PAGE.value || node.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                    || node.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {
                StudyRecord record = new StudyRecord(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), 0, node.getNodeId(), "100");
                StudyRecordDataSource dataSource = new StudyRecordDataSource();
                dataSource.insert(record);
            }
        }
    }



    /**
     * Passes only a new course object carrying the identifying ids, not the loaded course with its
     * node tree.
     */
    public void openDownloadManager() {
        if (course != null) {
            GeneralCourse c = new GeneralCourse();
            c.setUserId(((GeneralCourse) course).getUserId());
            c.setId(((GeneralCourse) course).getId());
            c.setCourseId(((GeneralCourse) course).getCourseId());
            c.setUserProductId(((GeneralCourse) course).getUserProductId());
            c.setLearningSubjectId(((GeneralCourse) course).getLearningSubjectId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("current_select_course", c);
            bundle.putBoolean("isXuanXiuKe", false);
            getCommonPperation().openActivity(GeneralCoursNodeDownLoadActivity.class, bundle);
        }
    }


    /**
     * allowMobileData is reset on every call and becomes true only when the user accepts the
     * mobile-data dialog. The getIsLiantongFree path plays with it left false. The selection is
     * updated before any check, so it moves even if playback is refused.
     */
    protected void playNode(final GeneralNode node) {
        allowMobileData = false;
        nodeAdapter.setSelectedId(node.getNodeId());
        courseId = node.getNodeId();
        nodeAdapter.notifyDataSetChanged();
        if (node.downLoadState == 5) { // 【直播静态缓存点播】
            //视频下载完毕执行播放：静态点播
            DownloadTask dtask = LiveStatusUtils.createTask(node);
            DownloadTask dbTask = DownloadManager.getInstance(this).queryTask(dtask);
            StudyRecord_Live studyRecord_live = LiveStatusUtils.createLiveRecord(node);
            studyRecord_live.learningSubjectId = ((GeneralCourse) course).getLearningSubjectId();
            studyRecord_live.setLiveId(node.getAttachments().getId());
            studyRecord_live.courseId = ((GeneralCourse) course).getCourseId();
            LiveStatusUtils.playLocalLive(this, studyRecord_live, dbTask, node.getAttachments().getlType());
            //添加学习记录
            recordLearning(node);

        } else {
            if (!AppUtils.isNetworkConnected()) { //未联网提示
                toast(getString(R.string.net_error));
                return;
            }
            //播放不扣流量
            if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                playLive(node);
                return;
            }
            // 播放联网没开启，并且不是wifi环境
            if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                String message = getString(R.string.no_wifi_play_hint);
                NormalDialog normalDialog = new NormalDialog.Builder().setMessage(message)
                        .setPositiveText(getString(R.string.dialog_yes)).setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                allowMobileData = true;
                                playLive(node);
                            }
                        }).setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).build(this);
                normalDialog.show();

            } else {
                playLive(node);
            }

        }
    }


    /**
     * The live status picks the request code: 1011 when the status is 2, otherwise 1012. Learning
     * is recorded as soon as the request is made.
     */
    private void playLive(final GeneralNode node) {
        int liveState = LiveStatusUtils.getLiveStatus(node.getAttachments());
        courseManager.getLivePlayParam(node.getAttachments().getConsumerType(), node.getAttachments().getId(), liveState == 2 ? 1011 : 1012, node.getAttachments().getlType(), node,sharkModel,((GeneralCourse) course).getLearningSubjectId());
        //添加学习记录
        recordLearning(node);

    }

    /**
     * After an option switch the node id may have changed, so the id saved by showOptionMenu is
     * used instead of courseId.
     */
    public long getCurrentNodeId() {
        return optionChanged ? selectedNodeId : courseId;
    }


    @Override
    public void onWaiting(IxleriaDownLoadInfo loadInfo) {
        updateDownloadState(loadInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo loadInfo) {
        updateDownloadState(loadInfo);
    }

    /**
     * Progress and speed are not shown in this list; only state changes trigger a redraw.
     */
    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo loadInfo) {

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo loadInfo, String curDownloadSpeed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo loadInfo) {
        updateDownloadState(loadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo loadInfo) {
        updateDownloadState(loadInfo);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo loadInfo, IxleriaDownloadException e) {
        updateDownloadState(loadInfo);
    }

    /**
     * Scans only the top-level entries of nodes and updates the first match, so a match nested
     * deeper in the tree is not updated. The check on nodes and the adapter covers callbacks that
     * arrive before the list is ready.
     */
    private void updateDownloadState(IxleriaDownLoadInfo loadInfo) {
        if (nodes == null || nodeAdapter == null) {
            return;
        }
        for (GeneralNode node : (List<GeneralNode>) nodes) {
            // 找到下载的数据
            if (loadInfo.getTaskId() == node.getNodeId() && node.getUserProductId() == loadInfo.getTotalSize()) {
                node.downLoadState = loadInfo.getPriority();
                nodeAdapter.notifyDataSetChanged();
                return;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownLoadManager.getInstance(this).removeListener(this);
    }
    //跳陆统计
    private String getOrderInfo(){
        return sharkModel != null && AppPrefs.getShareStatus(sharkModel.getOrderNo(), sharkModel.getProductId()) == 1 ? AppPrefs.getShareTimes(sharkModel.getOrderNo(), sharkModel.getProductId()) : "";
    }

}
