/*
 * Lets a user pick whole course modules for batch download, and keeps selectedNodes from the base
 * activity in step with the modules' selection flags. onCreate asks ChuGuoNodePresenter for the
 * modules of the current product; the loaded list arrives in handleMessage, which builds the
 * adapter. A selection change from the menu, the check-all box or a single row first updates
 * selectModel on the affected modules. selectedNodes is then rebuilt from those flags and the
 * count is refreshed.
 */
package com.ixleria.android.chuguo.batchdownload.module;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.batchdownload.CourseDownLoadBaseActivity;
import com.ixleria.android.chuguo.batchdownload.node.ChuGuoNodePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 多课程批量下载
 */
public class ChuGuoModuleDownLoadActivity extends CourseDownLoadBaseActivity<ChuGuoModule, ChuGuoNode> {

    /**
     * Set in onCreateOptionsMenu. onCheckChanged writes its title, so the menu must exist before
     * any row's check changes.
     */
    private MenuItem editMenuItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ChuGuoNodePresenter();
        presenter.attachView(this);
        ChuGuoModule model = new ChuGuoModule();
        model.setUserProductId(userProductId);
        presenter.loadCourses(model);

    }

    /**
     * 生成选择模式的右上角菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_manager, menu);
        editMenuItem = menu.findItem(R.id.action_download_edit);
        // The title doubles as the toggle state: onOptionsItemSelected compares it against this
        // exact string to choose between selecting all and clearing all.
        editMenuItem.setTitle("全选");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        //全选
        if (item.getItemId() == R.id.action_download_edit) {
            // Cleared first so that selectAll and initViews rebuild it from nothing instead of
            // adding onto old entries.
            selectedNodes.clear();
            if (item.getTitle().equals("全选")) {
                selectAll(true);
                item.setTitle("取消全选");
            } else {
                selectAll(false);
                item.setTitle("全选");
            }
            // Resets the adapter's items, then re-derives selectedNodes from each module's flag.
            adapter.setItems(courseList);
            initViews();
            updateSelectCount();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    /**
     * Makes selectedNodes match the modules' isSelect flags. For each module, entries with that
     * module's course id are dropped, and its video nodes are added back only if the module is
     * selected, so an unselected module ends with none.
     */
    private void initViews() {
        for (ChuGuoModule module : courseList) {
            //先清除该课程所有已选
            removeModuleNodes(module);
            //按课程的选择状态重新加入其节点
            setNodesSelected(module.getNodes(), module.selectModel.isSelect, module);
        }

    }


    private void startDownload() {
        // A fresh adapter is built on each load and wired to this activity for row check
        // callbacks.
        adapter = new ChuGuoModuleAdapter(this, courseList);
        adapter.setSelectListener(this);
        setupRecyclerView();
    }

    @Override
    public long getNodeSize(ChuGuoNode node) {
        return node.getVideoSize();
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            // 课程模块列表已加载
            case 10002:
                courseList = (List<ChuGuoModule>) message.obj;
                startDownload();
                // startDownload runs even for an empty list; only in that case are the list and
                // bottom bar swapped for the empty view.
                if (courseList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onCheckChanged(boolean isChecked, ChuGuoModule node) {
        bottomLayout.setVisibility(View.VISIBLE);
        //设置当前选择的课程状态
        setModuleSelected(node, isChecked);
        // isAllSelected also sets the check-all box, so the menu title and the box end up
        // agreeing.
        if (isAllSelected()) {
            editMenuItem.setTitle("取消全选");
        } else editMenuItem.setTitle("全选");
        adapter.setItems(courseList);
        initViews();
        updateSelectCount();
    }

    /**
     * True only if no module is unselected, and also true for an empty list. As a side effect it
     * sets checkAll to the result.
     */
    private boolean isAllSelected() {
        boolean result = true;
        for (ChuGuoModule c : courseList) {
            if (!c.selectModel.isSelect) {
                result = false;
            }
        }
        checkAll.setChecked(result);
        return result;
    }

    /**
     * Modules are matched by course id, and only the first match is updated. Selecting sets
     * selectCount to allCount, e.g. 12 of 12; clearing sets it to 0.
     */
    private void setModuleSelected(ChuGuoModule moduleRight, boolean selected) {
        for (ChuGuoModule module : courseList) {
            if (module.getCourseId() == moduleRight.getCourseId()) {
                module.selectModel.isSelect = selected;
                if (selected) {
                    module.selectModel.selectCount = module.selectModel.allCount;
                } else {
                    module.selectModel.selectCount = 0;
                }
                return;
            }
        }
    }

    /**
     * 将课程下所有视频课加入或移出选择列表
     *
     * @param nodeList        某一课程下所有课
     */
    private void setNodesSelected(List<ChuGuoNode> nodeList, boolean isChecked, ChuGuoModule moduleRight) {

        // Walks the whole tree breadth-first from the given top nodes. Each node is stamped with
        // the module's user, product, course, subject and module ids, which lets removeModuleNodes
        // find it later by course id. Only VIDEO-type nodes go into or out of selectedNodes; other
        // nodes only pass on their children.
        if (nodeList == null || nodeList.size() == 0) return;
        LinkedList<ChuGuoNode> dealList = new LinkedList<>();
        for (ChuGuoNode node : nodeList) {
            dealList.add(node);
        }

        while (!dealList.isEmpty()) {
            ChuGuoNode node = dealList.removeFirst();

            node.setUserId(moduleRight.getUserId());
            node.setUserProductId(moduleRight.getUserProductId());
            node.setCourseId(moduleRight.getCourseId());
            node.setLearningSubjectId(moduleRight.getLearningSubjectId());
            node.setModuleId(moduleRight.getModuleId());

            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                if (isChecked) {
                    selectedNodes.add(node);
                } else {
                    selectedNodes.remove(node);
                }
            }
            if (node.getChildren() != null && node.getChildren().size() != 0)
                for (ChuGuoNode n : node.getChildren()) {
                    dealList.add(n);
                }
        }
    }

    /**
     * 去除改moduleRight下的所有已选node
     */
    private void removeModuleNodes(ChuGuoModule moduleRight) {
        Iterator<ChuGuoNode> iterator = selectedNodes.iterator();
        while (iterator.hasNext()) {
            ChuGuoNode next = iterator.next();
            // Removal goes through the iterator so the collection can be changed while it is
            // walked.
            if (next.getCourseId() == moduleRight.getCourseId()) iterator.remove();
        }

    }

    /**
     * Sets every module's flag and count together and adds or removes all of its video nodes;
     * callers clear selectedNodes first.
     */
    private void selectAll(boolean all) {
        for (ChuGuoModule module : courseList) {
            module.selectModel.isSelect = all;
            if (all) {
                module.selectModel.selectCount = module.selectModel.allCount;
            } else module.selectModel.selectCount = 0;
            //全选模式下，如果是全选，将所有课程node下所有课加入选择列表
            setNodesSelected(module.getNodes(), all, module);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.txt) {
            // A tap on the label flips the box by hand, while a tap on the box itself, handled
            // below, reads the state that the click already gave it.
            checkAll.setChecked(!checkAll.isChecked());
            selectedNodes.clear();
            selectAll(checkAll.isChecked());
            // The adapter is only notified here, not given new items, since selectAll changed the
            // module objects in courseList in place.
            adapter.notifyDataSetChanged();
            updateSelectCount();
        } else if (v.getId() == R.id.check_all) {
            selectedNodes.clear();
            selectAll(checkAll.isChecked());
            adapter.notifyDataSetChanged();
            updateSelectCount();
        }
    }
}
