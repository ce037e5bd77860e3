/*
 * Lists the GaoKao course tree in type 1 mode and overrides showCourses to manage its own empty
 * states. loadCourses first records ids and toggles views through showCourses. It then either
 * builds the adapter, once a recycler exists, or passes the new course id and list to the existing
 * adapter. The adapter also serves as the presenter returned by getPresenter.
 */
package com.ixleria.android.mycourse.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.CoursePresenter;
import com.ixleria.android.mycourse.SharkGaoKaoCourseAdapter;
import com.ixleria.android.treeadapter.divider.TreeDivider.DividerBuilder;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.List;

public class MySharkGKCourseAllFragment extends MyBaseSharkCourseFragment<SharkGaoKaoCourse> {

    private SharkGaoKaoCourseAdapter adapter;

    public MySharkGKCourseAllFragment() {
    }

    @Override
    public CoursePresenter getPresenter() {
        return getAdapter();
    }

    public static MySharkGKCourseAllFragment newInstance() {
        MySharkGKCourseAllFragment fragment = new MySharkGKCourseAllFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadCourses(List<SharkGaoKaoCourse> list, long productId, long courseId){
        //更新课程顺序
        showCourses(list, 1,productId, courseId);
        // With no recycler yet, nothing is built and a later call retries; the update branch below
        // forwards even an empty list, unlike the KaoYan fragments.
        if (adapter == null) {
            if (courseRecycler != null) {
                adapter = new SharkGaoKaoCourseAdapter(getActivity(), list, MySharkGKCourseAllFragment.this, accountId, productId, courseId, 1);
                adapter.setDefaultExpand(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                courseRecycler.setHasFixedSize(true);
                courseRecycler.setLayoutManager(layoutManager);
                courseRecycler.setAdapter(adapter);
                courseRecycler.addItemDecoration(new DividerBuilder(getActivity())
                        .colorResId(R.color.color_divider)
                        .size(0)
                        .visibilityProvider(adapter)
                        .showLastDivider()
                        .build());
                courseRecycler.setItemAnimator(null);
            }
        } else {
            //更新列表
            this.items = list;
            // The adapter got courseId only at construction, so a course id that changed since
            // then is handed over here before the new data.
            adapter.setCourseId(courseId);
            adapter.setData(list);
        }
    }

    @Override
    public void showCourses(List<SharkGaoKaoCourse> list, int type,long productId, long courseId) {
        // The ids are stored before the early returns, so they are kept even when no view can be
        // updated.
        this.courseId = courseId;
        this.productId = productId;

        // When detached from its activity, the fragment only shows an error toast, if a navigator
        // is available, and stops.
        if (getActivity() == null) {
            if (getActivityNavigator() != null) {
                getActivityNavigator().showToast("错误请重试!");
            }
            return;
        }
        // Views are bound in onActivityCreated; before that there is nothing to update.
        if (emptyLayout == null || emptyText == null) {
            return;
        }
        // Type 1 labels the empty text for the all tab and type 2 for the downloaded tab; other
        // values keep the previous text.
        if (type == 1) {
            emptyText.setText("当前没有课程");
        } else if (type == 2) {
            emptyText.setText("当前没有已缓存的课程");
        }
        // A missing recycler is treated like an empty list: type 1 shows noClassLayout, any other
        // type shows emptyLayout, and the recycler is hidden if it exists.
        if (list == null || list.size() == 0 || courseRecycler == null) {
            if (type == 1) {
                noClassLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                noClassLayout.setVisibility(View.GONE);
            }
            if (courseRecycler != null) {
                courseRecycler.setVisibility(View.GONE);
            }
        } else {
            // items is replaced only for a non-empty list, so an empty result leaves the previous
            // items in the field.
            items = list;
            noClassLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            courseRecycler.setVisibility(View.VISIBLE);
        }
    }


    public SharkGaoKaoCourseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setItems(List<SharkGaoKaoCourse> items) {
        // Stores and forwards the list as given, null included.
        this.items = items;
        if (adapter != null)
            adapter.setData(this.items);
    }
}
