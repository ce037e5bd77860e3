/*
 * Shows a course list as an expandable tree in the base fragment's RecyclerView, tagged with list
 * kind 1 both in super.showList and in the adapter. The adapter and RecyclerView setup happen on
 * the first showList call. Later calls only replace courses when the list is non-empty, while
 * updateData always stores the list and pushes it into an existing adapter. getPresenter returns
 * the adapter, so it is null until showList has run.
 */
package com.ixleria.android.mycourse.view.chuguo.yasi;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.CoursePresenter;
import com.ixleria.android.mycourse.CourseTreeAdapter;
import com.ixleria.android.treeadapter.divider.TreeDivider.DividerBuilder;
import com.ixleria.android.mycourse.view.chuguo.MyBaseChuGuoCourseFragment;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.List;

public class YaSiDetailAllCourseFragment extends MyBaseChuGuoCourseFragment<ChuGuoYaSiCourse> {

    private CourseTreeAdapter courseAdapter;
    @Override
    public CoursePresenter getPresenter() {
        return getCourseAdapter();
    }

    /**
     * Arguments are an empty Bundle, so the fragment needs no extras to be recreated.
     */
    public static YaSiDetailAllCourseFragment newInstance() {
        YaSiDetailAllCourseFragment fragment = new YaSiDetailAllCourseFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public void showList(List<ChuGuoYaSiCourse> items,long productId,long courseId) {
        super.showList(items,1, productId,courseId);
        if (courseAdapter == null) {
            courseAdapter = new CourseTreeAdapter(getActivity(),items,this,this.courseId,productId,courseId,1);
            courseAdapter.setExpandable(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(courseAdapter);
            // The adapter doubles as the divider visibility provider, and a divider follows the
            // last row too.
            recyclerView.addItemDecoration(new DividerBuilder(getActivity()).colorResId(R.color.color_divider).size(0).visibilityProvider(courseAdapter)
                    .showLastDivider().build());
            // With no item animator, row changes from setCourses appear without animation.
            recyclerView.setItemAnimator(null);
        } else {
            // A null or empty list leaves the current rows in place.
            if (items != null && items.size() > 0)
                courseAdapter.setCourses(items);
        }
    }



    public CourseTreeAdapter getCourseAdapter() {
        return courseAdapter;
    }

    @Override
    public void updateData(List<ChuGuoYaSiCourse> items) {
        this.items=items;
        if (courseAdapter!=null){
            courseAdapter.setCourses(this.items);
        }
    }
}
