/*
 * Drives a screen where the user ticks course nodes and queues them for download. It is generic
 * over course and node types, which subclasses expose through abstract accessors. onCreate reads
 * the course, nodes, preselected ids and flags from intent extras. A node list arriving in
 * handleMessage under code 10013 replaces courseNodes, restores the preselected ids and fills the
 * adapter. Each selection change (menu item, select-all box or its label, or a row check through
 * onCheckChanged) updates the flags on the nodes, then calls updateSelectedNodes to rebuild
 * selectedNodes and totalSize. The confirm button runs network, storage and Wi-Fi checks before
 * handing selectedNodes to the presenter and finishing.
 */
package com.ixleria.android.batchdownload;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.batchdownload.node.adapter.CourseNodeAdapter;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CourseNodeDownLoadBaseActivity<TCourse, TNode> extends BaseActivity implements CheckChangeListener<TNode>, BaseView {

    protected Button confirmButton;
    /**
     * Full list shown by the adapter, replaced in onCreate and again by handleMessage. Selection
     * lives on the nodes themselves and is read through isNodeSelected.
     */
    protected List<TNode> courseNodes = new ArrayList<>();
    /**
     * Rebuilt by updateSelectedNodes with only selected, pending nodes of the download types; this
     * is the list the confirm button hands to the presenter.
     */
    protected List<TNode> selectedNodes = new ArrayList<>();
    protected CheckBox checkAllBox;
    private RecyclerView recyclerView;
    protected CourseNodeAdapter<TNode> adapter;
    private TextView countText;
    protected long totalSize;
    protected long freeSpace;
    protected boolean xuanXiuKe;
    private String countFormat = "";
    protected EmptyView emptyView;
    private MenuItem selectAllItem;
    protected int seasonId;
    protected int productLine;
    /**
     * Ids from the intent that restoreSelectedNodes marks when the node list arrives; the null
     * check there allows the extra to be absent.
     */
    protected List<Long> selectedIds;
    protected LinearLayout bottomLayout;
    protected TextView selectAllText;
    protected TCourse course;
    protected CourseDownLoadPresenter<TCourse, TNode> presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All values come from one bundle, so the launching intent must carry extras, and the
        // casts rely on the sender storing lists and a course of the right types under these keys.
        xuanXiuKe = getIntent().getExtras().getBoolean("isXuanXiuKe", false);
        courseNodes = (List<TNode>) getIntent().getExtras().getSerializable("courseNodeList");
        course = (TCourse) getIntent().getExtras().getSerializable("current_select_course");
        selectedIds = (List<Long>) getIntent().getExtras().getSerializable("selected_ids");
        seasonId = getIntent().getExtras().getInt("seasonId");
        productLine = getIntent().getExtras().getInt("productLine");
        // Captured once, so the count text and the space check on confirm use the same value while
        // the screen stays open.
        freeSpace = StorageUtils.getAvailableSize();
        countFormat = getString(R.string.select_count_and_space);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        selectAllItem = menu.findItem(R.id.action_download_edit);
        selectAllItem.setTitle("全选");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean result;
        if (item.getItemId() == R.id.action_download_edit) {
            selectedNodes.clear();
            // The title doubles as the toggle state: the title set in onCreateOptionsMenu means
            // select every node, and the other title means clear them.
            if (item.getTitle().equals("全选")) {
                setAllSelected(true);
                item.setTitle("取消全选");
            } else {
                setAllSelected(false);
                item.setTitle("全选");
            }
            adapter.setItems(courseNodes);
            updateSelectedNodes();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_course_down_load;
    }


    /**
     * adapter must already be set, because it serves as both the list adapter and the divider
     * visibility provider; a null item animator turns off row change animations.
     */
    protected void initRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TreeDivider.DividerBuilder(this).colorResId(R.color.gray3).size(0).visibilityProvider(adapter).showLastDivider().build());
        recyclerView.setItemAnimator(null);
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.download));
        confirmButton = (Button) findViewById(R.id.btnConfim);
        confirmButton.setOnClickListener(this);
        checkAllBox = (CheckBox) findViewById(R.id.check_all);
        selectAllText = (TextView) findViewById(R.id.txt);
        checkAllBox.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        countText = (TextView) findViewById(R.id.txt_show);
        updateCountText(selectedNodes.size(), totalSize);
    }

    /**
     * Fills countFormat with number and with freeSpace as formatted by StorageUtils.
     */
    protected void updateCountText(int number, long count) {

        String text = String.format(countFormat, number, StorageUtils.formatSize(freeSpace));
        countText.setText(text);
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().toast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Skips nodes whose state equals COMPLETE, so completed nodes keep their current flag; a null
     * list is ignored.
     */
    protected void setAllSelected(boolean selected) {
        if (courseNodes != null) {
            for (TNode node : courseNodes) {
                if (getDownLoadState(node) == DownLoadTaskState.COMPLETE.code) continue;
                setNodeSelected(node, selected);
            }
        }
    }

    /**
     * Only adds selection and never clears a node. getNodeId returns a long that is boxed to Long,
     * so contains compares ids by value.
     */
    protected void restoreSelectedNodes() {
        if (courseNodes != null && selectedIds != null) {
            for (TNode node : courseNodes) {
                if (selectedIds.contains(getNodeId(node))) {
                    setNodeSelected(node, true);
                }
            }
        }
    }

    /**
     * Rebuilds the selection and total size from scratch. Only nodes that pass isNodeSelected,
     * have the default type or LIVE, and have a negative download state count. Example: two such
     * videos of 100 and 250 bytes give a count of 2 and totalSize 350.
     */
    protected void updateSelectedNodes() {
        selectedNodes.clear();
        totalSize = 0;
        for (TNode node : courseNodes) {
            if (!isNodeSelected(node)) {
                continue;
            }
            // Nodes of other types may carry a selected flag but never enter selectedNodes or
            // totalSize.
            if ((getNodeType(node) == getDefaultNodeType() || getNodeType(node) == CourseNodeTypeEnum.LIVE.value) && getDownLoadState(node) < 0) {
                totalSize += getNodeSize(node);
                selectedNodes.add(node);
            }
        }
        updateCountText(selectedNodes.size(), totalSize);
    }

    protected int getDefaultNodeType() {
        return CourseNodeTypeEnum.VIDEO.value;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The label is a separate view, so the box is toggled by hand before its state is applied;
        // a click on the box itself has already toggled it.
        if (v.getId() == R.id.txt) {
            checkAllBox.setChecked(!checkAllBox.isChecked());
            setAllSelected(checkAllBox.isChecked());
            adapter.notifyDataSetChanged();
            updateSelectedNodes();
        } else if (v.getId() == R.id.check_all) {
            setAllSelected(checkAllBox.isChecked());
            adapter.notifyDataSetChanged();
            updateSelectedNodes();
        } else if (v.getId() == R.id.btnConfim) {
            // Checks network, free space and a writable download root; a failing check has already
            // shown its own toast.
            if (!checkDownloadConditions()) {
            } else {
                // totalSize covers only the nodes counted by updateSelectedNodes; the prompt ends
                // the click without downloading.
                if (!AppUtils.hasEnoughSpace(totalSize, freeSpace)) {
                    DialogManger.showPromptDialog(this, getString(R.string.no_cache_space_and_retry), getString(R.string.dialog_know));
                    return;
                }
                // With a positive seasonId the list comes from getSelectedNodes, which subclasses
                // may override.
                if (seasonId > 0) {
                    selectedNodes = getSelectedNodes();
                }
                // Completed nodes are dropped before the empty check, so a selection left empty by
                // this removal ends in the toast instead of a download.
                removeDownloadedNodes();
                if (selectedNodes.size() == 0) {
                    getCommonPperation().toast("至少选择一个课程下载");
                    return;
                }
                // With the Wi-Fi-only preference on and no Wi-Fi, the download still starts when
                // getIsLiantongFree is true; otherwise a prompt ends the click.
                if (AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
                    if (AppPrefs.getIsLiantongFree()) {
                        IxleriaApp.toast("当前免流量，请放心下载");
                        startDownload();
                    } else {
                        DialogManger.showPromptDialog(this, BaseApplication.getBaseApplication().getString(R.string.only_wifi_can_download), BaseApplication.getBaseApplication().getString(R.string.dialog_know));
                        return;
                    }
                }else{
                    startDownload();
                }

            }
        }
    }

    /**
     * downLoadNodes returns nothing, so the activity finishes without waiting for any result from
     * the presenter.
     */
    private void startDownload(){
        presenter.downLoadNodes(selectedNodes, xuanXiuKe);
        getCommonPperation().toast(getString(R.string.added_download_queue));
        finish();
    }
    protected List<TNode> getSelectedNodes() {
        return selectedNodes;
    }

    private void removeDownloadedNodes() {
        Iterator<TNode> iterator = selectedNodes.iterator();
        while (iterator.hasNext()) {
            TNode node = iterator.next();
            if (getDownLoadState(node) == DownLoadTaskState.COMPLETE.code) {
                iterator.remove();
            }
        }
    }


    /**
     * Checks run in the order network, free space, writable root; only the first failure is
     * toasted, and true comes back only when all three pass.
     */
    protected boolean checkDownloadConditions() {
        boolean ret = false;
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
        } else if (!StorageUtils.hasFreeSpace()) {
            BaseApplication.toast(R.string.no_cache_space);
        } else if (!StorageUtils.isPathWritable(AppPrefs.getDownloadRootPath())) {
            BaseApplication.toast(R.string.sdcard_invalid);
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 10013: {
                List<TNode> list = (List<TNode>) msg.obj;
                // Preselected ids are restored before the adapter gets the list, so the first
                // drawing already shows them.
                courseNodes = list;
                hideLoading();
                restoreSelectedNodes();
                adapter.setItems(list);
                // An empty list hides the list and bottom bar and shows the empty view;
                // isAllDownloaded is also true for an empty list, so the controls below are
                // disabled too.
                if (list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (isAllDownloaded()) {
                    confirmButton.setEnabled(false);
                    checkAllBox.setChecked(true);
                    checkAllBox.setEnabled(false);
                    selectAllText.setEnabled(false);
                }
                break;
            }
            default:
                break;
        }
    }


    public abstract int getNodeType(TNode node);

    public abstract void setNodeSelected(TNode node, boolean selected);

    public abstract long getNodeSize(TNode node);

    /**
     * Only negative states count as pending here: updateSelectedNodes, isAllSelected and the group
     * checks treat any state of 0 or more as not selectable.
     */
    public abstract int getDownLoadState(TNode node);

    @Override
    public void onCheckChanged(boolean selected, TNode node) {
        // Any row check reveals the bottom bar, and any deselection unchecks the select-all box.
        this.bottomLayout.setVisibility(View.VISIBLE);
        if (!selected) {
            checkAllBox.setChecked(false);
        }
        // A node with children is applied together with its linked nodes; a leaf is applied to the
        // courseNodes entry with the same id.
        if (getChildNodes(node) != null && getChildNodes(node).size() > 0) {
            setLinkedNodesSelected(node, selected);
        } else {
            setNodeSelectedById(node, selected);
        }

        // On deselection, every node that getSiblingNodes returns for this node is cleared too.
        if (!selected) {
            setChildrenSelected(node, selected);
        }

        // If every pending linked node of the parent is selected, setChildrenSelected runs with
        // the same flag.
        if (isParentGroupSelected(node)) {
            setChildrenSelected(node, selected);
        }
        if (isAllSelected()) {
            selectAllItem.setTitle("取消全选");
        } else {
            selectAllItem.setTitle("全选");
        }
        adapter.setItems(courseNodes);
        updateSelectedNodes();
    }

    /**
     * Skips nodes with a state of 0 or more. Example: a selected node at -1 plus an unselected
     * node at 0 gives true. It also sets the box to the result.
     */
    private boolean isAllSelected() {
        boolean isAllSelected = true;
        for (TNode node : courseNodes) {
            if (getDownLoadState(node) >= 0) {
                continue;
            }
            if (!isNodeSelected(node)) {
                isAllSelected = false;
            }
        }
        checkAllBox.setChecked(isAllSelected);
        return isAllSelected;
    }

    /**
     * True only when every node passes isNodeSelected; an empty list also gives true.
     */
    private boolean isAllDownloaded() {
        boolean isAllDownloaded = true;
        for (TNode node : courseNodes) {
            if (!isNodeSelected(node)) {
                isAllDownloaded = false;
            }
        }
        return isAllDownloaded;
    }

    /**
     * When selecting, a sibling with children is selected only if all its children with a negative
     * state pass isNodeSelected. The first sibling that fails ends the loop, so later siblings
     * are left unchanged. Deselecting applies to every sibling.
     */
    private void setChildrenSelected(TNode node, boolean selected) {
        List<TNode> children = getSiblingNodes(node);
        if (children != null) {
            for (TNode child : children) {
                if (selected) {
                    List<TNode> grandChildren = getChildNodes(child);
                    if (grandChildren != null) {
                        boolean allSelected = true;
                        for (TNode grandChild : grandChildren) {
                            if (getDownLoadState(grandChild) >= 0) {
                                continue;
                            }
                            if (!isNodeSelected(grandChild)) {
                                allSelected = false;
                                break;
                            }
                        }
                        if (allSelected) {
                            setNodeSelectedById(child, selected);
                        } else {
                            break;
                        }
                    } else {
                        setNodeSelectedById(child, selected);
                    }
                } else {
                    setNodeSelectedById(child, selected);
                }

            }
        }
    }

    abstract public List<TNode> getChildNodes(TNode node);

    abstract public TNode getParentNode(TNode node);

    /**
     * Linked nodes are matched to courseNodes entries by id, and those missing from the list are
     * skipped; getLinkedNodes must not return null.
     */
    private void setLinkedNodesSelected(TNode node, boolean selected) {

        setNodeSelected(node, selected);
        List<TNode> linkedNodes = getLinkedNodes(node);
        for (TNode linkedNode : linkedNodes) {
            for (TNode currentNode : courseNodes) {
                if (getNodeId(currentNode) == getNodeId(linkedNode)) {
                    setNodeSelected(currentNode, selected);
                    break;
                }
            }
        }
    }

    abstract public long getNodeId(TNode node);

    abstract public List<TNode> getLinkedNodes(TNode node);

    abstract public List<TNode> getSiblingNodes(TNode node);

    /**
     * Changes the first courseNodes entry with the same id; a null node or an unmatched id changes
     * nothing.
     */
    private void setNodeSelectedById(TNode sibling, boolean selected) {
        if (sibling != null) {
            for (TNode child : courseNodes) {
                if (getNodeId(child) == getNodeId(sibling)) {
                    setNodeSelected(child, selected);
                    break;
                }
            }
        }
    }

    /**
     * False when the node or its parent is null. Otherwise it is true unless a linked node of the
     * parent that is in courseNodes and pending is unselected. The break leaves only the inner
     * loop, and a parent with no linked nodes gives true.
     */
    private boolean isParentGroupSelected(TNode node) {
        boolean isGroupSelected = false;
        if (node != null) {
            TNode parent = getParentNode(node);
            if (parent != null) {
                isGroupSelected = true;
                List<TNode> linkedNodes = getLinkedNodes(parent);
                for (TNode linkedNode : linkedNodes) {
                    for (TNode currentNode : courseNodes) {
                        if (getNodeId(linkedNode) == getNodeId(currentNode)) {
                            if (getDownLoadState(linkedNode) >= 0) {
                                continue;
                            }
                            if (!isNodeSelected(linkedNode)) {
                                isGroupSelected = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isGroupSelected;
    }

    public abstract boolean isNodeSelected(TNode node);

}
