/*
 * Shared base for the course-list pages: it flattens a tree of Green_GeneralCourse nodes into one
 * list and shows it in a RecyclerView through a CourseListAdapter, with an empty layout when there
 * is nothing to show. The host activity must implement GeneralCourseCallback. After the views are
 * bound, the fragment asks the host to load data through onCartLoad. The host then pushes lists
 * back in through showCourses or updateCourses. The public adapter helpers let the host drive
 * selection and edit mode, and item clicks and selection changes go back to the host through the
 * same callback.
 */
package com.ixleria.android.generalcourse.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.generalcourse.adapter.CourseListAdapter;
import com.ixleria.android.generalcourse.callback.GeneralCourseCallback;
import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.view.PageContentView;
import com.ixleria.greendao.dao.Green_GeneralCourse;

import java.util.ArrayList;
import java.util.List;

public class BaseGeneralCourseFragment extends BaseIxleriaFragment implements CourseListView, PageContentView {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView refreshText;
    /**
     * Host activity seen through its callback interface; set on attach, cleared in onDestroyView.
     */
    private GeneralCourseCallback callback;
    /**
     * Rebuilt on every showCourses call and nulled in onDestroyView, so each adapter helper below
     * checks it for null first.
     */
    private CourseListAdapter adapter;
    /**
     * Ids from the last showCourses call, passed on when a course item is opened.
     */
    private long selectedProductId;
    private long selectedCourseId;
    /**
     * Flattened course list that the adapter is given; it is cleared and refilled in place on
     * every show or update.
     */
    private List<Green_GeneralCourse> courseList = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GeneralCourseCallback, or this cast throws
        // ClassCastException.
        callback = (GeneralCourseCallback)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mycourse_item_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before onCartLoad, because the host's load result ends up in
        // showCourses, which uses recyclerView and emptyLayout.
        initViews();
        callback = (GeneralCourseCallback) getActivity();
        callback.onCartLoad();
    }

    private void initViews(){
        recyclerView = (RecyclerView) getView().findViewById(R.id.allcourse_list);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_error_layout);
        emptyImage = (ImageView) getView().findViewById(R.id.empty_error_image);
        emptyImage.setImageResource(R.drawable.icon_empty);
        emptyText = (TextView) getView().findViewById(R.id.empty_error_txt);
        refreshText = (TextView) getView().findViewById(R.id.empty_error_refresh_text);
        // These pages have no refresh action, so the refresh text of the shared empty layout is
        // hidden.
        refreshText.setVisibility(View.GONE);
    }
    /*---------------------------------------------fill page with data start------------------------------------------*/
    public void showCourses(List<Green_GeneralCourse> list, int type, long productId, long courseId){
        // With no activity, the fragment is not attached, so it shows a toast (when a navigator
        // exists) and builds nothing.
        if (getActivity() == null) {
            if (getActivityNavigator() != null) {
                getActivityNavigator().showToast("错误请重试!");
            }
            return;
        }
        // Type 1 is the all-courses page and type 2 the downloaded page; any other type leaves the
        // empty text as it was.
        if (type == 1)
            emptyText.setText("当前没有课程");
        else if (type == 2)
            emptyText.setText("当前没有已缓存的课程");
        // A null list (as sent on load error) skips the adapter setup and just shows the empty
        // layout.
        if (list != null  && recyclerView !=null) {
            this.selectedCourseId = courseId;
            this.selectedProductId = productId;
            courseList.clear();
            collectCourses(list);
            // A new adapter is built each time, so the ids, type and expanded state always match
            // this call's data.
            adapter = new CourseListAdapter(getActivity(), courseList, this, courseId, productId, type);
            adapter.setExpanded(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);
            // Emptiness is judged on the flattened list, so a tree whose root list is empty shows
            // the empty layout.
            if (courseList.size()==0){
                emptyLayout.setVisibility(View.VISIBLE);
            }else {
                emptyLayout.setVisibility(View.GONE);
            }
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the list in place and hands it to the existing adapter; unlike showCourses, it does
     * not touch the empty layout or the stored ids.
     */
    public void updateCourses(List<Green_GeneralCourse> nodes) {
        courseList.clear();
        collectCourses(nodes);
        if (adapter != null)
            adapter.setData(courseList);
    }

    // Flattens the course tree depth-first into courseList
    public void collectCourses(List<Green_GeneralCourse> nodes) {
        // nodes must not be null, since the for-each dereferences it. The order is pre-order
        // depth-first: roots A(B(D), C) give A, B, D, C.
        for (Green_GeneralCourse node : nodes) {
            Log.i("name---",node.getName());
            courseList.add(node);
            // Only nodes with a non-empty getCNode list are walked into; their children follow the
            // parent directly.
            if (node.getCNode() != null && node.getCNode().size() > 0) {
                List<Green_GeneralCourse> cNodes = node.getCNode();
                collectCourses(cNodes);
            }
        }
    }

    public CourseListAdapter getAdapter() {
        return adapter;
    }

    public void notifyAdapterSelectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    public void clearAdapterSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    public void setAdapterEditMode(boolean flag) {
        if (adapter != null) {
            adapter.setEditMode(flag);
        }
    }

    public void refreshAdapterSelection() {
        if (adapter != null) {
            adapter.refreshSelection();
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyChanged();
        }
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    public void setEmptyVisible(boolean isVisible){
        if (isVisible){
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
    /*---------------------------------------------fill page with data end------------------------------------------*/
    @Override
    public void onItemClick(View view, TreeNode treeNode, int position) {
        // Only a course with a non-empty getNodes list opens its units page, using the ids stored
        // by showCourses; any other course shows a toast.
        Green_GeneralCourse course = (Green_GeneralCourse) treeNode.getData();
        if (course != null){
            if (course.getNodes() !=null && course.getNodes().size()>0) {
                callback.openCourseUnits(course, selectedProductId, selectedCourseId);
            }else {
                getActivityNavigator().showToast("内容暂未上线");
            }
        }
    }

    @Override
    public void onItemSelected(int position, boolean isSelected) {
        // Forwards the adapter's select-all state to the host so its select-all icon matches.
        if (callback != null)
            callback.setSelectAllChecked(isSelected);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter turns every adapter helper into a no-op until showCourses runs
        // again.
        callback = null;
        adapter = null;
    }
}
