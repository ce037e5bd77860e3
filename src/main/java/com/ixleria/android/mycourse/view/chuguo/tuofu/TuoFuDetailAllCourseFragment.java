/*
 * Shows a course's full lesson list as an expandable tree in the fragment's RecyclerView. The
 * adapter is built on the first showList call made while attached to an activity; later calls and
 * updateData only swap its data. getPresenter returns that adapter, so it is null until then. Tag
 * 1, passed to the base class and the adapter, marks this as the all-lessons list.
 */
package com.ixleria.android.mycourse.view.chuguo.tuofu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.ChuGuoCourseTreeAdapter;
import com.ixleria.android.mycourse.CoursePresenter;
import com.ixleria.android.treeadapter.divider.TreeDivider.DividerBuilder;
import com.ixleria.android.mycourse.view.chuguo.MyBaseChuGuoCourseFragment;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.List;

public class TuoFuDetailAllCourseFragment extends MyBaseChuGuoCourseFragment<ChuGuoTuoFuCourse> {

    private ChuGuoCourseTreeAdapter adapter;

    @Override
    public CoursePresenter getPresenter() {
        return getAdapter();
    }

    public static TuoFuDetailAllCourseFragment newInstance() {
        TuoFuDetailAllCourseFragment fragment = new TuoFuDetailAllCourseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void showList(List<ChuGuoTuoFuCourse> data, long productId, long courseId) {
        super.showList(data, 1, productId, courseId);
        if (adapter == null) {
            // Without an activity nothing is built, and the next call tries again.
            if (getActivity() != null) {
                adapter = new ChuGuoCourseTreeAdapter(getActivity(), data,this, this.courseId, productId, courseId, 1);
                adapter.setExpandable(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);
                // Zero-size dividers whose visibility the adapter decides, including one after the
                // last row.
                recyclerView.addItemDecoration(new DividerBuilder(getActivity()).colorResId(R.color.color_divider).size(0).visibilityProvider(adapter).showLastDivider().build());
                // No item animator, so data swaps redraw without change animations.
                recyclerView.setItemAnimator(null);
            }
        } else if (data != null && data.size() > 0) {
            adapter.setData(data);
        }
    }

    public ChuGuoCourseTreeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void updateData(List<ChuGuoTuoFuCourse> datas) {
        // Stored even before the adapter exists.
        this.items=datas;
        if(adapter!=null){
            adapter.setData(items);
        }
    }

}
