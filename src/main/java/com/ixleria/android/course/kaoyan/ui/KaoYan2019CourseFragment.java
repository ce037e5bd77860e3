/*
 * Reacts to taps on a list of KaoYanCourse entries shown inside KaoYan2019JuHeActivity. Depending
 * on the course's flags, a tap leads to a subject selection dialog, the host's choose web page,
 * the batch download screen, a no-subject prompt, or KaoYan2019CourseActivity. Each handler reads
 * the tapped entry from the inherited courses list by position. Season id, product line and
 * sharkModel come from the host activity, so every getActivity cast assumes
 * KaoYan2019JuHeActivity.readExtras attached this fragment.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLocalStore;
import com.ixleria.android.course.kaoyan.kaoyan2019.KaoYan2019CourseActivity;
import com.ixleria.android.download.general.course.GeneralCoursDownLoadActivity;
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.ui.KaoYanNoSubjectPromptDialog;

import java.util.List;

public class KaoYan2019CourseFragment extends KaoYanJuHeCourseFragment {

    @Override
    public void refreshCourses() {
        // Builds a new KaoYanCourseAdapter over the current courses list and stores it in the
        // inherited adapter field.
        adapter = new KaoYanCourseAdapter(getActivity(), courses);
    }

    /**
     * Returns a fresh fragment whose arguments bundle is empty, because all of its data comes from
     * the host activity.
     */
    public static KaoYan2019CourseFragment initRecyclerView() {
        KaoYan2019CourseFragment courseFragment = new KaoYan2019CourseFragment();
        Bundle args = new Bundle();
        courseFragment.setArguments(args);
        return courseFragment;
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onChildClick(View view, int position) {
        // Negative positions are dropped here, so courses.get below is never called with a
        // negative index.
        if (position< 0) {
            return;
        }
        KaoYanCourse course = courses.get(position);
        // Any other view id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btnSelect:
                // The choice depends on two things: whether a choice is required and whether
                // subject products exist. For example, mustChoose with an empty product list opens
                // the choose web page, and a non-mandatory course with products opens the edit
                // dialog.
                if (course.isMustChoose()) {
                    if (course.getSubjectProducts()!=null && course.getSubjectProducts().size()!=0) {
                        showFirstSelectDialog(course);
                    } else {
                        ((KaoYan2019JuHeActivity) getActivity()).openChooseWebPage(course.getChooseUrl());
                    }
                } else {
                    if (course.getSubjectProducts()!=null && course.getSubjectProducts().size()!=0) {
                        showEditSelectDialog(course);
                    } else {
                        ((KaoYan2019JuHeActivity) getActivity()).openChooseWebPage(course.getChooseUrl());
                    }
                }
                break;
            // A batch download needs a completed selection and some locally stored lessons.
            // Otherwise a toast explains why nothing opened.
            case R.id.img_piliangxiazai:
                if (courses.get(position).isMustChoose()) {
                    getCommonPperation().showToast(getString(R.string.please_select_content_prompt));
                    break;
                }
                // Local lessons are looked up by user product id, and both null and an empty list
                // count as none.
                List<GeneralCourse> localCourses = new GeneralCourseLocalStore().getCourses2(course.getUserProductId());
                if (localCourses == null || localCourses.size() == 0) {
                    getCommonPperation().showToast(getString(R.string.please_first_learning));
                } else {
                    // The download screen receives ids from the course and season and product line
                    // from the host.
                    Bundle bundle = new Bundle();
                    bundle.putLong("product_id", courses.get(position).getProductId());
                    bundle.putInt("seasonId", ((KaoYanJuHeActivity) getActivity()).getSeasonId());
                    bundle.putInt("productLine", ((KaoYanJuHeActivity) getActivity()).getProductLine());
                    bundle.putLong("user_product_id", courses.get(position).getUserProductId());
                    getCommonPperation().openActivity(GeneralCoursDownLoadActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCourseClick(View view, int position, KaoYanCourse course) {
        // This test runs before the mustChoose branches, so a course that meets it never reaches
        // selection or the detail screen, even when it is mandatory.
        if (course.getRemainChooseSize() == 0 && course.isHasSelectedSubject() && !hasSelectedSubject(course.getSubjectProducts())) {//未购买科目
            final KaoYanNoSubjectPromptDialog dialog = new KaoYanNoSubjectPromptDialog.Builder().
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            getCommonPperation().openActivity(OnlineConsultActivity.class);
                        }
                    }).build(getActivity());
            // The prompt is shown through VdsAgent.showDialog when it is a Dialog, and through its
            // own show otherwise.
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        } else if (course.isMustChoose() && course.getSubjectProducts()!=null && course.getSubjectProducts().size()>0) {
            showFirstSelectDialog(course);
        } else if (course.isMustChoose()) {
            ((KaoYan2019JuHeActivity) getActivity()).openChooseWebPage(course.getChooseUrl());
        } else {
            Bundle bundle = new Bundle();
            // Season and product line are copied into the course before it is serialized, so the
            // detail activity receives them inside the course object.
            course.setSeasonId(((KaoYanJuHeActivity) getActivity()).getSeasonId());
            course.setProductLine(((KaoYanJuHeActivity) getActivity()).getProductLine());
            bundle.putSerializable("kaoYanCourse", course);
            bundle.putSerializable("sharkModel", ((KaoYanJuHeActivity) getActivity()).getSharkModel());
            getCommonPperation().openActivity(KaoYan2019CourseActivity.class, bundle);
        }
    }

}
