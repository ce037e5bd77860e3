/*
 * Shows one module's course tree as an expandable list and sends taps on its nodes to web pages,
 * the video player, live playback, download toggles, option switches or delete dialogs. onCreate
 * reads the intent extras first, then builds the views, then creates the four presenters, because
 * each later step reads the course module read from the intent. Presenter results come back
 * through handleMessage: code 10002 delivers the module list, applyCourseResponse picks this
 * module's nodes, and code 10013 delivers the node list the adapter shows. The selected node id
 * lives in courseId, or in selectedOptionNodeId while useSelectedOptionNode is set, and
 * expandToSelectedNode opens the tree down to that id.
 */
package com.ixleria.android.chuguo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseNodeActivity;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.ChuGuoCoursePresenter;
import com.ixleria.android.chuguo.ChuGuoCoursePresenter2;
import com.ixleria.android.chuguo.ChuGuoDownloadManager;
import com.ixleria.android.chuguo.ChuGuoDownloadPresenter;
import com.ixleria.android.chuguo.ChuGuoDownloadPresenterImpl;
import com.ixleria.android.chuguo.ChuGuoPresenter;
import com.ixleria.android.chuguo.batchdownload.node.ChuGuoNodeDownLoadActivity;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.play.ChuGuoFullPlayActivity;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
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
import com.ixleria.downLoad.DownLoadTaskState;
import com.renlania.BaseClass.PlayerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's button listener, the tree's leaf click listener and the presenters'
 * BaseView, so every callback arrives on this activity.
 */
public class ChuGuoCourseNodeActivity1 extends BaseNodeActivity implements CourseNodeAdapter.CourseNodeListener,BaseView,TreeAdapter.OnLeafNodeClickListener {

    private SharkModel sharkModel;
    /**
     * Read from the intent and passed to NodeUrlUtils together with a node type, both to test
     * whether a type opens as a web page and to build that page's URL.
     */
    private Map<String, String> leafNodeUrlDefs;
    private ChuGuoDownloadPresenter modulePresenter;

    private long lastLiveTime;
    /**
     * While true, getCurrentNodeId returns selectedOptionNodeId instead of courseId; the 10013
     * branch of handleMessage clears it after expanding, so one option choice steers only the next
     * expansion.
     */
    private boolean useSelectedOptionNode = false;
    private long selectedOptionNodeId;
    /**
     * Set by message code 3 and cleared when a later 10002 message shows the recommend dialog
     * built from recommendMessageHead and recommendId.
     */
    private boolean pendingRecommendDialog = false;
    private String recommendMessageHead = "";
    private String recommendId = "";
    /**
     * Stays null until the first valid 10002 message; loadCourseStates and getCourseIdsString do
     * nothing until it is set.
     */
    private ChuGuoCourseResponse courseResponse;

    private DownLoadPresenter<ChuGuoNode> downloadPresenter;
    private ChuGuoCoursePresenter coursePresenter;//课程信息

    @Override
    public void onNodeClick(Object object) {
        // Listener taps reach this Object overload, which opens the node's web content directly
        // and skips the type routing in onNodeClick(ChuGuoNode).
        final ChuGuoNode node = (ChuGuoNode) object;
        openNodeContent(node);
    }

    @Override
    protected void onNodeAction(Object object) {
        final ChuGuoNode node = (ChuGuoNode) object;
        openLivePlayback(node);
    }

    @Override
    public void onBtnDongTaiClick(Object object) {
        final ChuGuoNode node = (ChuGuoNode) object;
        showRemark(node);
    }

    @Override
    public void onBtnDownLoadClick(Object object) {
        final ChuGuoNode node = (ChuGuoNode) object;
        downloadNode(node);
    }

    @Override
    public void onBtnDownLoadClick(Object object, boolean isClick) {
        final ChuGuoNode node = (ChuGuoNode) object;

        // isClick is passed on as isConditionPermit, so true skips the wifi-only rule in
        // startDownloadIfAllowed.
        startDownloadIfAllowed(node,isClick);

    }

    @Override
    public void onBtnOptionClick(Object object) {
        final ChuGuoNode node = (ChuGuoNode) object;
        showOptionMenu(node);
    }

