/*
 * Course list for the aggregate screen. It opens either the subject-choice web page, through the
 * hosting QiuJiBanJuHeActivity, or QiuJiBanCourseActivity with the chosen course's ids. Both the
 * row tap and the list button use onItemClick. The select button picks one of two choice URLs by
 * subject. Both casts to QiuJiBanJuHeActivity require that activity to be the host.
 */
package com.ixleria.android.course.kaoyan.qiujiban;

import android.os.Bundle;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.kaoyan.qiujiban.course.QiuJiBanCourseActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYanCourseAdapter;
import com.ixleria.android.course.kaoyan.ui.KaoYanJuHeCourseFragment;
import com.ixleria.android.model.KaoYanCourse;

public class QiuJiBanJuHeFragment extends KaoYanJuHeCourseFragment {

    public static QiuJiBanJuHeFragment newInstance(Bundle arguments) {
        QiuJiBanJuHeFragment fragment = new QiuJiBanJuHeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //
    //课程列表点击事件
    //
    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            final KaoYanCourse course = courses.get(position);
            // Only status 1 with live or recorded content opens. Status 1 with neither shows a
            // toast. Any other status does nothing.
            if (course.getCourseStatus() == 1 && (course.isLive() || course.isTaped())) {
                //选考
                if (course.isMustChoose() && !course.isShuXue() && !course.isYngYu()) {
                    ((QiuJiBanJuHeActivity) getActivity()).openChooseUrl(course.getChooseUrl());
                }
                else {
                    // The ids are written into this fragment's own arguments bundle, which is then
                    // passed on, so each click overwrites the values of the one before.
                    Bundle arguments = getArguments();
                    arguments.putLong("user_product_id", course.getUserProductId());
                    arguments.putLong("product_id", course.getProductId());
                    arguments.putString("orderNo", course.getOrderNo());
                    arguments.putInt("productLine", course.getProductLine());
                    arguments.putSerializable("kaoYanCourse", course);
                    // Example: subtitle "A" and course name "B" give the title "A--B".
                    arguments.putString("title", getSubTitle() + "--" +course.getName());

                    getCommonPperation().startActivity(QiuJiBanCourseActivity.class, arguments);
                }
            } else if (course.getCourseStatus() == 1) {
                getCommonPperation().showToast("暂时不可以学习");
            }
        }

    }

    @Override
    public void onCourseClick(View view, int position, KaoYanCourse course) {
        // Not reached: onItemClick above opens the course itself.
    }

    //课程列表长按事件
    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * 实例化adapter
     */
    @Override
    public void refreshCourses() {
        // A new adapter is built over the same courses list that onItemClick and onChildClick
        // index into.
        adapter = new KaoYanCourseAdapter(getActivity(), courses);
    }

    /**
     * 子View点击事件响应
     *
     * @param view
     * @param position
     */
    @Override
    public void onChildClick(View view, int position) {
        switch (view.getId()) {
            case R.id.btn_kechengliebiao:
                onItemClick(view, position);
                break;
            case R.id.btnSelect:
                // Unlike onItemClick, this branch does not check the position.
                KaoYanCourse course = courses.get(position);
                //数学、英语使用选科目地址
                String chooseUrl = course.getChooseUrl();
                // Maths and English courses use getChooseSubjectUrl; all others keep getChooseUrl.
                if (course.isShuXue() || course.isYngYu()) {
                    chooseUrl = course.getChooseSubjectUrl();
                }
                ((QiuJiBanJuHeActivity) getActivity()).openChooseUrl(chooseUrl);
                break;
        }
    }
}
