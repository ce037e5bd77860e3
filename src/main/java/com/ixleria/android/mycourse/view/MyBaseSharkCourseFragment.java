/*
 * Base fragment for one course-list tab. It inflates a recycler with an empty view, binds the
 * views once the host activity exists, and passes item taps and selection counts back to the host
 * through CourseListView3. showCourses, or loadCourses, stores the list and ids and switches the
 * empty view. Subclasses fill the recycler in setItems and expose the CoursePresenter that the
 * host uses for selection, download and delete lists.
 */
package com.ixleria.android.mycourse.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.mycourse.CoursePresenter;
import com.ixleria.android.mycourse.mvp.CourseListView3;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.view.PageContentView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseSharkCourseFragment<T> extends BaseIxleriaFragment implements
    CourseSelectable, PageContentView {

  protected long accountId;
  protected long courseId;
  protected long productId;
  protected RecyclerView courseRecycler;
  protected LinearLayout emptyLayout;
  protected LinearLayout noClassLayout;
  protected TextView emptyText;
  private ImageView emptyImage;
  protected TextView refreshText;

  protected List<T> items = new ArrayList<>();

  /**
   * The host activity, cast on attach; a host that does not implement CourseListView3 makes the
   * cast throw ClassCastException. It is null again after onDestroyView.
   */
  private CourseListView3 callback;

  public MyBaseSharkCourseFragment() {
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    callback = (CourseListView3) context;
  }

  abstract CoursePresenter getPresenter();

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.shark_course_unit_layout, container, false);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Set again from the same host before the views are bound.
    callback = (CourseListView3) getActivity();
    bindViews();
  }

  /**
   * getView() is available here because onActivityCreated follows onCreateView; the refresh link
   * stays hidden.
   */
  private void bindViews() {
    courseRecycler = (RecyclerView) getView().findViewById(R.id.allcourse_list);
    noClassLayout = (LinearLayout) getView().findViewById(R.id.area_no_class_layout);
    emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_error_layout);
    emptyImage = (ImageView) getView().findViewById(R.id.empty_error_image);
    emptyImage.setImageResource(R.drawable.icon_empty);
    emptyText = (TextView) getView().findViewById(R.id.empty_error_txt);
    refreshText = (TextView) getView().findViewById(R.id.empty_error_refresh_text);
    refreshText.setVisibility(View.GONE);
  }

  public void loadCourses(List<T> items, long accountId, long productId) {
    // Always passes type 1, so the empty text is the all-courses one whatever list is given.
    showCourses(items, 1, accountId, productId);
  }

  /**
   * @param type 1 for all courses, 2 for downloaded courses; selects the empty-state text
   */
  public void showCourses(List<T> items, int type, long courseId, long productId) {
    // The ids are stored before any check, so they change even when the view is not ready.
    this.courseId = courseId;
    this.productId = productId;
    // Without a host activity only an error toast is shown and items is kept.
    if (getActivity() == null) {
      if (getActivityNavigator() != null)
        getActivityNavigator().showToast("错误请重试!");
    } else {
      // Views not bound yet: nothing changes and items is not replaced.
      if (emptyLayout == null || emptyText == null) {
        return;
      }
      if (type == 1) emptyText.setText("当前没有课程");
      else if (type == 2) emptyText.setText("当前没有已缓存的课程");
      // A null list shows the empty view but keeps the previous items.
      if (items == null || courseRecycler == null) {
        emptyLayout.setVisibility(View.VISIBLE);
        return;
      }
      this.items = items;
      // noClassLayout is hidden in both branches; only the empty view depends on the size, e.g. 0
      // items shows it.
      if (this.items.size() == 0) {
        emptyLayout.setVisibility(View.VISIBLE);
        noClassLayout.setVisibility(View.GONE);
      } else {
        noClassLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override public View getContentView() {
    return courseRecycler;
  }

  public void setEmptyVisible(boolean visible) {
    if (emptyLayout == null) return;
    if (visible) {
      emptyLayout.setVisibility(View.VISIBLE);
    } else {
      emptyLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onItemClick(TreeNode node, int statusCode, List<IxleriaDownLoadInfo> info) {
    // Nodes without data are ignored; otherwise the data object goes to the host's
    // onCourseSelected with the status code and download info.
    Object o = node.getData();
    if (o != null) callback.onCourseSelected(o, statusCode, info);
  }

  @Override public void onSelectCountChanged(int size, boolean childIsSelected) {
    callback.updateSelectAll(size, childIsSelected);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // After this getItems returns null until showCourses stores a list again.
    callback = null;
    items = null;
  }

  /**
   * Subclasses load the list into the recycler here; the host calls it for the downloaded tab from
   * updateList.
   */
  public abstract void setItems(List<T> courses);

  public List<T> getItems() {
    return this.items;
  }

}
