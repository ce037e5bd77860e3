/*
 * Shows the user's downloaded courses for one product as a tree, and lets the user open a course
 * or delete selected ones. ZhiTongCheCourseAdapter draws the shared items list.
 * ZhiTongCheCourseListPresenter loads that list again on each resume outside edit mode. To delete,
 * btnDel turns the selected courses into download-info records and records their ids in
 * selectedIds, then asks the user to confirm. The presenter deletes the records in the background
 * and sends message 10008, and handleMessage uses selectedIds to drop those courses from items.
 */
package com.ixleria.android.download.downloaded.zhitongche.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.Navigator;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.zhitongche.course.ZhiTongCheCoursDownLoadActivity;
import com.ixleria.android.download.downloaded.zhitongche.node.DownloadedZhiTongCheCourseNodeActivity;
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

public class DownloadedZhiTongCheCourseActivity extends DownloadedCourseBaseActivity<GeneralCourse> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and its select listener are assigned before super.onCreate runs, so they are
        // already set while the base class's onCreate executes.
        adapter = new ZhiTongCheCourseAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);
        // The presenter is created and attached here, and onResume always follows onCreate, so it
        // is non-null when onResume calls loadCourses.
        presenter = new ZhiTongCheCourseListPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In edit mode no reload is started, so the list and its selections stay as they are while
        // the user is choosing.
        if (!adapter.isEditMode()) {
            presenter.loadCourses(AppPrefs.getUserId(), userProductId, courseId);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int selectMode) {
        // While in edit mode, tapping a leaf does nothing here and no course page opens.
        if (!adapter.isEditMode()) {
            GeneralCourse course = (GeneralCourse) treeNode.getData();
            Bundle bundle = new Bundle();
            // The course's userProductId is stored under both PRODUCT_ID_KEY and
            // "user_product_id".
            bundle.putLong(DownloadedCourseNodeBaseActivity.PRODUCT_ID_KEY, course.getUserProductId());
            bundle.putLong("user_product_id", course.getUserProductId());
            bundle.putLong("course_id", course.getCourseId());
            bundle.putLong(DownloadedCourseNodeBaseActivity.LEARNING_SUBJECT_ID_KEY, course.getLearningSubjectId());
            bundle.putString(DownloadedCourseNodeBaseActivity.COURSE_NAME_KEY, course.getName());
            bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
            bundle.putString("product_name", productName);
            getCommonPperation().startActivityWithBundle(DownloadedZhiTongCheCourseNodeActivity.class, bundle);
        }
    }

    /**
     * Long presses on leaves have no effect.
     */
    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int selectMode) {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.layout_download_more:
                // Opening the batch-download screen is blocked while courses are being selected.
                if (!adapter.isEditMode()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    getCommonPperation().startActivityWithBundle(ZhiTongCheCoursDownLoadActivity.class, bundle);
                }
                break;
            case R.id.btnDel:
                // Each selected course becomes a record whose completedSize holds the course id
                // and whose startTime holds the learning subject id. The presenter reads startTime
                // back as the subject id.
                final List<IxleriaDownLoadInfo> infos = new ArrayList<>();
                for (GeneralCourse course : items) {
                    if (course.selectModel.isSelect) {
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), course.getUserProductId());
                        info.setCompletedSize(course.getCourseId());
                        info.setStartTime(course.getLearningSubjectId());
                        infos.add(info);
                        // These ids are what handleMessage later removes from items if the delete
                        // succeeds.
                        selectedIds.add(course.getId());
                    }
                }
                // With nothing selected, no dialog is shown and nothing is deleted.
                if (infos.size() > 0) {
                    NormalDialog normalDialog = new NormalDialog.Builder().setMessage("确认要删除所选文件？").setMode(0).setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // Edit mode is left and the bottom bar is hidden at once, before the
                            // delete result comes back as message 10008.
                            showLoading();
                            presenter.deleteDownloads(infos);
                            bottomLayout.setVisibility(View.GONE);
                            checkAllLayout.setVisibility(View.GONE);
                            cancelItem.setVisible(false);
                            deleteItem.setVisible(true);
                            adapter.setEditMode(false);
                            resetDownloadMore();
                        }
                    }).setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    }).build(DownloadedZhiTongCheCourseActivity.this);
                    // A Dialog is shown through VdsAgent.showDialog; any other NormalDialog is
                    // shown with its own show().
                    if (!(normalDialog instanceof Dialog)) {
                        normalDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) normalDialog);
                    }
                }
                break;
            case R.id.check_all:
            case R.id.txt:
                // Tapping the label flips the checkbox first, and then every course takes the
                // checkbox state. For example, unchecked plus a tap on txt gives checked, so all
                // isSelect values become true.
                if (view.getId() == R.id.txt) {
                    checkAll.setChecked(!checkAll.isChecked());
                }
                for (GeneralCourse course : items) {
                    course.selectModel.isSelect = checkAll.isChecked();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void setSelected(GeneralCourse course, boolean selected) {
        course.selectModel.isSelect = selected;
    }

    public boolean isSelected(GeneralCourse course) {
        return course.selectModel.isSelect;
    }

    @Override
    public void handleMessage(EventMessage message) {
        super.handleMessage(message);
        switch (message.what) {
            case 10008:
                hideLoading();
                // message.obj holds the Boolean posted by deleteDownloads. A null value here would
                // throw on unboxing.
                if (!(boolean) message.obj) {
                    getCommonPperation().showToast(getString(R.string.del_fail));
                } else {
                    getCommonPperation().showToast(getString(R.string.del_success));
                    //更新界面
                    Iterator<GeneralCourse> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        GeneralCourse course = iterator.next();
                        if (selectedIds.contains(course.getId())) {
                            iterator.remove();
                        }
                    }
                    adapter.setItems(items);
                    if (items.size() == 0) {
                        showEmptyState();
                    }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells StatsTracker that the course view has ended once the activity is destroyed.
        StatsTracker.trackCourseEnd();
    }

    /**
     * The tree accessors below pass straight through to GeneralCourse's own links.
     */
    public List<GeneralCourse> getChildren(GeneralCourse parentCourse) {
        return parentCourse.getCNode();
    }

    public GeneralCourse getParent(GeneralCourse course) {
        return course.getParent();
    }

    public long getItemId(GeneralCourse course) {
        return course.getId();
    }

    public List<GeneralCourse> getJuniors(GeneralCourse course) {
        return course.getJuniors();
    }

    public List<GeneralCourse> getElders(GeneralCourse course) {
        return course.getElders();
    }
}
