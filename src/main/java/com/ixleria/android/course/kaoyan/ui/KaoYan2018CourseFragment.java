/*
 * Lists the 2018 courses and lets the user pick one subject product per course before opening the
 * course or its batch download. A course with two or more subject products counts as chosen only
 * once one of them is marked selected. The selection dialog sets that mark, copies the product's
 * ids into the course, redraws the adapter and tells the hosting KaoYanJuHeActivity. The click
 * handlers check that state first and otherwise show the please_first_select_subject toast.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.R;
import com.ixleria.android.course.kaoyan.kaoyan2018.KaoYan2018NodeActivity;
import com.ixleria.android.course.kaoyan.kaoyan2018.KaoYan2018NodeHelper;
import com.ixleria.android.course.ui.KaoYanSelectProductDialog;
import com.ixleria.android.download.batchdownload.koayan.KaoYanNode2018NodeDownLoadActivity;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.utils.UserHelper;

import java.util.List;

public class KaoYan2018CourseFragment extends KaoYanJuHeCourseFragment {

    public static KaoYan2018CourseFragment newInstance() {
        KaoYan2018CourseFragment fragment = new KaoYan2018CourseFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refreshCourses() {
        // Each refresh replaces the adapter with a new one over the shared courses list.
        adapter = new KaoYan2018CourseAdapter(getActivity(), courses);
    }

    @Override
    public void onChildClick(View v, int position) {
        switch (v.getId()) {
            case R.id.btnSelect:
                showSelectProductDialog(position);
                break;

            // Batch download needs a chosen subject and at least one node from
            // KaoYan2018NodeHelper for this user, user product and course. Otherwise a toast is
            // shown and nothing opens.
            case R.id.img_piliangxiazai://批量下载

                if (!isSubjectSelected(position)) {
                    getCommonPperation().showToast(getString(R.string.please_first_select_subject));
                    return;
                }

                KaoYanCourse course = courses.get(position);
                KaoYan2018NodeHelper kaoYan2018NodeHelper =
                        new KaoYan2018NodeHelper(UserHelper.getUserId(), course.getUserProductId(), course.getCourseId());
                List<KaoYanNode2018> nodeList = kaoYan2018NodeHelper.getNodeList();
                if (nodeList == null || nodeList.size() == 0) {
                    getCommonPperation().showToast(getString(R.string.please_first_learning));
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("current_select_course", course);
                getCommonPperation().openActivity(KaoYanNode2018NodeDownLoadActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    private void showSelectProductDialog(final int position) {
        // A negative position opens no dialog.
        if (position < 0) {
            return;
        }

        final KaoYanCourse course = courses.get(position);
        String title = getString(R.string.kaoyan_2018_yingyu_title);
        String subTitle = getString(R.string.kaoyan_2018_yingyu_sub_title);
        // The titles default to the kaoyan_2018_yingyu strings and switch to the shuxue ones only
        // when the alias is exactly "SX".
        if (course.getSubjectAlias().equals("SX")) {
            title = getString(R.string.kaoyan_2018_shuxue_title);
            subTitle = getString(R.string.kaoyan_2018_shuxue_sub_title);
        }

        KaoYanSelectProductDialog dialog = new KaoYanSelectProductDialog
                .Builder(getActivity())
                .setMenus(course.getSubjectProducts())
                .setTitle(title)
                .setSubTitle(subTitle)
                .setOnSubjectProductSelectListener(new KaoYanSelectProductDialog.Builder.OnSubjectProductSelectListener() {
                    @Override
                    public void onSubjectProductSelect(int productIndex) {
                        SubjectProduct subjectProduct = courses.get(position).getSubjectProducts().get(productIndex);
                        // Picking the product that is already selected and already matches the
                        // course id changes nothing and skips the updateSubject call.
                        if (subjectProduct.getCourseId() == course.getCourseId() &&
                                subjectProduct.isSelected()) {
                            return;
                        }

                        // Selection stays exclusive because every flag is cleared before the
                        // picked one is set: with products A, B and C, picking B leaves only B
                        // selected.
                        for (SubjectProduct product : courses.get(position).getSubjectProducts()) {
                            product.setSelected(false);
                        }
                        courses.get(position).getSubjectProducts().get(productIndex).setSelected(true);
                        // The course takes the picked product's ids and process, so later clicks
                        // open and download that product's course.
                        course.setCourseId(subjectProduct.getCourseId());
                        course.setProductId(subjectProduct.getProductId());
                        course.setSubjectId(subjectProduct.getSubjectId());
                        course.setProcess(subjectProduct.getProcess());
                        adapter.notifyDataSetChanged();

                        // 选课
                        ((KaoYanJuHeActivity)getActivity()).updateSubject(courses.get(position).getSubjectProducts().get(productIndex),
                                course.getOrderNo(), course.isMustChoose());
                    }
                })
                .create();
        // A Dialog is shown through VdsAgent.showDialog; anything else is shown through its own
        // show method.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public void onCourseClick(View v, int position, KaoYanCourse course) {
        // A course with an empty subject alias opens at once; any other course needs a selected
        // subject.
        if (TextUtils.isEmpty(course.getSubjectAlias()) || isSubjectSelected(position)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("currentCourse", course);
            bundle.putInt("seasonId", ((KaoYanJuHeActivity)getActivity()).getSeasonId());
            bundle.putInt("productLine", ((KaoYanJuHeActivity)getActivity()).getProductLine());
            // For example, a subtitle "S" and a selected subject "T" give the product name "S--T".
            bundle.putString("product_name", getSubTitle() + "--" + getSelectedSubjectName(course));
            getCommonPperation().openActivity(KaoYan2018NodeActivity.class, bundle);
            return;
        }

        getCommonPperation().showToast(getString(R.string.please_first_select_subject));
    }

    private String getSelectedSubjectName(KaoYanCourse course) {
        String title = course.getName();
        if (course.getSubjectProducts() == null || course.getSubjectProducts().size() == 0) {
            return title;
        }

        // If several products are selected, the last one in the list wins; if none is selected,
        // the course name is kept.
        for (SubjectProduct product : course.getSubjectProducts()) {
            if (product.isSelected()) {
                title = product.getSubjectName();
            }
        }

        return title;
    }

    private boolean isSubjectSelected(int position) {
        if (position < 0) {
            return false;
        }

        //如果为空，认为已经选课了
        List<SubjectProduct> subjectProducts = courses.get(position).getSubjectProducts();
        // A null, empty or single-product list counts as chosen, since there is nothing to choose
        // between. With three products and none selected the result is false; once one of them is
        // selected it is true.
        if (subjectProducts == null || subjectProducts.size() == 0 ||
                subjectProducts.size() == 1) {
            return true;
        }

        for (SubjectProduct product : subjectProducts) {
            if (product.isSelected()) {
                return true;
            }
        }

        return false;
    }
}
