/*
 * Shows the recorded-course table for one product version as a list page in the product detail
 * pager, loaded once through a presenter. newInstance stores the product and version ids as
 * arguments, and onCreate reads them back; onActivityCreated then builds the views and the
 * presenter. The first time the tab becomes visible with a network, the presenter is asked for the
 * table, and it answers through showCourses. Tapping a row opens that course's unit list in
 * CourseUnitTableActivity.
 */
package com.ixleria.android.selectcourse.coursedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.mycourse.treehelp.adapter.TreeItemListener;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.selectcourse.coursedetail.coursetable.CourseTableAdapter;
import com.ixleria.android.selectcourse.coursedetail.coursetable.CourseTablePresenter;
import com.ixleria.android.selectcourse.coursedetail.coursetable.CourseTablePresenterImpl;
import com.ixleria.android.selectcourse.coursedetail.coursetable.CourseTableView;
import com.ixleria.android.selectcourse.coursedetail.coursetable.CourseUnitTableActivity;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.view.PageContentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseTableFragment extends BaseIxleriaFragment implements TreeItemListener, CourseTableView, PageContentView {

    private String productId = "";
    private String versionId = "";
    // the table is requested only the first time the tab becomes visible
    private boolean requestOne = false;

    private TextView emptyTxt;

    private RecyclerView recyclerView;
    private CourseTableAdapter courseTableAdapter;

    private List<SearchCourseTable.ChildrenEntity> courseList = new ArrayList<SearchCourseTable.ChildrenEntity>();

    private CourseTablePresenter presenter;

    private TabSwitchListener tabSwitchListener;

    /**
     * Arguments use the keys product_id and version_id, which onCreate reads back; a fragment
     * created without this factory has null arguments and throws in onCreate.
     */
    public static CourseTableFragment newInstance(String pid, String vid) {
        CourseTableFragment courseTableFragment = new CourseTableFragment();
        Bundle args = new Bundle();
        args.putString("product_id", pid);
        args.putString("version_id", vid);
        courseTableFragment.setArguments(args);
        return courseTableFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement TabSwitchListener; any other host makes this cast throw
        // ClassCastException.
        this.tabSwitchListener = (TabSwitchListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.productId = getArguments().getString("product_id");
        this.versionId = getArguments().getString("version_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_table, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The presenter is attached here and detached in onDestroyView, so it only talks to this
        // fragment while its view exists.
        presenter = new CourseTablePresenterImpl();
        presenter.attachView(this);
    }

    private void initViews(){
        emptyTxt = (TextView) getView().findViewById(R.id.empty_txt);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);

        courseTableAdapter = new CourseTableAdapter(getActivity(), courseList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // A fixed size lets RecyclerView skip relayout of itself when items change; with the item
        // animator removed, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(courseTableAdapter);
        recyclerView.setItemAnimator(null);
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * A null message falls back to a default failure text; nothing is shown when the navigator is
     * absent.
     */
    @Override
    public void showError(String msg) {
        if (getActivityNavigator()!=null){
            getActivityNavigator().showToast(msg == null ? "操作失败" : msg);
        }
    }

    /**
     * List refresh shows the loading indicator, and load-more hides it.
     */
    @Override
    public void refreshData() {
        showLoading();
    }

    @Override
    public void loadMoreData() {
        hideLoading();
    }

    @Override
    public void onMessage(BusEvent busEvent) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    /**
     * Index 1 is this fragment's slot in the host pager, so the host scrolls this RecyclerView.
     * Without a network only a toast appears and requestOne stays false, so the next visit tries
     * again. Once a request is sent, later visits never reload, even if that request failed.
     */
    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (tabSwitchListener!=null){
            tabSwitchListener.onTabSelected(1);
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            getActivityNavigator().showToast("无网络,请检查网络设置");
        }else {
            if (!requestOne) {
                requestOne=true;
                presenter.loadCourseTable(productId, versionId);
            }
        }
    }

    /**
     * A null list is ignored and leaves the current rows in place. A non-null list replaces
     * courseList and the adapter data, and an empty one switches to the empty-state text.
     */
    @Override
    public void showCourses(List<SearchCourseTable.ChildrenEntity> entities) {
        if (entities != null) {
            courseList = entities;
            courseTableAdapter.setData(courseList);
            courseTableAdapter.notifyDataSetChanged();
            refreshView();
        }
    }

    private void refreshView(){
        if (courseList.size()==0){
            emptyTxt.setVisibility(View.VISIBLE);
            emptyTxt.setText("暂无录播类课程");
            recyclerView.setVisibility(View.GONE);
        }else {
            emptyTxt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Node data must be a ChildrenEntity, and its course unit list must be Serializable at runtime
     * for the cast to succeed; the list is passed under the courseUnitList extra.
     */
    @Override
    public void onItemClick(View view, TreeNode node, int position) {
        SearchCourseTable.ChildrenEntity courseTable = (SearchCourseTable.ChildrenEntity) node.getData();
        startActivity(new Intent(getActivity(), CourseUnitTableActivity.class).putExtra("courseUnitList",(Serializable)courseTable.getCourseUnitList()));
    }

    @Override
    public void onItemLongClick(View view, TreeNode node, int position) {
    }
}
