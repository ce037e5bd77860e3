/*
 * Shows SharkKaoYanCourse items as an expandable RecyclerView list in its type 1 mode, reusing the
 * inherited courseRecycler, items and accountId. loadCourses first hands the list to the base
 * showCourses. It then builds the adapter on the first call that finds a recycler, and only swaps
 * the adapter's data on later calls. The adapter also serves as the CoursePresenter, so
 * getPresenter returns null until that first build.
 */
package com.ixleria.android.mycourse.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.CoursePresenter;
import com.ixleria.android.mycourse.SharkKaoYanCourseAdapter;
import com.ixleria.android.treeadapter.divider.TreeDivider.DividerBuilder;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.List;

public class MySharkCourseAllFragment extends MyBaseSharkCourseFragment<SharkKaoYanCourse> {

    private SharkKaoYanCourseAdapter adapter;


    public MySharkCourseAllFragment() {
    }

    @Override
    public CoursePresenter getPresenter() {
        // Null until loadCourses has created the adapter.
        return getAdapter();
    }

    public static MySharkCourseAllFragment newInstance() {
        MySharkCourseAllFragment fragment = new MySharkCourseAllFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadCourses(List<SharkKaoYanCourse> list,long productId, long courseId) {
        super.showCourses(list,1,productId, courseId);

        // A call made while courseRecycler is still null creates nothing, so the next call retries
        // the setup. Once the adapter is built, a null or empty list leaves the rows already
        // shown.
        if (adapter == null) {
            if (courseRecycler != null) {
                adapter = new SharkKaoYanCourseAdapter(getActivity(), list, MySharkCourseAllFragment.this, accountId, productId, courseId, 1);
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
                // A null animator turns off change animations, so setData redraws rows without
                // fades.
                courseRecycler.setItemAnimator(null);
            }
        } else {
            //更新列表
            if (list != null && list.size() > 0)
                adapter.setData(list);
        }
    }



    public SharkKaoYanCourseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setItems(List<SharkKaoYanCourse> items) {
        // A null list is ignored entirely; otherwise it is stored and, if the adapter exists,
        // shown.
        if (items != null ) {
            this.items = items;
            if (adapter != null)
                adapter.setData(this.items);
        }
    }

}
