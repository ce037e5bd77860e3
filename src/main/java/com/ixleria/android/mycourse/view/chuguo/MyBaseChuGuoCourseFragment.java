/*
 * Base tab for a list of course items of type T. It inflates a layout holding a RecyclerView with
 * empty and no-class panels, and forwards events to a host activity that must implement
 * CourseTabCallback. In onActivityCreated it first tells the host it was created and only then
 * looks up its views, so the view fields stay null until that step ends. showList stores the
 * product id, picks the empty-page text by tab type and switches the panels by list size.
 * Subclasses supply updateData and the presenter.
 */
package com.ixleria.android.mycourse.view.chuguo;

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
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.android.mycourse.contract.callback.CourseTabCallback;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.view.PageContentView;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseChuGuoCourseFragment<T> extends BaseIxleriaFragment implements CourseSelectable, PageContentView {

   protected RecyclerView  recyclerView;
   protected LinearLayout noClassLayout;
   protected LinearLayout emptyLayout;
   protected TextView refreshText;
   private ImageView emptyImage;
   protected TextView emptyText;
   /**
    * Set by casting the host in onAttach, which throws ClassCastException if the host lacks
    * CourseTabCallback; cleared again in onDetach.
    */
   private CourseTabCallback callback;
   protected long productId;
   protected long courseId;
   /**
    * Replaced by showList and set to null in onDestroyView, so getItems returns null from then
    * until the next accepted showList call.
    */
   protected List<T> items = new ArrayList<>();

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.callback = (CourseTabCallback)context;
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.shark_course_unit_layout, container, false);
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The host is notified before initViews runs, so during that callback this fragment's view
      // fields are still null.
      callback.onFragmentCreated();
      initViews();
   }


   private void initViews() {
      recyclerView = (RecyclerView)getView().findViewById(R.id.allcourse_list);
      noClassLayout = (LinearLayout)getView().findViewById(R.id.area_no_class_layout);
      emptyLayout = (LinearLayout)getView().findViewById(R.id.empty_error_layout);
      emptyImage = (ImageView)getView().findViewById(R.id.empty_error_image);
      emptyImage.setImageResource(R.drawable.icon_empty);
      emptyText = (TextView)getView().findViewById(R.id.empty_error_txt);
      refreshText = (TextView)getView().findViewById(R.id.empty_error_refresh_text);
      refreshText.setVisibility(View.GONE);
   }

   public void showList(List<T> items,long courseId, long productId) {
      showList(items,1,courseId,productId);
   }

   /**
    * type 1：全部课程，type 2：已缓存课程，用于决定空页面提示文字
    */
   public void showList(List<T> items,int type, long courseId, long productId) {
      this.productId = productId;
      // With no activity the call only records productId and shows an error toast when a navigator
      // is available; nothing on screen changes.
      if (getActivity() == null) {
         if (getActivityNavigator() != null) {
            getActivityNavigator().showToast("错误请重试!");
         }
         return;
      }
      // Any type other than 1 or 2 leaves the empty text as it was.
      if (type == 1) {
         emptyText.setText("当前没有课程");
      } else if (type == 2) {
         emptyText.setText("当前没有已缓存的课程");
      }
      // A null list keeps the previous items, although the empty text has already been changed
      // above.
      if (items == null || recyclerView == null) {
         return;
      }
      this.items = items;
      // For an empty list the empty panel shows; the no-class panel is hidden in both branches.
      if (this.items.size() == 0) {
         emptyLayout.setVisibility(View.VISIBLE);
         noClassLayout.setVisibility(View.GONE);
      } else {
         noClassLayout.setVisibility(View.GONE);
         emptyLayout.setVisibility(View.GONE);
      }
   }

   public abstract void updateData(List<T> items);

   @Override
   public View getContentView() {
      return recyclerView;
   }

   public void setEmptyVisible(boolean visible) {
      if (visible) {
         emptyLayout.setVisibility(View.VISIBLE);
      } else {
         emptyLayout.setVisibility(View.GONE);
      }
   }

   @Override
   public void onItemClick(TreeNode treeNode, int state, List<IxleriaDownLoadInfo> list) {
      // Rows without data are ignored; others are passed to the host untyped, with the click state
      // and download list.
      final Object data = treeNode.getData();
      if (data == null) {
         return;
      }
      callback.onItemDownload(data, state, list);
   }

   @Override
   public void onSelectCountChanged(int position, boolean isAllSelected) {
      callback.updateSelectAllIcon(position,isAllSelected);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      items = null;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      callback = null;
   }

   protected abstract CoursePresenter getPresenter();

   public List<T> getItems() {
      return items;
   }
}
