/*
 * Lists a user's downloaded QiuJiBan courses and lets them open a course, select several for
 * deletion, or go to the batch download screen. onCreate reads productLine and seasonId from the
 * intent, builds the adapter before super.onCreate, then attaches a GeneralCoursePresenter.
 * onResume loads the courses. Deletion takes two steps: btnDel sends deleteDownloads for the
 * selected items and records their ids in selectedIds. handleMessage then removes those ids from
 * items when the result reports success. The tree accessors map GeneralCourse onto the base
 * class's tree operations.
 */
package com.ixleria.android.download.downloaded.qiujiban.course;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.Navigator;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.qiujiban.course.QiuJiBanCoursDownLoadActivity;
import com.ixleria.android.download.downloaded.qiujiban.node.DownloadedQiuJiBanCourseNodeActivity;
import com.ixleria.android.downloaded.DownloadedCourseBaseActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.download.downloaded.general.course.GeneralCourseAdapter;
import com.ixleria.android.download.downloaded.general.course.GeneralCoursePresenter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists downloaded QiuJiBan items, supports multi-select delete, and forwards productLine and
 * seasonId to the node screen.
 */
public class DownloadedQiuJiBanCourseActivity extends DownloadedCourseBaseActivity<GeneralCourse> {

    public static String seasonIdKey = "season_id";
    public static String productLineKey = "product_line";
    private int productLine;
    private int seasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // getIntent().getExtras() is null for an intent without extras, so this screen must be
        // started with a bundle. Keys that are absent read as 0.
        productLine = getIntent().getExtras().getInt(productLineKey, 0);
        seasonId = getIntent().getExtras().getInt(seasonIdKey, 0);

        adapter = new GeneralCourseAdapter(this, items);
        adapter.setSelectListener(this);

        super.onCreate(savedInstanceState);

        // The presenter is created after super.onCreate. It is still in place for onResume, which
        // Android calls after onCreate.
        presenter = new GeneralCoursePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped in edit mode so a reload cannot replace the list while the user is selecting.
        // Otherwise items are fetched again on every resume, for example on returning from the
        // node screen.
        if (!adapter.isEditMode()) {
            presenter.loadCourses(UserHelper.getUserId(), userProductId, courseId);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode item, int position) {
        if (!adapter.isEditMode()) {
            GeneralCourse course = (GeneralCourse) item.getData();
            Bundle bundle = new Bundle();
            bundle.putLong(DownloadedCourseNodeBaseActivity.PRODUCT_ID_KEY, course.getUserProductId());
            bundle.putLong("user_product_id", course.getUserProductId());
            bundle.putLong("course_id", course.getCourseId());
            bundle.putLong(DownloadedCourseNodeBaseActivity.LEARNING_SUBJECT_ID_KEY, course.getLearningSubjectId());
            bundle.putString(DownloadedCourseNodeBaseActivity.COURSE_NAME_KEY, course.getName());
            // The values go out under the same keys they were read from, so the node screen can
            // read them with seasonIdKey and productLineKey.
            bundle.putInt(productLineKey, productLine);
            bundle.putInt(seasonIdKey, seasonId);
            bundle.putString("product_name",productName);

            getCommonPperation().startActivity(DownloadedQiuJiBanCourseNodeActivity.class, bundle);
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode item, int position) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.txt:
                // toggles the check-all box, then applies it to every course below
                checkAll.setChecked(!checkAll.isChecked());
            // Reached either by a direct tap on the box or by fall-through from R.id.txt. Every
            // course takes the box's current state; for example, if the box is checked, all items
            // become selected, and the adapter redraws.
            case R.id.check_all:
                for (GeneralCourse course : items) {
                    course.selectModel.isSelect = checkAll.isChecked();
                }
                adapter.notifyDataSetChanged();
                break;
            // Collects the selected items and records their ids in selectedIds, which the delete
            // result uses to prune the list. With nothing selected, no loading is shown and no
            // request is sent.
            case R.id.btnDel:
                List<IxleriaDownLoadInfo> infos = new ArrayList<>();
                // Cleared first so ids from an earlier delete cannot prune items this time.
                selectedIds.clear();
                for (GeneralCourse course : items) {
                    if (course.selectModel.isSelect) {
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(UserHelper.getUserId(), course.getUserProductId());
                        // The info object carries courseId in its completed-size field and
                        // learningSubjectId in its start-time field. These are the ids that
                        // deleteDownloads receives for each course.
                        info.setCompletedSize(course.getCourseId());
                        info.setStartTime(course.getLearningSubjectId());
                        infos.add(info);
                        selectedIds.add(course.getId());
                    }
                }
                if (infos.size() > 0) {
                    showLoading();
                    presenter.deleteDownloads(infos);
                }
                break;
            case R.id.layout_download_more:
                if (!adapter.isEditMode()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("product_id", productId);
                    bundle.putLong("user_product_id", userProductId);
                    getCommonPperation().startActivity(QiuJiBanCoursDownLoadActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        super.handleMessage(eventMessage);
        switch (eventMessage.what) {
            // Handled as the result of the delete started from btnDel. obj is read as a Boolean
            // success flag.
            case 10008:
                hideLoading();
                if ((Boolean) eventMessage.obj) {
                    getCommonPperation().showToast(getString(R.string.del_success));
                    // An explicit iterator is used because removing inside a for-each would throw
                    // ConcurrentModificationException. For example, items with ids 1, 2, 3 and
                    // selectedIds {2} leave items 1 and 3.
                    Iterator<GeneralCourse> it = items.iterator();
                    while (it.hasNext()) {
                        GeneralCourse entity = it.next();
                        if (selectedIds.contains(entity.getId())) {
                            it.remove();
                        }
                    }
                    adapter.setItems(items);
                    // If the last course was deleted, the empty state replaces the list.
                    if (items.size() == 0) {
                        showEmptyState();
                    }
                } else {
                    // On failure, items and selectedIds are left as they were, so the same
                    // selection can be deleted again.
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
    public List<GeneralCourse> getChildren(GeneralCourse course) {
        // A course's children come from getCNode.
        return course.getCNode();
    }

    @Override
    public GeneralCourse getParent(GeneralCourse course) {
        return course.getParent();
    }

    @Override
    public long getItemId(GeneralCourse course) {
        // Uses getId, the same id that btnDel records in selectedIds and the delete result matches
        // against.
        return course.getId();
    }

    @Override
    public List<GeneralCourse> getJuniors(GeneralCourse course) {
        return course.getJuniors();
    }

    @Override
    public List<GeneralCourse> getElders(GeneralCourse course) {
        return course.getElders();
    }

    @Override
    public void setSelected(GeneralCourse course, boolean isSelect) {
        course.selectModel.isSelect = isSelect;
    }

    @Override
    public boolean isSelected(GeneralCourse course) {
        return course.selectModel.isSelect;
    }
}
