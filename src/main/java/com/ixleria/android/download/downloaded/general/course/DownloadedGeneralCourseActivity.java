/*
 * Shows a user's downloaded general courses as a selectable tree. From it the user can open a
 * leaf's downloaded nodes, go to the download screen, or delete selected courses. onCreate reads
 * the product line, season and course id from the intent, wires a GeneralCourseAdapter and
 * attaches a GeneralCoursePresenter, and onResume asks that presenter to reload unless edit mode
 * is on. Deletion spans two calls: the delete button fills selectedIds and starts
 * presenter.deleteDownloads, then handleMessage gets message 10008 and prunes items by those same
 * ids, so selectedIds must stay unchanged in between.
 */
package com.ixleria.android.download.downloaded.general.course;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.Navigator;
import com.ixleria.android.download.downloaded.general.node.DownloadedGeneralCourseNodeActivity;
import com.ixleria.android.download.general.course.GeneralCoursDownLoadActivity;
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

public class DownloadedGeneralCourseActivity extends DownloadedCourseBaseActivity<GeneralCourse> {
    public static String seasonIdKey = "season_id";
    public static String productLineKey = "product_line";
    private int productLine;
    private int seasonId;
    /**
     * Read from the "course_id" extra, and 0 when it is absent. It filters every reload and is
     * forwarded to the download screen only when isXuanXiuKe is true.
     */
    private long courseId2;

    /**
     * Tree accessors for the generic base class; each reads straight from the GeneralCourse's own
     * links with no lookup.
     */
    @Override
    public List<GeneralCourse> getChildren(GeneralCourse generalCourse) {
        return generalCourse.getCNode();
    }

    @Override
    public GeneralCourse getParent(GeneralCourse generalCourse) {
        return generalCourse.getParent();
    }

    @Override
    public long getItemId(GeneralCourse generalCourse) {
        return generalCourse.getId();
    }

    @Override
    public List<GeneralCourse> getJuniors(GeneralCourse juniorCourse) {
        return juniorCourse.getJuniors();
    }

    @Override
    public List<GeneralCourse> getElders(GeneralCourse elderCourse) {
        return elderCourse.getElders();
    }

    /**
     * Selection is stored on the model's selectModel, which is what check-all writes and the
     * delete button reads.
     */
    @Override
    public void setSelected(GeneralCourse generalCourse, boolean flag){
        generalCourse.selectModel.isSelect = flag;
    }
    @Override
    public boolean isSelected(GeneralCourse generalCourse){
        return generalCourse.selectModel.isSelect;
    }

    @Override
    protected void onCreate(Bundle bundle){
        // Product line and season default to 0 when missing; they are only passed on to the
        // screens started from here.
        productLine = getIntent().getExtras().getInt(productLineKey, 0);
        seasonId = getIntent().getExtras().getInt(seasonIdKey, 0);
        courseId2 = getIntent().getExtras().getLong("course_id");
        adapter = new GeneralCourseAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(bundle);

        // The presenter is attached here, and onResume always runs later in the lifecycle, so it
        // never finds the presenter missing.
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No reload is started while items are being selected for deletion.
        if(!adapter.isEditMode()){
            presenter.loadCourses(AppPrefs.getUserId(), userProductId, courseId2);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
        // Leaf taps are ignored in edit mode, where taps select instead. The user product id goes
        // under two keys, PRODUCT_ID_KEY and "user_product_id".
        if (!adapter.isEditMode()) {
            GeneralCourse course = (GeneralCourse) treeNode.getData();
            Bundle bundle = new Bundle();
            bundle.putLong(DownloadedCourseNodeBaseActivity.PRODUCT_ID_KEY, course.getUserProductId());
            bundle.putLong("user_product_id", course.getUserProductId());
            bundle.putLong("course_id", course.getCourseId());
            bundle.putLong(DownloadedCourseNodeBaseActivity.LEARNING_SUBJECT_ID_KEY, course.getLearningSubjectId());
            bundle.putString(DownloadedCourseNodeBaseActivity.COURSE_NAME_KEY, course.getName());
            bundle.putInt(productLineKey, productLine);
            bundle.putInt(seasonIdKey, seasonId);
            bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
            bundle.putString("product_name", productName);
            getCommonPperation().startActivityWithBundle(DownloadedGeneralCourseNodeActivity.class, bundle);
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int position) {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {

            case R.id.layout_download_more:
                // Ignored in edit mode. When isXuanXiuKe is false the download screen gets no
                // course id at all.
                if (!adapter.isEditMode()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("product_id", productId);
                    bundle.putInt(productLineKey, productLine);
                    bundle.putInt(DownloadedGeneralCourseActivity.seasonIdKey, seasonId);
                    bundle.putLong("user_product_id", userProductId);
                    if (isXuanXiuKe) {
                        bundle.putLong("course_id", courseId2);
                    }
                    bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
                    getCommonPperation().startActivityWithBundle(GeneralCoursDownLoadActivity.class, bundle);
                }
                break;
            case R.id.check_all:
            case R.id.txt:
                // Tapping the label toggles the check box first
                if (view.getId() == R.id.txt) {
                    checkAll.setChecked(!checkAll.isChecked());
                }
                // Every item copies the check box's state after any label toggle. For example,
                // with the box unchecked, tapping the label checks it and selects all items.
                for(GeneralCourse course:items){
                    course.selectModel.isSelect = checkAll.isChecked();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btnDel:
                // Each selected course becomes a request keyed by user id and user product id. Its
                // completed-size slot holds the course id and its start-time slot the learning
                // subject id, the slots the presenter matches on. selectedIds is cleared so only
                // this pass's ids are pruned when the result arrives.
                final List<IxleriaDownLoadInfo> selectedInfos = new ArrayList<>();
                selectedIds.clear();
                for(GeneralCourse course:items){
                    if(course.selectModel.isSelect){
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), course.getUserProductId());
                        info.setCompletedSize(course.getCourseId());
                        info.setStartTime(course.getLearningSubjectId());
                        selectedInfos.add(info);
                        selectedIds.add(course.getId());
                    }
                }
                if (selectedInfos.size() > 0) {
                    NormalDialog dialog = new NormalDialog.Builder()
                            .setMessage("确认要删除所选文件？")
                            .setMode(0)
                            .setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // Edit mode is left at once, but the item list only changes
                                    // when handleMessage receives 10008.
                                    showLoading();
                                    presenter.deleteDownloads(selectedInfos);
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
                            }).build(this);
                    // An android Dialog is shown through VdsAgent.showDialog; anything else uses
                    // its own show().
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }else{
                    toast("请选择要删除的课件");
                }
                break;
        }
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        super.handleMessage(eventMessage);
        switch (eventMessage.what) {
            // 10008 is the presenter's delete result, and obj is a Boolean on both its success and
            // error paths, so the cast holds. On success, courses whose id is in selectedIds are
            // removed through the iterator, which avoids a ConcurrentModificationException. An
            // emptied list switches to the empty state.
            case 10008:
                hideLoading();
                if((Boolean) eventMessage.obj){
                    getCommonPperation().showToast(getString(R.string.del_success));
                    Iterator<GeneralCourse> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        GeneralCourse course = iterator.next();
                        if(selectedIds.contains(course.getId())){
                            iterator.remove();
                        }
                    }
                    adapter.setItems(items);
                    if(items.size() == 0){
                        showEmptyState();
                    }
                }else{
                    getCommonPperation().showToast(getString(R.string.del_fail));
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
        StatsTracker.trackCourseEnd();
    }
}
