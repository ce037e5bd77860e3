/*
 * Lists the downloaded courses of one user product and course as a tree. From it the user can open
 * a leaf course's downloaded nodes, select courses for deletion, or go to the batch-download
 * screen. Courses are reloaded through DownloadedChuGuoBanJiaoCoursePresenter on each resume
 * outside edit mode. Deleting collects the selected courses into download infos and their ids into
 * selectedIds, asks for confirmation, and calls deleteDownloads. Only when the presenter answers
 * with message 10008 are the items whose ids are in selectedIds removed, so selectedIds must stay
 * unchanged between the confirmation and that reply.
 */
package com.ixleria.android.download.downloaded.cgbj.course;

import android.os.Bundle;
import android.view.View;

import com.ixleria.android.Navigator;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.cgbj.course.ChuGuoBanJiaoCoursDownLoadActivity;
import com.ixleria.android.download.downloaded.cgbj.node.DownloadedChuGuoBanJiaoCourseNodeActivity;
import com.ixleria.android.downloaded.DownloadedCourseBaseActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已下载课程列表
 */
public class DownloadedChuGuoBanJiaoCourseActivity extends DownloadedCourseBaseActivity<GeneralCourse> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The adapter is created before super.onCreate, so it already exists while the base
        // class's onCreate runs; the presenter is only created afterwards.
        adapter = new DownloadedChuGuoBanJiaoCourseAdapter(this, items);
        adapter.setSelectListener(this);

        super.onCreate(savedInstanceState);

        presenter = new DownloadedChuGuoBanJiaoCoursePresenter();
        presenter.attachView(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped in edit mode; otherwise the courses are reloaded from local data each time the
        // screen comes back to the front.
        if (!adapter.isEditMode()) {
            presenter.loadCourses(AppPrefs.getUserId(), userProductId, courseId);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        // Leaf clicks are ignored in edit mode. Otherwise the course's user product id goes under
        // both PRODUCT_ID_KEY and "user_product_id", along with its course id, learning subject id
        // and name, for the node screen.
        if (!adapter.isEditMode()) {
            GeneralCourse data = (GeneralCourse) node.getData();

            Bundle bundle = new Bundle();
            bundle.putLong(DownloadedCourseNodeBaseActivity.PRODUCT_ID_KEY, data.getUserProductId());
            bundle.putLong("user_product_id", data.getUserProductId());
            bundle.putLong("course_id", data.getCourseId());
            bundle.putLong(DownloadedCourseNodeBaseActivity.LEARNING_SUBJECT_ID_KEY, data.getLearningSubjectId());
            bundle.putString(DownloadedCourseNodeBaseActivity.COURSE_NAME_KEY, data.getName());
            bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
            bundle.putString("product_name", productName);
            getCommonPperation().startActivityWithBundle(DownloadedChuGuoBanJiaoCourseNodeActivity.class, bundle);
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt:
                checkAll.setChecked(!checkAll.isChecked());
                // falls through: the label toggles the check box, then applies it to all items
            case R.id.check_all:
                // Every item in the list takes the check box's new state, and the adapter then
                // redraws all rows.
                for (GeneralCourse data : items)
                    data.selectModel.isSelect = checkAll.isChecked();
                adapter.notifyDataSetChanged();
                break;

            case R.id.layout_download_more:
                // Ignored in edit mode; otherwise opens the batch-download screen for this product
                // and user product.
                if (!adapter.isEditMode()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    getCommonPperation().startActivityWithBundle(ChuGuoBanJiaoCoursDownLoadActivity.class, bundle);
                }
                break;

            case R.id.btnDel:
                // Declared final so the confirmation listener can read it. selectedIds is rebuilt
                // on each tap, so a cancelled dialog leaves it holding the last selection until
                // the next tap.
                final List<IxleriaDownLoadInfo> infos = new ArrayList();
                selectedIds.clear();
                for (GeneralCourse data : items) {
                    if (data.selectModel.isSelect) {
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), data.getUserProductId());
                        // The info's completed size carries the course id and its start time
                        // carries the learning subject id; the presenter reads them back in the
                        // same way when filtering and deleting.
                        info.setCompletedSize(data.getCourseId());
                        info.setStartTime(data.getLearningSubjectId());
                        infos.add(info);
                        selectedIds.add(data.getId());
                    }
                }

                // With nothing selected, no dialog is shown and nothing is deleted.
                if (infos.size() > 0) {
                    new NormalDialog.Builder()
                            .setMessage("确认要删除所选文件？")
                            .setMode(0)
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Edit mode is left at once, before the deletion result
                                    // arrives; the list itself only changes when message 10008
                                    // reports success.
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
                                public void onClick(View v) {

                                }
                            }).build(this).show();
                }

                break;
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 10008 is the message deleteDownloads sends with the removal result. On false the list is
            // left untouched.
            case 10008:
                hideLoading();
                if (!((boolean) msg.obj)) {
                    getCommonPperation().showToast(getString(R.string.del_fail));
                    break;
                }

                getCommonPperation().showToast(getString(R.string.del_success));

                // An iterator is used so items can be removed while walking the list. An item is
                // dropped when its id was collected into selectedIds at the last delete tap.
                Iterator<GeneralCourse> iterator = items.iterator();
                while (iterator.hasNext()) {
                    GeneralCourse courseNode = iterator.next();
                    if (selectedIds.contains(courseNode.getId())) {
                        iterator.remove();
                    }
                }
                adapter.setItems(items);

                // If the deletion leaves the list empty, the screen switches to its empty state.
                if(items.size() == 0){
                    showEmptyState();
                }
                break;

            default:
                break;
        }
    }
    @Override
    public Navigator getCommonPperation() {
        return super.getCommonPperation();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * The tree hooks below read GeneralCourse fields directly: children come from getCNode, and
     * setSelected writes selectModel without any download-state check.
     */
    @Override
    public List<GeneralCourse> getChildren(GeneralCourse courseNode) {
        return courseNode.getCNode();
    }

    @Override
    public GeneralCourse getParent(GeneralCourse courseNode) {
        return courseNode.getParent();
    }

    @Override
    public long getItemId(GeneralCourse courseNode) {
        return courseNode.getId();
    }

    @Override
    public List<GeneralCourse> getJuniors(GeneralCourse courseNode) {
        return courseNode.getJuniors();
    }

    @Override
    public List<GeneralCourse> getElders(GeneralCourse courseNode) {
        return courseNode.getElders();
    }

    @Override
    public void setSelected(GeneralCourse courseNode, boolean selected) {
        courseNode.selectModel.isSelect = selected;
    }

    @Override
    public boolean isSelected(GeneralCourse courseNode) {
        return courseNode.selectModel.isSelect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Course-end tracking is sent after the base class's teardown.
        StatsTracker.trackCourseEnd();
    }



}
