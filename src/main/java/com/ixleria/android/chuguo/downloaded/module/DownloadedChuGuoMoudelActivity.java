/*
 * Lists the user's downloaded ChuGuo modules. The user can open one to see its downloaded nodes,
 * select modules and delete their downloads, or go to the batch download screen. The adapter is
 * built before the base onCreate and the presenter after it, and modules are reloaded on each
 * resume unless edit mode is on. Deletion collects the selected modules' course ids in selectedIds
 * and asks the presenter to delete; when the result arrives as message 10008, those modules are
 * removed from items and the adapter is refreshed. Selection lives in each module's selectModel,
 * which both the select-all box and the per-row checks write.
 */
package com.ixleria.android.chuguo.downloaded.module;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.batchdownload.module.ChuGuoModuleDownLoadActivity;
import com.ixleria.android.chuguo.downloaded.node.DownloadedChuGuoNodeActivity;
import com.ixleria.android.downloaded.DownloadedCourseBaseActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadedChuGuoMoudelActivity extends DownloadedCourseBaseActivity<ChuGuoModule> implements CheckChangeListener<ChuGuoModule> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        adapter = new ChuGuoModuleDownloadedAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        presenter = new ChuGuoModuleDownloadPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Outside edit mode only, so a resume during selection does not start a reload.
        if (!adapter.isEditMode()) {
            presenter.loadCourses(AppPrefs.getUserId(), userProductId, courseId);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
        // A tap opens the node screen only outside edit mode. The bundle carries the module's
        // product id, course id and name, plus the product name.
        if (!adapter.isEditMode()) {
            ChuGuoModule node = (ChuGuoModule) treeNode.getData();
            Bundle bundle = new Bundle();
            bundle.putLong("user_product_id", node.getUserProductId());
            bundle.putLong(DownloadedCourseNodeBaseActivity.LEARNING_SUBJECT_ID_KEY, node.getCourseId());
            bundle.putLong(DownloadedCourseNodeBaseActivity.COURSE_ID_KEY, node.getCourseId());
            bundle.putString(DownloadedCourseNodeBaseActivity.COURSE_NAME_KEY, node.getName());
            bundle.putString("product_name", productName);
            getCommonPperation().startActivityWithBundle(DownloadedChuGuoNodeActivity.class, bundle);
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int size) {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // Tapping the label flips the select-all box itself and then copies its new state to every
        // module. A tap on the box only copies, because the box has already toggled.
        if (view.getId() == R.id.txt) {
            checkAll.setChecked(!checkAll.isChecked());
            for (ChuGuoModule item : items) {
                item.selectModel.isSelect = checkAll.isChecked();
            }

            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.check_all) {
            for (ChuGuoModule item : items) {
                item.selectModel.isSelect = checkAll.isChecked();
            }

            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.btnDel) {
            // Each selected module yields one download info built from the user id, product id and
            // course id. Its course id is added to selectedIds so the module can be removed once
            // deletion succeeds.
            final List<IxleriaDownLoadInfo> infos = new ArrayList<>();
            for (ChuGuoModule ut : items) {
                if (ut.selectModel.isSelect) {
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), ut.getUserProductId(), ut.getCourseId());
                    infos.add(info);
                    selectedIds.add(ut.getCourseId());
                }
            }

            // No dialog appears when nothing is selected.
            if (infos.size() > 0) {
                NormalDialog dialog = new NormalDialog.Builder().setMessage("确认要删除所选文件？").setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // On confirm the delete starts and the screen leaves edit mode at
                                // once, without waiting for the result: it hides the bottom bar
                                // and select-all row and swaps the menu items back.
                                showLoading();
                                presenter.deleteDownloads(infos);

                                bottomLayout.setVisibility(View.GONE);
                                checkAllLayout.setVisibility(View.GONE);
                                cancelItem.setVisible(false);
                                deleteItem.setVisible(true);

                                adapter.setEditMode(false);
                                resetDownloadMore();
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        })
                        .build(this);
                // VdsAgent.showDialog is used when the built object is a Dialog; otherwise the
                // dialog is shown directly.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
            }
        } else if (view.getId() == R.id.layout_download_more) {
            // The download-more entry opens the batch module download screen only outside edit
            // mode.
            if (!adapter.isEditMode()) {
                Bundle bundle = new Bundle();
                bundle.putLong("user_product_id", userProductId);
                getCommonPperation().startActivityWithBundle(ChuGuoModuleDownLoadActivity.class, bundle);
            }
        }
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);

        switch (message.what) {
            case 10008:
                hideLoading();
                // message.obj must be a Boolean holding the delete result.
                boolean suc = (boolean) message.obj;
                if (!suc) {
                    getCommonPperation().showToast(getString(R.string.del_fail));
                } else {
                    getCommonPperation().showToast(getString(R.string.del_success));

                    // On success, every module whose course id is in selectedIds is removed from
                    // items, the adapter gets the trimmed list, and the empty state is shown if
                    // nothing remains.
                    Iterator<ChuGuoModule> itUt = items.iterator();
                    while (itUt.hasNext()) {
                        ChuGuoModule ut = itUt.next();

                        if (selectedIds.contains(ut.getCourseId())) {
                            itUt.remove();
                        }
                    }

                    adapter.setItems(items);

                    if (items.size() == 0) {
                        showEmptyState();
                    }
                }
                break;
        }
    }

    /**
     * These tree hooks describe a flat list: no children, parent, juniors or elders, an id of 0
     * and no selection.
     */
    @Override
    public List<ChuGuoModule> getChildren(ChuGuoModule node) {
        return null;
    }

    @Override
    public ChuGuoModule getParent(ChuGuoModule node) {
        return null;
    }

    @Override
    public long getItemId(ChuGuoModule node) {
        return 0;
    }

    @Override
    public List<ChuGuoModule> getJuniors(ChuGuoModule node) {
        return null;
    }

    @Override
    public List<ChuGuoModule> getElders(ChuGuoModule node) {
        return null;
    }

    @Override
    public void setSelected(ChuGuoModule node, boolean expanded) {

    }

    @Override
    public boolean isSelected(ChuGuoModule node) {
        return false;
    }

    @Override
    public void onCheckChanged(boolean isChecked, ChuGuoModule data) {
        // Unchecking any row clears select-all at once. The row's flag is then set and select-all
        // is recomputed from every module, so it ends up checked only when all modules are
        // selected, and also when the list is empty.
        if (!isChecked) {
            checkAll.setChecked(false);
        }

        data.selectModel.isSelect = isChecked;

        boolean allSelected = true;
        for (ChuGuoModule ut : items) {
            if (!ut.selectModel.isSelect) {
                allSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
        checkAll.setChecked(allSelected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Course-end tracking is reported after the base class's onDestroy.
        StatsTracker.trackCourseEnd();
    }
}
