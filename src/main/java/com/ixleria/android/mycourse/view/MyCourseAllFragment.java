/*
 * Course-list tab that newInstance builds with the account, version and product ids packed into
 * its fragment arguments; showCourseList hands a CourseList's full list to showCourses with type
 * 1.
 */
package com.ixleria.android.mycourse.view;

import android.os.Bundle;

import com.ixleria.android.model.CourseList;

public class MyCourseAllFragment extends MyBaseCourseFragment {

  public MyCourseAllFragment() {
  }

  public static MyCourseAllFragment newInstance(long accountId, int versionId, int productId) {
    Bundle args = new Bundle();
    args.putLong("account_id", accountId);
    args.putInt("version_id", versionId);
    args.putInt("product_id", productId);
    MyCourseAllFragment f = new MyCourseAllFragment();
    f.setArguments(args);
    return f;
  }

  @Override public void setEditable(boolean editable) {
    super.setEditable(editable);
  }

  public void showCourseList(CourseList list) {
    // The last learning id goes in the third argument and the product id in the fourth.
    super.showCourses(list.getAllCourseList(), 1, list.getLast_learning_id(), list
        .getProduct_id());
  }
}
