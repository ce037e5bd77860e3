/*
 * Lists the downloaded GaoKao courses in type 2 mode, using the base showCourses for ids and empty
 * states. loadCourses builds the adapter on the first call that finds a recycler. On later calls
 * it gives the adapter the current course id and the new list. The adapter doubles as the
 * presenter from getPresenter, so that is null until the first build.
 */
package com.ixleria.android.mycourse.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.CoursePresenter;
import com.ixleria.android.mycourse.SharkGaoKaoCourseAdapter;
import com.ixleria.android.treeadapter.divider.TreeDivider.DividerBuilder;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.List;

public class MySharkGKCourseDownFragment extends MyBaseSharkCourseFragment<SharkGaoKaoCourse> {


    private SharkGaoKaoCourseAdapter adapter;

    public MySharkGKCourseDownFragment() {
    }

    @Override
    public CoursePresenter getPresenter() {
        return getAdapter();
    }

    public static MySharkGKCourseDownFragment newInstance() {
        MySharkGKCourseDownFragment fragment = new MySharkGKCourseDownFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadCourses(List<SharkGaoKaoCourse> list, long productId, long courseId) {
        //更新课程顺序
        super.showCourses(list, 2,productId, courseId);
        // The recycler check wraps both branches, so while courseRecycler is null neither setup
        // nor update happens and items is not touched here.
        if (courseRecycler != null) {
            if (adapter == null) {
                adapter = new SharkGaoKaoCourseAdapter(getActivity(), list, MySharkGKCourseDownFragment.this, accountId, productId, courseId, 2);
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
            } else {
                //更新列表
                this.items = list;
                // The course id passed at construction may be outdated, so it is refreshed before
                // setData.
                adapter.setCourseId(courseId);
                adapter.setData(list);
            }
        }
    }


    public SharkGaoKaoCourseAdapter getAdapter() {
        return adapter;
    }


    @Override
    public void setItems(List<SharkGaoKaoCourse> items) {
        // Null is stored and forwarded to the adapter as well.
        this.items = items;
        if (adapter != null)
            adapter.setData(this.items);
    }
}