    @Override
    public void onDeleteClick(Object object) {
        final ChuGuoNode node = (ChuGuoNode) object;
        requestDelete(node);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order matters: initViews reads the course name and initPresenters reads its
        // userProductId, and both come from the intent extras.
        readIntentExtras();
        initViews();
        initPresenters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the global player flag each time the activity returns to the front.
        PlayerConfig.isPlayerShowing = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-queries recommendations and refreshes the node state labels, so tags changed while
        // the player was open show current values.
        loadCourseStates();
        //刷新进入播放后各节点标签显示状态
        if(courseManager!=null){
            courseManager.refushCourseState(course,nodes);
        }
    }

    private void readIntentExtras() {
        // Assumes the intent carries extras; "currentModule" must hold a ChuGuoModule, because
        // later code casts course to it. "lastNodeId" is stored in courseId, and the rest of the
        // class uses that field as the selected node id.
        sharkModel = (SharkModel) this.getIntent().getExtras().getSerializable("sharkModel");
        courseId = this.getIntent().getExtras().getLong("lastNodeId");
        course = (ChuGuoModule)this.getIntent().getExtras().getSerializable("currentModule");
        leafNodeUrlDefs = (Map<String, String>) this.getIntent().getExtras().getSerializable("leafNodeUrlDefs");
    }

