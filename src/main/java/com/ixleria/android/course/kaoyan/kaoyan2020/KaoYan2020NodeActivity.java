/*
 * Shows one course's node tree and sends each tapped node to a web page, the full-screen video
 * player or a live room, and it also starts, pauses and deletes node downloads. onCreate reads the
 * course, its nodes and the URL definitions from the Intent, restores the last opened node from
 * the local LastLearning record, and asks CoursePresenter2 for the node list; the reply comes back
 * through handleMessage, which fills the adapter and expands the tree to the current node.
 * lastNodeId marks the highlighted node, or selectedNodeId does once an elective option has been
 * switched, and recordLearning writes every opened node back so the next launch can restore it.
 * Each node's downLoadState field is set by toggleDownload when the user acts and overwritten by
 * the DownLoadListener2 callbacks as tasks change.
 */
package com.ixleria.android.course.kaoyan.kaoyan2020;

import android.app.Dialog;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * 考研mix课程树
 */
public class KaoYan2020NodeActivity extends BaseNodeActivity implements CourseNodeAdapter.CourseNodeListener,
        BaseView, TreeAdapter.OnLeafNodeClickListener, DownLoadListener2
{

    // 当前打开内容id
    private long lastNodeId;
    /**
     * Definitions read from the Intent; NodeUrlUtils uses them to decide whether a node type opens
     * as a web page and to build its URL, and they are handed on to the player.
     */
    private Map<String, String> leafNodeUrlDefs;
    /**
     * Download presenter for non-live nodes; it is created in initPresenters, so the download
     * paths rely on onCreate having finished.
     */
    private DownLoadPresenter<GeneralNode> downloadPresenter;
    /**
     * Id of the node that replaced an elective option group; currentNodeId returns it instead of
     * lastNodeId once optionChanged is true.
     */
    private long selectedNodeId;
    /**
     * Carries the order number and product id, which are used for live access records and for the
     * share status lookup in getShareKey.
     */
    private SharkModel sharkModel;

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    /**
     * The base class calls this for a node action and onNodeClick for a plain click; the first
     * always opens a web page and the second goes through playNode.
     */
    @Override
    protected void onNodeAction(Object node) {
        openNode((GeneralNode) node);
    }

    @Override
    protected void onNodeClick(Object node) {
        playNode((GeneralNode) node);
    }

    @Override
    public void onBtnDongTaiClick(Object node) {
        showRemark((GeneralNode) node);
    }

    @Override
    public void onBtnDownLoadClick(Object node) {
        downloadNode((GeneralNode) node);
    }

    @Override
    public void onBtnDownLoadClick(Object node, boolean hasSelectWifi) {
        downloadNodeChecked((GeneralNode) node, hasSelectWifi);
    }

    @Override
    public void onBtnOptionClick(Object node) {
        showOptionMenu((GeneralNode) node);
    }

    @Override
    public void onDeleteClick(Object node) {
        deleteNode((GeneralNode) node);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initFromIntent sets course and nodes, which initRecyclerView needs for
        // the title and adapter, and the presenter's reply updates nodeAdapter, so initPresenters
        // has to come after the adapter exists.
        super.onCreate(savedInstanceState);
        initFromIntent();
        initRecyclerView();
        initPresenters();
        downloader = DownloadManager.getInstance(this);
        // Registers this activity for download callbacks; onDestroy removes it again, so each
        // listener added here is paired with that removal.
        DownLoadManager.getInstance((Context) this).addListener((DownLoadListener2) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerConfig.activeFlag = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the activity comes back from being stopped, so node states can be
        // re-synced; it is skipped if the presenters were never created.
        if (courseManager != null) {
            courseManager.refushCourseState(course, nodes);
        }
    }

    /**
     * 从Intent获取所需的参数
     */
    private void initFromIntent() {
        // The Intent must carry these extras, because getExtras() is dereferenced without a check.
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");
        lastNodeId = getIntent().getExtras().getLong("lastNodeId");
        course = (GeneralCourse) getIntent().getExtras().getSerializable("currentCourse");
        nodes = ((GeneralCourse) course).getNodes();
        leafNodeUrlDefs = (Map<String, String>) getIntent().getExtras().getSerializable("leafNodeUrlDefs");
        //获取本地记录
        LastLearning lastLearning = new LastLearning(((GeneralCourse) course).getUserId(),((GeneralCourse) course).getUserProductId(), ((GeneralCourse) course).getCourseId()).queryLastCourseId();
        // The lastNodeId read from the Intent above is always overwritten by the local record; if
        // that record belongs to another learning subject it is reset to 0, and the 10013 reply
        // will then open the first leaf instead.
        lastNodeId = lastLearning.getNodeId();
        if (lastLearning.getLearningSubjectId() != ((GeneralCourse) course).getLearningSubjectId()) {
            lastNodeId = 0;
        }
    }

    /**
     * showLoading is matched by hideLoading in the 10013 case of handleMessage, which handles the
     * node list requested here with the first flag set to true.
     */
    private void initPresenters() {
        courseManager = new CoursePresenter2();
        courseManager.attachView(this);
        showLoading();
        courseManager.getNodeList(course, nodes, true, false);
        downloadPresenter = new DownloadPresenter();
        downloadPresenter.attachView(this);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        getCommonPperation().setTitle2(((GeneralCourse) course).getName());
        recyclerView = (RecyclerView) findViewById(R.id.recycle_course);
        nodeAdapter = new GeneralNodeAdapter(this, nodes);
        nodeAdapter.setListener(this);
        nodeAdapter.setOnLeafNodeClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        recyclerView.setAdapter(nodeAdapter);
        // A divider size of 0 with the adapter as visibility provider lets the adapter decide per
        // row whether a divider is drawn.
        recyclerView.addItemDecoration(new TreeDivider.DividerBuilder(this).colorResId(R.color.gray3).size(0).visibilityProvider(nodeAdapter).build());
        // Removing the item animator stops change animations from flickering when
        // notifyDataSetChanged runs on every download state update.
        recyclerView.setItemAnimator(null);
    }

    // 只查看列表的第一个节点，章节点则递归查找其子节点
    private long findFirstLeafId(List<GeneralNode> nodes) {
        // Returns -1 for an empty list, or when the first node is a chapter with no children; in
        // those cases lastNodeId is left unchanged and nothing is expanded.
        long firstNodeId = -1;
        for (GeneralNode node : nodes) {
            if (node.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                firstNodeId = node.getNodeId();
                // Makes the found leaf the current node so that expandToCurrentNode (through
                // currentNodeId) opens its ancestors; passing false expands without scrolling.
                lastNodeId = firstNodeId;
                expandToCurrentNode(false);
                return lastNodeId;
            } else {
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    firstNodeId = findFirstLeafId(node.getChildren());
                }
                return firstNodeId;
            }
        }
        return firstNodeId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the download manager menu and turns its edit item into an icon-only button that
        // opens the batch download screen.
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem item = menu.findItem(R.id.action_download_edit);
        item.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        item.setTitle("");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path reports its result through VdsAgent.handleClickResult after the
        // VdsAgent.onOptionsItemSelected call.
        VdsAgent.onOptionsItemSelected(this, item);
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download_edit) {
            openDownloadManager();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kao_yan_2019_mix;
    }

    public void downloadNode(GeneralNode node) {
        downloadNodeChecked(node, false);
    }

    /**
     * hasSelectWifi true means the user has already accepted a non-Wi-Fi download, so the
     * Wi-Fi-only preference is skipped. Example: with Wi-Fi-only on, no Wi-Fi and the free-data
     * flag set, the user gets a toast and the download toggles; with that flag off only a prompt
     * appears and nothing is queued.
     */
    public void downloadNodeChecked(GeneralNode node, boolean hasSelectWifi) {

        if (node == null || !checkDownloadEnvironment()) {
            return;
        }

        if (!hasSelectWifi && AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
            if (AppPrefs.getIsLiantongFree()) {
                IxleriaApp.toast("当前免流量，请放心下载");
                toggleDownload(node);
            } else {
                DialogManger.showPromptDialog(
                        this,
                        BaseApplication.getBaseApplication().getString(
                                R.string.only_wifi_can_download),
                        BaseApplication.getBaseApplication().getString(
                                R.string.dialog_know));
            }
        } else {
            toggleDownload(node);
        }
    }

    private void toggleDownload(GeneralNode node) {
        // Live nodes go through the DownloadQueue with literal state codes, while other nodes use
        // DownLoadTaskState codes through downloadPresenter; a live node with null attachments is
        // left untouched and the list is not refreshed.
        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
            if (node.getAttachments() != null) {
                DownloadTask task = LiveStatusUtils.buildLiveTask(node);

                // States -1, 2 and 4 start the task. The node is set to 3 right after markWaiting
                // and to 2 right after markPaused, so repeated taps alternate between the two
                // branches.
                if (node.downLoadState == -1
                        || node.downLoadState == 2
                        || node.downLoadState == 4) {

                    LiveStatusUtils.markWaiting(task);
                    DownloadQueue.getInstance().enqueue(task);
                    node.downLoadState = 3;

                    // Each time a live download is started, an access record is written with the
                    // order number and product id.
                    LiveStatusUtils.recordLiveAccess(task.getLiveId(), sharkModel.getOrderNo(), sharkModel.getProductId());
                } else if (node.downLoadState == 3
                        || node.downLoadState == 1) {
                    // 暂停
                    LiveStatusUtils.markPaused(task);
                    DownloadQueue.getInstance().removeTask(task);
                    node.downLoadState = 2;
                }
                nodeAdapter.refresh();
            }
        } else {
            // Not started, paused or failed means start, and waiting or started means pause. Any
            // other state, such as complete, changes nothing, but the list is still redrawn.
            if (node.downLoadState == -1
                    || node.downLoadState == DownLoadTaskState.PAUSED.code
                    || node.downLoadState == DownLoadTaskState.ERROR.code) {
                downloadPresenter.startDownLoad(node, false);
                node.downLoadState = DownLoadTaskState.WAIT.code;
            } else if (node.downLoadState != DownLoadTaskState.COMPLETE.code
                    && (node.downLoadState == DownLoadTaskState.WAIT.code
                    || node.downLoadState == DownLoadTaskState.STARTED.code)) {
                downloadPresenter.pauseDownLoad(node);
                node.downLoadState = DownLoadTaskState.PAUSED.code;
            }
            nodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The checks run in a fixed order (network, free space, writable download root), and only the
     * first one that fails shows a message.
     */
    private boolean checkDownloadEnvironment() {
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!StorageUtils.hasFreeSpace()) {
            getCommonPperation().showToast(getString(R.string.no_cache_space));
        } else if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Option names are added in the same order as the options, so the popup position indexes
     * straight into optionGroup.getOptions(). Nodes without an option group show no menu.
     */
    public void showOptionMenu(final GeneralNode node) {
        final OptionGroupModel<GeneralNode> optionGroup = node.getOptionGroup();
        if (optionGroup != null) {
            List<String> options = new ArrayList<>();
            List<OptionGroupModel.OptionsBean<GeneralNode>> optionsBeans = optionGroup.getOptions();
            for (OptionGroupModel.OptionsBean optionsBean : optionsBeans) {
                options.add(optionsBean.getOptionName());
            }

            SelectMenuPop pop = new SelectMenuPop(KaoYan2020NodeActivity.this, mToolbar, options);
            pop.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View v, int position) {
                    // Only the top-level nodes are scanned for a node in the same option group.
                    // siblingNodeId keeps that node's id from before the swap, and it is later
                    // reported together with the chosen id.
                    long siblingNodeId = 0;
                    GeneralNode replacedNode = null;
                    // 获取需要替换的节点，将此节点从现在的节点中删除
                    for (GeneralNode childNode : (List<GeneralNode>) nodes) {
                        if (childNode.getOptionGroup() != null) {
                            if (childNode.getOptionGroup().getGroupName().equals(optionGroup.getGroupName())) {

                                siblingNodeId = childNode.getNodeId();

                                // If the chosen option is already the one shown, the loop stops
                                // with replacedNode still null, so nothing is changed, saved or
                                // reported.
                                if (siblingNodeId == optionGroup.getOptions().get(position).getOptionNodeId()) {
                                    break;
                                }

                                // 将用户选择的课程标记为选中
                                optionGroup.getOptions().get(position).setSelected(true);

                                // 除选中项目之外，其他项目均置为不选中
                                for (int i = 0; i < optionGroup.getOptions().size(); i++) {
                                    if (i != position) {
                                        optionGroup.getOptions().get(i).setSelected(false);
                                    }
                                }

                                // 替换选修课id
                                childNode.setNodeId(optionGroup.getOptions().get(position).getOptionNodeId());
                                // 替换下级节点容器
                                List<GeneralNode> children = new ArrayList<>();
                                children.addAll(optionGroup.getOptions().get(position).getChildren());
                                childNode.setChildren(children);
                                replacedNode = childNode;
                            }
                        }
                    }

                    if (replacedNode != null) {
                        // Re-reads the course's own node list and places the rewritten node at the
                        // matching group position at any depth, then switches currentNodeId over
                        // to the new id through optionChanged and selectedNodeId.
                        nodes = ((GeneralCourse) course).getNodes();
                        replaceOptionNode(replacedNode, nodes);
                        optionChanged = true;
                        selectedNodeId = replacedNode.getNodeId();
                        refreshNodeList();
                        nodeAdapter.updateData(nodes);

                        // The choice is saved locally with a copy of the node and the previous id,
                        // and then passed to courseManager.courseOptions as course id, previous
                        // node id and chosen option id.
                        courseManager.replaceLocalOption(((GeneralCourse) course).getUserId(),
                                ((GeneralCourse) course).getUserProductId(),
                                ((GeneralCourse) course).getLearningSubjectId(),
                                replacedNode.copyObject(), siblingNodeId);
                        courseManager.courseOptions(((GeneralCourse) course).getCourseId(), siblingNodeId, optionGroup.getOptions().get(position).getOptionNodeId());
                    }
                }
            });

            // If the popup is a Dialog it is shown through VdsAgent so the display is tracked;
            // otherwise it is shown directly. The same pattern is used for the other dialogs and
            // for startActivity.
            if ((Object) pop instanceof Dialog) {
                VdsAgent.showDialog((Dialog) (Object) pop);
            }else {
                pop.show();
            }
        }

    }

    private void refreshNodeList() {
        // Requests the node list again with the first flag set to false, unlike the first load in
        // initPresenters.
        courseManager.getNodeList(course, nodes, false, false);
    }

    /**
     * 替换选修课结点
     *
     * @param newNode 新结点
     * @param nodes
     */
    private void replaceOptionNode(GeneralNode newNode, List<GeneralNode> nodes) {

        // Only nodes that have an option group are searched into. A node with a different group
        // name has its children searched, and the first node with a matching name at a level is
        // replaced, which ends the search at that level.
        for (int i = 0; i < nodes.size(); i++) {
            GeneralNode node = nodes.get(i);
            if (node.getOptionGroup() != null) {
                if (node.getOptionGroup().getGroupName().equals(newNode.getOptionGroup().getGroupName())) {
                    nodes.set(i, newNode);
                    return;
                } else if (node.getChildren() != null) {
                    replaceOptionNode(newNode, node.getChildren());
                }
            }

        }
    }

    public void showRemark(GeneralNode node) {
        DialogManger.showPromptDialog(this, node.getRemark(), getString(R.string.dialog_know));
    }

    public void deleteNode(GeneralNode node) {
        confirmDelete(node);
    }

    /**
     * Confirming resets the node to -1 and redraws it before the removal runs. Live nodes also
     * have their task removed from the DownloadManager, then downloadPresenter removes the
     * download behind a loading indicator.
     */
    protected void confirmDelete(final GeneralNode node) {
        NormalDialog deleteDialog = new NormalDialog.Builder()
                .setMode(0)
                .setMessage(getString(R.string.delete_video))
                .setPositiveText(getString(R.string.dialog_confirm))
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        node.downLoadState = -1;
                        nodeAdapter.notifyDataSetChanged();
                        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                            DownloadTask task = LiveStatusUtils.buildLiveTask(node);
                            downloader.removeTask(task);
                        }
                        showLoading();
                        downloadPresenter.removeDownLoad(node);
                    }
                })
                .build(KaoYan2020NodeActivity.this);

        if (deleteDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) deleteDialog);
        }else {
            deleteDialog.show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        IxleriaApp.toast(text);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 10013://加载课程树返回数据
                hideLoading();
                nodes = (List<GeneralNode>) msg.obj;
                // The selected id is set before updateData, so the restored node is highlighted on
                // the first bind.
                nodeAdapter.setSelectedId(lastNodeId);
                nodeAdapter.updateData(nodes);
                //默认打开第一节
                if (lastNodeId <= 0) {
                    findFirstLeafId(nodes);
                } else {
                    expandToCurrentNode(true);
                }
                break;
            case 10041:
                // For this message the tag has the form "a_b". For example, "2_1" gives
                // consumerType 2 and ltype 1; msg.arg is the live id and msg.extra is the node.
                LiveParam liveParam = (LiveParam) msg.obj;
                int liveId = (int) msg.arg;
                int consumerType = Integer.parseInt(msg.tag.toString().split("_")[0]);
                int ltype = Integer.parseInt(msg.tag.toString().split("_")[1]);
                GeneralNode node = (GeneralNode) msg.extra;
                StudyRecord_Live record = LiveStatusUtils.buildLiveRecord(node);
                // allow3g4g is the flag set by playNode, which is true only if the user confirmed
                // the non-Wi-Fi prompt, so that choice reaches the live player here.
                LiveStatusUtils.startLiveWithParam(this, record, liveParam, liveId, consumerType, ltype, allow3g4g);

                //直播学习日志记录
                LiveStatusUtils.recordLiveAccess(liveId, sharkModel.getOrderNo(), sharkModel.getProductId());

                break;
            default:
                break;
        }
    }

    protected void expandToCurrentNode(boolean autoScroll) {

        // An id of 0 means there is no current node, so nothing is expanded. Any exception, such
        // as a node missing from the tree, is swallowed and leaves the tree as it was.
        long id = currentNodeId();
        if (id != 0) {
            try {
                TreeNode target = TreeNodeUtils.findNodeById(nodeAdapter.getNodeTree(), id);
                ArrayList<TreeNode> treeNodePath = new ArrayList<>();
                TreeNodeUtils.collectPath(treeNodePath, target);

                if (treeNodePath != null) {
                    // The path is read from its last entry back to its first, and each entry is
                    // looked up by id among the visible rows. The rows are read again on every
                    // pass because expand inserts children and shifts positions.
                    for (int i = treeNodePath.size() - 1; i >= 0; i--) {
                        List<TreeNode> nodeTree = nodeAdapter.getNodeTree();
                        int nodeCount = nodeTree.size();
                        for (int j = 0; j < nodeCount; j++) {
                            TreeNode node = nodeTree.get(j);
                            if (node.getId() == treeNodePath.get(i).getId()) {
                                // A leaf is scrolled to only when autoScroll is true; otherwise
                                // the walk keeps expanding and ends without scrolling.
                                if (node.isLeaf() && autoScroll) {
                                    //如果是叶子节点就Scroll到该节点所在位置，结束
                                    scrollToItem(j);
                                    return;
                                } else {
                                    if (!node.isExpanded()) {
                                        this.nodeAdapter.expand(node, j);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * This brings the row to the top when possible. Example: with rows 10 to 20 visible and
     * position 14, movePosition is 4 and the list scrolls by the top offset of child 4, so row 14
     * ends up at the top.
     */
    private void scrollToItem(int position) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            //如果当前目录在屏幕上的可见顶部或其上方
            this.recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //如果当前目录在屏幕中,计算获取离顶部的距离，滚动到顶部。
            int movePosition = position - firstItem;
            int top = this.recyclerView.getChildAt(movePosition).getTop();
            this.recyclerView.scrollBy(0, top);
        } else {
            //如果当前目录在屏幕下方
            this.recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        openLeafNode(((GeneralNode) node.getData()));
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {

    }

    /**
     * 打开叶子节点
     */
    public void openLeafNode(GeneralNode node) {
        //配置了url的节点通过网页打开
        if ((node.getType() == CourseNodeTypeEnum.EXAM.value
                && node.getAttachments().isSupport()
                && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))
                || (node.getType() != CourseNodeTypeEnum.EXAM.value
                && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))) {
            openNode(node);
            // 当前选中节点
            nodeAdapter.setSelectedId(node.getNodeId());
            lastNodeId = node.getNodeId();
            nodeAdapter.notifyDataSetChanged();
        } else {
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                // A finished download always plays locally with the mobile data flag off, whatever
                // the network state.
                if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
                    startPlayback(node);
                } else {
                    if (!AppUtils.isNetworkConnected()) {
                        toast(getString(R.string.net_error));
                        return;
                    } else if (AppUtils.isWifiReady() || !AppPrefs.getIsLiantongFree()) {
                        // 如果设置了仅WiFi播放，并且当前不是WIFI网络
                        if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                            String msg = getString(R.string.no_wifi_play_hint);// 提示用户当前非WIFI网络，询问是否继续
                            NormalDialog playDialog = new NormalDialog.Builder()
                                    .setMessage(msg)
                                    .setPositiveText(getString(R.string.dialog_yes))
                                    .setNegativeText(getString(R.string.dialog_no))
                                    .setPositiveClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            startFullPlay(node, true);
                                        }
                                    })
                                    .setNegativeClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                        }
                                    })
                                    .build(KaoYan2020NodeActivity.this);

                            if (playDialog instanceof Dialog) {
                                VdsAgent.showDialog((Dialog) playDialog);
                            }else {
                                playDialog.show();
                            }
                        } else {
                            startPlayback(node);
                        }
                    } else {
                        // 免流量进行播放
                        startFullPlay(node, true);
                        // When playback is free of data charges it starts at once with mobile data
                        // allowed, and it returns before the node is marked as selected.
                        return;
                    }
                }
                // 当前选中节点
                nodeAdapter.setSelectedId(node.getNodeId());
                lastNodeId = node.getNodeId();
                nodeAdapter.notifyDataSetChanged();
            } else if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                // In state 5 the live node is opened as a local record, built from the node with
                // this course's learning subject and course ids and the task queried from
                // DownloadManager. Any other state depends on the live status.
                if (node.downLoadState == 5) {

                    DownloadTask task = LiveStatusUtils.buildLiveTask(node);
                    DownloadTask runtime = DownloadManager.getInstance(this).queryTask(task);

                    StudyRecord_Live record = LiveStatusUtils.buildLiveRecord(node);
                    record.learningSubjectId = ((GeneralCourse)course).getLearningSubjectId();
                    record.setLiveId(node.getAttachments().getId());
                    record.courseId = ((GeneralCourse)course).getCourseId();
                    LiveStatusUtils.openLiveRecord(this, record, runtime, node.getAttachments().getlType());
                    // 当前选中节点
                    nodeAdapter.setSelectedId(node.getNodeId());
                    lastNodeId = node.getNodeId();
                    nodeAdapter.notifyDataSetChanged();
                } else {
                    // Status 1 and 4 only show a message, 2 and 3 go through playNode, and any
                    // other value does nothing.
                    int liveStatus = LiveStatusUtils.getLiveStatus(node.getAttachments());
                    if (liveStatus == 1) {
                        toast(getString(R.string.live_toast_not_start));
                    } else if (liveStatus == 2 || liveStatus == 3) {
                        playNode(node);
                    } else if (liveStatus == 4) {
                        toast(getString(R.string.live_toast_end));
                    }
                }
            } else {
                // Any other leaf type shows a message that the mobile app does not support it and
                // it must be studied on the web.
                toast("移动端暂不支持,请到网页端学习");
            }

        }
    }

    private void startPlayback(GeneralNode node) {
        startFullPlay(node, false);
    }

    private void startFullPlay(GeneralNode node, boolean pIs_allow_3g4g) {
        Bundle bundle = new Bundle();
        // The playlist is put in the static BaseApplication.playLists rather than in the Intent,
        // so it must be set before the player starts.
        BaseApplication.playLists = buildPlayList(node);
        bundle.putLong("node_select_id", node.getNodeId());
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        // video_no_share is true when getShareKey returns a non-empty value, that is, when the
        // share status is 1.
        bundle.putBoolean("video_no_share", !org.apache.commons.lang.StringUtils.isEmpty(getShareKey()));
        bundle.putBoolean("is_allow_3g4g", pIs_allow_3g4g);
        Intent intent = new Intent(this, GeneralFullPlayActivity.class);
        intent.putExtras(bundle);
        if (this instanceof Context) {
            VdsAgent.startActivity((Context) this, intent);
        }else {
            startActivity(intent);
        }
    }

    /**
     * 构建播放列表，供播放器使用
     * 播放列表的生成规则是当前播放节点的父节点及同级节点作为播放的课程
     */
    public List<GeneralNode> buildPlayList(GeneralNode node) {
        // A node with no parent gives an empty list. Otherwise the first entry is a header built
        // from the parent's name and id, followed by one entry per sibling (the node itself
        // included) made with copyObject and given that parent id.
        List<GeneralNode> targetList = new ArrayList<>();
        if (node.getParent() != null) {

            // 获取父节点及同级节点
            GeneralNode currentNode = new GeneralNode();
            currentNode.setName(node.getParent().getName());
            currentNode.setNodeId(node.getParentId());
            targetList.add(currentNode);

            for (GeneralNode siblingNode : node.getParent().getChildren()) {
                GeneralNode copied = siblingNode.copyObject();
                copied.setParentId(currentNode.getNodeId());
                copied.getParent().setChildren(null);
                targetList.add(copied);
            }

            targetList = targetList.size() == 0 ? targetList : targetList;
        }
        return targetList;
    }

    /**
     * 打开节点
     *
     * @param node
     */
    protected void openNode(GeneralNode node) {
        // The recommended flag is passed as 1 or 0. The page is opened and logged, and then the
        // node becomes the highlighted current node.
        String url = NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, node.getType(), node.getCourseId(), node.getIsRecommend() ? 1 : 0, node.getNodeId());
        openWebPage(url, node.getType());
        recordLearning(node);
        lastNodeId = node.getNodeId();
        nodeAdapter.setSelectedId(lastNodeId);
        nodeAdapter.notifyDataSetChanged();
    }

    protected void playNode(final GeneralNode node) {

        // The flag is cleared on every call, so a previous non-Wi-Fi confirmation never carries
        // over to another node.
        allow3g4g = false;
        // The node is highlighted before any network check, so it stays selected even when
        // playback is then refused.
        nodeAdapter.setSelectedId(node.getNodeId());
        lastNodeId = node.getNodeId();
        nodeAdapter.notifyDataSetChanged();

        if (node.downLoadState == 5) {
            DownloadTask task = LiveStatusUtils.buildLiveTask(node);
            DownloadTask runtime = DownloadManager.getInstance(this).queryTask(task);

            StudyRecord_Live record = LiveStatusUtils.buildLiveRecord(node);
            record.learningSubjectId = ((GeneralCourse)course).getLearningSubjectId();
            record.setLiveId(node.getAttachments().getId());
            record.courseId = ((GeneralCourse)course).getCourseId();
            LiveStatusUtils.openLiveRecord(this, record, runtime, node.getAttachments().getlType());
            //学习日志记录
            recordLearning(node);
        } else {

            // Network handling is the same as for video in openLeafNode, except that the confirmed
            // path sets allow3g4g instead of passing it directly.
            if (!AppUtils.isNetworkConnected()) {
                toast(getString(R.string.net_error));
            } else if (AppUtils.isWifiReady() || !AppPrefs.getIsLiantongFree()) {

                // 如果设置了仅WiFi播放，并且当前不是WIFI网络
                if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                    String msg = getString(R.string.no_wifi_play_hint);// 提示用户当前非WIFI网络，询问是否继续
                    NormalDialog playDialog = new NormalDialog.Builder()
                            .setMessage(msg)
                            .setPositiveText(getString(R.string.dialog_yes))
                            .setNegativeText(getString(R.string.dialog_no))
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    allow3g4g = true;
                                    startLivePlay(node);
                                }
                            })
                            .setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            })
                            .build(KaoYan2020NodeActivity.this);

                    if (playDialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) playDialog);
                    }else {
                        playDialog.show();
                    }
                } else {
                    startLivePlay(node);
                }
            } else {
                // 免流量进行播放
                startLivePlay(node);
            }
        }
    }

    /**
     * Shared between playNode's dialog and the 10041 reply in handleMessage, which passes it on
     * when the live room is started.
     */
    private boolean allow3g4g = false;

    private void startLivePlay(GeneralNode node){
        int status = LiveStatusUtils.getLiveStatus(node.getAttachments());
        // Live status 2 requests the parameters with message id 1011, and any other status (for
        // example 3) uses 1012. The parameters come back to handleMessage, where the 10041 case
        // starts the room.
        int msgId = status == 2 ? 1011 : 1012;
        courseManager.getLivePlayParam(node.getAttachments().getConsumerType(), node.getAttachments().getId(), msgId, node.getAttachments().getlType(), node, sharkModel, ((GeneralCourse) course).getLearningSubjectId());
        //学习日志记录
        recordLearning(node);
    }

    /**
     * 打开图文等内容页面
     *
     * @param url
     */
    protected void openWebPage(String url, int type) {
        String title = "";
        Bundle bundle = new Bundle();
        // Exam pages get a fixed title and both toolbar flags, coach service pages get only a
        // title, and word-wrap and HTML pages get the flags with an empty title. Any other type
        // gets neither.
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
        getCommonPperation().startActivityWithBundle(WebViewActivity.class, bundle);
    }

    /**
     * 记录学习日志
     *
     * @param node
     */
    protected void recordLearning(GeneralNode node) {
        // Every opened node is saved as the last learning position locally, and initFromIntent
        // reads this record back on the next launch.
        new LastLearning(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), ((GeneralCourse)course).getLearningSubjectId(), node.getNodeId()).insert();

        if (AppUtils.isNetworkConnected()) {
            // Only when a network is connected, and only for HTML pages, spoken corrections and
            // coach service, is a study record inserted with the fixed value "100".
            if (node.getType() == CourseNodeTypeEnum.HTML_PAGE.value
                    || node.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                    || node.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {//html，口语点评，辅导服务
                StudyRecordDataSource studyRecordDataSource = new StudyRecordDataSource();
                StudyRecord studyRecord = new StudyRecord(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), 0, node.getNodeId(), "100");
                studyRecordDataSource.insert(studyRecord);
            }
        }
    }

    public void openDownloadManager() {
        if (course != null) {
            // Only the five identifying fields are copied into a new course object, so the node
            // tree is not put into the bundle.
            GeneralCourse newCourse = new GeneralCourse();
            newCourse.setUserId(((GeneralCourse) course).getUserId());
            newCourse.setId(((GeneralCourse) course).getId());
            newCourse.setCourseId(((GeneralCourse) course).getCourseId());
            newCourse.setUserProductId(((GeneralCourse) course).getUserProductId());
            newCourse.setLearningSubjectId(((GeneralCourse) course).getLearningSubjectId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("current_select_course", newCourse);
            bundle.putBoolean("isXuanXiuKe", false);
            getCommonPperation().startActivityWithBundle(GeneralCoursNodeDownLoadActivity.class, bundle);
        }

    }

    public long currentNodeId() {
        // Example: after an elective switch sets selectedNodeId to 42, this returns 42 even if
        // lastNodeId later changes, because optionChanged is never reset in this class.
        return optionChanged ? selectedNodeId : lastNodeId;
    }

    private boolean optionChanged = false;

    @Override
    public void onWaiting(IxleriaDownLoadInfo pInfo) {
        updateDownloadState(pInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo pInfo) {
        updateDownloadState(pInfo);
    }

    /**
     * Progress and speed updates are ignored, and only state changes redraw the list.
     */
    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo pInfo) {

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo pInfo, String speed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo pInfo) {
        updateDownloadState(pInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo pInfo) {
        updateDownloadState(pInfo);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo pInfo, IxleriaDownloadException e) {
        updateDownloadState(pInfo);
    }

    private void updateDownloadState(IxleriaDownLoadInfo pInfo) {
        if (nodes == null || nodeAdapter == null) {
            return;
        }

        // Only top-level nodes are scanned. The first node whose node id equals the task id and
        // whose user product id equals the info's total size takes the info's priority as its
        // download state.
        for (GeneralNode node : (List<GeneralNode>) nodes) {
            if (pInfo.getTaskId() == node.getNodeId() && node.getUserProductId() == pInfo.getTotalSize()) {
                node.downLoadState = pInfo.getPriority();
                nodeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate so the download manager stops calling back
        // into this activity after it is destroyed.
        DownLoadManager.getInstance((Context) this).removeListener(this);
    }

    /**
     * 分享状态为1时返回保存的分享信息，否则返回空串
     */
    private String getShareKey() {
        // A null sharkModel also gives the empty string.
        return sharkModel != null && AppPrefs.getShareStatus(sharkModel.getOrderNo(), sharkModel.getProductId()) == 1 ? AppPrefs.getShareTimes(sharkModel.getOrderNo(), sharkModel.getProductId()) : "";
    }
}
