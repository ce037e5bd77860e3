/*
 * Shows the downloaded courses of one product as a selectable tree and lets the user open a course
 * or delete selected course downloads. initData creates a CourseListPresenter, attaches this
 * activity and requests the list; delete outcomes come back through handleMessage as
 * EventMessages. To delete, the chosen items' ids go into selectedIds and the user is asked to
 * confirm. After a successful 10008 result, those items are removed from items and the adapter is
 * refreshed. The tree accessor overrides let the base class walk and mark the tree through
 * IxleriaCourse's own links and selectModel.
 */
package com.ixleria.android.download.downloaded.ixleria.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.ixleria.course.IxleriaCoursDownLoadActivity;
import com.ixleria.android.download.downloaded.ixleria.node.DownloadedIxleriaCourseNodeActivity;
import com.ixleria.android.downloaded.DownloadedCourseBaseActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 课程列表
 *
 * @see CourseListPresenter
 * @see CourseAdapter
 */

public class DownloadedIxleriaCourseActivity extends DownloadedCourseBaseActivity<IxleriaCourse> implements CheckChangeListener<IxleriaCourse> {

    /**
     * Created in initData and used again by onResume and the delete dialog, so it must be set
     * before either runs.
     */
    private CourseListPresenter courseListPresenter;

    /**
     * 初始化监听及数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and its select listener are set before super.onCreate, so both already exist
        // when the base class's onCreate runs.
        adapter = new CourseAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化数据相关
     */
    private void initData() {
        //初始话
        courseListPresenter = new CourseListPresenter();
        //绑定view
        courseListPresenter.attachView(this);
        //加载课程列表
        courseListPresenter.loadCourses(AppPrefs.getUserId(), productId, courseId);
    }

    /**
     * 非编辑状态下重新加载课程列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate, so on first show the list is requested
        // twice. Later returns reload it, but the reload is skipped in edit mode so the list under
        // the user's selection is not replaced.
        if (!adapter.isEditMode()) {
            courseListPresenter.loadCourses(AppPrefs.getUserId(), productId, courseId);
        }
    }

    /**
     * 点击节点
     */
    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
        // Taps are ignored in edit mode. Otherwise the course's account id, service id and name,
        // plus productName, are passed to the node screen under the base class keys.
        if (!adapter.isEditMode()) {
            IxleriaCourse nodeData = (IxleriaCourse) treeNode.getData();
            Bundle bundle = new Bundle();
            //指定课程所属产品
            bundle.putLong(DownloadedCourseNodeBaseActivity.PRODUCT_ID_KEY, nodeData.getAccountId());
            //指定课程ID
            bundle.putLong(DownloadedCourseNodeBaseActivity.LEARNING_SUBJECT_ID_KEY, nodeData.getServiceId());
            bundle.putString(DownloadedCourseNodeBaseActivity.COURSE_NAME_KEY, nodeData.getName());
            bundle.putString("product_name", productName);
            getCommonPperation().openActivity(DownloadedIxleriaCourseNodeActivity.class, bundle);
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int position) {
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);
        switch (message.what) {
            case 10008:
                //隐藏Loading加载动画
                hideLoading();
                // obj is the Boolean posted by deleteDownloads; the cast unboxes it.
                boolean isOk = (boolean) message.obj;
                if (!isOk) {
                    getCommonPperation().toast(getString(R.string.del_fail));
                } else {
                    getCommonPperation().toast(getString(R.string.del_success));
                    // Only on success are the items whose id is in selectedIds removed. The
                    // removal goes through the iterator, so the list is not changed behind a
                    // running for-each, and the adapter then gets the trimmed list.
                    Iterator<IxleriaCourse> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        IxleriaCourse node = iterator.next();
                        if (selectedIds.contains(node.getId())) {
                            iterator.remove();
                        }
                    }
                    adapter.setItems(items);
                    // When nothing is left, the empty state replaces the list.
                    if (items.size() == 0) {
                        showEmptyState();
                    }
                }
                break;
        }
    }

    @Override
    public List<IxleriaCourse> getChildren(IxleriaCourse data) {
        // These accessors route the base class's tree walking and selection to IxleriaCourse's
        // fields; getItemId returns getId, the same id that btnDel stores in selectedIds.
        return data.getChildren();
    }

    @Override
    public IxleriaCourse getParent(IxleriaCourse data) {
        return data.getParent();
    }

    @Override
    public long getItemId(IxleriaCourse data) {
        return data.getId();
    }

    @Override
    public List<IxleriaCourse> getJuniors(IxleriaCourse data) {
        return data.getJuniors();
    }

    @Override
    public List<IxleriaCourse> getElders(IxleriaCourse data) {
        return data.getElders();
    }

    @Override
    public void setSelected(IxleriaCourse data, boolean isSelect) {
        data.selectModel.isSelect = isSelect;
    }

    @Override
    public boolean isSelected(IxleriaCourse data) {
        return data.selectModel.isSelect;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.txt:
                // Tapping the label flips the check-all box and then falls through into the
                // check_all case, which copies the box's state to every item's selectModel and
                // redraws.
                checkAll.setChecked(!checkAll.isChecked());
            case R.id.check_all:
                for (IxleriaCourse node : items) {
                    node.selectModel.isSelect = checkAll.isChecked();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.layout_download_more:
                // Outside edit mode this opens the batch download screen, passing the product id
                // under account_id.
                if (!adapter.isEditMode()) {
                    //显示课程列表
                    Bundle bundle = new Bundle();
                    bundle.putLong("account_id", productId);
                    getCommonPperation().openActivity(IxleriaCoursDownLoadActivity.class, bundle);
                }
                break;
            case R.id.btnDel:
                // Each selected item becomes a download record keyed by user id, account id and
                // service id, and its getId is added to selectedIds for the later removal from the
                // list.
                final List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
                for (IxleriaCourse node : items) {
                    if (node.selectModel.isSelect) {
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getAccountId(), node.getServiceId());
                        downloadInfos.add(info);
                        selectedIds.add(node.getId());
                    }
                }
                // The confirmation dialog appears only when at least one item is selected. Its
                // positive button shows loading and starts deleteDownloads, whose result arrives
                // as message 10008.
                if (downloadInfos.size() > 0) {
                    NormalDialog dialog = new NormalDialog.Builder().setMessage("确认要删除所选文件？")
                            .setMode(0)
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    showLoading();
                                    courseListPresenter.deleteDownloads(downloadInfos);
                                }
                            }).setNegativeClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                }
                            }).build(this);
                    // If the built dialog is a Dialog it is shown through VdsAgent.showDialog,
                    // otherwise through its own show.
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }
                // Edit mode is left and the bottom bar, check-all row and cancel item are hidden
                // right after the dialog is shown, whatever the user then chooses.
                bottomLayout.setVisibility(View.GONE);
                checkAllLayout.setVisibility(View.GONE);
                cancelItem.setVisible(false);
                deleteItem.setVisible(true);
                adapter.setEditMode(false);
                resetDownloadMore();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The course end is tracked after the base class has finished its own teardown.
        StatsTracker.trackCourseEnd();
    }
}