    private void initPresenters() {
        // The loading indicator is hidden only in the 10002 branch of handleMessage.
        showLoading();
        coursePresenter = new ChuGuoCoursePresenter2();
        coursePresenter.attachView(this);
        coursePresenter.loadCourse(AppPrefs.getUserId(),((ChuGuoModule)course).getUserProductId());

        courseManager = new ChuGuoPresenter();
        courseManager.attachView(this);

        downloadPresenter = new ChuGuoDownloadManager();
        downloadPresenter.attachView(this);

        modulePresenter = new ChuGuoDownloadPresenterImpl();
        modulePresenter.attachView(this);
    }

    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);

        getCommonPperation().setTitle(((ChuGuoModule)course).getName());

        recyclerView = (RecyclerView) this.findViewById(R.id.recycle_course);

        // The adapter shares the nodes list and also provides divider visibility to TreeDivider.
        nodeAdapter = new com.ixleria.android.chuguo.adapter.ChuGuoNodeAdapter(getContext(), nodes);
        nodeAdapter.setListener(this);
        nodeAdapter.setOnLeafNodeClickListener(this);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(this));
        recyclerView.setAdapter(nodeAdapter);

        RecyclerView.ItemDecoration customTreeDivider = new TreeDivider.DividerBuilder(this).colorResId(R.color.gray3).margin(0)
                .visibilityProvider(nodeAdapter).build();
        recyclerView.addItemDecoration(customTreeDivider);

        // Turns item animations off, so expand and refresh redraw rows in place.
        recyclerView.setItemAnimator(null);
    }

    private void selectFirstLeafNode() {
        // Picks the first top-level node whose type is not JIEDIAN, using list order. If none
        // exists, courseId stays 0 and expandToSelectedNode does nothing.
        for (ChuGuoNode node : (List<ChuGuoNode>) nodes) {
            if (node.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                this.nodeAdapter.setSelectedId(node.getNodeId());
                this.courseId = node.getNodeId();
                this.nodeAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Passes false so the list expands to the node without scrolling.
        this.expandToSelectedNode(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        MenuItem downloadMI = menu.findItem(R.id.action_download_edit);
        downloadMI.setIcon(R.drawable.icon_piliangxiazai_toumingdi_baise);
        // Clears the title so the action shows only as an icon.
        downloadMI.setTitle("");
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

    public void openDownloadManager() {
        if (course != null) {
            Bundle bundle = new Bundle();
            // Builds a new module that carries only the user id, userProductId and courseId,
            // instead of passing the loaded module with its nodes.
            ChuGuoModule module = new ChuGuoModule();
            module.setUserId(AppPrefs.getUserId());
            module.setUserProductId(((ChuGuoModule)course).getUserProductId());
            module.setCourseId(((ChuGuoModule)course).getCourseId());

            bundle.putSerializable("current_select_course", module);

            this.getCommonPperation().openActivity(ChuGuoNodeDownLoadActivity.class, bundle);
        }
    }

    private void loadCourseStates() {
        if (courseResponse != null&&courseResponse.getObj() != null&&courseResponse.getObj().getModules() != null) {
            // Does nothing until a 10002 response has been stored, so calling it from onRestart
            // before the first load is harmless.
            modulePresenter.queryRecommend(getCourseIdsString());
        }
    }

    private String getCourseIdsString() {
        // Joins the course ids of all loaded modules with commas and drops the trailing comma; ids
        // 12 and 34 give "12,34," trimmed to "12,34". It stays empty when there are no modules or
        // no response.
        String courseIdsString = "";
        if (courseResponse != null&&courseResponse.getObj() != null&&courseResponse.getObj().getModules() != null) {
            StringBuilder builder = new StringBuilder();
            for (ChuGuoModule courseState : courseResponse.getObj().getModules()) {
                builder.append(courseState.getCourseId() + ",");
            }
            String resultString = builder.toString();
            if (resultString.length() > 0) {
                courseIdsString = resultString.substring(0, resultString.length() - 1);
            }
        }
        return courseIdsString;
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
        return R.layout.activity_chu_guo_node_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        BaseApplication.toast(text);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        switch (eventMessage.what) {
            case 10013:
                // Replaces the shared node list, re-applies the selection, and either picks the
                // first leaf when no id is known (0) or expands to the known id with scrolling.
                this.nodes = (List<ChuGuoNode>) eventMessage.obj;
                nodeAdapter.setSelectedId(courseId);
                this.nodeAdapter.updateData(nodes);
                if (courseId == 0) {
                    selectFirstLeafNode();
                } else {
                    this.expandToSelectedNode(true);
                }
                // Cleared after the expansion so later loads fall back to courseId.
                useSelectedOptionNode = false;
                break;
            case 10002://首次课程节点数据加载+获取用户模块信息
                hideLoading();
                ChuGuoCourseResponse res = (ChuGuoCourseResponse) eventMessage.obj;
                // An incomplete response leaves the loading indicator hidden but keeps the old
                // data and the pending dialog flag unchanged.
                if(res == null || res.getObj() == null||res.getObj().getModules() == null){
                    return;
                }
                //刷新当前页数据
                courseResponse = res;
                applyCourseResponse(res);
                // The recommend dialog waits for fresh course data. It appears only when message 3
                // set the flag earlier, and pressing the positive button reports recommendId back
                // through updateRecommend.
                if (pendingRecommendDialog) {
                    pendingRecommendDialog = false;
                    NormalDialog dialog = new NormalDialog.Builder().setMode(2).setMessage(getString(R.string.push_recommend_head) + "\n" + recommendMessageHead).setPositiveText(getString(R.string.video_know)).setMessageGravity(Gravity.LEFT).setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modulePresenter.updateRecommend(recommendId);
                        }
                    }).build(this);
                    dialog.show();
                }
                break;
            case 3://刷新课程列表
                // Message 3 carries the message text in obj and the recommend id in extra; it
                // stores both and then asks for the module's data again through requestDownload.
                recommendMessageHead = (String) eventMessage.obj;
                recommendId = (String) eventMessage.extra;
                pendingRecommendDialog = true;

                modulePresenter.requestDownload(AppPrefs.getUserId(), ((ChuGuoModule)course).getUserProductId()
                        , ((ChuGuoModule)course).productId, ((ChuGuoModule)course).orderNo, true);
                break;
        }
    }

    public void applyCourseResponse(ChuGuoCourseResponse res) {
        // Replaces course with the response module whose courseId matches. If several match, the
        // last one wins; if none match, the intent module stays. The loop copies order number,
        // product id and userProductId from sharkModel because later code reads them from course:
        // message 3, buildDownloadTask and openDownloadManager.
        for (ChuGuoModule state :res.getObj().getModules()) {
            if (((ChuGuoModule) course).getCourseId()==(state.getCourseId())) {
                course = state;
                ((ChuGuoModule) course).orderNo = sharkModel.getOrderNo();
                ((ChuGuoModule) course).productId = sharkModel.getProductId();
                ((ChuGuoModule) course).setUserProductId(sharkModel.getUserProductId());
            }
        }
        // Takes the nodes from whichever module course now refers to and passes them to
        // courseManager to build the display list.
        nodes = ((ChuGuoModule) course).getNodes();
        courseManager.getNodeList(course,nodes,true,false);
    }

    protected void expandToSelectedNode(boolean scrollToView) {
        // Does nothing for id 0. Otherwise it finds the tree node, collects its path with
        // TreeNodeUtils.collectPath, and walks the path from its last entry to its first.
        long selectedChildId = this.getCurrentNodeId();
        if (selectedChildId != 0) {
            try {
                TreeNode selectedNode = TreeNodeUtils.findNodeById(nodeAdapter.getNodeTree(),
                        selectedChildId);
                ArrayList<TreeNode> parentNodes = new ArrayList<TreeNode>();
                TreeNodeUtils.collectPath(parentNodes, selectedNode);
                if (parentNodes != null) {
                    for (int i = parentNodes.size() - 1; i >= 0; i--) {
                        // Reads the flat tree list again on every pass, because expand inserts
                        // children and shifts the positions found in earlier passes.
                        List<TreeNode> treeNodes = nodeAdapter.getNodeTree();
                        for (int pos = 0, N = treeNodes.size(); pos < N; pos++) {
                            TreeNode node = treeNodes.get(pos);
                            if (node.getId() == parentNodes.get(i).getId()) {
                                // When scrolling is requested, reaching a leaf on the path scrolls
                                // to its flat position and stops the walk; otherwise collapsed
                                // nodes on the path are expanded.
                                if (node.isLeaf() && scrollToView) {
                                    scrollToPosition(pos);
                                    return;
                                }
                                if (!node.isExpanded()) {
                                    nodeAdapter.expand(node, pos);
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

    private void scrollToPosition(int index) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Items at or above the first visible row, or below the last one, are brought into view
        // with scrollToPosition. A visible item is scrolled to the top by its child's offset: with
        // rows 5 to 12 visible, index 8 uses child 3's top as the scroll distance.
        if (index <= firstItem) {
            recyclerView.scrollToPosition(index);
        } else if (index <= lastItem) {
            int top = recyclerView.getChildAt(index - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    public long getCurrentNodeId() {
        // After an option switch, the switched node's new id takes over from courseId until the
        // next 10013 message.
        return this.useSelectedOptionNode ? this.selectedOptionNodeId : this.courseId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches every presenter so callbacks that arrive late do not reach a destroyed view.
        if (modulePresenter != null) {
            modulePresenter.detachView();
            modulePresenter = null;
        }
        if (coursePresenter != null) {
            coursePresenter.detachView();
        }
        if (courseManager != null) {
            courseManager.detachView();
        }
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int positon) {
        ChuGuoNode liveNode = (ChuGuoNode) node.getData();
        // The static type ChuGuoNode makes this call the type-routing overload, not the Object
        // overload used by adapter buttons.
        this.onNodeClick(liveNode);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int positon) {
    }

    public void downloadNode(final ChuGuoNode node) {
        // Passes false so the wifi-only preference is checked.
        startDownloadIfAllowed(node,false);
    }

    /**
     * 下载处理
     */
    public void startDownloadIfAllowed(final ChuGuoNode node,boolean isConditionPermit) {
        // Nothing happens for a null node or when checkDownloadEnvironment fails, and that check
        // shows its own message.
        if (node != null && checkDownloadEnvironment()) {
            if (!isConditionPermit) {
                // With wifi-only downloading on and no wifi, the download still starts when the
                // Liantong free-traffic flag is set; otherwise a prompt explains the restriction.
                // Either way the method returns here.
                if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                    if (AppPrefs.getIsLiantongFree()) {
                        IxleriaApp.toast("当前免流量，请放心下载");
                        toggleDownload(node);

                    } else {
                        DialogManger.showPromptDialog(this, BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download), BaseApplication.getBaseApplication().getString(R.string.dialog_know));

                    }
                    return;
                } else {
                    toggleDownload(node);
                }
            } else {
                toggleDownload(node);
            }
        }
    }

    public void toggleDownload(final ChuGuoNode node) {
        // Live nodes use the live download helpers and numeric states. States 2 or 4 resume and
        // enqueue the task and become 3; states 3 or 1 pause it and become 2; any other state
        // changes nothing but the refresh. Without attachments nothing happens.
        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {//直播在线课程下载处理
            if (node.getAttachments() != null) {
                DownloadTask liveDownloadTask = buildDownloadTask(node);
                if (node.downLoadState == 2
                        || node.downLoadState == 4)
                {
                    LiveStatusUtils.resumeDownload(liveDownloadTask);

                    DownloadQueue.getInstance().enqueue(liveDownloadTask);

                    node.downLoadState = 3;
                } else if (node.downLoadState == 3
                        || node.downLoadState == 1)
                {
                    LiveStatusUtils.pauseDownload(liveDownloadTask);

                    node.downLoadState = 2;
                }
                this.nodeAdapter.refresh();
            }
        } else//其他课程类型下载处理
        {
            // Other node types use DownLoadTaskState codes. -1, PAUSED or ERROR start the download
            // and show WAIT; WAIT or STARTED pause it and show PAUSED; COMPLETE and other states
            // are left unchanged. The new state is written to the node at once, ahead of any
            // presenter result.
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
     * 显示课程选项菜单
     */
    public void showOptionMenu(final ChuGuoNode node) {
        // Nodes without an option group open no menu. Option names are added in getOptions order,
        // so a menu position is also the index into getOptions.
        final OptionGroupModel<ChuGuoNode> optionGroup = node.getOptionGroup();
        if (optionGroup != null) {
            List<String> options = new ArrayList<String>();
            for (OptionGroupModel.OptionsBean bean : optionGroup.getOptions()) {
                options.add(bean.getOptionName());
            }

            SelectMenuPop menu = new SelectMenuPop(this, mToolbar, options);
            menu.setItemClickListener(new SelectMenuPop.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View view, int position) {
                    long oldOptionId = 0;
                    ChuGuoNode optionNode = null;
                    // Searches only the top-level list for the first node in the same option group
                    // and stops there. That node takes the chosen option's id and a copy of its
                    // children, and only that option stays selected. Picking the option already
                    // shown leaves optionNode null, and nothing else happens.
                    for (ChuGuoNode subNode : (List<ChuGuoNode>) nodes) {
                        if (subNode.getOptionGroup() != null) {
                            if (subNode.getOptionGroup().getGroupName().equals(optionGroup.getGroupName())) {
                                oldOptionId = subNode.getNodeId();
                                if (subNode.getNodeId() != optionGroup.getOptions().get(position).getOptionNodeId()) {
                                    optionGroup.getOptions().get(position).setSelected(true);
                                    for (int i = 0; i < optionGroup.getOptions().size(); i++) {
                                        if (i != position) {
                                            optionGroup.getOptions().get(i).setSelected(false);
                                        }
                                    }

                                    subNode.setNodeId(optionGroup.getOptions().get(position).getOptionNodeId());
                                    List<ChuGuoNode> newNodeList = new ArrayList<>();
                                    newNodeList.addAll(optionGroup.getOptions().get(position).getChildren());
                                    subNode.setChildren(newNodeList);
                                    optionNode = subNode;
                                }
                                break;
                            }
                        }
                    }

                    if (optionNode != null) {
                        // Puts the rewritten node into the module's own node tree. Then the list
                        // is rebuilt with the new id selected, and the change, with old and new
                        // option ids, is sent to courseManager both remotely and for local
                        // storage.
                        nodes = ((ChuGuoModule)course).getNodes();
                        replaceOptionNode(optionNode, nodes);
                        useSelectedOptionNode = true;
                        selectedOptionNodeId = optionNode.getNodeId();
                        refreshNodeList();
                        courseManager.courseOptions(((ChuGuoModule)course).getCourseId(), oldOptionId, optionGroup.getOptions().get(position).getOptionNodeId());
                        courseManager.replaceChuGuoLocalOption(((ChuGuoModule)course).getUserId(),((ChuGuoModule)course).getUserProductId(),((ChuGuoModule)course).getModuleId(),optionNode, oldOptionId);
                    }
                }
            });
            menu.show();
        }
    }

    private void replaceOptionNode(ChuGuoNode newNode, List<ChuGuoNode> nodeList) {
        // Depth-first search: the first node in a list with the same group name is replaced in
        // place. Children are searched only below nodes that have an option group with a different
        // name, so the search never enters nodes without an option group.
        for (int i = 0; i < nodeList.size(); i++) {
            ChuGuoNode node = nodeList.get(i);
            if (node.getOptionGroup() != null) {
                if (node.getOptionGroup().getGroupName().equals(newNode.getOptionGroup().getGroupName())) {
                    nodeList.set(i, newNode);
                    break;
                } else {
                    if (node.getChildren() != null) {
                        replaceOptionNode(newNode, node.getChildren());
                    }
                }
            }
        }
    }

    /**
     * 下载环境检查
     */
    protected boolean checkDownloadEnvironment() {
        // Checks run in order (network, free space, writable download root); the first failure
        // shows its message and returns false.
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!StorageUtils.hasFreeSpace()) {
            this.getCommonPperation().showMessage(getString(R.string.no_cache_space));
        } else if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 展示课程备注
     */
    public void showRemark(ChuGuoNode node) {
        DialogManger.showPromptDialog(this,node.getRemark(),getString(R.string.dialog_know));
    }

    public void requestDelete(ChuGuoNode node) {
        showDeleteDialog(node);
    }

    protected void showDeleteDialog(final ChuGuoNode node) {
        NormalDialog dialog = new NormalDialog.Builder().setMode(0).setMessage(getString(R.string.delete_video)).setPositiveText(getString(R.string.dialog_confirm)).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the node as not downloaded before removal, so its row switches back right
                // away while the loading indicator runs.
                node.downLoadState = -1;
                nodeAdapter.notifyDataSetChanged();
                showLoading();
                downloadPresenter.removeDownLoad(node);
            }
        }).build(this);
        dialog.show();
    }

    private void refreshNodeList() {
        // The false flags differ from the initial load in applyCourseResponse, which passes true
        // first.
        courseManager.getNodeList(course,nodes,false,false);
    }

    /**
     * 点击课程节点
     */
    public void onNodeClick(final ChuGuoNode node) {
        // Nodes that have a URL definition for their type open as web pages. EXAM nodes also need
        // a supported attachment, and an EXAM node that fails this check falls through to the type
        // branches below.
        if ((node.getType() == CourseNodeTypeEnum.EXAM.value && node.getAttachments().isSupport()
                && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, node.getType()))
                || ((node.getType() != CourseNodeTypeEnum.EXAM.value) && NodeUrlUtils
                .hasNodeUrl(leafNodeUrlDefs, node.getType()))) {
            openNodeContent(node);

            this.nodeAdapter.setSelectedId(node.getNodeId());
            this.courseId = node.getNodeId();
            this.nodeAdapter.notifyDataSetChanged();
        }

        /**录播*/
         else if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
            // A completed download plays without any network check and with 3G/4G not allowed.
            if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
                playVideo(node);
            } else {
                if (AppUtils.isNetworkConnected()) {
                    // Off wifi with free traffic, the player opens with 3G/4G allowed, and the
                    // early return skips the selection update below.
                    if (!AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
                        openPlayer(node, true);
                        return;
                    } else if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
                        String playHint = getString(R.string.no_wifi_play_hint);
                        // Wifi-only playback off wifi asks first; only "yes" opens the player. The
                        // selection below still moves to this node even if the user declines.
                        NormalDialog dialog = new NormalDialog.Builder().setMessage(playHint).setPositiveText(getString(R.string.dialog_yes)).setNegativeText(getString(R.string.dialog_no)).setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPlayer(node, true);
                            }
                        }).setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).build(this);
                        dialog.show();
                    } else {
                        playVideo(node);
                    }
                } else {
                    toast(getString(R.string.net_error));
                    return;
                }
            }
            this.nodeAdapter.setSelectedId(node.getNodeId());
            this.courseId = node.getNodeId();
            this.nodeAdapter.notifyDataSetChanged();
        } else if(node.getType()==CourseNodeTypeEnum.LIVE.value){

        }else {
            // Live nodes do nothing on this path; live playback goes through onNodeAction.
            toast("移动端暂不支持,请到网页端学习");
        }
    }

    /** 点击目录直接打开播放界面 */
    private void playVideo(ChuGuoNode node) {
        openPlayer(node, false);
    }

    private void openPlayer(ChuGuoNode node, boolean is3G) {

        Bundle bundle = new Bundle();
        // The player reads its play list from the static BaseApplication.playLists, so this
        // assignment must happen before the activity starts.
        BaseApplication.playLists = getSiblingNodes(node);
        bundle.putLong("node_select_id", node.getNodeId());
        bundle.putSerializable("leafNodeUrlDefs", (Serializable) leafNodeUrlDefs);
        bundle.putBoolean("is_allow_3g4g", is3G);
        // Sharing is turned off whenever getProductKey returns a non-empty value.
        bundle.putBoolean("video_no_share", !org.apache.commons.lang.StringUtils.isEmpty(this.getProductKey()));

        Intent intent = new Intent(this, ChuGuoFullPlayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openNodeContent(ChuGuoNode node) {
        // The recommend flag is passed as 1 or 0 when the URL is built.
        openWebPage(NodeUrlUtils.buildNodeUrl(leafNodeUrlDefs, node.getType(), node.getCourseId(), node.isRecommend() ? 1 : 0, node.getNodeId()),node.getType());

        recordLearning(node);

        this.nodeAdapter.setSelectedId(node.getNodeId());
        this.nodeAdapter.notifyDataSetChanged();
    }

    protected void openLivePlayback(ChuGuoNode liveNode) {
        // Live nodes whose downLoadState is 5 start no playback.
        if (liveNode.downLoadState != 5) {
            courseManager.getLivePlayParam(liveNode.getAttachments().getConsumerType(),liveNode.getAttachments().getId(),1011,liveNode.getAttachments().getlType(), liveNode,sharkModel,lastLiveTime);
        }
    }

    /**
     * 打开章节测试,作业,问答等页面
     */
    protected void openWebPage(String url, int type) {
        String title = "";
        Bundle bundle = new Bundle();
        // EXAM gets the title 测试 and both toolbar flags. COACH_SERVICE gets only its title.
        // WORD_WRAP and HTML_PAGE get both flags with an empty title. Other types send just the
        // URL.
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

        this.getCommonPperation().openActivity(WebViewActivity.class, bundle);
    }

    /**
     * 记录上次学习记录
     */
    protected void recordLearning(ChuGuoNode node) {
        // Every opened node is stored as the last learning position and marked as ChuGuo. An extra
        // study record with the value "100" is inserted only when online and the type is
        // HTML_PAGE, SPOKEN_CORRECT or COACH_SERVICE.
        LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), 0L, node.getNodeId());
        lastLearning.setIsChuGuo(true);
        lastLearning.insert();
        if (AppUtils.isNetworkConnected()) {
            if (node.getType() == CourseNodeTypeEnum.HTML_PAGE.value || node.getType() == CourseNodeTypeEnum.SPOKEN_CORRECT.value
                    || node.getType() == CourseNodeTypeEnum.COACH_SERVICE.value) {
                StudyRecordDataSource studyRecordDataSource = new StudyRecordDataSource();
                StudyRecord studyRecord = new StudyRecord(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), 0, node.getNodeId(), "100");
                studyRecordDataSource.insert(studyRecord);
            }
        }
    }

    /**
     * 创建下载任务
     */
    private DownloadTask buildDownloadTask(ChuGuoNode node) {
        // Uses the attachment id, the consumer type as text, course's userProductId and the node
        // name; the remaining arguments are fixed literals.
        DownloadTask liveDownloadTask = new DownloadTask(node.getAttachments().getId(), String.valueOf(node.getAttachments().getConsumerType()),
                0, ((ChuGuoModule)course).getUserProductId(), 0, 0,
                1014, node.getName());

        return liveDownloadTask;
    }

    /**
     * 播放器——课程目录列表构建
     */
    public List<ChuGuoNode> getSiblingNodes(ChuGuoNode node) {

        List<ChuGuoNode> resultNode = new ArrayList<ChuGuoNode>();

        // A node without a parent yields an empty list. Otherwise the list starts with a header
        // node named after the parent and typed 1, followed by copies of every sibling, including
        // the node itself, each moved under that header so the player's list does not change the
        // shown tree.
        if (node.getParent() != null) {
            ChuGuoNode mCatalogues = new ChuGuoNode();
            mCatalogues.setName(node.getParent().getName());
            mCatalogues.setNodeId(node.getParentId());
            mCatalogues.setNodeType(1L);
            resultNode.add(mCatalogues);

            for (ChuGuoNode nodes : node.getParent().getChildren()) {
                ChuGuoNode subNode = nodes.copyObject();
                subNode.setParent(mCatalogues);
                subNode.setParentId(mCatalogues.getNodeId());

                resultNode.add(subNode);
            }

            resultNode = resultNode.size() == 0 ? resultNode : resultNode;
        }

        return resultNode;
    }

    private String getProductKey() {
        String hasTime = "";
        if (sharkModel != null) {
            // Returns the stored share times only when the share status for this order and product
            // equals 1; otherwise it returns an empty string.
            int status = AppPrefs.getShareStatus(sharkModel.getOrderNo(), sharkModel.getProductId());
            if (status == 1)
                hasTime = AppPrefs.getShareTimes(sharkModel.getOrderNo(), sharkModel.getProductId());
        }
        return hasTime;
    }
}
