/*
 * Fragment that shows a tree of courses, flattened into a RecyclerView, and passes taps and checks
 * on to its host activity. onAttach casts the context to CourseListHost, and onActivityCreated
 * finds the views and then asks the host to load courses. showCourses flattens the tree
 * depth-first into the courses list and builds a new CourseAdapter on each call. Expand, collapse,
 * edit and select act only while that adapter exists. onItemClick opens a course through the host
 * only when the course has course units.
 */
package com.ixleria.android.mycourse.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.mycourse.CourseAdapter;
import com.ixleria.android.mycourse.presenter.CourseListHost;
import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.view.PageContentView;
import com.ixleria.greendao.dao.Green_Course;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to display {@link Green_Course} data in a list
 */
public class MyBaseCourseFragment extends BaseIxleriaFragment implements CourseListView, PageContentView {

    // Container Activity must implement this interface
    private CourseListHost callback;
    private long accountId;
    private int mode;
    private int subMode;
    private long categoryId;

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText, refreshText;
    private CourseAdapter adapter;
    private List<Green_Course> courses = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is cast to Long and unboxed, so the arguments must hold a Long under
        // account_id. A missing version_id reads as 0.
        accountId = (Long) getArguments().get("account_id");
        subMode = getArguments().getInt("version_id");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement CourseListHost.
        callback = (CourseListHost) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mycourse_item_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Views are found first, so that a showCourses call from this load has recyclerView and
        // emptyText ready.
        callback.loadCourses();
    }

    private void initViews(){
        recyclerView = (RecyclerView) getView().findViewById(R.id.allcourse_list);
        emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_error_layout);
        emptyImage = (ImageView) getView().findViewById(R.id.empty_error_image);
        emptyImage.setImageResource(R.drawable.icon_empty);
        emptyText = (TextView) getView().findViewById(R.id.empty_error_txt);
        refreshText = (TextView) getView().findViewById(R.id.empty_error_refresh_text);

        // The refresh link is always hidden; this empty state offers no retry.
        refreshText.setVisibility(View.GONE);
    }

    /**
     * The field mode receives exId, not the mode argument. The argument mode picks the empty text
     * (1 for no courses, 2 for no cached courses, any other value leaves the text as it was) and
     * is passed to the adapter. exId is stored as mode and later handed to the host by
     * onItemClick.
     */
    public void showCourses(List<Green_Course> courses, int mode, long categoryId, int exId) {
        // With no activity attached nothing is shown, apart from a retry toast when a navigator
        // exists.
        if(getActivity() == null){
            if(getActivityNavigator() != null)
                getActivityNavigator().showToast("错误请重试!");
        }else {
            this.categoryId = categoryId;
            this.mode = exId;
            if (mode == 1) {
                emptyText.setText("当前没有课程");
            } else if (mode == 2) {
                emptyText.setText("当前没有已缓存的课程");
            }
            if (courses != null && recyclerView != null) {
                this.courses.clear();
                // The list is cleared before flattening, so repeated calls do not pile up rows.
                addCoursesRecursive(courses);

                // A fresh adapter replaces the old one on every call, so expand and selection
                // state held by the previous adapter is not carried over.
                adapter = new CourseAdapter(getActivity(), this.courses, this, accountId, exId, mode);
                adapter.setExpandedByDefault(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setItemAnimator(null);

                // Emptiness is judged on the flattened count, children included.
                if (this.courses.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                // A null course list shows the empty layout without touching the adapter.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Depth-first pre-order: each course is added before its children. For example, parent A with
     * children B and C, followed by D, gives A, B, C, D.
     */
    public void addCoursesRecursive(List<Green_Course> mCourses) {
        for (Green_Course course : mCourses) {
            LogUtil.debug("name---", course.getName());
            this.courses.add(course);
            if (course.getChildren() != null && course.getChildren().size() > 0) {
                addCoursesRecursive(course.getChildren());
            }
        }
    }

    public CourseAdapter getAdapter(){
        return adapter;
    }

    public void expandAll(){
        if(adapter != null)
            adapter.expandAll();
    }

    public void collapseAll(){
        if(adapter != null)
            adapter.collapseAll();
    }

    public void setEditable(boolean editable){
        if(adapter != null)
            adapter.setEditable(editable);
    }

    public void clearSelection(){
        if(adapter != null)
            adapter.clearSelection();
    }

    public void selectAll(){
        if(adapter != null)
            adapter.selectAll();
    }

    /**
     * Null until initViews has run.
     */
    @Override
    public View getContentView() {
        return recyclerView;
    }

    public void showEmptyView(boolean show) {
        if (show)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View itemView, TreeNode treeNode, int position) {
        // Only a course with at least one course unit opens; for any other course the user is told
        // there is nothing to study.
        Green_Course course = (Green_Course) treeNode.getData();
        if(course != null){
            if(course.getCourseUnitList() != null && course.getCourseUnitList().size() > 0){
                // mode here holds the exId given to the last showCourses call.
                callback.openCourse(course, accountId, categoryId, mode, subMode);
            }else{
                // For status 0 an in-production toast is queued before the no-content toast, so
                // both are shown in turn.
                if (course.getCourseStatus() == 0) { // 课程制作中...
                    getActivityNavigator().showToast("正在制作中");
                }
                getActivityNavigator().showToast("没有可供学习的知识点");
            }
        }
    }

    @Override
    public void onItemSelected(int position, boolean checked) {
        if(callback != null)
            callback.onCourseChecked(checked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is cleared with the view. The public methods above check adapter for null, and
        // onItemSelected checks callback.
        adapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host lets the null check in onItemSelected stop forwarding after detach.
        callback = null;
    }
}
