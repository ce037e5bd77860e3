/*
 * Same list view as the all-courses fragment but in type 2 mode, which is passed to both
 * showCourses and the adapter. The adapter is built once, on the first loadCourses call that finds
 * courseRecycler, and doubles as the presenter returned by getPresenter. Later calls push only
 * non-empty lists into it.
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

public class MySharkCourseDownFragment extends MyBaseSharkCourseFragment<SharkKaoYanCourse> {


    private SharkKaoYanCourseAdapter adapter;

    public MySharkCourseDownFragment() {
    }

    @Override
    public CoursePresenter getPresenter() {
        return getAdapter();
    }

    public static MySharkCourseDownFragment newInstance() {
        MySharkCourseDownFragment fragment = new MySharkCourseDownFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadCourses(List<SharkKaoYanCourse> list,long productId, long courseId  ) {
        super.showCourses(list,2,productId, courseId);

        // Without a recycler nothing is built here and adapter stays null, so a later call
        // performs the setup instead.
        if (adapter == null) {
            if (courseRecycler != null) {
                // Uses the same type 2 as the showCourses call above.
                adapter = new SharkKaoYanCourseAdapter(getActivity(), list, MySharkCourseDownFragment.this, accountId, productId, courseId, 2);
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
                // With no item animator, data swaps redraw rows immediately.
                courseRecycler.setItemAnimator(null);
            }
        } else {
            //更新列表
            if (list != null && list.size() > 0)
                if (adapter != null)
                    adapter.setData(list);
        }
    }


    public SharkKaoYanCourseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setItems(List<SharkKaoYanCourse> items) {
        // Unlike the all-courses variant, a null list is still stored in items, though it is never
        // forwarded to the adapter.
        this.items = items;
        if (adapter != null && items != null)
            adapter.setData(this.items);
    }
}
